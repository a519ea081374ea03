/*
 * before each test, deletes the rows of both the test company and the next company id from five
 * worklink tables, then lays the branch row and its three employees. The helpers write rows
 * straight into the tables through connections taken from ConnectionPool, and log in through
 * WorkLinkSystem with the shared password. Subclasses then exercise the facades against these real
 * rows.
 */
package facade;

import infra.ConnectionPool;
import infra.Employee;
import infra.WorkLinkSystem;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;

/**
 * lays a company branch with a store manager, a shift manager and an employee, all with the password "pass".
 */
public abstract class FacadeTestBase {
	/**
	 * COMPANY + 1 is used as another company in some tests, which is why the cleanup covers both
	 * ids.
	 */
	protected static final long COMPANY = 9001;
	protected static final long STORE_MANAGER = 900101;
	protected static final long SHIFT_MANAGER = 900102;
	protected static final long EMPLOYEE = 900103;

	@Before
	public void layCompany() throws Exception {
		for (String table : new String[] { "company_branch", "employee", "shift", "shift_id_and_employee", "shift_requests" }) {
			sql("delete from worklink.worklink_" + table + " where company_id in (" + COMPANY + ", " + (COMPANY + 1) + ")");
		}
		// the values are the id, the two names, 3 shifts a day, and then the start and end of the
		// morning (07 to 15), noon (15 to 23) and evening (23 to 07) shifts; the tests' expected
		// hours come from these.
		sql("insert into worklink.worklink_company_branch values (" + COMPANY
				+ ", 'WorkLink', 'Main', 3, '07:00:00', '15:00:00', '15:00:00', '23:00:00', '23:00:00', '07:00:00')");
		employee(STORE_MANAGER, COMPANY, "store", "storeManager");
		employee(SHIFT_MANAGER, COMPANY, "shift", "shiftManager");
		employee(EMPLOYEE, COMPANY, "worker", "employee");
	}

	protected static void employee(long employee_id, long company_id, String user, String rank) throws Exception {
		// for user "worker" with id 900103 this writes the name "worker name", the password
		// "pass", the email "worker@worklink", the phone "050900103", the given rank and permits
		// "all".
		sql("insert into worklink.worklink_employee values (" + employee_id + ", " + company_id + ", '" + user
				+ " name', '" + user + "', 'pass', '" + user + "@worklink', '050" + employee_id + "', '" + rank + "', 'all')");
	}

	@SuppressWarnings("unchecked")
	protected static <T extends ClientFacade> T login(String user) throws Exception {
		return (T) WorkLinkSystem.getInstance().login(user, "pass", COMPANY);
	}

	protected static void sql(String query) throws Exception {
		// the pool's queue is static and only filled by the constructor, so getInstance must run
		// first or getConnection would wait forever on an empty queue.
		ConnectionPool.getInstance();
		Connection con = ConnectionPool.getConnection();
		con.createStatement().execute(query);
		ConnectionPool.getInstance().returnConnection(con);
	}

	/** the first column of the query's rows, joined by commas */
	protected static String select(String query) throws Exception {
		ConnectionPool.getInstance();
		Connection con = ConnectionPool.getConnection();
		ResultSet rs = con.createStatement().executeQuery(query);
		// rows "a" and "b" give "a,b", and a query with no rows gives an empty string.
		String rows = "";
		while (rs.next()) {
			rows += (rows.isEmpty() ? "" : ",") + rs.getString(1);
		}
		ConnectionPool.getInstance().returnConnection(con);
		return rows;
	}

	/**
	 * inserts the shift row, then one link row per employee that copies the shift's start, end,
	 * type and date; with no employees only the shift row is written.
	 */
	protected static void shift(String shift_id, Date date, String type, String start, String end, long... employees)
			throws Exception {
		sql("insert into worklink.worklink_shift values ('" + shift_id + "', '" + date + "', '" + type + "', " + COMPANY
				+ ", '" + start + "', '" + end + "')");
		for (long employee_id : employees) {
			sql("insert into worklink.worklink_shift_id_and_employee values ('" + shift_id + "', " + employee_id + ", '"
					+ start + "', '" + end + "', '" + type + "', '" + date + "', " + COMPANY + ")");
		}
	}

	/**
	 * every request gets the name "name" and permits "all"; only the employee, date and type vary.
	 */
	protected static void request(long employee_id, Date date, String type) throws Exception {
		sql("insert into worklink.worklink_shift_requests values (" + COMPANY + ", " + employee_id + ", 'name', '" + date
				+ "', '" + type + "', 'all')");
	}

	protected static List<Long> ids(Collection<Employee> employees) {
		List<Long> ids = new ArrayList<Long>();
		for (Employee employee : employees) {
			ids.add(employee.getEmployee_id());
		}
		return ids;
	}

	/**
	 * goes through LocalDate so the result rolls over months and years, for example a Saturday
	 * plus 1 is the following Sunday.
	 */
	protected static Date plusDays(Date date, int days) {
		return Date.valueOf(date.toLocalDate().plusDays(days));
	}
}

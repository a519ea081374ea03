/*
 * Runs the login path for a shift-scheduling system backed by a SQL database reached through
 * ConnectionPool, and keeps the results in static fields that other code reads through static
 * getters. getInstance hands out one shared instance. Each login first recomputes this week's and
 * next week's boundary dates, then runs date-triggered deletions of old requests and shifts, then
 * checks the credentials and loads the company's branch and shift-time settings. The logged-in
 * employee's rank picks which ClientFacade subclass is returned, and shutDown closes the pool's
 * connections and clears the stored user.
 */
package infra;

import facade.ClientFacade;
import facade.EmployeeFacade;
import facade.ShiftManagerFacade;
import facade.StoreManagerFacade;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * WorkLinkSystem class is the main system class.
 * On initiate responsible for setting up all required resources before operating.
 * implements singelton, only one instance of system running.
 * login functionality responsible:
 * 1.return appropriate Facade object to client after successful login based on roles for client    server.
 * 2.pro-actively schedule database scripts to run on relevant date.
 * 3. close connections and dispose of system.
 * 
 */

 @XmlRootElement
public class WorkLinkSystem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static WorkLinkSystem INSTANCE = null;
	/**
	 * Employee from the latest successful login; it is static, so every caller shares it, and
	 * shutDown sets it back to null.
	 */
	private static Employee user;
	public static Object key = new Object();
	/**
	 * Null until the first login, because setDates assigns it at the start of login and setTables
	 * reads it right after.
	 */
	public static LocalDate localDate = null;
	/**
	 * Week boundaries run Sunday to Saturday; setDates overwrites all four on every login.
	 */
	public static java.sql.Date thisWeekSaturday = null;
	public static java.sql.Date thisWeekSunday = null;
	public static java.sql.Date nextWeekSaturday = null;
	public static java.sql.Date nextWeekSunday = null;
	public static java.sql.Date currentDate = null;
	public static java.sql.Date tomorrow = null;
	/**
	 * Copied from the company branch row in loginCheck; if that row is missing, the values from an
	 * earlier login (or the defaults) remain.
	 */
	public static String company_name;
	public static String branch_name;
	public static int number_of_shifts;
	public static Time shift_morning_start;
	public static Time shift_morning_end;
	public static Time shift_noon_start;
	public static Time shift_noon_end;
	public static Time shift_evening_start;
	public static Time shift_evening_end;


	
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private WorkLinkSystem() {
	}

	/**
	 * return instance made system
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws InterruptedException
	 */
	public static synchronized WorkLinkSystem getInstance() throws ClassNotFoundException, SQLException, InterruptedException {
		// The method is synchronized, so two threads cannot both see null here and build separate
		// instances.
		if (INSTANCE == null) {
			INSTANCE = new WorkLinkSystem();
		}
		return INSTANCE;
	}
	
	/**
	 * login method returns appropriate interface for the system, by checks if user exists and the user rank.
	 * @param name
	 * @param password
	 * @param company_id
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws InterruptedException
	 */
	public ClientFacade login(String name, String password, long company_id)
			throws ClassNotFoundException, SQLException, InterruptedException {
		// The order matters: setTables reads localDate and thisWeekSaturday, which stay null until
		// setDates has run.
		setDates();
			setTables();
		Employee employee = loginCheck(name, password, company_id);
		ClientFacade cf = null;
		if (employee != null) {
			// The user is replaced only on success; a failed login leaves the previous user in
			// place.
			user = employee;
			switch (employee.getEmployee_rank()) {
			case employee:
				cf = new EmployeeFacade();
				break;
			case storeManager:
				cf = new StoreManagerFacade();
				break;
			case shiftManager:
				cf = new ShiftManagerFacade();
				break;
			// A rank not listed above leaves cf null, so the caller gets the same null result as a
			// failed login.
			default:
				break;
			}
		} else {
			System.out.println("inValid entry");
		}
		return cf;
	}

	/**
	 * delete data in datebase after certain date, two methods are scheduled and run pro-actively. 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws InterruptedException
	 */
	private void setTables() throws ClassNotFoundException, SQLException, InterruptedException {
		// The check runs on every login made on a Sunday; later runs that day delete nothing new,
		// because the cutoff is the same.
		if(WorkLinkSystem.localDate.getDayOfWeek() == DayOfWeek.SUNDAY) {
			cleanRequests();
		}
		// This is true only on day 1 of months 2, 4, 6, 8, 10 and 12; on day 1 of month 4, for
		// example, the cutoff is day 1 of month 2.
		if(WorkLinkSystem.localDate.getDayOfMonth() == 1 && WorkLinkSystem.localDate.getMonthValue() % 2 == 0) {
			cleanOldShifts();
		}
	}

	private void cleanOldShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;
		Connection con = null;
		con =ConnectionPool.getInstance().getConnection();
		try {
			// The link rows are deleted before the shift rows, using the same cutoff; Date.valueOf
			// prints yyyy-mm-dd, which is placed in the query as a quoted literal.
			String query = "delete from worklink.worklink_shift_id_and_employee where shift_date < '"+ Date.valueOf(localDate.minusMonths(2))+"'";
			stmt = con.prepareStatement(query);
			stmt.execute();
			stmt.close();
			query = "delete from worklink.worklink_shift where shift_date < '" + Date.valueOf(localDate.minusMonths(2))+"'";
			stmt2 = con.prepareStatement(query);
			stmt2.execute();
			stmt2.close();
		} finally {
			// The connection goes back to the pool even when a delete throws.
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	private void cleanRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		PreparedStatement stmt = null;
		Connection con = null;
		con =ConnectionPool.getInstance().getConnection();
		try {
			// On a Sunday, thisWeekSaturday is six days ahead, so requests for this Sunday through
			// Friday are removed too. For example, on Sunday the 7th the cutoff is Saturday the
			// 13th, so requests up to the 12th are deleted.
			String query = "delete from worklink.worklink_shift_requests where shift_date < '" + thisWeekSaturday +"'";
			stmt = con.prepareStatement(query);
			stmt.execute();
			stmt.close();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	/**
	 * method:loginCheck checks employee credentals and returns Employee object, if not valid return null.
	 * @param userName
	 * @param password
	 * @param company_id
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws InterruptedException
	 */
	private Employee loginCheck(String userName, String password, long company_id)
			throws ClassNotFoundException, SQLException, InterruptedException {
		Connection con = null;
		ResultSet rs = null;
		Employee employee = null;
		// The connection is taken before the try block, so if getConnection throws there is
		// nothing to return.
		con =ConnectionPool.getInstance().getConnection();
		// Both statements are closed automatically: loginStmt matches the credentials and stmt
		// looks up the branch row.
		try (Statement stmt = con.createStatement();
				PreparedStatement loginStmt = con.prepareStatement(
						"select * from worklink.worklink_employee where user_name = ? and password = ? and company_id = ?")) {
			loginStmt.setString(1, userName);
			loginStmt.setString(2, password);
			// company_id is bound as a string, not as a number.
			loginStmt.setString(3, String.valueOf(company_id));
			rs = loginStmt.executeQuery();
			// Only the first matching row is used; any duplicate rows are ignored.
			if (rs.next()) {
				long emp_id = rs.getLong("employee_id");
				String employee_phone = rs.getString("phone");
				String employee_name = rs.getString("employee_name");
				String employee_mail = rs.getString("email");
				// Rank.valueOf throws if the stored text matches no Rank constant.
				Rank employee_rank = Rank.valueOf(rs.getString("rank"));
				String employee_permits = rs.getString("permits");
				employee = new Employee(emp_id, company_id, employee_name, password, userName, employee_mail, employee_rank,
						employee_permits, employee_phone);
				// The first branch row for the company supplies the settings; if there is none,
				// the employee is still returned.
				rs = stmt.executeQuery("select * from worklink.worklink_company_branch where company_id ='"+company_id+"'");
				if(rs.next()) {
					WorkLinkSystem.company_name = rs.getString("company_name");
					WorkLinkSystem.branch_name = rs.getString("branch_name");
					WorkLinkSystem.number_of_shifts =rs.getInt("number_of_shifts");
					WorkLinkSystem.shift_morning_start = rs.getTime("shift_morning_start");
					WorkLinkSystem.shift_morning_end = rs.getTime("shift_morning_end");
					WorkLinkSystem.shift_noon_start = rs.getTime("shift_noon_start");
					WorkLinkSystem.shift_noon_end = rs.getTime("shift_noon_end");
					WorkLinkSystem.shift_evening_start = rs.getTime("shift_evening_start");
					WorkLinkSystem.shift_evening_end = rs.getTime("shift_evening_end");
				}
			} else {
				employee = null;
				System.out.println("ilegal loggin");
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return employee;
	}
	/**
	 * method closes all connections to databases and sets user to null.
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public void shutDown() throws ClassNotFoundException, SQLException {
			System.out.println(" preparing to shout Down ... closing all connetion to database");
			// Only the pool's connections are closed; the singleton and the static dates and
			// settings keep their values.
			ConnectionPool.getInstance().closeAllConnections();;
			user = null;
	}
	
	/**
	 * setDates updates system calenders
	 */
	private void setDates() {
			localDate = LocalDate.now();
			// On a Wednesday, for example, this gives the Sunday three days back and the Saturday
			// three days ahead; on a Sunday or Saturday, the matching bound is today itself.
			LocalDate ldThisSunday = localDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
			LocalDate ldThisSaturday = localDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
			tomorrow = java.sql.Date.valueOf(localDate.plusDays(1));
			thisWeekSunday = java.sql.Date.valueOf(ldThisSunday);
			thisWeekSaturday = java.sql.Date.valueOf(ldThisSaturday);
			// Next week's bounds are simply this week's bounds plus seven days.
			nextWeekSunday = java.sql.Date.valueOf(ldThisSunday.plusWeeks(1));
			nextWeekSaturday = java.sql.Date.valueOf(ldThisSaturday.plusWeeks(1));
	}
	/**
	 * 
	 * 
	 * GETTER SETTER
	 * @return
	 */
	public static Date getNextWeekSaturday() {
		return nextWeekSaturday;
	}

	/**
	 * Setters overwrite values that setDates or loginCheck recompute on the next login.
	 */
	public static void setNextWeekSaturday(Date nextWeekSaturday) {
		WorkLinkSystem.nextWeekSaturday = nextWeekSaturday;
	}

	public static Date getNextWeekSunday() {
		return nextWeekSunday;
	}

	public static void setNextWeekSunday(Date nextWeekSunday) {
		WorkLinkSystem.nextWeekSunday = nextWeekSunday;
	}

	public static Date getThisWeekSaturday() {
		return thisWeekSaturday;
	}

	public static void setThisWeekSaturday(Date thisWeekSaturday) {
		WorkLinkSystem.thisWeekSaturday = thisWeekSaturday;
	}

	public static Date getThisWeekSunday() {
		return thisWeekSunday;
	}

	public static void setThisWeekSunday(Date thisWeekSunday) {
		WorkLinkSystem.thisWeekSunday = thisWeekSunday;
	}

	public static Date getCurrentDate() {
		return currentDate;
	}

	public static void setCurrentDate(Date currentDate) {
		WorkLinkSystem.currentDate = currentDate;
	}

	public static Employee getUser() {
		return user;
	}

	/**
	 * This replaces the user that login stored, which getUser then returns to every caller.
	 */
	public static void setUser(Employee user) {
		WorkLinkSystem.user = user;
	}
	/**
	 * Read from the branch row; it stays 0 until a login finds that row.
	 */
	public static int getNumber_of_shifts() {
		return number_of_shifts;
	}

	public static void setNumber_of_shifts(int number_of_shifts) {
		WorkLinkSystem.number_of_shifts = number_of_shifts;
	}

	public static Time getShift_morning_start() {
		return shift_morning_start;
	}

	public static void setShift_morning_start(Time shift_morning_start) {
		WorkLinkSystem.shift_morning_start = shift_morning_start;
	}

	public static Time getShift_morning_end() {
		return shift_morning_end;
	}

	public static void setShift_morning_end(Time shift_morning_end) {
		WorkLinkSystem.shift_morning_end = shift_morning_end;
	}

	public static Time getShift_noon_start() {
		return shift_noon_start;
	}

	public static void setShift_noon_start(Time shift_noon_start) {
		WorkLinkSystem.shift_noon_start = shift_noon_start;
	}

	public static Time getShift_noon_end() {
		return shift_noon_end;
	}

	public static void setShift_noon_end(Time shift_noon_end) {
		WorkLinkSystem.shift_noon_end = shift_noon_end;
	}

	public static Time getShift_evening_start() {
		return shift_evening_start;
	}

	public static void setShift_evening_start(Time shift_evening_start) {
		WorkLinkSystem.shift_evening_start = shift_evening_start;
	}

	public static Time getShift_evening_end() {
		return shift_evening_end;
	}

	public static void setShift_evening_end(Time shift_evening_end) {
		WorkLinkSystem.shift_evening_end = shift_evening_end;
	}
}

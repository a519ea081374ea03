/*
 * Implements EmployeeDAO against the worklink tables for the employee WorkLinkSystem holds when
 * the object is built. It reads shifts with their assigned employees, lists the company's staff,
 * and writes shift requests, vacation requests and contact details. Each method borrows a pooled
 * connection and returns it in a finally block. The week readers share state: each one sets
 * someSunday and someSaturday and then calls checkShift, which reads those fields, so the range
 * must be set first. Next week's requests are replaced by deleting rows in the next
 * Sunday-to-Saturday window and then inserting the new set.
 */
package dao;

import infra.ConnectionPool;
import infra.DateTimeShiftComparator;
import infra.Employee;
import infra.Rank;
import infra.Request;
import infra.Shift;
import infra.Shift_Title;
import infra.WorkLinkSystem;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class EmployeeDBDAO implements EmployeeDAO {

	/**
	 * Taken from WorkLinkSystem when the object is built, so a later reassignment there is not
	 * seen here; updateMyInfo replaces it.
	 */
	private Employee user = WorkLinkSystem.getUser();
	/**
	 * Week bounds captured once at construction; the next-week pair limits the request deletions
	 * and thisWeekShifts uses the current pair.
	 */
	private Date thisSunday = WorkLinkSystem.thisWeekSunday;
	private Date thisSaturday = WorkLinkSystem.thisWeekSaturday;
	private Date nextSunday = WorkLinkSystem.nextWeekSunday;
	private Date nextSaturday = WorkLinkSystem.nextWeekSaturday;
	/**
	 * Range that checkShift reads; every week reader sets both fields immediately before calling
	 * it.
	 */
	private Date someSunday;
	private Date someSaturday;

	@Override
	public void sendShiftRequests(Collection<Request> shiftRequests) throws SQLException, ClassNotFoundException, InterruptedException {
		Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			Iterator<Request> requests = shiftRequests.iterator();
			String query="";
			// Clears this employee's non-vacation requests for next week before inserting, so
			// resending replaces the week's choices while vacation rows stay; with an empty
			// collection the call only deletes.
			removeNonVacationRequests(nextSunday,nextSaturday);
			while (requests.hasNext()) {
				Request shiftRequest = requests.next();
				PreparedStatement preparedStmt = null;
				// One row per request; the name and permits come from the logged user, not the
				// Request, and the title is stored as its String.valueOf text, which getMyRequests
				// maps back with Shift_Title.valueOf.
				query = "INSERT INTO worklink.worklink_shift_requests"
						+ " (company_id, employee_id, employee_name, shift_date, type, employee_permits) VALUES (?,?,?,?,?,?)";
				preparedStmt = con.prepareStatement(query);
				preparedStmt.setLong(1, user.getCompany_id());
				preparedStmt.setLong(2, user.getEmployee_id());
				preparedStmt.setString(3, user.getEmployee_name());
				preparedStmt.setDate(4, shiftRequest.getShift_date());
				preparedStmt.setString(5, String.valueOf(shiftRequest.getShiftTitle()));
				preparedStmt.setString(6, user.getEmployee_permits());
				preparedStmt.execute();
			}
		} finally {
			// Returned in finally so the connection goes back to the pool even when an insert
			// fails; getConnection sits outside the try, so a failure there leaves nothing to
			// return.
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public void updateMyInfo(Employee loggedUser) throws ClassNotFoundException, SQLException, InterruptedException {
		PreparedStatement stmt = null;
		Connection con = null;
		String query ="";
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			// The where clause is built from the current user before the assignment below replaces
			// it, so the row matched is the previous user's, while the new password, email and
			// phone come from loggedUser.
			query= "update worklink.worklink_employee set "
					+ "password = ?, "
					+ "email = ?, "
					+ "phone = ? "
					+ "where employee_id = '"+user.getEmployee_id()+"' and company_id = '"+user.getCompany_id()+"'";
			user = loggedUser;
			stmt = con.prepareStatement(query);
			stmt.setString(1, user.getEmployee_password());
			stmt.setString(2, user.getEmployee_email());
			stmt.setString(3, user.getEmployee_phone());
			stmt.execute();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}


	@Override
	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Employee> employeeList = new ArrayList<Employee>();
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			// Only employees of the logged user's company are listed, and each built Employee
			// takes its company id from the user rather than from the row.
			rs = stmt.executeQuery(
					"select * from worklink.worklink_employee where company_id ='" + user.getCompany_id() +"'");
			while (rs.next()) {
				long emp_id = rs.getLong("employee_id");
				String employee_phone = rs.getString("phone");
				String employee_name = rs.getString("employee_name");
				String employee_mail = rs.getString("email");
				// Rank.valueOf throws IllegalArgumentException when the stored rank text matches
				// no constant, which ends the whole listing.
				Rank employee_rank = Rank.valueOf(rs.getString("rank"));
				String employee_permits = rs.getString("permits");
				Employee someEmployee = new Employee(emp_id, user.getCompany_id(), employee_name, "password", "userName", employee_mail, employee_rank, employee_permits, employee_phone);
				employeeList.add(someEmployee);
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return employeeList;
	}

	protected ArrayList<Shift> checkShift() throws ClassNotFoundException, SQLException, InterruptedException{
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		Statement stmt2 = null;
		Statement stmt3 = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			// Three statements are needed because running a query on a Statement closes its
			// previous ResultSet: stmt keeps the shift rows open, stmt2 is rerun for each shift to
			// get its employee ids, and stmt3 is rerun for each id to get the employee row.
			stmt = con.createStatement();
			stmt2 = con.createStatement();
			stmt3 = con.createStatement();
			ArrayList<Shift> thisWeekShifts = new ArrayList<Shift>();
			// BETWEEN is inclusive, so shifts on both the Sunday and the Saturday are returned;
			// each Date is written into the quotes as yyyy-mm-dd.
			rs = stmt.executeQuery("select * from worklink.worklink_shift where company_id = '" + user.getCompany_id()+ "' and shift_date BETWEEN '" + someSunday + "' "
					+ "and '" + someSaturday+"'");
			while (rs.next()) {
				String shift_id = rs.getString("shift_id");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				Shift_Title shift_title = Shift_Title.valueOf(type);
				long company_id = rs.getLong("company_id");
				Time start_time = rs.getTime("start_time");
				Time end_time = rs.getTime("end_time");
				ArrayList<Employee> shiftEmployeis = new ArrayList<Employee>();
				ResultSet rs2 = stmt2.executeQuery("select * from worklink.worklink_shift_id_and_employee where shift_id='" + shift_id + "'");
				while (rs2.next()) {
					long emp_id = rs2.getLong("employee_id");
					// The employee is looked up by id alone, and every matching row adds one
					// Employee to the shift.
					ResultSet rs3 = stmt3.executeQuery("select * from worklink.worklink_employee where employee_id ='" + emp_id + "'");
					while (rs3.next()) {
						long company_id3 = rs3.getLong("company_id");
						String employee_name3 = rs3.getString("employee_name");
						String employee_mail3 = rs3.getString("email");
						Rank employee_rank3 = Rank.valueOf(rs3.getString("rank"));
						String employee_permits3 = rs3.getString("permits");
						String employee_phone3 = rs3.getString("phone");
						Employee someEmployee = new Employee(emp_id, company_id3, employee_name3, "password", "userName", employee_mail3, employee_rank3, employee_permits3, employee_phone3);
						shiftEmployeis.add(someEmployee);
					}
					System.out.println(" b4 sort");
					System.out.println(thisWeekShifts);
					System.out.println("///////////////////");
					Collections.sort(thisWeekShifts, new DateTimeShiftComparator());
					System.out.println(" after sort");
					System.out.println(thisWeekShifts);
					System.out.println("///////////////////");
				}
				// The shift is built once all its employees are gathered; a shift with no linked
				// employees gets an empty list.
				Shift someShift = new Shift(shift_id, shift_title, shift_date, start_time, end_time, company_id, shiftEmployeis);
				thisWeekShifts.add(someShift);
			}
			return thisWeekShifts;
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		// The range is set first because checkShift reads these fields.
		someSunday = thisSunday;
		someSaturday = thisSaturday;
		return checkShift();
	}

	@Override
	public Collection<Shift> someWeekShifts(Date fromDate ,Date toDate) throws ClassNotFoundException, SQLException, InterruptedException {
		LocalDate fromSunday = fromDate.toLocalDate();
		LocalDate toSaturday = toDate.toLocalDate();
		// Widens the range to whole weeks: a Wednesday start moves back to the preceding Sunday
		// and a Tuesday end moves on to the following Saturday, while a Sunday start or a Saturday
		// end stays as given.
		someSunday = Date.valueOf(fromSunday.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)));
		someSaturday = Date.valueOf(toSaturday.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)));
		return checkShift();
	}


	@Override
	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		// Reads WorkLinkSystem directly instead of the copies taken at construction.
		someSunday=WorkLinkSystem.nextWeekSunday;
		someSaturday=WorkLinkSystem.nextWeekSaturday;
		return checkShift();
	}
	
	@Override
	public void updateRequests(Collection<Request> shiftRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		// Deletes all of next week's requests, vacation rows included, before resending;
		// sendShiftRequests then runs its own non-vacation delete, which finds nothing left, and
		// inserts the new set.
		removeRequests();
		sendShiftRequests(shiftRequests);
	}

	/**
	 * Removes every request of this employee between next Sunday and next Saturday inclusive,
	 * whatever its type.
	 */
	private void removeRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		PreparedStatement stmt = null;
		Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			String query =
					"delete from worklink.worklink_shift_requests "
					+ "where employee_id = '"+user.getEmployee_id()+"' "
					+ "and Company_id = '"+user.getCompany_id()+"' "
					+ "and shift_date BETWEEN '" + nextSunday + "' "
					+ "and '" + nextSaturday+"'";
			stmt = con.prepareStatement(query);
			stmt.execute();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public Collection<Request> getMyRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Request> shiftRequests = new ArrayList<>();
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			// Returns this employee's stored requests for every date, vacation rows included, not
			// only next week's.
			rs = stmt.executeQuery("select * from worklink.worklink_shift_requests where company_id = '"+user.getCompany_id()+"' and employee_id = '"+user.getEmployee_id()+"'");
			while (rs.next()) {
				long company_id = user.getCompany_id();
				long employee_id = rs.getLong("employee_id");
				String employee_name = rs.getString("employee_name");
				String employee_permits = rs.getString("employee_permits");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				// Shift_Title.valueOf throws IllegalArgumentException for a stored type that
				// matches no constant.
				Shift_Title shift_title = Shift_Title.valueOf(type);
				Request request = new Request(company_id,employee_id,employee_name,employee_permits,shift_date,shift_title);
				shiftRequests.add(request);
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return shiftRequests;
	}
	
	/**
	 * Deletes this employee's requests between dayStart and dayEnd inclusive, except rows whose
	 * type is vacation.
	 */
	private void removeNonVacationRequests(Date dayStart,Date dayEnd) throws ClassNotFoundException, SQLException, InterruptedException {
		PreparedStatement stmt = null;
		Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			String query =
					"delete FROM worklink.worklink_shift_requests "
					+ "where employee_id = '"+user.getEmployee_id()+"' "
					+ "and Company_id = '"+user.getCompany_id()+"' "
					+ "and type != 'vacation' "
					+ "and shift_date BETWEEN '" + String.valueOf(dayStart) +"' "
					+ "and '" + String.valueOf(dayEnd)+"'";
			stmt = con.prepareStatement(query);
			stmt.execute();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public void requestVacation(Collection<Date> dates) throws ClassNotFoundException, SQLException, InterruptedException {
		ConnectionPool.getInstance();
		Connection con = ConnectionPool.getConnection();
		try {
			PreparedStatement preparedStmt = null;
			ResultSet rs = null;
			Statement stmt = null;
			stmt = con.createStatement();
			for (Date date : dates) {
				// Looks for an existing vacation row on this date; running the query again on the
				// same stmt closes the previous ResultSet.
				rs = stmt.executeQuery("select * from worklink.worklink_shift_requests where company_id = "+user.getCompany_id()+" and employee_id = "+user.getEmployee_id()+" and shift_date = '"+String.valueOf(date)+"' and "
						+ "type = 'vacation'");
				// A date that already has a vacation row is skipped; the check and the inserts
				// share one connection, so a date repeated in the collection is inserted only
				// once.
				if (rs.next()) {
					System.out.println("duplicate insert");
				}
				else {
					String query = "INSERT INTO worklink.worklink_shift_requests"
							+ " (company_id, employee_id, employee_name, shift_date, type, employee_permits) VALUES (?,?,?,?,?,?)";
					preparedStmt = con.prepareStatement(query);
					preparedStmt.setLong(1, user.getCompany_id());
					preparedStmt.setLong(2, user.getEmployee_id());
					preparedStmt.setString(3, user.getEmployee_name());
					preparedStmt.setDate(4, date);
					// Vacation rows store the literal type 'vacation', which
					// removeNonVacationRequests leaves in place.
					preparedStmt.setString(5, "vacation");
					preparedStmt.setString(6, user.getEmployee_permits());
					preparedStmt.execute();
				}
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException {
		LocalDate localDate = WorkLinkSystem.localDate;
		// Finds the Sunday and Saturday of the week around WorkLinkSystem.localDate; index then
		// moves both by whole weeks, so 1 gives next week and -2 gives the week fourteen days
		// before the current one.
		LocalDate ldThisSunday = localDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		LocalDate ldThisSaturday = localDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
		someSunday = Date.valueOf(ldThisSunday.plusWeeks(index));
		someSaturday = Date.valueOf(ldThisSaturday.plusWeeks(index));
		return checkShift();
	}



}

package dao;

import infra.ConnectionPool;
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
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * Data access for the shift manager. Every method works on behalf of the user held in the user
 * field and borrows one pooled connection, which the finally block always returns, including when
 * a query throws.
 */
public class ShiftManagerDBDAO implements ShiftManagerDAO {

	/**
	 * The user and the week bounds are copied from WorkLinkSystem once, when this object is built.
	 * Later changes to those statics are not seen through these fields.
	 */
	private  Employee user = WorkLinkSystem.getUser(); 
	private Date thisSunday=WorkLinkSystem.thisWeekSunday;
	private Date thisSaturday=WorkLinkSystem.thisWeekSaturday;
	private Date nextSunday=WorkLinkSystem.nextWeekSunday;
	private Date nextSaturday=WorkLinkSystem.nextWeekSaturday;
	/**
	 * someSunday and someSaturday are the inclusive range that checkShift reads. Every caller sets
	 * both before calling checkShift.
	 */
	private Date someSunday;
	private Date someSaturday;
	
	
	/**
	 * Loads the user company's shifts between someSunday and someSaturday. Each shift gets its
	 * employees through the link table, then the employee table.
	 */
	private ArrayList<Shift> checkShift() throws ClassNotFoundException, SQLException, InterruptedException {
		// use the class variables someSunday & someSaturday to get data
		Connection con = null;
		ResultSet rs = null; // result of shift query
		ResultSet rs2 = null; // result of shift_id query
		ResultSet rs3 = null; // result of worklik_employee query
		Statement stmt = null;
		Statement stmt2 = null;
		Statement stmt3 = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			// Three statements are needed because running a new query on a Statement closes the
			// ResultSet it had open. Reusing stmt for the inner queries would end the outer loop
			// early.
			stmt = con.createStatement();
			stmt2 = con.createStatement();
			stmt3 = con.createStatement();
			ArrayList<Shift> thisWeekShifts;
			thisWeekShifts = new ArrayList<Shift>();
			// BETWEEN includes both ends. java.sql.Date prints as yyyy-mm-dd, so the literal
			// compares as a date.
			rs = stmt.executeQuery("select * from worklink.worklink_shift" + " where company_id = '" + user.getCompany_id()
					+ "'" + " and shift_date BETWEEN '" + someSunday + "' " + "and '" + someSaturday+"'");
			while (rs.next()) {
				// creating shify employees
				ArrayList<Employee> shiftEmployeis = new ArrayList<Employee>();
			
				String shift_id = rs.getString("shift_id");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				//conVert the string to Shift_Title member
				Shift_Title shift_title = Shift_Title.valueOf(type);
				long company_id = rs.getLong("company_id");
				Time start_time = rs.getTime("start_time");
				Time end_time = rs.getTime("end_time");
				rs2 = stmt2.executeQuery("select * from worklink.worklink_shift_id_and_employee where shift_id='"
						+ shift_id + "'");
				while (rs2.next()) {
					long emp_id = rs2.getLong("employee_id");
					rs3 = stmt3
							.executeQuery("select * from worklink.worklink_employee where employee_id ='" + emp_id + "'");
					while (rs3.next()) {
						long company_id3 = rs3.getLong("company_id");
						String employee_name3 = rs3.getString("employee_name");
						String employee_mail3 = rs3.getString("email");
						// An unknown rank string likewise throws and aborts the load.
						Rank employee_rank3 = Rank.valueOf(rs3.getString("rank"));
						String employee_permits3 = rs3.getString("permits");
						String employee_phone3 = rs3.getString("phone");
						// create an instance for Employee class an add it to the SHiftEmployees
						// ArrayList
						Employee someEmployee = new Employee(emp_id, company_id3, employee_name3, "password", "userName",
								employee_mail3, employee_rank3, employee_permits3, employee_phone3);
						// One Employee is added per link row that has a matching employee row. A
						// link with no employee row adds nothing.
						shiftEmployeis.add(someEmployee);
					}

				}
				// create an instance for SHift class an add it to the thisWeekShifts ArrayList
				Shift someShift = new Shift(shift_id, shift_title, shift_date, start_time, end_time, company_id,
						shiftEmployeis);
				System.out.println(someShift.toString() + "\n");
				thisWeekShifts.add(someShift);
			}
			return thisWeekShifts;
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		// return the ALL shift of this week that stored in shift table
		someSunday=thisSunday;
		someSaturday=thisSaturday;
		return checkShift();

	}

	@Override
	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate)
			throws ClassNotFoundException, SQLException, InterruptedException {
		// get fromDate & toDate , find the shifts between the two dates

		// getting order sunday and saturday from fromDate & toDate
		LocalDate fromSunday = fromDate.toLocalDate();
		LocalDate toSaturday = toDate.toLocalDate();
		// Widens the range to whole Sunday–Saturday weeks. A Wednesday fromDate moves back to its
		// Sunday, a Tuesday toDate moves forward to its Saturday, and a Sunday or Saturday stays
		// put.
		someSunday = Date.valueOf(fromSunday.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)));
		someSaturday = Date.valueOf(toSaturday.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)));
		return checkShift();

	}

	@Override
	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		// Unlike thisWeekShifts, this reads the WorkLinkSystem statics at call time rather than
		// the copies taken at construction.
		someSunday = WorkLinkSystem.nextWeekSunday;
		someSaturday = WorkLinkSystem.nextWeekSaturday;
		return checkShift();
	}

	@Override
	public void sendShiftRequests(Collection<Request> shiftRequests) throws SQLException, ClassNotFoundException, InterruptedException {
		// creat a request object and send a request that it's store in worklink_shift_requests table.
		Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
		
			// getting values of request from user

			Iterator<Request> requests = shiftRequests.iterator();
			String query = "";

			//removing all the "Can't work" requests from the next week
			removeNonVacationRequests(nextSunday,nextSaturday);
		
			while (requests.hasNext()) {
				Request shiftRequest = requests.next();
				PreparedStatement preparedStmt = null;
				// checking if the request already sent to DB
				// Create Query String
				ResultSet rs = null; // result of shift query
				Statement stmt = null;

				stmt = con.createStatement();
				// The duplicate check keys on company, the request's employee id, date and title.
				rs = stmt.executeQuery(
						"select * from worklink.worklink_shift_requests where company_id = " + user.getCompany_id()
								+ " and employee_id = " + shiftRequest.getEmployee_id() + " and shift_date = '"
								+ shiftRequest.getShift_date() + "' and " + "type = '" + shiftRequest.getShiftTitle() + "'");
				if (!rs.next()) {
					query = "INSERT INTO worklink.worklink_shift_requests (company_id, employee_id, employee_name, shift_date, type, employee_permits) VALUES (?,?,?,?,?,?)";
					// Create MySqlPreparedStatement
					preparedStmt = con.prepareStatement(query);

					// Setting values of Query
					preparedStmt.setLong(1, user.getCompany_id());
					preparedStmt.setLong(2, user.getEmployee_id());
					preparedStmt.setString(3, user.getEmployee_name());
					preparedStmt.setDate(4, shiftRequest.getShift_date());
					preparedStmt.setString(5, String.valueOf(shiftRequest.getShiftTitle()));
					preparedStmt.setString(6, user.getEmployee_permits());

					// execute the preparedstatement
					preparedStmt.execute();
				} else {
					System.out.println("duplicate request");
				}
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

	}

	@Override
	public void updateMyInfo(Employee loggedUser) throws ClassNotFoundException, SQLException, InterruptedException {
		// update employee information in worklink_employee table
		PreparedStatement stmt = null;
		Connection con = null;
		String query = "";
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {

			query = "update worklink.worklink_employee set password = ?, email = ?, phone = ? where employee_id = '"
					+ user.getEmployee_id() + "' and company_id = '" + user.getCompany_id() + "'";

			user = loggedUser;

			stmt = con.prepareStatement(query);

			stmt.setString(1, user.getEmployee_password());
			stmt.setString(2, user.getEmployee_email());
			stmt.setString(3, user.getEmployee_phone());

			System.out.println(query);

			stmt.execute();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	@Override
	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException {
		// getting all employees from the worklink_employee table which the employees
		// works at this company
		Collection<Employee> employeeList = new ArrayList<>();
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			rs = stmt
					.executeQuery("select * from worklink.worklink_employee where company_id ='" + user.getCompany_id() + "'");
			while (rs.next()) {
				long emp_id = rs.getLong("employee_id");
				String employee_phone = rs.getString("phone");
				String employee_name = rs.getString("employee_name");
				String employee_mail = rs.getString("email");
				Rank employee_rank = Rank.valueOf(rs.getString("rank"));
				String employee_permits = rs.getString("permits");
				// create an instance for Employee class an add it to the employeeList
				Employee someEmployee = new Employee(emp_id, user.getCompany_id(), employee_name, "password", "userName",
						employee_mail, employee_rank, employee_permits, employee_phone);
				System.out.println(someEmployee.toString() + "\n");
				employeeList.add(someEmployee);

			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return employeeList;

	}

	@Override
	public Collection<Request> shiftRequests() throws SQLException, ClassNotFoundException, InterruptedException {
		// getting requests that stored in worklink_shift_requests table.
		Collection<Request> shiftRequests=new ArrayList<>();
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			// Returns every employee's requests, but only for next week.
			rs = stmt.executeQuery("select * from worklink.worklink_shift_requests where company_id = '"
					+ user.getCompany_id() + "'" + " and shift_date BETWEEN '" + nextSunday + "' " + "and '"
					+ nextSaturday + "'");
			while (rs.next()) {
				// creating requests

				long company_id = user.getCompany_id();
				long employee_id = rs.getLong("employee_id");
				String employee_name = rs.getString("employee_name");
				String employee_permits = rs.getString("employee_permits");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				//conVert the string to Shift_Title member
				Shift_Title shift_title = Shift_Title.valueOf(type);
				Request request = new Request(company_id, employee_id, employee_name, employee_permits, shift_date,
						shift_title);
				System.out.println(request);
				shiftRequests.add(request);
			}
		
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return shiftRequests;
		
	}

	@Override
	public void assignWeeklyShift(Collection<Shift> weeklyShifts) throws ClassNotFoundException, SQLException, InterruptedException {

		ConnectionPool.getInstance();
		Connection con = ConnectionPool.getConnection();
		try {
			// insert every shift from weeklyshifts into worklink_shift table
			Iterator<Shift> shiftIterator = weeklyShifts.iterator();
			String type="";
			String query="";
			//removing the pervious shift request
			removeNonVacationRequests(WorkLinkSystem.nextWeekSunday, WorkLinkSystem.nextWeekSaturday);
			while (shiftIterator.hasNext()) {
			
				Shift thisShift = shiftIterator.next();
				Date shift_date = thisShift.getShift_date();
				long company_id = thisShift.getCompany_id();
				// variables to build the shfit_id
				Calendar cal = Calendar.getInstance();
				cal.setTime(shift_date);
				 // starts with 0 so add 1 to set it back
				int month = cal.get(Calendar.MONTH)+1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int year = cal.get(Calendar.YEAR);
						
				// Set the shift type e.g. Morning, Evening, Diverge severability
				switch (thisShift.getShiftTitle().toString()) {
				case "evening":
					type = "E";
					// setting shift_title & shift start time & shift end time follow the SHift_Title
					// switch case
					thisShift.setShiftTitle(Shift_Title.evening);
					thisShift.setShift_start(WorkLinkSystem.shift_evening_start);
					thisShift.setShift_end(WorkLinkSystem.shift_evening_end);
					break;
				case "morning":
					type = "M";
					// setting shift_title & shift start time & shift end time follow the SHift_Title
					// switch case
					thisShift.setShiftTitle(Shift_Title.morning);
					thisShift.setShift_start(WorkLinkSystem.shift_morning_start);
					thisShift.setShift_end(WorkLinkSystem.shift_morning_end);
					break;
				default:
					type = "D";
					// setting shift_title & shift start time & shift end time follow the SHift_Title
					// switch case
					thisShift.setShiftTitle(Shift_Title.diverge);
					thisShift.setShift_start(WorkLinkSystem.shift_noon_start);
					thisShift.setShift_end(WorkLinkSystem.shift_noon_end);
					break;
				}

				// setting values to the new shift (this one) to insert it to the DB
				String shift_id = String.format("%02d", day) + String.format("%02d", month) + String.valueOf(year) + type
						+ String.valueOf(company_id);
				Shift_Title shift_type = thisShift.getShiftTitle();
				shift_date = thisShift.getShift_date();
				// Start and end are read after the switch, so the stored times are the
				// WorkLinkSystem hours for the type, not what the caller set.
				Time shift_start = thisShift.getShift_start();
				Time shift_end = thisShift.getShift_end();
				company_id = thisShift.getCompany_id();
				Collection<Employee> shiftEmployees = thisShift.getshift_employees();
				System.out.println(shiftEmployees);

				// Insert the set values to the DB "worklink_shift" Table
				PreparedStatement preparedStmt = null;
				query = "INSERT INTO worklink.worklink_shift (shift_id, shift_date, type,company_id, start_time, end_time) VALUES (?,?,?,?,?,?)";

				// Create MySqlPreparedStatement
				preparedStmt = con.prepareStatement(query);

				// Setting values of Query
				preparedStmt.setString(1, shift_id);
				preparedStmt.setDate(2, shift_date);
				preparedStmt.setString(3, shift_type.toString());
				preparedStmt.setLong(4, company_id);
				preparedStmt.setTime(5, shift_start);
				preparedStmt.setTime(6, shift_end);
				// execute the preparedstatement
				preparedStmt.execute();

				// insert Employees to DB "worklink_shift_id_and employee" Table
				Iterator<Employee> employeeIterator = shiftEmployees.iterator();
				while (employeeIterator.hasNext()) {
					// variables needed to set the new allocations into table
					Employee thisEmployee = employeeIterator.next();
					long employee_id = thisEmployee.getEmployee_id();
					// Each link row repeats the shift's id, times, type, date and company.
					// checkShift later joins on shift_id alone.
					query = "INSERT INTO worklink.worklink_shift_id_and_employee (shift_id, employee_id,start_shift, end_shift, shift_type, shift_date, company_id) VALUES (?,?,?,?,?,?,?)";

					// Create MySqlPreparedStatement
					preparedStmt = con.prepareStatement(query);

					// Setting values of Query
					preparedStmt.setString(1, shift_id);
					preparedStmt.setLong(2, employee_id);
					preparedStmt.setTime(3, shift_start);
					preparedStmt.setTime(4, shift_end);
					preparedStmt.setString(5, String.valueOf(shift_type));
					preparedStmt.setDate(6, shift_date);
					preparedStmt.setLong(7, company_id);
					// execute the preparedstatement
					preparedStmt.execute();
				}
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	
	@Override
	public void updateRequests(Collection<Request> shiftRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		// first - remove all request that has been send withit the next week
		// second - send again request to DB
		removeRequests();
		sendShiftRequests(shiftRequests);

	}

	private void removeRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		// private method to removing the request(from/across the next week) to Data Base
		PreparedStatement stmt = null;
		Connection con = null;
		
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
		
			String query = "delete from worklink.worklink_shift_requests where employee_id = '" + user.getEmployee_id()
					+ "' and Company_id = '" + user.getCompany_id() + "'" + " and shift_date BETWEEN '" + nextSunday
					+ "' " + "and '" + nextSaturday+"'";

			stmt = con.prepareStatement(query);
		
			stmt.execute();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

	}

	@Override
	public Collection<Request> getMyRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		// collects all the requests of the logged user
	
		Collection<Request> shiftRequests=new ArrayList<>();
		
		// getting requests that stored in worklink_shift_requests table.
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery("select * from worklink.worklink_shift_requests where company_id = '"
					+ user.getCompany_id() + "'" + " and employee_id = '" + user.getEmployee_id() + "'");
			while (rs.next()) {
				// creating requests

				long company_id = user.getCompany_id();
				long employee_id = rs.getLong("employee_id");
				String employee_name = rs.getString("employee_name");
				String employee_permits = rs.getString("employee_permits");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				//conVert the string to Shift_Title member
				Shift_Title shift_title = Shift_Title.valueOf(type);
				Request request = new Request(company_id, employee_id, employee_name, employee_permits, shift_date,
						shift_title);
				System.out.println(request);
				shiftRequests.add(request);
			}
		
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return shiftRequests;
	}

	@Override
	public Employee getEmployeeByID(long employee_id) throws ClassNotFoundException, SQLException, InterruptedException {
		// retrieve employee by given EMPLOYEE_ID 
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			Employee someEmployee=null;
			rs = stmt
					.executeQuery("select * from worklink.worklink_employee where company_id = '" + user.getCompany_id()+ "'" + " and employee_id = '" + employee_id + "'");
			while (rs.next()) {

				String employee_phone = rs.getString("phone");
				String employee_name = rs.getString("employee_name");
				String employee_mail = rs.getString("email");
				Rank employee_rank = Rank.valueOf(rs.getString("rank"));
				String employee_permits = rs.getString("permits");
				// create an instance for Employee class
				someEmployee = new Employee(employee_id, user.getCompany_id(), employee_name, "password", "userName",
						employee_mail, employee_rank, employee_permits, employee_phone);

			}
			// null when no employee has this id in the user's company. If several rows match, the
			// last one wins.
			return someEmployee;
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}
	
	
	@Override
	public void updateThisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		// The range runs from tomorrow to this Saturday. On a Saturday the start is after the end,
		// and BETWEEN then matches no rows.
		someSunday=WorkLinkSystem.tomorrow;
		someSaturday=WorkLinkSystem.thisWeekSaturday;

		//remove all the requests that were send to future days in current week
		//besides Vacation request.
		removeNonVacationRequests(someSunday,someSaturday);
		checkShift();

	}
	
	
	private void removeNonVacationRequests(Date dayStart, Date dayEnd) throws ClassNotFoundException, SQLException, InterruptedException {
		// removes the user's non-vacation requests between dayStart and dayEnd
		PreparedStatement stmt = null;
		Connection con = null;
		
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			// Rows with type 'vacation' are kept. All other types in the inclusive range are
			// deleted.
			String query = "delete FROM worklink.worklink_shift_requests where employee_id = '" + user.getEmployee_id()
					+ "' and Company_id = '" + user.getCompany_id() + "'"+ " and type != 'vacation'" + " and shift_date BETWEEN '" + String.valueOf(dayStart)
					+ "' " + "and '" + String.valueOf(dayEnd)+"'";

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
			String query;
			// An empty collection inserts nothing. The single statement is reused, and each
			// executeQuery closes the previous ResultSet.
			for (Date date : dates) {
			
				rs = stmt.executeQuery(
						"select * from worklink.worklink_shift_requests where company_id = " + user.getCompany_id()
								+ " and employee_id = " + user.getEmployee_id() + " and shift_date = '"
								+ date + "' and " + "type = 'vacation'");
				if (!rs.next()) {
					query = "INSERT INTO worklink.worklink_shift_requests (company_id, employee_id, employee_name, shift_date, type, employee_permits) VALUES (?,?,?,?,?,?)";
					// Create MySqlPreparedStatement
					preparedStmt = con.prepareStatement(query);
					preparedStmt.setLong(1, user.getCompany_id());
					preparedStmt.setLong(2, user.getEmployee_id());
					preparedStmt.setString(3, user.getEmployee_name());
					preparedStmt.setDate(4, date);
					preparedStmt.setString(5, "vacation");
					preparedStmt.setString(6, user.getEmployee_permits());

					// execute the preparedstatement
					preparedStmt.execute();
				} else {
					System.out.println("duplicate insert");
				}
			
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		
		
	}

	@Override
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException {
		
		LocalDate localDate = WorkLinkSystem.localDate;
		// Sunday–Saturday week around WorkLinkSystem.localDate. On a Sunday, previousOrSame keeps
		// the same day.
		LocalDate ldThisSunday = localDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		LocalDate ldThisSaturday = localDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
		// index 0 is the current week, 1 the next and -1 the previous. -2 moves both bounds back
		// fourteen days.
		someSunday = Date.valueOf(ldThisSunday.plusWeeks(index)); //plusWeeks can get also negative number (-1)
		someSaturday = Date.valueOf(ldThisSaturday.plusWeeks(index));
		return checkShift();
		
	}

	}

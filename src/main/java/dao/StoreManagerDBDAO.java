/*
 * Handles the store manager's database work on the worklink schema: employee records, weekly shift
 * schedules, vacation requests and the branch's shift hours. Each public method borrows a
 * connection from ConnectionPool and returns it in a finally block, and most queries are limited
 * to the company id of the user captured when the object is built. The shift readers share the
 * someSunday and someSaturday fields: each reader sets that range and then calls checkShift, which
 * loads the shifts together with their employees. Approving vacations deletes the request rows,
 * writes employee links, and then creates one vacation shift row per distinct date. Shift ids are
 * built from a two-digit day, a two-digit month, the year, a type letter and the company id.
 */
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

public class StoreManagerDBDAO implements StoreManagerDAO {

	/**
	 * The logged-in user, read once when this DAO is created. Its company id limits most queries.
	 * Later WorkLinkSystem.setUser calls, including the one in updateMyInfo, do not replace this
	 * field.
	 */
	private Employee user = WorkLinkSystem.getUser();
	/**
	 * Together with someSaturday, this is the inclusive date range that checkShift reads. Every
	 * shift reader assigns both fields just before calling it, so the range must be set before
	 * checkShift runs.
	 */
	private Date someSunday;
	private Date someSaturday;

	/**
	 * Inserts one employee row built from the given object. company_id comes from the logged user,
	 * not from newEmployee. The rank is stored as its enum name so that Rank.valueOf in the
	 * readers can parse it back.
	 */
	@Override
	public void addEmployee(Employee newEmployee) throws ClassNotFoundException, SQLException, InterruptedException {

		java.sql.Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			String query = "";
			PreparedStatement preparedStmt = null;
			// The nine placeholders are bound below in column order. If the insert fails, the
			// SQLException propagates after the finally block has returned the connection.
			query = "INSERT INTO worklink.worklink_employee (employee_id, employee_name, company_id," + "rank, user_name, password, permits,email,phone) VALUES (?,?,?,?,?,?,?,?,?)"; 
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setLong(1, newEmployee.getEmployee_id());
			preparedStmt.setString(2, newEmployee.getEmployee_name());
			preparedStmt.setLong(3, user.getCompany_id());
			preparedStmt.setString(4, String.valueOf(newEmployee.getEmployee_rank()));
			preparedStmt.setString(5, newEmployee.getEmployee_userName());
			preparedStmt.setString(6, newEmployee.getEmployee_password());
			preparedStmt.setString(7, newEmployee.getEmployee_permits());
			preparedStmt.setString(8, newEmployee.getEmployee_email());
			preparedStmt.setString(9, newEmployee.getEmployee_phone());

			preparedStmt.execute();
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	/**
	 * Deletes only after checkEmployee finds the id in the logged user's company. checkEmployee
	 * borrows its own pooled connection while this method still holds one, so two connections are
	 * held at once.
	 */
	@Override
	public void removeEmployee(Employee employee) throws SQLException, ClassNotFoundException, InterruptedException {

		PreparedStatement stmt = null;
		java.sql.Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			boolean checkEmployee = checkEmployee(employee.getEmployee_id());
			if (checkEmployee) {
				// The delete itself matches on employee_id alone; the company restriction comes
				// only from the check above. When the check finds nothing, no statement runs and
				// no error is reported.
				String query = "delete FROM worklink.worklink_employee where employee_id =" + (employee.getEmployee_id());
				stmt = con.prepareStatement(query);
				stmt.execute();
			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	/**
	 * Rewrites the name, rank, permits, email and phone of the row with this id in the logged
	 * user's company; the user name and password stay as stored. The update count is discarded, so
	 * a missing row passes silently.
	 */
	@Override
	public void updateEmployee(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException {

		ConnectionPool.getInstance();
		java.sql.Connection con = ConnectionPool.getConnection();
		try {

			PreparedStatement preparedStmt = null;
			String query = "";
			query = ("update worklink.worklink_employee set employee_name = ?, " + "rank = ?, permits = ?, email = ?, phone = ? "
					+ "where (employee_id = " + "'" + employee.getEmployee_id() + "' and "
					+ "company_id = " + "'" + user.getCompany_id() + "'" + ")");
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, employee.getEmployee_name());
			preparedStmt.setString(2, String.valueOf(employee.getEmployee_rank()));
			preparedStmt.setString(3, employee.getEmployee_permits());
			preparedStmt.setString(4, employee.getEmployee_email());
			preparedStmt.setString(5, employee.getEmployee_phone());
			preparedStmt.executeUpdate();

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	/**
	 * Returns true when at least one employee row has this id in the logged user's company. Only a
	 * single next() is probed, so duplicate rows count the same as one.
	 */
	@Override
	public boolean checkEmployee(long Employee_id) throws SQLException, ClassNotFoundException, InterruptedException {
		java.sql.Connection con = null;
		boolean exist = false;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("select * from worklink.worklink_employee where employee_id ='" + Employee_id
					+ "' and company_id = '" + user.getCompany_id() + "'");

			if (rs.next()) { // the employee already has a record
				exist = true;
			}

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

		return exist;

	}

	/**
	 * Writes only the password, email and phone. The row is matched by the company id of
	 * loggedUser itself, not of the user field.
	 */
	@Override
	public void updateMyInfo(Employee loggedUser) throws ClassNotFoundException, SQLException, InterruptedException {

		PreparedStatement stmt = null;
		java.sql.Connection con = null;
		String query = "";
		// The global user is replaced before the database write, so the in-memory user has already
		// changed even if the update below then throws.
		WorkLinkSystem.setUser(loggedUser);
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			query = "update worklink.worklink_employee set " + "password = ?, email = ?, " + "phone = ?"
					+ " where employee_id = '" + loggedUser.getEmployee_id() + "' and company_id = '"
					+ loggedUser.getCompany_id() + "'";
			stmt = con.prepareStatement(query);
			stmt.setString(1, loggedUser.getEmployee_password());
			stmt.setString(2, loggedUser.getEmployee_email());
			stmt.setString(3, loggedUser.getEmployee_phone());
			stmt.execute();

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

	}

	/**
	 * Lists every employee of the logged user's company. The password and user name columns are
	 * not read: each Employee gets the literal placeholders "password" and "userName". A rank
	 * string that matches no Rank constant makes Rank.valueOf throw IllegalArgumentException,
	 * which ends the whole listing after the connection is returned.
	 */
	@Override
	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException {

		Collection<Employee> employeeList = new ArrayList<Employee>();
		java.sql.Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery("select * from worklink.worklink_employee where company_id ='" + user.getCompany_id() + "'");

			while (rs.next()) {

				long emp_id = rs.getLong("employee_id");
				String employee_phone = rs.getString("phone");
				String employee_name = rs.getString("employee_name");
				String employee_mail = rs.getString("email");
				Rank employee_rank = Rank.valueOf(rs.getString("rank"));
				String employee_permits = rs.getString("permits");
				Employee someEmployee = new Employee(emp_id, user.getCompany_id(), employee_name, "password", "userName", employee_mail,
						employee_rank, employee_permits, employee_phone);
				System.out.println(someEmployee.toString() + "\n");
				employeeList.add(someEmployee);

			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
		return employeeList;
	}

	/**
	 * Loads every shift of the user's company dated from someSunday to someSaturday, both
	 * inclusive (SQL BETWEEN). For each shift it then reads the employee links and each linked
	 * employee's row, so callers must set both range fields first.
	 */
	private Collection<Shift> checkShift() throws ClassNotFoundException, SQLException, InterruptedException {

		java.sql.Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		Statement stmt2 = null;
		Statement stmt3 = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			// Three statements are needed because running a new query on a Statement closes its
			// previous ResultSet. stmt keeps the outer shift cursor open while stmt2 and stmt3 are
			// re-run for each shift and each link.
			stmt = con.createStatement();
			stmt2 = con.createStatement();
			stmt3 = con.createStatement();
			ArrayList<Shift> thisWeekShifts = new ArrayList<Shift>();

			rs = stmt.executeQuery("select * from worklink.worklink_shift where company_id = '" + user.getCompany_id()
					+ "' and shift_date " + "BETWEEN '" + someSunday + "' " + "and '" + someSaturday + "'");

			while (rs.next()) {

				ArrayList<Employee> shiftEmployeis = new ArrayList<Employee>();
				String shift_id = rs.getString("shift_id");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				// Shift_Title.valueOf needs the stored type to be an exact constant name, such as
				// the vacation text written by the vacation methods.
				Shift_Title shift_title = Shift_Title.valueOf(type);
				long company_id = rs.getLong("company_id");
				Time start_time = rs.getTime("start_time");
				Time end_time = rs.getTime("end_time");
				ResultSet rs2 = stmt2
						.executeQuery("select * from worklink.worklink_shift_id_and_employee where shift_id='" + shift_id + "'");
				while (rs2.next()) {

					long emp_id = rs2.getLong("employee_id");
					// This lookup matches on employee_id only, so the company id comes from the
					// employee's own row. A linked id with no employee row adds nothing to the
					// shift's list.
					ResultSet rs3 = stmt3.executeQuery("select * from worklink.worklink_employee where employee_id ='" + emp_id + "'");
					while (rs3.next()) {

						long company_id3 = rs3.getLong("company_id");
						String employee_name3 = rs3.getString("employee_name");
						String employee_mail3 = rs3.getString("email");
						Rank employee_rank3 = Rank.valueOf(rs3.getString("rank"));
						String employee_permits3 = rs3.getString("permits");
						String employee_phone3 = rs3.getString("phone");

						Employee someEmployee = new Employee(emp_id, company_id3, employee_name3, "password", "userName", employee_mail3,
								employee_rank3, employee_permits3, employee_phone3);

						shiftEmployeis.add(someEmployee);

					}

				}
				// A shift with no link rows is still returned, with an empty employee list.
				Shift someShift = new Shift(shift_id, shift_title, shift_date, start_time, end_time, company_id, shiftEmployeis);
				System.out.println(someShift.toString() + "\n");
				thisWeekShifts.add(someShift);

			}

			return thisWeekShifts;
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}

	/**
	 * Uses the current week bounds held in WorkLinkSystem as the range for checkShift.
	 */
	@Override
	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		someSunday = WorkLinkSystem.thisWeekSunday;
		someSaturday = WorkLinkSystem.thisWeekSaturday;

		return checkShift();
	}

	@Override
	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate)
			throws ClassNotFoundException, SQLException, InterruptedException {

		// Widens the request to whole weeks. A fromDate on a Wednesday moves back three days to
		// Sunday, and a toDate on a Monday moves forward five days to Saturday. Dates already on a
		// Sunday or Saturday stay as they are.
		LocalDate fromSunday = fromDate.toLocalDate();
		LocalDate toSaturday = toDate.toLocalDate();
		// the Sunday on or before fromDate
		someSunday = Date.valueOf(fromSunday.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)));
		// the Saturday on or after toDate
		someSaturday = Date.valueOf((toSaturday.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY))));
		return checkShift();
	}

	/**
	 * Works like thisWeekShifts, but uses the next-week bounds from WorkLinkSystem.
	 */
	@Override
	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		someSunday = WorkLinkSystem.nextWeekSunday;
		someSaturday = WorkLinkSystem.nextWeekSaturday;
		return checkShift();

	}

	/**
	 * Reads the vacation-type requests of the user's company dated strictly after this week's
	 * Sunday, so a request on that Sunday itself is left out. The employee name and permits come
	 * from the request row, not from the employee table.
	 */
	@Override
	public Collection<Request> getVacationRequests() throws ClassNotFoundException, SQLException, InterruptedException {

		ArrayList<Request> vacationRequests = new ArrayList<Request>();
		java.sql.Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery("select * from worklink.worklink_shift_requests where company_id = '" + user.getCompany_id()
					+ "' and type = 'vacation' and shift_date > '" + WorkLinkSystem.thisWeekSunday + "'");

			while (rs.next()) {

				long company_id = user.getCompany_id();
				long employee_id = rs.getLong("employee_id");
				String employee_name = rs.getString("employee_name");
				String employee_permits = rs.getString("employee_permits");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				Shift_Title shift_title = Shift_Title.valueOf(type);
				Request request = new Request(company_id, employee_id, employee_name, employee_permits, shift_date, shift_title);
				vacationRequests.add(request);

			}
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

		return vacationRequests;
	}

	/**
	 * Handles the approved requests in iteration order. For each one it builds the vacation shift
	 * id, loads the employee and deletes the matching request row. It then inserts a link row with
	 * zero times when no link for that employee, date and type exists yet. After the connection is
	 * returned, the collected shifts are cut to one per date and passed to
	 * assignShifVacationDates, which creates the shift rows.
	 */
	@Override
	public void approvedVactions(Collection<Request> vacRequests)
			throws ClassNotFoundException, SQLException, InterruptedException {

		java.sql.Connection con = null;
		String query = "";
		String query2 = "";
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		String stringMonth = "";
		String stringDay = "";
		Iterator<Request> vacRequestIterator = vacRequests.iterator();
		ArrayList<Shift> vacationShifts = new ArrayList<Shift>();
		Collection<Shift> vacationDates = new ArrayList<Shift>();
		try {

			while (vacRequestIterator.hasNext()) {

				Request vacRequest = vacRequestIterator.next();

				// The padding below turns day 5 and month 3 into "05" and "03", giving a
				// fixed-width date prefix.
				Calendar cal = Calendar.getInstance();
				cal.setTime(vacRequest.getShift_date());
				int month = cal.get(Calendar.MONTH) + 1; // January=0, ...
				if (month < 10)
					stringMonth = "0" + String.valueOf(month);
				else
					stringMonth = String.valueOf(month);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				if (day < 10)
					stringDay = "0" + String.valueOf(day);
				else
					stringDay = String.valueOf(day);
				int year = cal.get(Calendar.YEAR);
				// For day 5, month 3 and company 7, the id is "0503", then the four-digit year,
				// then "V7". This is the same format assignShifVacationDates rebuilds, so the link
				// rows and the shift row for one date share a single id.
				String shift_id = stringDay + stringMonth + String.valueOf(year) + "V" + String.valueOf(user.getCompany_id());
						
				// getEmployeeByID borrows its own pooled connection while this method still holds
				// one. If the id is not in the user's company, it returns an empty Employee rather
				// than null.
				Employee newEmp = getEmployeeByID(vacRequest.getEmployee_id()); // adding an Employee to the Employee List!
				ArrayList<Employee> shiftEmployees = new ArrayList<Employee>();
				shiftEmployees.add(newEmp);
			
				Shift shift = new Shift(shift_id, Shift_Title.vacation, vacRequest.getShift_date(), Time.valueOf("00:00:00"),
						Time.valueOf("00:00:00"), user.getCompany_id(), shiftEmployees);
				vacationShifts.add(shift);
				// Matches company, employee, date and the vacation type text, so only this one
				// request row is removed.
				query2 = "delete from worklink.worklink_shift_requests where company_id = ? and employee_id = ? and shift_date = ? and type = ?";
				PreparedStatement stmt = con.prepareStatement(query2);
				stmt.setLong(1, user.getCompany_id());
				stmt.setLong(2, vacRequest.getEmployee_id());
				stmt.setDate(3, vacRequest.getShift_date());
				stmt.setString(4, String.valueOf(Shift_Title.vacation));
				stmt.execute();
				ResultSet rs = null;
				rs = stmt.executeQuery("select * from worklink.worklink_shift_id_and_employee where company_id = "
						+ user.getCompany_id() + " and employee_id = " + vacRequest.getEmployee_id() + " and shift_date = '"
						+ shift.getShift_date() + "' and " + "shift_type = '" + String.valueOf(shift.getShiftTitle()) + "'");
			
				// The link is inserted only when the lookup finds no row for this employee, date
				// and type, so approving the same day twice for one employee does not add a second
				// link.
				if (!rs.next()) {

					query = "INSERT INTO worklink.worklink_shift_id_and_employee (shift_id, employee_id,start_shift, end_shift, shift_type, shift_date, company_id) VALUES (?,?,?,?,?,?,?)";
					stmt = con.prepareStatement(query);
					stmt.setString(1, shift_id);
					stmt.setLong(2, vacRequest.getEmployee_id());
					stmt.setTime(3, Time.valueOf("00:00:00"));
					stmt.setTime(4, Time.valueOf("00:00:00"));
					stmt.setString(5, String.valueOf(Shift_Title.vacation));
					stmt.setDate(6, vacRequest.getShift_date());
					stmt.setLong(7, user.getCompany_id());
					stmt.execute();
				} else
					System.out.println("duplecte insert");

			}

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

		// Keeps an entry only if no later entry has the same date, which leaves the last shift for
		// each date. For example, with dates [d1, d2, d1], indices 1 and 2 survive. count only
		// serves as a found flag.
		for(int i=0; i<vacationShifts.size() ; i++)
		{		
			int count = 0; 
			for(int j=i+1; j<vacationShifts.size() ;j++)
			{
				
				if(vacationShifts.get(i).getShift_date().equals(vacationShifts.get(j).getShift_date()))
				{
				count++;
				}
			}
			if(count==0)
			{
				vacationDates.add(vacationShifts.get(i));
			}		
				
		}
			
		// Called after the connection above has been returned, so this step borrows a fresh one.
		assignShifVacationDates(vacationDates);

	}

	/**
	 * Inserts a worklink_shift row for each given shift whose id is not yet in the table, always
	 * with type vacation and zero start and end times. The id is rebuilt from the date and a
	 * letter for the title; the shifts sent by approvedVactions are all titled vacation, which
	 * yields the "V" ids used by their links.
	 */
	private void assignShifVacationDates(Collection<Shift> vacDates) throws SQLException, ClassNotFoundException, InterruptedException {

		ConnectionPool pool = ConnectionPool.getInstance();
		java.sql.Connection con = pool.getConnection();
		try {
			ResultSet rs = null;
			Iterator<Shift> shiftIterator = vacDates.iterator();
			String type = "";
			String query = "";
			String stringMonth = "";
			String stringDay = "";
			Statement stmt = null;
			PreparedStatement preparedStmt;

			while (shiftIterator.hasNext()) {

				Shift thisShift = shiftIterator.next();
				long company_id = user.getCompany_id();
				Calendar cal = Calendar.getInstance();
				cal.setTime(thisShift.getShift_date());

				int month = cal.get(Calendar.MONTH) + 1; // January=0, ...
				if (month < 10)
					stringMonth = "0" + String.valueOf(month);
				else
					stringMonth = String.valueOf(month);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				if (day < 10)
					stringDay = "0" + String.valueOf(day);
				else
					stringDay = String.valueOf(day);
				int year = cal.get(Calendar.YEAR);

				// Switches on the title's name. A name not listed here keeps the letter from the
				// previous iteration, or the empty string on the first one.
				switch (String.valueOf(thisShift.getShiftTitle())) {

				case "morning":
					type = "M";
					break;

				case "evening":
					type = "E";
					break;

				case "vacation":
					type = "V";
					break;

				case "none":
					type = "N";
					break;

				default:
					break;
				}

				String shift_id = stringDay + stringMonth + String.valueOf(year) + type + String.valueOf(company_id);
				stmt = con.createStatement();
				// Existence is checked by id alone. Since an id is unique per date, type and
				// company, a date that already has a vacation shift gets no second row.
				rs = stmt.executeQuery("select * from worklink.worklink_shift where shift_id = '" + shift_id + "'");

				if (!rs.next() && rs!=null) {
				
					Shift_Title typeVacation = Shift_Title.vacation;
					Time shift_start = Time.valueOf("00:00:00");
					Time shift_end = Time.valueOf("00:00:00");
					preparedStmt = null;
					query = "INSERT INTO worklink.worklink_shift (shift_id, shift_date, type,company_id, start_time, end_time) VALUES (?,?,?,?,?,?)";
					preparedStmt = con.prepareStatement(query);
					preparedStmt.setString(1, shift_id);
					preparedStmt.setDate(2, thisShift.getShift_date());
					preparedStmt.setString(3, String.valueOf(typeVacation));
					preparedStmt.setLong(4, company_id);
					preparedStmt.setTime(5, shift_start);
					preparedStmt.setTime(6, shift_end);
					preparedStmt.execute();

				}

			}

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

	}

	/**
	 * Writes each given shift row plus one link row per employee. Before inserting, the method
	 * overwrites the title and start and end times on the passed Shift objects from the hours held
	 * in WorkLinkSystem, so callers see the changed times afterwards. The company id comes from
	 * each shift, not from the logged user. No existence check comes before these inserts.
	 */
	@Override
	public void assignWeeklyShift(Collection<Shift> weeklyShifts)
			throws ClassNotFoundException, SQLException, InterruptedException {

		/** Preparing Connection to the SQL DB **/

		ConnectionPool pool = ConnectionPool.getInstance();
		java.sql.Connection con = pool.getConnection();
		try {

			Iterator<Shift> shiftIterator = weeklyShifts.iterator();
			String type = "";
			String query = "";
			String stringDay = "";
			String stringMonth = "";
			PreparedStatement preparedStmt;
			System.out.println(weeklyShifts);

			while (shiftIterator.hasNext()) {

				Shift thisShift = shiftIterator.next(); // get this shift
				Date shift_date = thisShift.getShift_date();

				long company_id = thisShift.getCompany_id();
				Calendar cal = Calendar.getInstance();
				cal.setTime(shift_date);

				int month = cal.get(Calendar.MONTH) + 1; // January=0, ...
				if (month < 10)
					stringMonth = "0" + String.valueOf(month);
				else
					stringMonth = String.valueOf(month);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				if (day < 10)
					stringDay = "0" + String.valueOf(day);
				else
					stringDay = String.valueOf(day);
				int year = cal.get(Calendar.YEAR);

				// Morning, evening and noon get the letters M, E and N and their configured hours.
				// Every other title is stored as vacation, with the letter V and zero times.
				switch (thisShift.getShiftTitle()) {

				case morning:
					type = "M";
					thisShift.setShiftTitle(Shift_Title.morning);
					thisShift.setShift_start(WorkLinkSystem.shift_morning_start);
					thisShift.setShift_end(WorkLinkSystem.shift_morning_end);
					break;
				case evening:
					type = "E";
					thisShift.setShiftTitle(Shift_Title.evening);
					thisShift.setShift_start(WorkLinkSystem.shift_evening_start);
					thisShift.setShift_end(WorkLinkSystem.shift_evening_end);
					break;
				case noon:
					type = "N";
					thisShift.setShiftTitle(Shift_Title.noon);
					thisShift.setShift_start(WorkLinkSystem.shift_noon_start);
					thisShift.setShift_end(WorkLinkSystem.shift_noon_end);
					break;
				default:
					type = "V";
					thisShift.setShiftTitle(Shift_Title.vacation);
					thisShift.setShift_start(Time.valueOf("00:00:00"));
					thisShift.setShift_end(Time.valueOf("00:00:00"));
					break;
				}

				// shift_id = shift_date + shift_type + company_id
				String shift_id = stringDay + stringMonth + String.valueOf(year) + type + String.valueOf(company_id);

				{
					// These values are read back after the switch has updated the shift, so the
					// shift row and every link row carry the configured times.
					Shift_Title shift_type = thisShift.getShiftTitle();
					shift_date = thisShift.getShift_date();
					Time shift_start = thisShift.getShift_start();
					Time shift_end = thisShift.getShift_end();
					company_id = thisShift.getCompany_id();
					Collection<Employee> shiftEmployees = thisShift.getshift_employees();
					System.out.println(shiftEmployees);

					preparedStmt = null;
					query = "INSERT INTO worklink.worklink_shift (shift_id, shift_date, type,company_id, start_time, end_time) VALUES (?,?,?,?,?,?)";
					preparedStmt = con.prepareStatement(query);
					preparedStmt.setString(1, shift_id);
					preparedStmt.setDate(2, shift_date);
					preparedStmt.setString(3, shift_type.toString());
					preparedStmt.setLong(4, company_id);
					preparedStmt.setTime(5, shift_start);
					preparedStmt.setTime(6, shift_end);

					preparedStmt.execute();

					/** Insert the Shift's Employees to the DB **/

					Iterator<Employee> employeeIterator = shiftEmployees.iterator();

					// Each link repeats the shift's id, times, type, date and company. An empty
					// employee list writes only the shift row. If a link insert throws, the
					// statements already executed are not undone here.
					while (employeeIterator.hasNext()) {
						Employee thisEmployee = employeeIterator.next();
						long employee_id = thisEmployee.getEmployee_id();
						query = "INSERT INTO worklink.worklink_shift_id_and_employee (shift_id, employee_id,start_shift, end_shift, shift_type, shift_date, company_id) VALUES (?,?,?,?,?,?,?)";
						preparedStmt = con.prepareStatement(query);
						preparedStmt.setString(1, shift_id);
						preparedStmt.setLong(2, employee_id);
						preparedStmt.setTime(3, shift_start);
						preparedStmt.setTime(4, shift_end);
						preparedStmt.setString(5, String.valueOf(shift_type));
						preparedStmt.setDate(6, shift_date);
						preparedStmt.setLong(7, company_id);
						System.out.println(preparedStmt.toString());
						preparedStmt.execute();
					}

				}

			}

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

	}

	/**
	 * Returns the vacation shifts of the user's company dated strictly after this week's Sunday,
	 * each filled with the employees linked to it under the vacation type. Each employee is loaded
	 * through getEmployeeByID, which borrows another pooled connection for every link row.
	 */
	@Override
	public Collection<Shift> getVacations() throws ClassNotFoundException, SQLException, InterruptedException {

		java.sql.Connection con = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ArrayList<Shift> vacationShifts = new ArrayList();
		Statement stmt = null;
		Statement stmt2 = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();

			rs = stmt.executeQuery("select * from worklink.worklink_shift where company_id = '" + user.getCompany_id() + "' and "
					+ "type = 'vacation' and shift_date > '" + WorkLinkSystem.thisWeekSunday + "'");

			long emp_id = 0;
			Shift someVaction = null;

			while (rs.next()) {

				String shift_id = rs.getString("shift_id");
				Date shift_date = rs.getDate("shift_date");
				String type = rs.getString("type");
				Shift_Title shift_title = Shift_Title.valueOf(type);
				long company_id = user.getCompany_id();
				Time start_time = rs.getTime("start_time");
				Time end_time = rs.getTime("end_time");
				ArrayList<Employee> shift_employees = new ArrayList();
				// A statement separate from stmt keeps the outer cursor open, for the same reason
				// as in checkShift.
				stmt2 = con.createStatement();
				rs2 = stmt2.executeQuery("select employee_id from worklink.worklink_shift_id_and_employee where shift_id ='"
						+ shift_id + "' and shift_date = '" + shift_date + "' and company_id = '" + user.getCompany_id()
						+ "' and " + "shift_type = 'vacation'");
				while (rs2.next()) {

					emp_id = rs2.getLong("employee_id");
					Employee someEmployee = getEmployeeByID(emp_id);
					// These setters give the same placeholders even when getEmployeeByID returned
					// its empty default Employee.
					someEmployee.setEmployee_password("password");
					someEmployee.setEmployee_userName("userName");
					shift_employees.add(someEmployee);
				}
				someVaction = new Shift(shift_id, shift_title, shift_date, start_time, end_time, company_id, shift_employees);
				vacationShifts.add(someVaction);
			}

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

		return vacationShifts;
	}

	/**
	 * Looks up one employee in the user's company. With no match, the no-argument Employee is
	 * returned unchanged; with several rows, the last one wins, because each pass replaces
	 * someEmployee. The password and user name are placeholders, not stored values.
	 */
	@Override
	public Employee getEmployeeByID(long employee_id) throws ClassNotFoundException, SQLException, InterruptedException {

		Employee someEmployee = new Employee();
		java.sql.Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery("select * from worklink.worklink_employee where company_id ='" + user.getCompany_id() + "' "
					+ "and employee_id = " + employee_id);

			while (rs.next()) {

				String employee_phone = rs.getString("phone");
				String employee_name = rs.getString("employee_name");
				String employee_mail = rs.getString("email");
				Rank employee_rank = Rank.valueOf(rs.getString("rank"));
				String employee_permits = rs.getString("permits");
				someEmployee = new Employee(employee_id, user.getCompany_id(), employee_name, "password", "userName", employee_mail,
						employee_rank, employee_permits, employee_phone);

			}

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

		return someEmployee;

	}

	/**
	 * Returns the employees of the user's company who can work on the date. Store managers are
	 * dropped first, then anyone with a vacation link on that date. The casts rely on
	 * getAllEmployees and getVacations(Date) building ArrayList instances, which both methods here
	 * do.
	 */
	@Override
	public Collection<Employee> availableForShift(Date date)
			throws ClassNotFoundException, SQLException, InterruptedException {

		ArrayList<Employee> allEmployees = (ArrayList<Employee>) getAllEmployees();
		for(int i=0; i<allEmployees.size(); i++)
		{
			if(allEmployees.get(i).getEmployee_rank().equals(Rank.storeManager))
			{
				// Stepping i back after a removal keeps the next element from being skipped.
				// Removing index 0 from [manager, B] moves B to index 0, and i-- followed by i++
				// visits it.
				allEmployees.remove(i);
				i--;
			}
		}
		ArrayList<Employee> vacationsDays = (ArrayList<Employee>) getVacations(date);
		Collection<Employee> availableEmployees = new ArrayList<Employee>();
		// Employees are matched to vacations by id. count only acts as a flag that a vacation was
		// found.
		for(int i=0; i<allEmployees.size(); i++)
		{
			int count = 0;
			for(int j=0; j<vacationsDays.size(); j++)
			{
				if(allEmployees.get(i).getEmployee_id() == vacationsDays.get(j).getEmployee_id())
				{
					count++;
				}
			}
			if(count==0)
			{
				availableEmployees.add(allEmployees.get(i));
			}
		}
	
		return availableEmployees;
	}

	/**
	 * Returns the employees with a vacation link on exactly this date in the user's company.
	 * String.valueOf on a java.sql.Date gives the yyyy-mm-dd text used in the comparison. Each row
	 * triggers a getEmployeeByID call on another pooled connection.
	 */
	@Override
	public Collection<Employee> getVacations(Date date) throws ClassNotFoundException, SQLException, InterruptedException {

		java.sql.Connection con = null;
		ConnectionPool.getInstance();
		con = ConnectionPool.getConnection();
		try {
			Statement stmt = null;
			stmt = con.createStatement();
			ResultSet rs = null;
			Collection<Employee> shift_employees = new ArrayList<Employee>();

			rs = stmt.executeQuery("select * from worklink.worklink_shift_id_and_employee where company_id = '"
					+ user.getCompany_id() + "' and " + "shift_date = '" + String.valueOf(date)
					+ "' and shift_type = 'vacation'");
			while (rs.next()) {

				long Employee_id = rs.getLong("Employee_id");
				Employee someEmployee = getEmployeeByID(Employee_id);
				someEmployee.setEmployee_password("password");
				someEmployee.setEmployee_userName("userName");
				shift_employees.add(someEmployee);
			}
			return shift_employees;
		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}
	}
	
	/**
	 * Updates the shift hours both in WorkLinkSystem and in the company branch row. shiftHours
	 * holds start/end pairs for morning, noon and evening at indices 0 to 5. The database update
	 * reads all six, so the array needs at least six slots whatever numberOfShifts is.
	 */
	@Override
	public void setShiftConfiguration(int numberOfShifts, Time[] shiftHours)
			throws ClassNotFoundException, SQLException, InterruptedException {

		PreparedStatement stmt = null;
		java.sql.Connection con = null;
		String query = "";

		/** Changing the WorkLinkSystem Values **/
		WorkLinkSystem.setNumber_of_shifts(numberOfShifts);

		// With one or more shifts, morning is taken from the array and noon and evening are reset
		// to zero, then refilled by the blocks below when numberOfShifts allows. With 0, none of
		// these setters run and the globals keep their earlier hours.
		if (numberOfShifts >= 1) {
			WorkLinkSystem.setShift_morning_start(shiftHours[0]);
			WorkLinkSystem.setShift_morning_end(shiftHours[1]);
			WorkLinkSystem.setShift_noon_start(Time.valueOf("00:00:00"));
			WorkLinkSystem.setShift_noon_end(Time.valueOf("00:00:00"));
			WorkLinkSystem.setShift_evening_start(Time.valueOf("00:00:00"));
			WorkLinkSystem.setShift_evening_end(Time.valueOf("00:00:00"));
		}

		if (numberOfShifts >= 2) {
			WorkLinkSystem.setShift_noon_start(shiftHours[2]);
			WorkLinkSystem.setShift_noon_end(shiftHours[3]);
		}

		if (numberOfShifts >= 3) {
			WorkLinkSystem.setShift_evening_start(shiftHours[4]);
			WorkLinkSystem.setShift_evening_end(shiftHours[5]);
		}

		// Zeroes the caller's own array from slot 2n on, so unused pairs are stored as 00:00:00.
		// With numberOfShifts 2, slots 4 and 5 are cleared; with 3, nothing changes.
		for (int i = (numberOfShifts * 2); i < shiftHours.length; i++) {
			shiftHours[i] = Time.valueOf("00:00:00");
		}

		/** Changing the Company Values in the SQL DB **/

		con = ConnectionPool.getConnection();
		try {
			// The globals were changed above before this write, so a failing update leaves
			// WorkLinkSystem and the database holding different hours.
			query = "update worklink.worklink_company_branch set "
					+ "number_of_shifts = ?, shift_morning_start = ?,  shift_morning_end = ?, "
					+ "shift_noon_start = ?, shift_noon_end = ?, shift_evening_start = ?,"
					+ "shift_evening_end = ? where company_id = '" + user.getCompany_id() + "'";
			stmt = con.prepareStatement(query);
			stmt.setInt(1, numberOfShifts);
			stmt.setTime(2, shiftHours[0]);
			stmt.setTime(3, shiftHours[1]);
			stmt.setTime(4, shiftHours[2]);
			stmt.setTime(5, shiftHours[3]);
			stmt.setTime(6, shiftHours[4]);
			stmt.setTime(7, shiftHours[5]);

			stmt.execute();

		} finally {
			ConnectionPool.getInstance().returnConnection(con);
		}

	}

	/**
	 * Steps whole weeks from WorkLinkSystem.localDate. Index 0 gives that date's
	 * Sunday-to-Saturday week, 1 the next week and -1 the previous one. For example, from a
	 * Tuesday with index -1, the range runs from the Sunday two days earlier, minus seven days, to
	 * the coming Saturday, minus seven days.
	 */
	@Override
	public Collection<Shift> nextORpreviousWeekShifts(int index)
			throws ClassNotFoundException, SQLException, InterruptedException {
		
		LocalDate localDate = WorkLinkSystem.localDate;
		LocalDate ldThisSunday = localDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		LocalDate ldThisSaturday = localDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
		someSunday = Date.valueOf(ldThisSunday.plusWeeks(index));
		someSaturday = Date.valueOf(ldThisSaturday.plusWeeks(index));

		
		return checkShift();
	}

}

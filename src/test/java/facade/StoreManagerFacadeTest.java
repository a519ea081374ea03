/*
 * checks the store manager's calls: managing employees, approving vacation requests, listing
 * vacations and available employees, writing weekly shifts, and changing the branch's shift hours.
 * Rows are laid with the base helpers, and results are checked through the facade, through
 * WorkLinkSystem's static fields and with direct selects. The shiftHours helper reads the
 * company's shift rows back as "type start end" strings.
 */
package facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import infra.Employee;
import infra.Rank;
import infra.Request;
import infra.Shift;
import infra.Shift_Title;
import infra.WorkLinkSystem;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class StoreManagerFacadeTest extends FacadeTestBase {

	/**
	 * the where argument is appended after the company filter, so it must start with " and" or be
	 * empty; rows come ordered by start time.
	 */
	private static String shiftHours(String where) throws Exception {
		return select("select concat(type, ' ', start_time, ' ', end_time) from worklink.worklink_shift where company_id = "
				+ COMPANY + where + " order by start_time");
	}

	@Test
	public void addUpdateCheckLookUpAndRemoveAnEmployee() throws Exception {
		StoreManagerFacade facade = login("store");
		facade.addEmployee(new Employee(900104, COMPANY, "new name", "newpass", "new", "new@worklink", Rank.employee, "all", "0504"));
		assertTrue(facade.checkEmployee(900104));
		// a login with the new user name and password gives an EmployeeFacade for Rank.employee.
		assertTrue(WorkLinkSystem.getInstance().login("new", "newpass", COMPANY) instanceof EmployeeFacade);
		// the update passes null for the password and user name; only the name and rank are
		// checked afterwards.
		facade.updateEmployee(new Employee(900104, COMPANY, "renamed", null, null, "new@worklink", Rank.shiftManager, "all", "0504"));
		Employee updated = facade.getEmployeeByID(900104);
		assertEquals("renamed " + Rank.shiftManager, updated.getEmployee_name() + " " + updated.getEmployee_rank());
		facade.removeEmployee(updated);
		assertFalse(facade.checkEmployee(900104));
	}

	@Test
	public void removeEmployeeOfAnotherCompanyChangesNothing() throws Exception {
		employee(900201, COMPANY + 1, "other", "employee");
		StoreManagerFacade facade = login("store");
		// the store manager of COMPANY removes an employee of COMPANY + 1, and the select below
		// expects that row to remain.
		facade.removeEmployee(new Employee(900201, COMPANY + 1, "other name", null, null, null, Rank.employee, "all", null));
		assertEquals("900201", select("select employee_id from worklink.worklink_employee where company_id = " + (COMPANY + 1)));
	}

	@Test
	public void approvedVactionsWritesOneVacationShiftADayWithItsEmployees() throws Exception {
		StoreManagerFacade facade = login("store");
		Date monday = plusDays(WorkLinkSystem.nextWeekSunday, 1);
		request(EMPLOYEE, monday, "vacation");
		request(SHIFT_MANAGER, monday, "vacation");
		request(SHIFT_MANAGER, plusDays(monday, 1), "vacation");
		// three vacation requests on two days plus one morning request, so getVacationRequests is
		// expected to return 3.
		request(EMPLOYEE, WorkLinkSystem.nextWeekSunday, "morning");
		Collection<Request> vacations = facade.getVacationRequests();
		assertEquals(3, vacations.size());
		facade.approvedVactions(vacations);
		// approving removes the vacation requests and leaves the morning one.
		assertEquals("morning", select("select type from worklink.worklink_shift_requests where company_id = " + COMPANY));
		// one vacation shift row is expected per day, Monday and Tuesday, though Monday carries
		// two employees.
		assertEquals(monday + "," + plusDays(monday, 1), select("select shift_date from worklink.worklink_shift "
				+ "where type = 'vacation' and company_id = " + COMPANY + " order by shift_date"));
		assertEquals(List.of(EMPLOYEE, SHIFT_MANAGER), ids(facade.getVacations(monday)));
	}

	@Test
	public void getVacationsAndAvailableForShift() throws Exception {
		StoreManagerFacade facade = login("store");
		Date monday = plusDays(WorkLinkSystem.nextWeekSunday, 1);
		// V1 and V2 are vacation shifts on Monday and Tuesday, and M1 is a morning shift that puts
		// the shift manager to work on Monday.
		shift("V1", monday, "vacation", "00:00:00", "00:00:00", EMPLOYEE);
		shift("V2", plusDays(monday, 1), "vacation", "00:00:00", "00:00:00", SHIFT_MANAGER);
		shift("M1", monday, "morning", "07:00:00", "15:00:00", SHIFT_MANAGER);
		Collection<Shift> vacations = facade.getVacations();
		assertEquals(2, vacations.size());
		// the first vacation returned is Monday's, with the employee.
		assertEquals(EMPLOYEE, vacations.iterator().next().getshift_employees().get(0).getEmployee_id());
		assertEquals(List.of(EMPLOYEE), ids(facade.getVacations(monday)));
		// on Monday only the shift manager is expected to be available, though he works M1 that
		// day, while the employee on vacation and the store manager are left out.
		assertEquals(List.of(SHIFT_MANAGER), ids(facade.availableForShift(monday)));
	}

	@Test
	public void assignWeeklyShiftWritesTheConfiguredHours() throws Exception {
		StoreManagerFacade facade = login("store");
		ArrayList<Employee> employees = new ArrayList<Employee>(List.of(facade.getEmployeeByID(EMPLOYEE)));
		Date sunday = WorkLinkSystem.nextWeekSunday;
		// the shifts carry null hours; the rows are expected to get the branch's 07 to 15, 15 to
		// 23 and 23 to 07 hours, and only the morning shift's employee gets a link row.
		facade.assignWeeklyShift(List.of(new Shift(null, Shift_Title.morning, sunday, null, null, COMPANY, employees),
				new Shift(null, Shift_Title.noon, sunday, null, null, COMPANY, new ArrayList<Employee>()),
				new Shift(null, Shift_Title.evening, sunday, null, null, COMPANY, new ArrayList<Employee>())));
		assertEquals("morning 07:00:00 15:00:00,noon 15:00:00 23:00:00,evening 23:00:00 07:00:00", shiftHours(""));
		assertEquals("morning", select("select shift_type from worklink.worklink_shift_id_and_employee where employee_id = " + EMPLOYEE));
	}

	@Test
	public void setShiftConfigurationOfTwoShiftsClearsTheEveningHours() throws Exception {
		StoreManagerFacade facade = login("store");
		// the pairs are the morning, noon and evening start and end times.
		Time[] hours = { Time.valueOf("06:00:00"), Time.valueOf("14:00:00"), Time.valueOf("14:00:00"),
				Time.valueOf("22:00:00"), Time.valueOf("22:00:00"), Time.valueOf("06:00:00") };
		// with two shifts a day, the evening pair is expected to read 00:00:00 in both
		// WorkLinkSystem and the branch row, even though 22:00 and 06:00 were passed.
		facade.setShiftConfiguration(2, hours);
		assertEquals(Time.valueOf("00:00:00"), WorkLinkSystem.shift_evening_start);
		assertEquals("2 06:00:00 14:00:00 14:00:00 22:00:00 00:00:00 00:00:00", select("select concat_ws(' ', number_of_shifts, "
				+ "shift_morning_start, shift_morning_end, shift_noon_start, shift_noon_end, shift_evening_start, shift_evening_end) "
				+ "from worklink.worklink_company_branch where company_id = " + COMPANY));
		// a noon shift written after the change gets the new 14:00 to 22:00 hours.
		facade.assignWeeklyShift(List.of(new Shift(null, Shift_Title.noon, WorkLinkSystem.nextWeekSunday, null, null, COMPANY,
				new ArrayList<Employee>())));
		assertEquals("noon 14:00:00 22:00:00", shiftHours(" and type = 'noon'"));
	}
}

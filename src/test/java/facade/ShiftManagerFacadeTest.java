/*
 * checks the shift manager's own calls: reading next week's requests of all employees, writing
 * weekly shifts with their employees, looking up an employee, and dropping their own requests.
 * Requests and employees are laid through the base helpers, and results are read back through the
 * facade or with direct selects.
 */
package facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import infra.Employee;
import infra.Request;
import infra.Shift;
import infra.Shift_Title;
import infra.WorkLinkSystem;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ShiftManagerFacadeTest extends FacadeTestBase {

	@Test
	public void getThisWeekRequestsListsNextWeeksRequestsOfAll() throws Exception {
		ShiftManagerFacade facade = login("shift");
		Date next = WorkLinkSystem.nextWeekSunday;
		// requests fall on next Sunday, next Saturday and this Saturday; only the two in next week
		// are expected, in the order they were laid.
		request(EMPLOYEE, next, "morning");
		request(SHIFT_MANAGER, plusDays(next, 6), "vacation");
		request(EMPLOYEE, WorkLinkSystem.thisWeekSaturday, "evening");
		List<String> requests = new ArrayList<String>();
		for (Request request : facade.getThisWeekRequests()) {
			requests.add(request.getEmployee_id() + " " + request.getShiftTitle());
		}
		assertEquals(List.of(EMPLOYEE + " morning", SHIFT_MANAGER + " vacation"), requests);
	}

	@Test
	public void assaignWeeklyShiftsWritesTheShiftsWithTheirEmployees() throws Exception {
		ShiftManagerFacade facade = login("shift");
		Employee worker = facade.getEmployee(EMPLOYEE);
		ArrayList<Employee> employees = new ArrayList<Employee>(List.of(worker));
		// the shifts carry no id or hours, and each links the employee fetched above through
		// getEmployee.
		facade.assaignWeeklyShifts(List.of(
				new Shift(null, Shift_Title.morning, WorkLinkSystem.nextWeekSunday, null, null, COMPANY, employees),
				new Shift(null, Shift_Title.evening, plusDays(WorkLinkSystem.nextWeekSunday, 1), null, null, COMPANY, employees),
				new Shift(null, Shift_Title.noon, plusDays(WorkLinkSystem.nextWeekSunday, 2), null, null, COMPANY, employees),
				// day and month read alike when not padded: 1 11 and 11 1
				new Shift(null, Shift_Title.morning, Date.valueOf("2001-11-01"), null, null, COMPANY, employees),
				new Shift(null, Shift_Title.morning, Date.valueOf("2001-01-11"), null, null, COMPANY, employees)));
		List<String> shifts = new ArrayList<String>();
		for (Shift shift : facade.nextWeekShifts()) {
			shifts.add(shift.getShiftTitle() + " " + shift.getShift_start() + " " + shift.getshift_employees().get(0).getEmployee_id());
		}
		Collections.sort(shifts);
		// the strings are sorted alphabetically; the noon shift is expected back with the title
		// "diverge" and the noon start 15:00:00, and only the three next-week shifts are listed.
		assertEquals(List.of("diverge 15:00:00 " + EMPLOYEE, "evening 23:00:00 " + EMPLOYEE, "morning 07:00:00 " + EMPLOYEE), shifts);
		// the 2001 shifts fall outside next week, so their link rows are checked directly; both
		// dates must be stored as two distinct days.
		assertEquals("2001-01-11,2001-11-01", select("select shift_date from worklink.worklink_shift_id_and_employee "
				+ "where company_id = " + COMPANY + " and shift_date < '2002-01-01' order by shift_date"));
	}

	@Test
	public void getEmployeeLooksUpAnEmployeeOfTheCompany() throws Exception {
		employee(900201, COMPANY + 1, "other", "employee");
		ShiftManagerFacade facade = login("shift");
		assertEquals("worker name", facade.getEmployee(EMPLOYEE).getEmployee_name());
		// an employee of another company is not found and comes back as null.
		assertNull(facade.getEmployee(900201));
	}

	@Test
	public void updateThisWeekShiftsDropsOwnRequestsFromTomorrowButVacations() throws Exception {
		ShiftManagerFacade facade = login("shift");
		Date saturday = WorkLinkSystem.thisWeekSaturday;
		request(SHIFT_MANAGER, saturday, "morning");
		request(SHIFT_MANAGER, saturday, "vacation");
		request(EMPLOYEE, saturday, "morning");
		facade.updateThisWeekShifts();
		// if tomorrow falls after this Saturday, the test is running on Saturday and all three
		// requests stay; otherwise the shift manager's Saturday morning request is dropped while
		// his vacation and the employee's request remain.
		String left = WorkLinkSystem.tomorrow.after(saturday) ? "morning,vacation,morning" : "vacation,morning";
		assertEquals(left, select("select type from worklink.worklink_shift_requests where company_id = " + COMPANY));
	}
}

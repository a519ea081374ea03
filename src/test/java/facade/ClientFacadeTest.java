/*
 * runs the same ClientFacade calls through the employee, shift manager and store manager logins of
 * the base's branch and expects each login to give the same results. The cases cover the shift
 * lists of this week, next week and a chosen span of weeks, the logged-in user's update of their
 * own record, giving back pooled connections when that update throws, and the branch's employee
 * list. Shifts are inserted straight into the tables, and every case relies on FacadeTestBase
 * laying the branch fresh before it.
 */
package facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import infra.Employee;
import infra.Shift;
import infra.WorkLinkSystem;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * the ClientFacade methods, run through every facade.
 */
public class ClientFacadeTest extends FacadeTestBase {
	/**
	 * the user names the base lays, one per rank, so each loop logs in once with each kind of
	 * facade.
	 */
	private static final String[] USERS = { "worker", "shift", "store" };

	/**
	 * turns shifts into "date start" strings in iteration order, so an expected order can be
	 * compared as a list, for example sunday + " 07:00:00".
	 */
	private static List<String> dates(Collection<Shift> shifts) {
		List<String> dates = new ArrayList<String>();
		for (Shift shift : shifts) {
			dates.add(shift.getShift_date() + " " + shift.getShift_start());
		}
		return dates;
	}

	@Test
	public void everyFacadeSeesThisNextAndSomeWeeksShifts() throws Exception {
		login("worker");
		Date sunday = WorkLinkSystem.thisWeekSunday;
		Date nextSunday = WorkLinkSystem.nextWeekSunday;
		// one shift falls in this week (T1) and three in next week; N1 has two employees, while N2
		// and N3 have none and still count below.
		shift("T1", sunday, "morning", "07:00:00", "15:00:00", EMPLOYEE);
		shift("N1", nextSunday, "morning", "07:00:00", "15:00:00", EMPLOYEE, SHIFT_MANAGER);
		shift("N2", plusDays(nextSunday, 1), "evening", "23:00:00", "07:00:00");
		shift("N3", plusDays(nextSunday, 2), "noon", "15:00:00", "23:00:00");
		for (String user : USERS) {
			ClientFacade facade = login(user);
			Collection<Shift> thisWeek = facade.thisWeekShifts();
			assertEquals(1, thisWeek.size());
			assertEquals(EMPLOYEE, thisWeek.iterator().next().getshift_employees().get(0).getEmployee_id());
			assertEquals(user, COMPANY, thisWeek.iterator().next().getCompany_id());
			// both calls must give all three N shifts, including the two without employees.
			assertEquals(user, 3, facade.nextWeekShifts().size());
			assertEquals(user, 3, facade.nextORpreviousWeekShifts(1).size());
			// widened from Wednesday to the next Monday: both whole weeks
			assertEquals(4, facade.someWeekShifts(plusDays(sunday, 3), plusDays(nextSunday, 1)).size());
		}
	}

	@Test
	public void employeeSeesThisWeekByDateThenStartTime() throws Exception {
		login("worker");
		Date sunday = WorkLinkSystem.thisWeekSunday;
		shift("A", plusDays(sunday, 6), "morning", "07:00:00", "15:00:00");
		// A is laid first on Saturday, and B is laid before C on the same Sunday, so the expected
		// C, B, A order holds only when shifts are sorted by date and then by start time, not by
		// insertion.
		shift("B", sunday, "evening", "23:00:00", "07:00:00");
		shift("C", sunday, "morning", "07:00:00", "15:00:00");
		EmployeeFacade facade = login("worker");
		assertEquals(List.of(sunday + " 07:00:00", sunday + " 23:00:00", plusDays(sunday, 6) + " 07:00:00"),
				dates(facade.thisWeekShifts()));
	}

	@Test
	public void everyFacadeUpdatesMyInfo() throws Exception {
		for (String user : USERS) {
			ClientFacade facade = login(user);
			Employee me = WorkLinkSystem.getUser();
			// the password is changed to "new", so the next line's successful login with it shows
			// the record was written.
			facade.upadateMyInfo(new Employee(me.getEmployee_id(), COMPANY, me.getEmployee_name(), "new", user,
					"new@worklink", me.getEmployee_rank(), me.getEmployee_permits(), "0599"));
			assertNotNull(user, WorkLinkSystem.getInstance().login(user, "new", COMPANY));
			assertEquals("new@worklink 0599", select("select concat(email, ' ', phone) from worklink.worklink_employee "
					+ "where employee_id = " + me.getEmployee_id()));
		}
	}

	@Test(timeout = 20000)
	public void everyFacadeGivesBackItsConnectionWhenAnUpdateFails() throws Exception {
		// the email is too long for its column, so every update is expected to throw SQLException.
		String email = "a.name.longer.than.the.column.holds@worklink.example.com";
		for (String user : USERS) {
			ClientFacade facade = login(user);
			Employee me = WorkLinkSystem.getUser();
			// one more than the pool's ten connections
			for (int i = 0; i <= 10; i++) {
				try {
					facade.upadateMyInfo(new Employee(me.getEmployee_id(), COMPANY, me.getEmployee_name(), "new", user,
							email, me.getEmployee_rank(), me.getEmployee_permits(), "0599"));
					// fail throws an AssertionError, which the SQLException catch below does not
					// swallow, so an update that does not throw ends the test.
					fail(user);
				} catch (SQLException e) {
				}
			}
		}
	}

	@Test
	public void everyFacadeListsTheCompanysEmployees() throws Exception {
		// a user of the neighbouring company id must not be listed; the three branch ids are
		// expected in ascending order.
		employee(900201, COMPANY + 1, "other", "employee");
		for (String user : USERS) {
			assertEquals(List.of(STORE_MANAGER, SHIFT_MANAGER, EMPLOYEE), ids(login(user).getAllEmployees()));
		}
	}
}

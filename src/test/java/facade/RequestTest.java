/*
 * checks sending, replacing and vacation requests for the employee and shift manager logins. The
 * request methods are found by name through reflection on each facade's class, so one loop covers
 * both facades. Each case lays three requests for the logged-in user, calls one method, and
 * compares the user's requests read back as sorted "date title" strings.
 */
package facade;

import static org.junit.Assert.assertEquals;

import infra.Request;
import infra.Shift_Title;
import infra.WorkLinkSystem;

import java.lang.reflect.Method;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * the requests of the employee and the shift manager, each run through both facades.
 */
public class RequestTest extends FacadeTestBase {
	private static final String[] USERS = { "worker", "shift" };

	/**
	 * invokes the first public method with that name, inherited ones included; there is no
	 * overload choice, so the arguments must fit that first match, and a missing name throws
	 * NoSuchMethodException.
	 */
	private static Object call(ClientFacade facade, String name, Object... args) throws Exception {
		for (Method method : facade.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				return method.invoke(facade, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@SuppressWarnings("unchecked")
	private static List<String> myRequests(ClientFacade facade) throws Exception {
		List<String> requests = new ArrayList<String>();
		for (Request request : (Collection<Request>) call(facade, "getMyRequests")) {
			requests.add(request.getShift_date() + " " + request.getShiftTitle());
		}
		// java.sql.Date prints as yyyy-mm-dd, so sorting the strings orders them by date whatever
		// order getMyRequests returns.
		Collections.sort(requests);
		return requests;
	}

	/** logs in and lays the user's requests: a morning one next Sunday, a vacation next Monday, an evening one this Saturday */
	private static ClientFacade loginWithRequests(String user) throws Exception {
		ClientFacade facade = login(user);
		// the requests are laid for whoever just logged in, so the same setup serves both users.
		long me = WorkLinkSystem.getUser().getEmployee_id();
		request(me, WorkLinkSystem.nextWeekSunday, "morning");
		request(me, plusDays(WorkLinkSystem.nextWeekSunday, 1), "vacation");
		request(me, WorkLinkSystem.thisWeekSaturday, "evening");
		return facade;
	}

	/**
	 * one evening request on next week's Tuesday for the current user, used as the new set of
	 * requests in the first two cases.
	 */
	private static List<Request> tuesdayEvening() {
		return List.of(new Request(COMPANY, WorkLinkSystem.getUser().getEmployee_id(), "name", "all",
				plusDays(WorkLinkSystem.nextWeekSunday, 2), Shift_Title.evening));
	}

	@Test
	public void sendShiftRequestsReplacesNextWeeksAndKeepsTheVacations() throws Exception {
		for (String user : USERS) {
			ClientFacade facade = loginWithRequests(user);
			call(facade, "sendShiftRequests", tuesdayEvening());
			Date next = WorkLinkSystem.nextWeekSunday;
			// next Sunday's morning request is gone while the Monday vacation and this Saturday's
			// request stay, and Tuesday's evening request is added.
			assertEquals(user, List.of(WorkLinkSystem.thisWeekSaturday + " evening", plusDays(next, 1) + " vacation",
					plusDays(next, 2) + " evening"), myRequests(facade));
		}
	}

	@Test
	public void updateRequestsReplacesAllOfNextWeeks() throws Exception {
		for (String user : USERS) {
			ClientFacade facade = loginWithRequests(user);
			call(facade, "updateRequests", tuesdayEvening());
			// unlike sendShiftRequests, the Monday vacation is removed too; only this Saturday's
			// request survives beside the new Tuesday one.
			assertEquals(user, List.of(WorkLinkSystem.thisWeekSaturday + " evening",
					plusDays(WorkLinkSystem.nextWeekSunday, 2) + " evening"), myRequests(facade));
		}
	}

	@Test
	public void requestVacationsSkipsADayAlreadyAskedFor() throws Exception {
		for (String user : USERS) {
			ClientFacade facade = loginWithRequests(user);
			Date monday = plusDays(WorkLinkSystem.nextWeekSunday, 1);
			// Monday already holds a vacation, so the expected list has a single Monday vacation
			// and adds only Wednesday's.
			call(facade, "requestVacations", List.of(monday, plusDays(monday, 2)));
			assertEquals(user, List.of(WorkLinkSystem.thisWeekSaturday + " evening", WorkLinkSystem.nextWeekSunday
					+ " morning", monday + " vacation", plusDays(monday, 2) + " vacation"), myRequests(facade));
		}
	}
}

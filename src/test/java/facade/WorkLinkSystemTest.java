/*
 * checks WorkLinkSystem itself: the facade type chosen by the user's rank, the branch settings
 * loaded at login, refused logins, giving back the connection when the rank is unknown, and
 * shutting down the pool. Logins use the base helper with the shared password.
 */
package facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import infra.ConnectionPool;
import infra.WorkLinkSystem;

import java.sql.Connection;
import java.sql.Time;

import org.junit.Test;

public class WorkLinkSystemTest extends FacadeTestBase {

	@Test
	public void loginHandsBackTheFacadeOfTheRankAndLoadsTheBranch() throws Exception {
		assertTrue(login("worker") instanceof EmployeeFacade);
		assertTrue(login("shift") instanceof ShiftManagerFacade);
		assertTrue(login("store") instanceof StoreManagerFacade);
		// after three logins in a row, getUser holds the last one, the store manager, and the
		// branch's 3 shifts and 15:00 noon start match the laid row.
		assertEquals(STORE_MANAGER, WorkLinkSystem.getUser().getEmployee_id());
		assertEquals(3, WorkLinkSystem.number_of_shifts);
		assertEquals(Time.valueOf("15:00:00"), WorkLinkSystem.shift_noon_start);
	}

	@Test
	public void loginRefusesAWrongUserPasswordOrCompany() throws Exception {
		WorkLinkSystem system = WorkLinkSystem.getInstance();
		// a wrong password, an unknown user name and a right user in the wrong company each yield
		// null.
		assertNull(system.login("worker", "wrong", COMPANY));
		assertNull(system.login("nobody", "pass", COMPANY));
		assertNull(system.login("worker", "pass", COMPANY + 1));
	}

	@Test(timeout = 20000)
	public void loginOfAnUnknownRankGivesBackItsConnection() throws Exception {
		// "cashier" matches none of the three ranks, so each login is expected to throw
		// IllegalArgumentException; eleven attempts under the timeout would block if each attempt
		// kept a pooled connection.
		employee(900104, COMPANY, "cashier", "cashier");
		// one more than the pool's ten connections
		for (int i = 0; i <= 10; i++) {
			try {
				login("cashier");
				fail();
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void shutDownClosesThePoolsConnections() throws Exception {
		login("worker");
		// takes a connection and returns it only to keep a handle, so closing it can be checked
		// after shutDown.
		Connection con = ConnectionPool.getConnection();
		ConnectionPool.getInstance().returnConnection(con);
		WorkLinkSystem.getInstance().shutDown();
		assertTrue(con.isClosed());
		assertNull(WorkLinkSystem.getUser());
		// logging in again works because the next getInstance opens a fresh set of connections.
		assertTrue(login("worker") instanceof EmployeeFacade);
	}
}

/*
 * Serves a shift manager. Besides the shared schedule and profile calls, it reads shift requests,
 * assigns weekly shifts, refreshes this week's shifts and looks up employees by id. Every method
 * forwards directly to one ShiftManagerDBDAO and returns its result as given, without sorting.
 * Only nextORpreviousWeekShifts prints to standard output, and checked exceptions from the DAO
 * pass straight through.
 */
package facade;

import dao.ShiftManagerDBDAO;

import infra.Employee;
import infra.Request;
import infra.Shift;
import infra.WorkLinkSystem;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;

public class ShiftManagerFacade implements ClientFacade {

/**
 * The constructor body does nothing. The field initializers declared below it still run before the
 * body, so loggedUser and the DAO are already set when it returns.
 */
public ShiftManagerFacade()
{
	
}

	/**
	 * Read from WorkLinkSystem at construction. Only upadateMyInfo changes it afterwards.
	 */
	private Employee loggedUser = WorkLinkSystem.getUser();
	private ShiftManagerDBDAO shiftManagerDBDAO = new ShiftManagerDBDAO();

	public ShiftManagerDBDAO getShiftManagerDBDAO() {
		return shiftManagerDBDAO;
	}

	public void setShiftManagerDBDAO(ShiftManagerDBDAO shiftManagerDBDAO) {
		this.shiftManagerDBDAO = shiftManagerDBDAO;
	}

	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.thisWeekShifts();
	}

	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate)
			throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.someWeekShifts(fromDate, toDate);
	}

	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.nextWeekShifts();
	}

	public void sendShiftRequests(Collection<Request> shfitRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		shiftManagerDBDAO.sendShiftRequests(shfitRequests);
	}

	/**
	 * Stores the employee as the logged user before saving it, so the field changes even if the
	 * DAO call then fails.
	 */
	public void upadateMyInfo(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException {
		loggedUser = employee;
		
		shiftManagerDBDAO.updateMyInfo(loggedUser);

	}

	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.getAllEmployees();
	}

	/**
	 * Returns the DAO's shiftRequests result as it is; any filtering by week happens in the DAO.
	 */
	public Collection<Request> getThisWeekRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.shiftRequests();
	}

	/**
	 * Hands the whole collection to the DAO's assignWeeklyShift in a single call.
	 */
	public void assaignWeeklyShifts(Collection<Shift> weeklyShifts) throws ClassNotFoundException, SQLException, InterruptedException {
		shiftManagerDBDAO.assignWeeklyShift(weeklyShifts);

	}

	public void updateRequests(Collection<Request> thisWeekRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		shiftManagerDBDAO.updateRequests(thisWeekRequests);

	}

	public Collection<Request> getMyRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.getMyRequests();
	}

	/**
	 * The id goes unchanged to getEmployeeByID, and the DAO decides what an unknown id yields.
	 */
	public Employee getEmployee(long employee_id) throws ClassNotFoundException, SQLException, InterruptedException {
		return shiftManagerDBDAO.getEmployeeByID(employee_id);
	}

	public void updateThisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		shiftManagerDBDAO.updateThisWeekShifts();
		
	}

	public void requestVacations(Collection<Date> vacDates) throws ClassNotFoundException, SQLException, InterruptedException {
		shiftManagerDBDAO.requestVacation(vacDates);
		
	}

	@Override
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Shift> nextORpreviousWeekShifts = shiftManagerDBDAO.nextORpreviousWeekShifts(index);
		System.out.println("from facade: " + nextORpreviousWeekShifts);
		return nextORpreviousWeekShifts;
	}
}

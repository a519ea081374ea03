/*
 * Gives an ordinary employee access to shift schedules, shift and vacation requests and their own
 * profile, forwarding each call to one EmployeeDBDAO instance. Methods add no checks or caching,
 * and most print their argument or result to standard output with a "from facade" prefix before
 * passing checked exceptions up. Only this week's shifts are reordered, sorted by date and time
 * before return. Other lists come back in whatever order the DAO gives.
 */
package facade;

import dao.EmployeeDBDAO;

import infra.DateTimeShiftComparator;
import infra.Employee;
import infra.Request;
import infra.Shift;
import infra.WorkLinkSystem;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class EmployeeFacade implements ClientFacade {
	/**
	 * Read from WorkLinkSystem once, when the facade is constructed, so later changes to the
	 * system's user are not seen here. Only upadateMyInfo overwrites it afterwards.
	 */
	private Employee loggedUser = WorkLinkSystem.getUser();
	/**
	 * Each facade builds its own DAO. The setter lets a caller substitute another, and every later
	 * call then goes to the replacement.
	 */
	private EmployeeDBDAO employeeDBDAO = new EmployeeDBDAO();

	public EmployeeDBDAO getEmployeeDBDAO() {
		return employeeDBDAO;
	}

	public void setEmployeeDBDAO(EmployeeDBDAO employeeDBDAO) {
		this.employeeDBDAO = employeeDBDAO;
	}

	// methods from EmployeeDBDAO

	public void sendShiftRequests(Collection<Request> shfitRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		System.out.println("from facade: " + shfitRequests);
		employeeDBDAO.sendShiftRequests(shfitRequests);

	}

	/**
	 * The field is reassigned before the DAO call, so if the update throws, loggedUser already
	 * holds the new, unsaved employee.
	 */
	public void upadateMyInfo(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException {
		System.out.println("from facade: " + employee);
		loggedUser = employee;
		employeeDBDAO.updateMyInfo(loggedUser);
	}

	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Employee> employeeList = employeeDBDAO.getAllEmployees();
		System.out.println("from facade: " + employeeList);
		return employeeList;
	}

	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		// Copied into an ArrayList because Collections.sort needs a mutable List and the DAO only
		// promises a Collection. Sorting the copy leaves the order of the DAO's own collection
		// untouched.
		ArrayList<Shift> thisWeekShifts = new ArrayList<Shift>(employeeDBDAO.thisWeekShifts());
		System.out.println("///////////////////");
		System.out.println(" b4 sort");
		System.out.println(thisWeekShifts);
		System.out.println("///////////////////");
		// Ordered by DateTimeShiftComparator. The printouts before and after this line show the
		// change of order on the console.
		Collections.sort(thisWeekShifts, new DateTimeShiftComparator());
		System.out.println(" after sort");
		System.out.println(thisWeekShifts);
		System.out.println("///////////////////");

		return thisWeekShifts;
	}

	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate)
			throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Shift> someWeekShifts = employeeDBDAO.someWeekShifts(fromDate, toDate);
		System.out.println("from facade: " + someWeekShifts);
		return someWeekShifts;
	}

	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Shift> nextWeekShifts = employeeDBDAO.nextWeekShifts();
		System.out.println("from facade: " + nextWeekShifts);
		return nextWeekShifts;
	}

	// requests

	public void updateRequests(Collection<Request> thisWeekRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		System.out.println("from facade: " + thisWeekRequests);
		employeeDBDAO.updateRequests(thisWeekRequests);
	}

	public Collection<Request> getMyRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		Collection<Request> myRequests = employeeDBDAO.getMyRequests();
		System.out.println("from facade: " + myRequests);
		return myRequests;
	}

	public void requestVacations(Collection<Date> vacDates) throws ClassNotFoundException, SQLException, InterruptedException {
		System.out.println("from facade: " + vacDates);
		employeeDBDAO.requestVacation(vacDates);

	}

	@Override
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException {
		// The index is forwarded unchanged, so which relative week it selects is decided by the
		// DAO.
		Collection<Shift> nextORpreviousWeekShifts = employeeDBDAO.nextORpreviousWeekShifts(index);
		System.out.println("from facade: " + nextORpreviousWeekShifts);
		return nextORpreviousWeekShifts;
	}

}

/*
 * Declares the data operations for a shift manager: the same week readers and the same request,
 * contact-detail, vacation and staff-listing calls as EmployeeDAO, plus reading submitted shift
 * requests, assigning a week's shifts, fetching one employee by id and updating the current week's
 * shifts. It does not extend EmployeeDAO, so an implementation has to supply every method itself.
 */
package dao;

import infra.Employee;
import infra.Request;
import infra.Shift;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;

public interface ShiftManagerDAO {
	
	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException ;

	public void sendShiftRequests(Collection<Request> shiftRequests) throws SQLException, ClassNotFoundException, InterruptedException;
	
	public void updateMyInfo(Employee loggedUser) throws ClassNotFoundException, SQLException, InterruptedException;

	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException;

	/**
	 * Takes no employee or date argument, unlike the request writers, which act on a given
	 * collection.
	 */
	public Collection<Request> shiftRequests() throws SQLException, ClassNotFoundException, InterruptedException;

	public void assignWeeklyShift(Collection<Shift> shifts) throws ClassNotFoundException, SQLException, InterruptedException;

	public void updateRequests(Collection<Request> shiftRequests) throws ClassNotFoundException, SQLException, InterruptedException;

	public Collection<Request> getMyRequests() throws ClassNotFoundException, SQLException, InterruptedException;

	/**
	 * The id is a long, matching how employee_id is read with getLong in the employee
	 * implementation.
	 */
	public Employee getEmployeeByID(long employeeId) throws ClassNotFoundException, SQLException, InterruptedException;

	public void updateThisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException;

	public void requestVacation(Collection<Date> dates) throws ClassNotFoundException, SQLException, InterruptedException;

	/**
	 * Shares the EmployeeDAO signature, so both kinds of user can page through weeks by an integer
	 * offset.
	 */
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException;

}

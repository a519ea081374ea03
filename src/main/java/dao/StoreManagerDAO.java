/*
 * Declares the database operations a store manager's code calls: adding, removing, updating and
 * looking up employees, reading shifts for the current, next or a given week, handling vacation
 * requests, saving a week's shift assignments and setting the shift configuration. It is a
 * contract only, so behaviour comes from whichever class implements it. Every method declares
 * ClassNotFoundException, SQLException and InterruptedException, so callers must handle or pass on
 * all three.
 */
package dao;

import infra.Employee;
import infra.Request;
import infra.Shift;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Collection;

public interface StoreManagerDAO {
	
	
	public void addEmployee(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public void removeEmployee(Employee employee) throws SQLException, ClassNotFoundException, InterruptedException ;
	
	public void updateEmployee(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public boolean checkEmployee(long employee_id) throws SQLException, ClassNotFoundException, InterruptedException;
	
	public void updateMyInfo(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException ;
	
	/**
	 * Takes a date range as two java.sql.Date values rather than a week offset.
	 */
	public Collection<Shift> someWeekShifts(Date fromDate , Date toDate) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Request> getVacationRequests() throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public void approvedVactions(Collection<Request> requests) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public void assignWeeklyShift(Collection<Shift> weeklyShifts) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	/**
	 * Overloaded: this form returns shifts, while the form taking a Date returns employees.
	 */
	public Collection<Shift> getVacations() throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Employee getEmployeeByID(long employee_id) throws ClassNotFoundException, SQLException, InterruptedException ;
	
	public Collection<Employee> availableForShift(Date date) throws ClassNotFoundException, SQLException, InterruptedException ;

	public Collection<Employee> getVacations(Date date) throws ClassNotFoundException, SQLException, InterruptedException ;

	/**
	 * Takes a shift count together with an array of times; the declaration itself does not tie the
	 * array length to the count.
	 */
	public void setShiftConfiguration(int numberOfShifts , Time[] shiftHours) throws ClassNotFoundException, SQLException, InterruptedException ;

	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException ;

}

/*
 * Declares the schedule, profile and employee-list operations shared by the role facades, so a
 * caller can hold an employee, shift-manager or store-manager facade through one type. Each method
 * may throw ClassNotFoundException, SQLException or InterruptedException, and the implementations
 * shown pass these up from their data-access objects.
 */
package facade;

import infra.Employee;
import infra.Shift;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;

public interface ClientFacade {
	public Collection<Shift> thisWeekShifts()throws ClassNotFoundException, SQLException, InterruptedException ;
	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate) throws ClassNotFoundException, SQLException, InterruptedException ;
	public Collection<Shift> nextWeekShifts()  throws ClassNotFoundException, SQLException, InterruptedException ;
	public void upadateMyInfo(Employee emp) throws ClassNotFoundException, SQLException, InterruptedException ;
	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException ;
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException ;
}

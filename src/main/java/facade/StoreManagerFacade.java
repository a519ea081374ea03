/*
 * Serves a store manager with employee administration (add, remove, update, existence check,
 * lookup by id), vacation handling, availability lookup by date, shift configuration and weekly
 * assignment, along with the shared schedule calls. Each method forwards to one StoreManagerDBDAO,
 * held in a field that a setter can replace. Unlike the other facades, it keeps no logged-user
 * field. Results are returned unsorted, and only nextORpreviousWeekShifts prints them to standard
 * output.
 */
package facade;

import dao.StoreManagerDBDAO;

import infra.Employee;
import infra.Request;
import infra.Shift;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Collection;

public class StoreManagerFacade implements ClientFacade {

	/**
	 * Created together with the facade. Swapping it through setStoreManagerDBDAO redirects every
	 * later call.
	 */
	private StoreManagerDBDAO storeManagerDBDAO = new StoreManagerDBDAO();

	public StoreManagerDBDAO getStoreManagerDBDAO() {
		return storeManagerDBDAO;
	}

	public void setStoreManagerDBDAO(StoreManagerDBDAO storeManagerDBDAO) {
		this.storeManagerDBDAO = storeManagerDBDAO;
	}

	public void addEmployee(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException {
		storeManagerDBDAO.addEmployee(employee);

	}

	public void removeEmployee(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException {
		storeManagerDBDAO.removeEmployee(employee);

	}

	public void updateEmployee(Employee employee) throws ClassNotFoundException, SQLException, InterruptedException {
		storeManagerDBDAO.updateEmployee(employee);

	}

	/**
	 * The boolean comes straight from the DAO's checkEmployee for this id, and the facade keeps no
	 * result between calls.
	 */
	public boolean checkEmployee(long Employee_id) throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.checkEmployee(Employee_id);

	}

	/**
	 * The given employee is saved directly. No reference to it is kept in this facade, so later
	 * calls do not depend on it.
	 */
	@Override
	public void upadateMyInfo(Employee emp) throws ClassNotFoundException, SQLException, InterruptedException {
		storeManagerDBDAO.updateMyInfo(emp);
	}

	@Override
	public Collection<Employee> getAllEmployees() throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.getAllEmployees();
	}

	@Override
	public Collection<Shift> thisWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.thisWeekShifts();
	}

	@Override
	public Collection<Shift> someWeekShifts(Date fromDate, Date toDate)
			throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.someWeekShifts(fromDate, toDate);
	}

	@Override
	public Collection<Shift> nextWeekShifts() throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.nextWeekShifts();
	}
	public Collection<Request> getVacationRequests() throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.getVacationRequests();

	}

	/**
	 * Passes the whole set of requests to the DAO in one call, and the DAO decides how each is
	 * treated.
	 */
	public void approvedVactions(Collection<Request> vacRequests) throws ClassNotFoundException, SQLException, InterruptedException {
		storeManagerDBDAO.approvedVactions(vacRequests);

	}

	public void assignWeeklyShift(Collection<Shift> weeklyShifts) throws ClassNotFoundException, SQLException, InterruptedException {
		storeManagerDBDAO.assignWeeklyShift(weeklyShifts);
	}
	
	/**
	 * Two overloads share this name. This one takes no argument and returns shifts, while
	 * getVacations(Date) below returns employees for a single date.
	 */
	public Collection<Shift> getVacations() throws ClassNotFoundException, SQLException, InterruptedException 
			{
				return storeManagerDBDAO.getVacations();
			}

	public Employee getEmployeeByID(long employee_id) throws ClassNotFoundException, SQLException, InterruptedException
			{
				return storeManagerDBDAO.getEmployeeByID(employee_id);
			}

	/**
	 * The date is passed through unchanged, so the DAO's availability rule alone decides which
	 * employees are returned.
	 */
	public Collection<Employee> availableForShift(Date date) throws ClassNotFoundException, SQLException, InterruptedException {
		return storeManagerDBDAO.availableForShift(date);
	}

	public Collection<Employee> getVacations(Date date)
			throws ClassNotFoundException, SQLException, InterruptedException
							{
							return storeManagerDBDAO.getVacations(date);
							}
	
	
	
	/**
	 * The count and the hours array go to the DAO unchanged. This method does not compare
	 * numberOfShifts with shiftHours.length.
	 */
	public void setShiftConfiguration(int numberOfShifts, Time[] shiftHours)
			throws ClassNotFoundException, SQLException, InterruptedException
								{
								storeManagerDBDAO.setShiftConfiguration(numberOfShifts, shiftHours);
								}

	
	@Override
	public Collection<Shift> nextORpreviousWeekShifts(int index) throws ClassNotFoundException, SQLException, InterruptedException {
		// The index is forwarded unchanged, and the result is printed to the console before it is
		// returned.
		Collection<Shift> nextORpreviousWeekShifts = storeManagerDBDAO.nextORpreviousWeekShifts(index);
		System.out.println("from facade: " + nextORpreviousWeekShifts);
		return nextORpreviousWeekShifts;
	}

}

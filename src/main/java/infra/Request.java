/*
 * one employee's request for a shift title on a date, carrying the company id, the employee name
 * and permits. all six fields are set once in the constructor and none has a setter.
 */
package infra;

import java.sql.Date;

public class Request {
	private long company_id;
	private long employee_id;
	private String employee_name;
	private String employee_permits;
	private Date shift_date;
	private Shift_Title shiftTitle;

	public Request(long company_id, long employee_id, String employee_name, String employee_permits, Date shift_date,
			Shift_Title shiftTitle) {
		this.company_id = company_id;
		this.employee_id = employee_id;
		this.employee_name = employee_name;
		this.employee_permits = employee_permits;
		this.shift_date = shift_date;
		this.shiftTitle = shiftTitle;
	}

	/**
	 * only the employee id, date and title have getters, while toString still prints all six
	 * fields.
	 */
	public long getEmployee_id() {
		return employee_id;
	}

	public Date getShift_date() {
		return shift_date;
	}

	public Shift_Title getShiftTitle() {
		return shiftTitle;
	}

	@Override
	public String toString() {
		return "Request [company_id=" + company_id + ", employee_id=" + employee_id + ", employee_name=" + employee_name
				+ ", employee_permits=" + employee_permits + ", shift_date=" + shift_date + ", shiftTitle=" + shiftTitle
				+ "]";
	}
}

/*
 * one company shift: its title, date, start and end times, and the employees assigned to it. date
 * and times are java.sql types, which DateTimeShiftComparator compares directly to order shifts by
 * date, then start. the title and the start and end times can change after construction, while the
 * id, date and company cannot.
 */
package infra;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;

public class Shift {
	private String shift_id;
	private Shift_Title shiftTitle;
	private Date shift_date;
	private Time shift_start;
	private Time shift_end;
	private long company_id;
	/**
	 * the list is kept as passed in, and getshift_employees hands back the same list, so a caller
	 * who adds to it changes this shift's employees.
	 */
	private ArrayList<Employee> shift_employees;

	public Shift(String shift_id, Shift_Title shiftTitle, Date shift_date, Time shift_start, Time shift_end,
			long company_id, ArrayList<Employee> shift_employees) {
		this.shift_id = shift_id;
		this.shiftTitle = shiftTitle;
		this.shift_date = shift_date;
		this.shift_start = shift_start;
		this.shift_end = shift_end;
		this.company_id = company_id;
		this.shift_employees = shift_employees;
	}

	public Shift_Title getShiftTitle() {
		return shiftTitle;
	}

	public void setShiftTitle(Shift_Title shiftTitle) {
		this.shiftTitle = shiftTitle;
	}

	public Date getShift_date() {
		return shift_date;
	}

	public Time getShift_start() {
		return shift_start;
	}

	public void setShift_start(Time shift_start) {
		this.shift_start = shift_start;
	}

	public Time getShift_end() {
		return shift_end;
	}

	public void setShift_end(Time shift_end) {
		this.shift_end = shift_end;
	}

	public long getCompany_id() {
		return company_id;
	}

	public ArrayList<Employee> getshift_employees() {
		return shift_employees;
	}

	@Override
	public String toString() {
		// the employee list is printed with each Employee's toString, and "null" is printed if no
		// list was given.
		return "Shift [shift_id=" + shift_id + ", shiftTitle=" + shiftTitle + ", shift_date=" + shift_date
				+ ", shift_start=" + shift_start + ", shift_end=" + shift_end + ", company_id=" + company_id
				+ ", shift_employees=" + shift_employees + "]";
	}
}

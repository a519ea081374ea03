/*
 * one employee's record: ids, name, login user name and password, email, rank, permits and phone.
 * the full constructor sets every field, and only the password and user name have setters, so the
 * other fields keep their constructor values. the empty constructor leaves the ids at 0 and the
 * other fields null, and nothing in this class can fill in the rest later.
 */
package infra;

public class Employee {
	private long employee_id;
	private long company_id;
	private String employee_name;
	private String employee_password;
	private String employee_userName;
	private String employee_email;
	private Rank employee_rank;
	private String employee_permits;
	private String employee_phone;

	public Employee() {
	}

	public Employee(long employee_id, long company_id, String employee_name, String employee_password,
			String employee_userName, String employee_email, Rank employee_rank, String employee_permits,
			String employee_phone) {
		this.employee_id = employee_id;
		this.company_id = company_id;
		this.employee_name = employee_name;
		this.employee_password = employee_password;
		this.employee_userName = employee_userName;
		this.employee_email = employee_email;
		this.employee_rank = employee_rank;
		this.employee_permits = employee_permits;
		this.employee_phone = employee_phone;
	}

	public long getEmployee_id() {
		return employee_id;
	}

	public long getCompany_id() {
		return company_id;
	}

	public String getEmployee_name() {
		return employee_name;
	}

	public String getEmployee_password() {
		return employee_password;
	}

	/**
	 * the password and user name are the only fields that can change after construction.
	 */
	public void setEmployee_password(String employee_password) {
		this.employee_password = employee_password;
	}

	public String getEmployee_userName() {
		return employee_userName;
	}

	public void setEmployee_userName(String employee_userName) {
		this.employee_userName = employee_userName;
	}

	public String getEmployee_email() {
		return employee_email;
	}

	public Rank getEmployee_rank() {
		return employee_rank;
	}

	public String getEmployee_permits() {
		return employee_permits;
	}

	public String getEmployee_phone() {
		return employee_phone;
	}

	/**
	 * lists every field except employee_password, so printing an employee never shows the
	 * password.
	 */
	@Override
	public String toString() {
		return "Employee [employee_id=" + employee_id + ", company_id=" + company_id + ", employee_name="
				+ employee_name + ", employee_userName=" + employee_userName + ", employee_email=" + employee_email
				+ ", employee_rank=" + employee_rank + ", employee_permits=" + employee_permits + ", employee_phone="
				+ employee_phone + "]";
	}
}

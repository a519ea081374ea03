/*
 * ranks an employee can hold, kept in Employee's employee_rank.
 */
package infra;

public enum Rank {
	employee, shiftManager, storeManager
}

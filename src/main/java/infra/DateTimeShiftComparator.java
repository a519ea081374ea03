package infra;

import java.util.Comparator;

/**
 * orders shifts by shift date, then by start time.
 */
public class DateTimeShiftComparator implements Comparator<Shift> {

	@Override
	public int compare(Shift shift1, Shift shift2) {
		int byDate = shift1.getShift_date().compareTo(shift2.getShift_date());
		if (byDate != 0) {
			return byDate;
		}
		return shift1.getShift_start().compareTo(shift2.getShift_start());
	}
}

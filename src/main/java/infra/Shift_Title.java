/*
 * titles a shift or request can carry, morning through none.
 */
package infra;

public enum Shift_Title {
	morning, noon, evening, diverge, vacation, none
}

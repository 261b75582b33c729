/*
 * Holds a three-way check state, 0 to 2, with shared UNCHECKED, CHECKED and GRAYED instances that
 * are compared through getValue.
 */
package hp.tt.dmapplets;

public class TTDMState
{
	public static final TTDMState UNCHECKED = new TTDMState(0);
	public static final TTDMState CHECKED = new TTDMState(1);
	public static final TTDMState GRAYED = new TTDMState(2);
	
	private int value;
	
	public void setValue(int newValue)
	{
		// A value out of range, such as 5, becomes 0.
		value = ((newValue >= 0) && (newValue <= 2))? newValue: 0;
	}
	
	public int getValue()
	{
		return value;
	}
	
	TTDMState() {
		setValue(0);
	}
	
	TTDMState(int initialValue) {
		setValue(initialValue);
	}
	
}

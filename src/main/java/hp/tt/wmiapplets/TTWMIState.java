/*
 * Holds one tri-state checkbox value: 0 unchecked, 1 checked, 2 grayed. The shared constants are
 * separate instances, so callers compare states through getValue rather than by identity.
 */
package hp.tt.wmiapplets;

public class TTWMIState
{
    	/**
    	 * Any value outside 0..2 becomes 0, so -1 or 3 is stored as UNCHECKED.
    	 */
    	public void setValue(int checked)
	{
        	if (checked < 0 || checked > 2)
        	{
        	        checked = 0;
        	}
        	value = checked;

	}

    	public int getValue()
	{
    	    return value;
	}

        TTWMIState()
        {  
          setValue(0);
        }

        TTWMIState(int val)
        {
          setValue(val);
        }

        public static final TTWMIState UNCHECKED = new TTWMIState(0);    /* indicates there was nothing checked */
        public static final TTWMIState CHECKED   = new TTWMIState(1);  /* indicates discrete checked */
        /**
         * Value 2, the third state; cbMonitChanged and cbAlertChanged treat it as off, because
         * they test for CHECKED only.
         */
        public static final TTWMIState GRAYED   = new TTWMIState(2);

        private int value;

}

package hp.tt.wmiapplets;

/** 
 * Utility methods for formatting WMI values
 */

public class TTWMIUtil
{

	/**
	 * Skips the first two characters (the "0x") and reads the rest as hex digits, so "0x1F" gives
	 * 31.
	 */
	public static long h2l(String s)
	{
		long l = 0;	// start with 0
		
		// forget the initial 0x
		for(int i = 2; i < s.length(); i++)
		{
			// each iteration --- 1) shifts the current total round 4 binary spaces
			//										2) adds the value of the next hex digit
			l = (l * 16) + Character.digit(s.charAt(i), 16);
		}
		
		return l;
	}

	// format b into largest units
    public static String size2str (double b) {
		// Divides by 1024 until the value is below 1024, up to GB; anything larger is divided once
		// more and shown in TB. For example, 1536 gives "1.5 KB".
		String	s;
     	if(b < 1024)
    		s = round(b) + " Bytes";
    	else if((b = b * 1.0 / 1024) < 1024)
    		s = round(b) + " KB";
    	else if((b = b * 1.0 / 1024) < 1024)
    		s = round(b) + " MB";
    	else if((b = b * 1.0 / 1024) < 1024)
    		s = round(b) + " GB";
    	else
    		s = round(b * 1.0 / 1024) + " TB";
		return s;
	}

    /**
     * Truncates instead of rounding: 3.149 gives "3.14", 42.67 gives "42.6", 512.9 gives "512".
     */
    public static String round(double d){
		String s;
    	if(d < 10)
    		s = ""+(Math.floor(d * 100) / 100);	//2DP
	    else if(d < 100)
	    	s = ""+(Math.floor(d * 10) / 10);	//1DP
	    else
	    	s = ""+(long)(Math.floor(d * 1) / 1);	//0DP
	    return s;
	}

    
	
}

/*
 * Static helpers that turn a hex string into a long and a byte count into a short string with a
 * unit; size2str relies on round for its digits.
 */
package hp.tt.dmapplets;

public class TTDMUtil {

    // parses a hex string, skipping its two-character prefix
    public static long h2l( String s ) {
        // A string of two characters or fewer returns 0. Each later character adds one hex digit,
        // so "0x1F" gives 31. A non-hex character adds Character.digit's -1, and overflow wraps
        // without a check.
        long value = 0;
        for ( int i = 2; i < s.length(); i++ ) {
            value = value * 16 + Character.digit( s.charAt( i ), 16 );
        }
        return value;
    }


    /**
     * Divides by 1024 while the value is 1024 or more, stopping at TB. For example, 1536 becomes
     * 1.5, giving "1.5 KB".
     */
    public static String size2str ( double value ) {
        double temp = 0;
        String number = "0";
        String suffix = " Bytes";

        if ( value < 1024 ) {
            number = round(value);
            suffix = " Bytes";
        } else {
            temp = value / 1024;
            if ( temp < 1024 ) {
                number = round(temp);
                suffix = " KB";
            } else {
                temp /= 1024;
                if ( temp < 1024 ) {
                    number = round(temp);
                    suffix = " MB";
                } else {
                    temp /= 1024;
                    if ( temp < 1024 ) {
                        number = round(temp);
                        suffix = " GB";
                    } else {
                        temp /= 1024;
                        number = round(temp);
                        suffix = " TB";
                    }           
                }           
            }           
        }

        return number + suffix;
    }

    /**
     * Truncates rather than rounds. Values under 10 keep two decimals (3.14159 gives "3.14"),
     * values under 100 keep one, and larger values keep none (150.7 gives "150").
     */
    public static String round( double value ) {
        double factor = 0;
        if ( value < 10 ) factor = 100;
        else if ( value < 100 ) factor = 10;
        else return ("" + (long)Math.floor(value));
        return ("" + (Math.floor(value*factor)/factor));
    }

}

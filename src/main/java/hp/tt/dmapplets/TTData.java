package hp.tt.dmapplets;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

/**
 *  The TTData class is the dataModel class for the array of double data that
 *  comes out of a table.  This class knows how to refresh itself from a
 *  URL data request and can do different refresh models, i.e., a FIFO buffer
 *  where a new data value is added every refresh cycle.
 */
public class TTData implements ITimerClient
{
   /**
    *  This constant indicates that all values in the data array will be
    *  refreshed every refresh cycle
    */
   public static final int REF_FULL         = -2;

   /**
    *  This constant indicates that the data array will be set up as a FIFO
    *  buffer where a new value is added to end of the buffer every refresh
    *  cycle and the oldest value is dropped from the beginning of the buffer.
    */
   public static final int REF_SINGLE_FIFO = -1;

   /**
    * This class is a DataModel class, that contains the vector of data for a
    *  window and handles the refresh of that data by URL lookup.
    */
   String      dataName;
   int         numValues   = 1;
   /**
    * NaN marks "no value seen yet", so the isNaN tests below take the first value as both the
    * maximum and the minimum.
    */
   double      maxValue    = Double.NaN;
   double      minValue    = Double.NaN;
   double      valueArray[];
   String      labelArray[];
   String      seclabelArray[];
   String      xvalueArray[];
   Color       colorArray[];
   double      highwaterArray[];
   
   /**
    *  refreshPeriod is the time between refresh cycles (in milliseconds).
    *  refreshType is the type of refresh for the data array.  This parameter
    *  indicates that all values should be refreshed or the values should be
    *  treated as a single FIFO where a new value is retrieved (and all old
    *  values bumped) on each refresh cycle.
    *  refreshURL is the base URL for refresh.  If the type of refresh is
    *  REF_FULL, this is the URL used.  If it was a FIFO refresh, the the
    *  URL value used in the refresh cycle is refreshURL, followed by
    *  &dataname=value[i] where i is the index of the data value in the value
    *  array corresponding to the data element to retrieve the value for.
    */
   long        refreshPeriod = 0;
   int         refreshType = REF_SINGLE_FIFO;
   IDataEventSink refreshListener;
   URL         refreshURL = null;

   /**
    *  refreshTimer is a TTTimer that provides a timer thread calling back
    *  wakeupCall at the period of refreshPeriod (if refreshPeriod is
    *  greater than 0).
    */
   TTTimer     refreshTimer = null;

   
   /**
    *  propList is the original PropertyList we used to construct this object.
    *  Keep track of it so we can change it on refreshes as needed.
    */
   private PropertyList propList = null;

   /**
    *  returns the number of data values in this TTData
    */
   public int  getNumValues() {
      return numValues;
   }

   /**
    *  newData is a public method used to set new Data (possibly backed by a
    *  property list in memory).
    */
   public void  newData(
       PropertyList propList
      ) {
      double dval;
      // Minimum and maximum restart from NaN for each new data set. Highwater marks are not reset,
      // so they keep the peak across calls.
      minValue    = Double.NaN;
      maxValue    = Double.NaN;
      for (int paramctr = 0; paramctr < numValues; paramctr++) {
         // Keys run from 1 to numValues ("value1".."valueN") while the array is 0-based. A missing
         // key counts as 0.0.
         dval = propList.getDblProperty( "value" + (paramctr+1), 0.0 );
         if (Double.isNaN( maxValue ) || dval > maxValue)
            maxValue = dval;
         if (Double.isNaN( minValue ) || dval < minValue)
            minValue = dval;
         valueArray[paramctr] = dval;
         if (highwaterArray[paramctr] < dval)
            highwaterArray[paramctr] = dval;
         xvalueArray[paramctr] = propList.getStrProperty( "xvalue" + (paramctr+1),
            				               "0" );
         // A missing "slabel" key keeps the current secondary label rather than resetting it.
         seclabelArray[paramctr] = propList.getStrProperty(
                                    "slabel" + (paramctr+1),
                                    seclabelArray[paramctr]
                                    );
      }
   }
   
   /**
    * Posts the item list and parses the reply as properties. Returns null if opening or posting
    * fails. Returns an empty or partly filled table if reading the reply fails.
    */
   private Properties requestMultiParmRefresh(
      URL baseRefURL,
      String refParms
      )
   {
      Properties result       = null;
      StringBuffer sbuf = null;
      URL refURL = null;
      try {
         refURL = baseRefURL;
         System.out.println(
           "refurl="+refURL.toString());
         URLConnection ucon = refURL.openConnection();
         
         if (refParms != null) {
           // Output must be enabled before the connection is made. getOutputStream and
           // getInputStream both connect.
           ucon.setDoOutput(true);
           // For 3 values this posts "datasetname=Data&itemnames=value1,value2,value3". Commas are
           // not escaped by encodeUrlParm.
           String params = new String(
                             "datasetname=" +encodeUrlParm(getDataName())+
                             "&itemnames=" +
                             encodeUrlParm(refParms)
                             );
           System.out.println("posting parameters=\"" + params +"\"");
           BufferedWriter wr = new BufferedWriter( new OutputStreamWriter(
                                                     ucon.getOutputStream()
                                                     )
                                                   );
           // Closing the writer completes the request body before the reply is read.
           try {
             wr.write( params );
           } finally {
             wr.close();
           }
           wr = null;
         }
         result = new Properties();
         InputStream istream = ucon.getInputStream();
         System.out.println(
           "Got the input stream from the connection.");
         // The reply is read as key=value lines, one entry per "valueN".
         result.load( istream );
         istream.close();
         System.out.println(
           "finished reading from the input stream.");
      } catch (NullPointerException npe) {
         System.out.print("npe");
      } catch (MalformedURLException mfe) {
         System.out.println("mfe");
      } catch (IOException ioe) {
         System.out.println("ioe"+ioe);
      }
      return result;
   }

   /**
    *  getValue is the public method for getting the value of a data item
    */
   public double getValue( int index )
   throws ArrayIndexOutOfBoundsException
   {
      return valueArray[index];
   }
   
   /** 
    * getXValue returns a version of the xvalue for a data item
    * converted from it's string form to a double by the Double.valueOf()
    * function.
    */
   public double getXValue( int index )
   throws ArrayIndexOutOfBoundsException
   {
      double dbl;
      try {
          // A null xvalue makes Double.valueOf throw NullPointerException. Both that and
          // unparsable text yield 0.0.
          dbl = Double.valueOf( xvalueArray[index] ).doubleValue();
      } catch (NumberFormatException nfe) {
          dbl = 0.0;
      } catch (NullPointerException npe) {
          dbl = 0.0;
      }
      return dbl;
   }
   
   /**
    *  getMinValue is the public method for getting the value of the minimum
    *  value stored in the data model
    */
   public double getMinValue()
   {
      return minValue;
   }
   
   /**
    *  return the color to be used to display this value
    */
   public Color getValueColor( int index )
   throws ArrayIndexOutOfBoundsException
   {
      return colorArray[index];
   }
   
   public synchronized long wakeupCall()
   {
      // A period of 0 (as set by stopDataRefresh) makes timer callbacks do nothing.
      if (refreshPeriod > 0)
         refreshOnce( refreshURL, refreshType, refreshListener );
      return refreshPeriod;
   }
   
   public synchronized void refreshOnce(
         URL baseRefURL,
         int refType,
         IDataEventSink listener
         ) 
      {
      // refType is REF_FULL, REF_SINGLE_FIFO, or a 0-based index of the one value to refresh.
      if (refType == REF_FULL) { //refresh ALL values in the list
         double dval;
         String val;
         String refParms = new String("");
         StringBuffer sbuf = new StringBuffer("");
         for (int i = 0; i < numValues; i++) {
           sbuf.append("value" + (i + 1));
           if (i < (numValues-1))
             sbuf.append(",");
         }
         refParms = sbuf.toString();
         // If the table is null, every get below throws. The exception is swallowed, so no value
         // changes, but statistics and the listener still run.
         Hashtable table = requestMultiParmRefresh(baseRefURL,
                                                   refParms
                                                   );
         for (int i = 0; i < numValues; i++) {
            try {
              val = (String )table.get( "value" +(i+1) );
              // A missing or empty entry leaves the old value. An unparsable entry is skipped by
              // the catch.
              if ( val != null && val.length() > 0) {
                  dval = Double.valueOf( val ).doubleValue();
                  valueArray[i] = dval;
                  propList.put(
                     "value" + (i + 1),
                     Double.toString( dval )
                     );
              }
            } catch ( Exception e ) {
               /* Empty - no update */
            }
         }
         updateStatistics();
         if (listener != null) {
            listener.handleDataEvent(
                  IDataEventSink.EVT_DATACHANGED,
                  null
                  );
         }
      } else {                       //refresh a FIFO list of values
         try {
            // REF_SINGLE_FIFO (-1) passes this test. Indexes at or beyond numValues skip the
            // update and the listener call.
            if (refType < numValues) {       //its a valid index, do it.
               double dval;
               String val;
               String paramName = null;
               // FIFO mode always asks for the last slot. For numValues 3 that is "value3".
               if (refType == REF_SINGLE_FIFO)
                  paramName = new String("value" + numValues);
               else
                  paramName = new String("value" + (refType+1));
               val = requestRefresh( baseRefURL, paramName );
               // A parse failure jumps to the catch before anything is shifted, so the array,
               // property list and listener are untouched.
               dval = Double.valueOf( val ).doubleValue();
               System.out.println("newval = "+dval);
               if (refType == REF_SINGLE_FIFO) {
                  // Shifting drops the oldest value at index 0. [a,b,c] plus d becomes [b,c,d].
                  // Each shifted slot is written back so "valueN" keys mirror the array.
                  for (int i = 0; i < (numValues - 1); i++) {
                     valueArray[i] = valueArray[i+1];
                     propList.put(
                        "value" + (i + 1),
                        Double.toString( valueArray[i] )
                        );
                  }
                  valueArray[numValues-1] = dval;
               } else {
                  valueArray[refType] = dval;
               }
               // Writes the new value under the key it was fetched by. In FIFO mode that is the
               // last slot.
               propList.put( paramName, Double.toString( dval ) );
               updateStatistics();
               if (listener != null) {
                  listener.handleDataEvent(
                     IDataEventSink.EVT_DATACHANGED,
                     null
                     );
                  }
               }
            } catch (Exception e) {
               /* Empty - no update */
            }
      }
   }
   
   /**
    *  Return the xvalue of the given index parsed as a Date, in milliseconds.
    */
    public double getDateXValue( int index )
    throws ArrayIndexOutOfBoundsException
    {
        double dbl;
        try {
            String val = xvalueArray[index];
            // Null and text that Date cannot parse are mapped to 0.0.
            Date dat = new Date( val );
            dbl = dat.getTime();
        } catch (NullPointerException e) {
            dbl = 0.0;
        } catch (IllegalArgumentException e) {
            dbl = 0.0;
        }
        return dbl;
    }
    
    /**
     *  Get the maximum double value of any value in the list.
     */
    public double getMaxValue()
    {
        return maxValue;
    }
    
    /**
     *   updateStatistics is a private routine that re-calculates the statistical
     *   values for minimum, maximum, and highwater after a value update.
     */
    private void updateStatistics()
    {
        // Minimum and maximum are not reset here. Across refreshes they only widen to include
        // every value seen since the last newData.
        for (int i = 0; i < numValues; i++) {
            double dval = valueArray[i];
            if (Double.isNaN( maxValue ) || dval > maxValue)
               maxValue = dval;
            if (Double.isNaN( minValue ) || dval < minValue)
               minValue = dval;
            if (highwaterArray[i] < dval)
                highwaterArray[i] = dval;
        }
    }
    /**************************************************************************
     *  encodeUrlParm - this function accepts a string and encodes the
     *               characters in otherChars as hex representations of their
     *               values.  This is done so that the characters that act as
     *               delimiters in URL parameter strings (anything in otherChars)
     *               will not corrupt the meaning of the overall URL string.
     */
    public static String encodeUrlParm( String input)
    {
        // Every character here is at or above 0x20, so toHexString always gives two digits.
        // Example: "a b&c" becomes "a%20b%26c". A null input throws NullPointerException.
        String otherChars = " &=+%#";
        String rval = new String();
        for (int i = 0; i < input.length(); i++)
        {
            char c = input.charAt(i);
            if (otherChars.indexOf(c) >= 0)
                rval = rval + '%' + Integer.toHexString(c);
            else
                rval = rval + c;
        }
        return rval;
    }
   
    /** 
     * getHighWater returs the highwater value for the given index.
     */
    public double getHighWater( int index )
      throws ArrayIndexOutOfBoundsException
    {
        return highwaterArray[index];
    }
    
    public synchronized void startDataRefresh(
        URL baseRefURL,
        int refPeriod,
        int refType,
        IDataEventSink listener
        ) 
    {
        refreshURL = baseRefURL;
        refreshPeriod = refPeriod;
        refreshType = refType;
        refreshListener = listener;
        // refreshTimer is created in init, so init must run before this.
        refreshTimer.start( refreshPeriod );
    }
    
     /**
      * Stops the refresh timer and clears the refresh settings.
      */
    public synchronized void stopDataRefresh()
    {
        // Period 0 makes any callback already under way or pending a no-op. refreshType 0 would
        // mean index 0 if refresh were restarted without a new type.
        refreshTimer.stop();
        refreshURL = null;
        refreshPeriod = 0;
        refreshType = 0;
        refreshListener = null;
    }
    
    /**
     * TTData constructor interface.
     */
    public void init (
        PropertyList propList
        )
    {
        this.dataName = propList.getStrProperty( "datasetname", "Data" );
        // A negative count makes the array allocations throw. A count of 0 leaves empty arrays,
        // and minimum and maximum stay NaN.
        numValues = propList.getIntProperty( "numvalues", 1 );
        valueArray = new double[numValues];
        labelArray = new String[numValues];
        colorArray = new Color[numValues];
        highwaterArray = new double[numValues];
        seclabelArray = new String[numValues];
        xvalueArray = new String[numValues];
        // The list is kept, not copied out, so refreshes write current values back into the
        // caller's PropertyList.
        this.propList = propList;
        for (int i=0; i<numValues; i++)
        {
            labelArray[i] = this.propList.getStrProperty( "label" + (i+1),
                                             "Value " + (i+1) );
            colorArray[i] = this.propList.getColorProperty( "color" + (i+1),
                             Color.black, false );
            // The default is valueArray[i], which is still 0.0 here. newData then raises the
            // highwater to the loaded value.
            highwaterArray[i] = this.propList.getDblProperty( "highwater" +
                                 (i+1), valueArray[i] );
            seclabelArray[i] = this.propList.getStrProperty( "slabel" + 
                                 (i+1), "Value " + (i+1) );
        }
        // Loads values, x-values and statistics from the same list, after the arrays exist.
        newData( this.propList );
        // The timer is created with period 0. It only starts running from startDataRefresh.
        refreshTimer = new TTTimer( this, 0 );
   }
   
   /**
    * Reads a single value from the refresh URL; the response text after the
    * "=" is returned when it starts with the requested parameter name.
    */
   private String requestRefresh( URL baseRefURL, String refParms )
   {
      String result = null;
      StringBuffer sbuf = new StringBuffer("");
      URL refURL = null;
      try {
         URLConnection ucon;
         if (refParms != null) {
            // The name is appended with "&", so baseRefURL is expected to carry a query string
            // already.
            refURL = new URL( baseRefURL.toString()
                              + "&dataname=" + encodeUrlParm( refParms ));
         } else {
            refURL = baseRefURL;
         }
         ucon = refURL.openConnection();
         System.out.println(
           "Opening connection:"+refURL.toString());
         BufferedReader rstream = new BufferedReader(
                                    new InputStreamReader(
                                    ucon.getInputStream()
                                    ));
         int readin;
         try {
           while ((readin = rstream.read()) != -1) {
                sbuf.append( (char) readin );
           }
         } finally {
           rstream.close();
         }
         rstream = null;
         result = sbuf.toString();
         if (refParms != null) {
          int eqIdx = result.indexOf("=");
          // A reply such as "value3=42.5" yields "42.5". Any other reply is returned whole.
          // Double.valueOf in refreshOnce trims surrounding whitespace such as a trailing newline.
          if ( (result.indexOf(refParms) == 0) && (eqIdx >=0) ) {
            result = result.substring(eqIdx+1);
          }
         }
         return result;
      } catch (NullPointerException npe) {
         System.out.print("npe");
      } catch (MalformedURLException mfe) {
         System.out.println("mfe");
      } catch (IOException ioe) {
         System.out.println("ioe"+ioe);
      }
      // On failure, whatever was read so far is returned, possibly "". refreshOnce then fails to
      // parse it and leaves the data unchanged.
      return sbuf.toString();
   }
   
   /**
    *  Return the label of the given data value in this dataset.
    */
   public String getLabel( int index )
   throws ArrayIndexOutOfBoundsException
   {
      return labelArray[index];
   }
   
   /**
    *  Return the secondary label of the given data value in this dataset.
    */
   public String getSecLabel( int index )
     throws ArrayIndexOutOfBoundsException
   {
      return seclabelArray[index];
   }
   
   public String getDataName()
   {
      return dataName;
   }
}

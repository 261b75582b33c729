/*
 * Keeps a named set of numeric values together with each one's label, color, secondary label, x
 * value and high-water mark, and refreshes those values over HTTP. init must run first: it sizes
 * every array from "numvalues", reads the per-index keys from the PropertyList, loads the values
 * through newData and creates the timer. A refresh runs through refreshOnce, called directly or by
 * the timer's wakeupCall once startDataRefresh has stored the URL, period, mode and listener. A
 * refresh writes new values back into the shared PropertyList, widens min/max, raises high-water
 * marks and notifies the listener if one is set. Property keys count from 1 ("value1"), array
 * indexes from 0.
 */
package hp.tt.wmiapplets;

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

public class TTData implements ITimerClient {
    String dataName = null;
    int numValues = 1;
    /**
     * NaN marks "no value seen yet", so the first value compared always becomes the max (likewise
     * minValue).
     */
    double maxValue = Double.NaN;
    double minValue = Double.NaN;
    double[] valueArray = null;
    String[] labelArray = null;
    String[] seclabelArray = null;
    String[] xvalueArray = null;
    Color[] colorArray = null;
    /**
     * Highest value seen per index, starting from "highwaterN" or 0.0; it is only ever raised.
     */
    double[] highwaterArray = null;
    /**
     * Zero means no periodic refresh; wakeupCall returns this to the timer as its period.
     */
    long refreshPeriod = 0;
    /**
     * Holds REF_SINGLE_FIFO, REF_FULL or a 0-based index of the one value to refresh.
     */
    int refreshType = REF_SINGLE_FIFO;
    IDataEventSink refreshListener = null;
    URL refreshURL = null;
    TTTimer refreshTimer = null;
    private PropertyList propList = null;

    /**
     * Negative so the two modes can never collide with a real value index, which is 0 or more.
     */
    public static final int REF_SINGLE_FIFO = -1;
    public static final int REF_FULL = -2;

    public int getNumValues() {
        return numValues;
    }

    /**
     * Resets min/max and rebuilds them from the incoming list; a missing "valueN" reads as 0.0, a
     * missing "xvalueN" as "0", and a missing "slabelN" keeps the current secondary label. With
     * values 3, 7, 5 the result is min 3, max 7.
     */
    public void newData(PropertyList newDataList) {
        minValue = Double.NaN;
        maxValue = Double.NaN;
        double newValue;
        for (int i = 0; i < numValues; i++) {
            newValue = newDataList.getDblProperty("value" + (i + 1), 0.0);
            if ((Double.isNaN(maxValue)) || (newValue > maxValue)) {
                maxValue = newValue;
            }
            if ((Double.isNaN(minValue)) || (newValue < minValue)) {
                minValue = newValue;
            }
            valueArray[i] = newValue;
            if (highwaterArray[i] < newValue) {
                highwaterArray[i] = newValue;
            }
            xvalueArray[i] = newDataList.getStrProperty("xvalue" + (i + 1), "0");
            seclabelArray[i] = newDataList.getStrProperty("slabel" + (i + 1), seclabelArray[i]);
        }
    }

    /**
     * Escapes only space, &, =, +, % and # as "%" plus lowercase hex, so "a b#" becomes
     * "a%20b%23"; every other character passes unchanged.
     */
    static public String encodeUrlParm(String srcParm) {
        String urlEscapeCharacters = " &=+%#";
        String encodedParm = new String();
        for (int i = 0; i < srcParm.length(); i++) {
            char curChar = srcParm.charAt(i);
            if (urlEscapeCharacters.indexOf(curChar) >= 0) {
                encodedParm += "%" + Integer.toHexString(curChar);
            } else {
                encodedParm += curChar;
            }
        }
        return encodedParm;
    }

    /**
     * Posts the data set name and the item names to the URL and reads the reply as properties.
     */
    private Properties requestMultiParmRefresh(URL datalink, String parms) {
        Properties resultProps = null;
        BufferedWriter bw = null;
        try {
            System.out.println("refurl=" + datalink.toString());
            URLConnection urlLink = datalink.openConnection();
            if (parms != null) {
                // The POST body must be written and closed before getInputStream, which sends the
                // request; the body looks like "datasetname=Data&itemnames=value1%2cvalue2" only
                // if commas were escaped, but commas are not, so it reads
                // "itemnames=value1,value2".
                urlLink.setDoOutput(true);
                String postParms = new String("datasetname=" + encodeUrlParm(getDataName()) + "&" +
                                              "itemnames=" + encodeUrlParm(parms));
                System.out.println("posting parameters=\"" + postParms + "\"");
                bw = new BufferedWriter(new OutputStreamWriter(urlLink.getOutputStream()));

                try {
                    bw.write(postParms);
                } finally {
                    bw.close();
                }
                bw = null;
            }
            resultProps = new Properties();
            InputStream istream = urlLink.getInputStream();
            System.out.println("Got the input stream from the connection.");
            resultProps.load(istream);
            istream.close();
            System.out.println("finished reading from the input stream.");
        } catch (NullPointerException e) {
            System.out.print("npe");
        } catch (MalformedURLException e) {
            System.out.println("mfe");
        } catch (IOException e) {
            System.out.println("ioe" + e);
        }
        // On an error the message is printed and the result is null if the failure came before the
        // Properties was created, otherwise whatever it had loaded.
        return resultProps;
    }

    public double getValue(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        return valueArray[index];
    }
    /**
     * Parses the stored x string, so "12.5" gives 12.5, while a non-numeric or null entry gives
     * 0.0.
     */
    public double getXValue(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        double ret;

        try {
            ret = Double.valueOf(xvalueArray[index]).doubleValue();
        } catch (NumberFormatException e) {
            ret = 0.0;
        } catch (NullPointerException e) {
            ret = 0.0;
        }
        return ret;
    }
    public double getMinValue() {
        return minValue;
    }

    public Color getValueColor(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        return colorArray[index];
    }

    /**
     * Synchronized with start/stop so the refresh fields are read as one consistent set; after
     * stopDataRefresh the period is 0, so no request is made and 0 is returned.
     */
    public synchronized long wakeupCall() {
        if (refreshPeriod > 0) {
            refreshOnce(refreshURL, refreshType, refreshListener);
        }

        return refreshPeriod;
    }

    /**
     * valnum selects the mode: REF_FULL fetches every value in one POST, REF_SINGLE_FIFO fetches
     * the last key and shifts the rest left, and any index from 0 refreshes only that value.
     */
    public synchronized void refreshOnce(URL datalink, int valnum, IDataEventSink listener) {
        String refDataName = null;

        /* do multi-parameter refresh here from a URL using datasetname=<datasetname> and itemnames=<valuekey1>,<valuekey2>,...<valuekeyN> */
        if (valnum == REF_FULL) {
            // For numValues 3 this builds "value1,value2,value3".
            StringBuffer itemNames = new StringBuffer("");

            for (int curdataset = 0; curdataset < this.numValues; curdataset++) {
                itemNames.append("value" + (curdataset + 1));
                if (curdataset < (this.numValues - 1)) {
                    itemNames.append(",");
                }
            }
            Hashtable valuesref = requestMultiParmRefresh(datalink, itemNames.toString());
            for (int curdataset = 0; curdataset < this.numValues; curdataset++) {
                try {
                    String dataref = (String)valuesref.get("value" + (curdataset + 1));
                    // A missing or empty entry leaves that value unchanged, and an unparsable one
                    // is skipped by the catch below.
                    if ((dataref != null) && (dataref.length() > 0)) {
                        double newval = Double.valueOf(dataref).doubleValue();

                        valueArray[curdataset] = newval;
                        propList.put("value" + (curdataset + 1), Double.toString(newval));
                    }

                } catch (Exception exc) {}
            }
            // updateStatistics does not reset min/max, so bounds only widen: with min 2 and every
            // new value 5, min stays 2.
            updateStatistics();
            if (listener != null) {
                listener.handleDataEvent(IDataEventSink.EVT_DATACHANGED, null);
            }
            return;
        }

        try {
            // REF_SINGLE_FIFO (-1) passes this test; an index equal to or above numValues is
            // silently ignored.
            if (valnum < numValues) {
                String ref;

                if (valnum == REF_SINGLE_FIFO) {
                    ref = new String("value" + numValues);
                } else {
                    ref = new String("value" + (valnum + 1));
                }
                String dataref = requestRefresh(datalink, ref);
                // An empty or non-numeric reply throws here, and the outer catch leaves values,
                // properties and the listener untouched.
                double newval = Double.valueOf(dataref).doubleValue();

                System.out.println("newval = " + newval);
                if (valnum == REF_SINGLE_FIFO) {
                    // Shifts each value one slot toward index 0, dropping the oldest: [1, 2, 3]
                    // with new value 4 becomes [2, 3, 4], and the properties
                    // "value1".."value(N-1)" are rewritten to match.
                    for (int curdataset = 0; curdataset < (numValues - 1); curdataset++) {
                        valueArray[curdataset] = valueArray[curdataset + 1];
                        propList.put("value" + (curdataset + 1), Double.toString(valueArray[curdataset]));

                    }
                    valueArray[numValues - 1] = newval;
                } else {
                    valueArray[valnum] = newval;
                }
                // For FIFO, ref is the last key, so this writes the newly appended value.
                propList.put(ref, Double.toString(newval));
                updateStatistics();
                if (listener != null) {
                    listener.handleDataEvent(IDataEventSink.EVT_DATACHANGED, null);
                }
            }
        } catch (Exception exc) {}
    }

    public double getDateXValue(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        double ret;

        try {
            // Gives epoch milliseconds. A null entry or one that is not a date reads as 0.0.
            Date xval = new Date(xvalueArray[index]);

            ret = xval.getTime();
        } catch (NullPointerException e) {
            ret = 0.0;
        } catch (IllegalArgumentException e) {
            ret = 0.0;
        }
        return ret;
    }
    public double getMaxValue() {
        return maxValue;
    }
    /**
     * Folds current values into the existing min, max and high-water marks without clearing them
     * first.
     */
    private void updateStatistics() {
        for (int i = 0; i < numValues; i++) {
            double newval = valueArray[i];

            if ((Double.isNaN(maxValue)) || (newval > maxValue)) {
                maxValue = newval;
            }
            if ((Double.isNaN(minValue)) || (newval < minValue)) {
                minValue = newval;
            }
            if (highwaterArray[i] < newval) {
                highwaterArray[i] = newval;
            }
        }
    }


    public double getHighWater(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        return highwaterArray[index];
    }
    /**
     * Requires init, which creates refreshTimer; the fields are stored before the timer starts so
     * the first wakeupCall sees them.
     */
    public synchronized void startDataRefresh(URL datalink, int period, int valnum, IDataEventSink listener) {
        refreshURL = datalink;
        refreshPeriod = period;
        refreshType = valnum;
        refreshListener = listener;
        refreshTimer.start(refreshPeriod);
    }
    public synchronized void stopDataRefresh() {
        refreshTimer.stop();
        refreshURL = null;
        refreshPeriod = 0;
        refreshType = 0;
        refreshListener = null;
    }

    /**
     * "numvalues" defaults to 1; every array is sized from it, so later calls index within
     * 0..numValues-1.
     */
    public void init(PropertyList dataprops) {
        dataName = dataprops.getStrProperty("datasetname", "Data");
        numValues = dataprops.getIntProperty("numvalues", 1);
        valueArray = new double[numValues];
        labelArray = new String[numValues];
        colorArray = new Color[numValues];
        highwaterArray = new double[numValues];
        seclabelArray = new String[numValues];
        xvalueArray = new String[numValues];
        propList = dataprops;
        for (int i = 0; i < numValues; i++) {
            labelArray[i] = propList.getStrProperty("label" + (i + 1), "Value " + (i + 1));
            colorArray[i] = propList.getColorProperty("color" + (i + 1), Color.black, false);
            // valueArray is freshly allocated here, so the default high-water mark is 0.0.
            highwaterArray[i] = propList.getDblProperty("highwater" + (i + 1), valueArray[i]);
            seclabelArray[i] = propList.getStrProperty("slabel" + (i + 1), "Value " + (i + 1));
        }
        // Loads the initial values, x values and secondary labels from the same list the labels
        // came from.
        newData(propList);
        refreshTimer = new TTTimer(this, 0);
    }

    /**
     * Builds a GET URL by appending "&dataname=<encoded name>" to the given URL text and reads the
     * whole reply as characters.
     */
    private String requestRefresh(URL datalink, String dataname) {
        StringBuffer ret = new StringBuffer("");
        BufferedReader br = null;

        try {
            URL drurl = datalink;

            if (dataname != null) {
                drurl = new URL(datalink.toString() + "&dataname=" + encodeUrlParm(dataname));
            }
            URLConnection urlLink = drurl.openConnection();
            System.out.println("Opening connection:" + drurl.toString());
            br = new BufferedReader(new InputStreamReader(urlLink.getInputStream()));

            int newchar;

            try {
                while ((newchar = br.read()) != -1) {
                    ret.append((char)newchar);
                }
            } finally {
                br.close();
            }
            br = null;
            {
                String valstr = ret.toString();

                if (dataname != null) {
                    // Uses the first "=" in the reply, so "value3=42.5" yields "42.5"; a reply not
                    // starting with the key, such as "42.5", is returned whole.
                    int equalsoffset = valstr.indexOf("=");
                    int keynameoffset = valstr.indexOf(dataname);

                    if ((keynameoffset == 0) && (equalsoffset >= 0)) {
                        valstr = valstr.substring(equalsoffset + 1);
                    }
                }
                return valstr;
            }
        } catch (NullPointerException e) {
            System.out.print("npe");
        } catch (MalformedURLException e) {
            System.out.println("mfe");
        } catch (IOException e) {
            System.out.println("ioe" + e);
        }
        // Reached only after an error, returning whatever was read so far, possibly "".
        return ret.toString();
    }

    public String getLabel(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        return labelArray[index];
    }

    public String getSecLabel(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        return seclabelArray[index];
    }

    public String getDataName() {
        return dataName;
    }
}

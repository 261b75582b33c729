package hp.tt.dmapplets;

/**
 * <h3>TTDMSwapFile</h3>
 *
 * TTDMSwapFile is a class to show swap file usage.
 * <br>TTDMSwapFile class is derived from TTDMBarApplet class.
 * <p>Example:
 * <p><pre>
 * (init function) 
 * this.title = new String ("Swap File Usage");
 * this.requestGroup = TTDMSendRequest.SWAP_FILE_GROUP;
 * this.numberValues = 1;
 * super.init ();
 *   
 * (the other functions) 
 * Do not call them. They were overridden to implement needed functionality for correct applet working.
 * 
 * </pre></p><br>
 */ 

public class TTDMSwapFile extends TTDMBarApplet
{
    /**
     * cbMonitChanged method to enable or disable monitoring for the data feed.
     * @param     state
     * @see       TTDMState
     */ 
    public void cbMonitChanged (TTDMState state)
    {
        // The size label is cleared on every change, in either direction. The next successful poll
        // refills it.
        super.cbMonitChanged(state);

        if (state.getValue() != TTDMState.CHECKED.getValue())
        {
        }

        // erase data
        lblAvgTitle[1].setText("");
    }

    /**
     * Reads the swap file size and utilization and shows the used percentage on the bar chart. The
     * chart is rebuilt only while it is enabled, and the method always returns true.
     */
    protected boolean updateInstrData ()
    {

        // if the user choose data output
        if (avgChart.getEnabled())
        {
            try
            {
                long lSwapFileSize = 1;
                long lUtilization = 1;
                long lUsed;
                String str;

                // when there are no data then give up

                // request data for the counter named "SwapFileSize"
                str = request.getValue (requestGroup, "SwapFileSize");
                // An empty reply means the counter is unsupported. The catch below then shows
                // "---" with a zero bar.
                if (str.compareTo("") == 0)
                    throw new Exception (); // if data is invalid (e.g. some agent does not support this kind of counter)
                lSwapFileSize = TTDMUtil.h2l(str);

                // request data for the counter named "Utilization"
                str = request.getValue (requestGroup, "Utilization");
                if (str.compareTo("") == 0)
                    throw new Exception (); // if data is invalid (e.g. some agent does not support this kind of counter)
                // Used percentage is utilization*100/size with integer division: utilization 256
                // with size 1024 gives 25. A size of 0 or less shows 100 rather than dividing by
                // zero.
                lUtilization = TTDMUtil.h2l(str);

                // calculate percentage used
                lUsed = (lSwapFileSize > 0) ? (lUtilization*100)/lSwapFileSize : 100;

                // update the static label
                str = "Size: ";
                str += TTDMUtil.size2str(lSwapFileSize);
                lblAvgTitle[1].setText(str);

                // update the data on the bar chart
                avgChart.setProperty ("value1", lUsed + "");
                avgChart.setProperty ("label1", lUsed + "%");
            }
            catch (Exception e)
            {
                // show alert label "---"
                avgChart.setProperty ("value1", "0");
                avgChart.setProperty ("label1", "---");
            }
        }

        if (avgChart.getEnabled())
        {
            // update bar chart
            avgChart.rebuildChart();
            avgChart.repaint();
        }
        return true;
    }

    public void init ()
    {
        // set text for the label must be on the applet
        title = new String ("Swap File Usage");

        // request data for the swap file and set information about the number of requested data items                
        requestGroup = TTDMSendRequest.SWAP_FILE_GROUP;
        // title, requestGroup and numberValues are set before super.init, which reads them.
        numberValues = 1;

        super.init ();
    }
}

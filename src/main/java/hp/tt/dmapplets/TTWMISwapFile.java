/*
 * Bar-chart applet for swap-file usage built on TTDMBarApplet: init names the request group and
 * one chart value before handing over to the base class. Each poll reads the file size and used
 * amount, shows the size as text and charts usage as a percentage.
 */
package hp.tt.dmapplets;

public class TTWMISwapFile extends TTDMBarApplet
{
    public void cbMonitChanged(TTDMState st)
    {
        super.cbMonitChanged(st);
        if(st.getValue() != TTDMState.CHECKED.getValue())
        {
        }
        // Runs for every state, so the size text is cleared whenever monitoring changes, until the
        // next successful poll refills it.
        lblAvgTitle[1].setText("");
    }

    protected boolean updateInstrData()
    {
        if(avgChart.getEnabled())
        {
            try
            {
                long size, usage;
                String value = request.getValue(requestGroup, "SwapFileSize");
                if(value.compareTo("") == 0)
                    throw new Exception();
                else
                    size = TTDMUtil.h2l(value);
                value = request.getValue(requestGroup, "Utilization");
                if(value.compareTo("") == 0)
                    throw new Exception();
                else
                    usage = TTDMUtil.h2l(value);
                
                // Example: size 1000, usage 250 gives 25. A size of 0 or less is shown as 100 so
                // there is no division by zero.
                usage = size > 0 ? usage*100/size : 100;
                // Sets swap file size label
                String strHelp = "Size: " + TTDMUtil.size2str(size) ;
                lblAvgTitle[1].setText(strHelp);
                avgChart.setProperty("value1", usage + "");
                avgChart.setProperty("label1", usage + "%");
            }
            catch(Exception e)
            {
                // Any failure shows a zero bar labelled "---".
                avgChart.setProperty("value1", "0");
                avgChart.setProperty("label1", "---");
            }
        }
        if(avgChart.getEnabled())
        {
            avgChart.rebuildChart();
            avgChart.repaint();
        }
        return true;
    }

    public void init()
    {
        // These are set before super.init() so the base initialisation already has this applet's
        // title, request group and value count.
        title = new String("Swap File Usage");
        requestGroup = TTDMSendRequest.SWAP_FILE_GROUP;
        numberValues = 1;
        super.init();
    }
}

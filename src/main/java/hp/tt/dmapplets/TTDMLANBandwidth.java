/*
 * LAN bandwidth monitor showing immediate and average utilization as two single-value bars. It
 * reads from the base `tableIndex`, and its averaging window appears beside the average bar.
 */
package hp.tt.dmapplets;

public class TTDMLANBandwidth extends TTDMBarApplet
{
    public boolean isSingleBar()
    {
        return false;
    }

    /**
     * Both readings are checked as integers. A failure on either one resets both bars to 0 and
     * "---". No reading or redraw happens while the average chart is disabled.
     */
    protected boolean updateInstrData()
    {
        // only update values while chart is enabled
        if(avgChart.getEnabled())
        {
            try
            {
                String strUsage = request.getValue(tableIndex, requestGroup, "Utilization");
                Integer iUsage = new Integer(strUsage);
                immedChart.setProperty("value1", strUsage);
                immedChart.setProperty("label1", strUsage + "%");

                strUsage = request.getValue(tableIndex, requestGroup, "AverageUtilization");
                iUsage = new Integer(strUsage);
                avgChart.setProperty("value1", strUsage);
                avgChart.setProperty("label1", strUsage + "%");
            }
            catch(Exception e)
            {
                immedChart.setProperty("value1", "0");
                immedChart.setProperty("label1", "---");
                avgChart.setProperty("value1", "0");
                avgChart.setProperty("label1", "---");
            }
        }

        // no need to redraw info if chart is disabled
        if(avgChart.getEnabled())
        {
            immedChart.rebuildChart();
            immedChart.repaint();
        
            avgChart.rebuildChart();
            avgChart.repaint();
        }
        
        return true;
    }

    public void start()
    {
        super.start();

        // After the base start, the secondary label shows the averaging window, for example "30"
        // becomes "(over 30 secs)".
        if(!bAction)
        {
            String strProps = "(over ";
            strProps += request.getValue(tableIndex, requestGroup, "ThresholdWindow");
            strProps = strProps + " secs)";
    
            lblAvgTitle[1].setText(strProps);
        }
    }

    public void init()
    {
        title = new String("Bandwidth Utilization");
        requestGroup = TTDMSendRequest.LAN_BANDWIDTH_GROUP;
        // Fixed at one, so each chart has a single bar and the base `init` skips the count query.
        numberValues = 1;
        super.init();
    }
}

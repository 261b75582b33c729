/*
 * CPU-usage monitor with two bars per value, one for immediate utilization and one for average
 * utilization. It sets its title and request group before the base `init`, and lets the base read
 * how many values there are.
 */
package hp.tt.dmapplets;

public class TTDMCPUUsage extends TTDMBarApplet
{
    public boolean isSingleBar()
    {
        return false;
    }

    /**
     * Each value `i` is read with `i` as the table index, not `tableIndex`. Numeric checks via
     * `Integer` send any bad reading to the catch, which shows 0 and "---" for both bars. Nothing
     * is read or redrawn while the average chart is disabled.
     */
    protected boolean updateInstrData()
    {
        for(int i=1;i<=numberValues;i++)
        {
            if(avgChart.getEnabled())
            {
                try
                {
                    String strUsage = request.getValue(i, requestGroup, "Utilization");
                    Integer iUsage = new Integer(strUsage);
                    immedChart.setProperty("value" + i, strUsage);
                    immedChart.setProperty("label" + i, strUsage + "%");
    
                    strUsage = request.getValue(i, requestGroup, "AverageUtilization");
                    iUsage = new Integer(strUsage);
                    avgChart.setProperty("value" + i, strUsage);
                    avgChart.setProperty("label" + i, strUsage + "%");
                }
                catch(Exception e)
                {
                    immedChart.setProperty("value" + i, "0");
                    immedChart.setProperty("label" + i, "---");
                    avgChart.setProperty("value" + i, "0");
                    avgChart.setProperty("label" + i, "---");
                }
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
        // The base `start` must run first so `request` state and labels exist. The label then
        // shows the averaging window, for example "60" becomes "(over 60 secs)".
        super.start();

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
        title = new String("CPU Usage");
        requestGroup = TTDMSendRequest.CPU_USAGE_GROUP;
        super.init();
    }
}

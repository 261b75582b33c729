/*
 * Disk-space monitor with one bar showing the percentage of the volume in use. The title label
 * shows free space and the drive, and the secondary label shows total size. `start` reads the
 * drive path after the base start, and `updateInstrData` refreshes the figures.
 */
package hp.tt.dmapplets;

public class TTDMDiskSpace extends TTDMBarApplet
{
    private String drivePath;

    /**
     * When monitoring changes, the figures from the last reading are replaced by just the drive
     * name.
     */
    public void cbMonitChanged(TTDMState state)
    {
        super.cbMonitChanged(state);

        lblTitle.setText(drivePath);
        lblAvgTitle[1].setText("");
    }

    /**
     * Reads the volume size and utilization as strings through `TTDMUtil.h2l`. An empty string is
     * thrown as an error, so the bar shows 0 and "---".
     */
    protected boolean updateInstrData()
    {
        // need to make sure the bar is enabled
        if(avgChart.getEnabled())
        {
            try
            {
                long llSize = 1;
                long llUsage = 1;

                String strCapacity = request.getValue(tableIndex, requestGroup, "VolumeSize");
                if(strCapacity.compareTo("") == 0)
                {
                    throw(new Exception("request buffer not set"));
                }
                llSize = TTDMUtil.h2l(strCapacity);

                strCapacity = request.getValue(tableIndex, requestGroup, "Utilization");
                if(strCapacity.compareTo("") == 0)
                {
                    throw(new Exception("request buffer not set"));
                }
                llUsage = TTDMUtil.h2l(strCapacity);
                // Example: size 200 and usage 50 give 50*100/200 = 25. A size of 0 or less shows
                // as 100 percent rather than dividing by zero.
                long usedPerc = (llSize > 0) ? (llUsage * 100L / llSize) : 100L;

                double llvFree = llSize - llUsage;
                strCapacity = TTDMUtil.size2str(llvFree) + " free on " + drivePath;

                lblTitle.setText(strCapacity);
                strCapacity = "Size: " + TTDMUtil.size2str(llSize);

                lblAvgTitle[1].setText(strCapacity);

                avgChart.setProperty("value1", usedPerc + "");
                avgChart.setProperty("label1", usedPerc + "%");
            }
            catch(Exception e)
            {
                // zero bars on exception
                avgChart.setProperty("value1", "0");
                avgChart.setProperty("label1", "---");
            }
        }

        // no need to redraw info if chart is disabled
        if(avgChart.getEnabled())
        {
            avgChart.rebuildChart();
            avgChart.repaint();
        }
        
        return true;
    }

    public void start()
    {
        super.start();

        if(!bAction)
        {
            // The title keeps the first two characters upper-cased, so "c:\data" shows as "C:".
            String strDrive = request.getValue(tableIndex, requestGroup, "DrivePath");
            if(strDrive.length() > 0)
            {
                strDrive = strDrive.toUpperCase();
                drivePath = strDrive.substring(0,2);
            }

            lblTitle.setText(drivePath);
        }
    }

    public void init()
    {
        title = new String("Disk Usage");
        requestGroup = TTDMSendRequest.DISK_SPACE_GROUP;
        // Preset to one, so the base `init` does not ask `request` for a count.
        numberValues = 1;
        super.init();
    }
}

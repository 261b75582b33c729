package hp.tt.dmapplets;

import java.util.Date;

/**
 * Shows errors as a percentage of packets over each polling interval, using vendor fields 2
 * (packets) and 4 (errors).
 */
public class TTDMVendorLANErrorRate extends TTDMBarApplet
{

    private static final int INVALID_VALUE = -1;
    long lastTime = 0;
    /**
     * Shared by both reads and reset after each accepted reply. The sixth request in a row fails
     * the poll even if its reply is non-empty.
     */
    int iRetry = 0;
    long lastPackets = INVALID_VALUE;
    long lastErrors = INVALID_VALUE;

    // interface function for testing vendor/customer status
    public boolean hasAlerts()
    {
        return false;
    }

    // checks if this is a vendor applet
    public boolean isVendorApplet()
    {
        return true;
    }
    
    protected boolean updateInstrData()
    {
        // Once pollingError has disabled the chart, every later call skips polling and returns
        // true.
        if (avgChart.getEnabled())
        {
            long currentTime;
            long timeDelta;
            int errorRate = 0;
            String strValue;

            // Get the # packets
            // read MIB object
            long totalPackets = 0;
            long totalErrors = 0;
            long currentPackets = 0;
            long currentErrors = 0;

            do
            {
                strValue = request.getVendorValue(tableIndex, 2, mifIndex);

                if (++iRetry > 5)
                {
                    pollingError();
                    return false;
                }
            }
            while (strValue.compareTo("") == 0);

            // Store the new value
            try
            {
                iRetry = 0;
                totalPackets = (new Long(strValue)).longValue();
            } catch (java.lang.NumberFormatException nfe)
            {
                pollingError();
                return false;
            }

            // Get the # errors;
            // read MIB object
            do
            {
                // iRetry was reset after the packet read, so this read gets its own five attempts.
                strValue = request.getVendorValue(tableIndex, 4, mifIndex);

                if (++iRetry > 5)
                {
                    pollingError();
                    return false;
                }
            }
            while (strValue.compareTo("") == 0);

            // Store the new value
            try
            {
                iRetry = 0;
                totalErrors = (new Long(strValue)).longValue();
            } catch (java.lang.NumberFormatException nfe)
            {
                pollingError();
                return false;
            }

            // Get the elapsed time since the last poll
            currentTime = request.getVendorTime();
            timeDelta = currentTime - lastTime;
            lastTime = currentTime;

            // The first successful poll only records the baselines and shows 0%, as does a poll
            // at the same vendor time as the last one.
            if (lastPackets == INVALID_VALUE || timeDelta <= 0)
            {
                currentPackets = 0;
                currentErrors = 0;
                errorRate = 0;
            } else
            {
                // Both rates divide by the same timeDelta, so the ratio tracks error delta over
                // packet delta. For example, 2,000 packets and 30 errors per second give
                // 3000/2000, truncated to 1%.
                currentPackets = ((totalPackets - lastPackets) * (1000)) / timeDelta;
                currentErrors = ((totalErrors - lastErrors) * (1000)) / timeDelta;
                // An interval with no packets shows 0% instead of dividing by zero.
                if (currentPackets == 0)
                {
                    errorRate = 0;
                } else
                {
                    errorRate = (int) ((currentErrors * 100) / currentPackets);
                }
            }

            // A count lower than the last one can give a negative rate, which is shown as 0%.
            if (errorRate < 0)
            {
                errorRate = 0;
            }

            if (errorRate > 100)
            {
                errorRate = 100;
            }

            // Now set the property to display with the chart.
            avgChart.setProperty("value1", errorRate + "");
            avgChart.setProperty("label1", errorRate + "%");
            avgChart.rebuildChart();
            avgChart.repaint();

            // Both baselines move together so the next deltas cover the same interval. A failed
            // poll leaves both unchanged.
            lastPackets = totalPackets;
            lastErrors = totalErrors;
        }
        return true;
    }


    /**
     * Shows "---" and disables the chart and title. updateInstrData checks avgChart.getEnabled(),
     * so no further polls run.
     */
    private void pollingError()
    {
        avgChart.setProperty("value1", "0");
        avgChart.setProperty("label1", "---");
        avgChart.rebuildChart();
        avgChart.repaint();
        
        lblTitle.setEnabled(false);
        avgChart.setEnabled(false);
    }
        
    public void init()
    {
        title = new String("Error Rate");
        super.init();

        request = new TTDMSendRequest(this, TTDMSendRequest.VENDOR_SERVER_PAGE);
    }

    public void run()
    {
        Date start = new Date();
        long waitTime;
        long startTime = start.getTime();

        while (true)
        {
            // Any exception is printed and the loop keeps polling.
            try
            {
                waitTime = time - ((start.getTime()) - (startTime));

                // There is no wait before the first poll, so the baselines are taken at once; once
                // polling has failed, every cycle waits.
                if (lastPackets != INVALID_VALUE || !avgChart.getEnabled())
                {

                    while (waitTime > 0)
                    {
                        Thread.sleep(500);
                        if (waitTime > 500)
                        {
                            waitTime -= 500;
                        } else
                        {
                            waitTime -= waitTime;
                        }
                    }
                }

                updateInstrData();
                startTime = start.getTime();
            } catch (Exception ex)
            { 
                System.err.println("inquirer.run()");
                System.err.println("Caught error:" + ex);
            }
        }
    }
}

package hp.tt.dmapplets;

import java.util.Date;

/**
 * Shows LAN traffic as a percentage of link bandwidth, using vendor fields 1 (speed) and 3 (byte
 * count).
 */
public class TTDMVendorLANBandwidth extends TTDMBarApplet
{

    static final int INVALID_VALUE = -1;
    long bandwidth;
    long lastTime = 0;
    /**
     * Shared by both reads and reset after each accepted reply. The sixth request in a row fails
     * the poll even if its reply is non-empty.
     */
    int iRetry = 0;
    long lastBytes = INVALID_VALUE;

    // interface function for testing vendor/customer status
    public boolean hasAlerts()
    {
        return false;
    }


    // testing for vendor status
    public boolean isVendorApplet()
    {
        return true;
    }
    
    protected boolean updateInstrData()
    {
        // Once pollingError has disabled the chart, every later call skips polling and returns
        // true.
        if(avgChart.getEnabled()) {
           long currentTime;
           long timeDelta;
           int utilPercent = 0;
           String strValue;

           // Get the bandwidth (in Mbps);
           // read MIB object
           do { 
              strValue = request.getVendorValue(tableIndex, 1, mifIndex);
              if( ++iRetry > 5 ){ 
                 pollingError(); 
                 return false; 
              }    
           } while ( strValue.compareTo("") == 0);

           // Store the new value
           try {
              iRetry = 0;
              // Field 1 is in Mbps and is stored in bits per second, so "100" gives 100,000,000.
              bandwidth = (new Long(strValue)).longValue() * 1000000;
           } catch (java.lang.NumberFormatException nfe) {
              pollingError();
              return false;
           }

           // Get the # bytes
           // read MIB object
           long totalBytes = 0;
           long currentBytes = 0;
           do { 
              strValue = request.getVendorValue(tableIndex, 3, mifIndex);
              if( ++iRetry > 5 ) { 
                 pollingError(); 
                 return false; 
              }    
           } while ( strValue.compareTo("") == 0);

           // Store the new value
           try {
              iRetry = 0;
              totalBytes = (new Long(strValue)).longValue();
           } catch (java.lang.NumberFormatException nfe) {
              pollingError();
              return false;
           }
        
           // Get the elapsed time since the last poll
           currentTime = request.getVendorTime();
           timeDelta = currentTime - lastTime;
           lastTime = currentTime;

           // The first successful poll only records a baseline and shows 0%, as does a poll at
           // the same vendor time as the last one.
           if ( lastBytes == INVALID_VALUE || timeDelta <= 0 )
               currentBytes = 0;
           else
               currentBytes = ((totalBytes - lastBytes)*(1000))/timeDelta;

            // bandwidth/8 is the capacity in bytes. At 100 Mbps that is 12,500,000, and 1,250,000
            // bytes per second gives 10%.
            // A link speed of 0 (link down) shows 0%.
            utilPercent = bandwidth > 0 ? (int)((currentBytes*100)/(bandwidth/8)) : 0;

            // Clamp to the 0..100% range
            if ( utilPercent < 0 ) utilPercent = 0;
            // A byte count lower than the last one gives a negative rate, which is shown as 0%.
            if ( utilPercent > 100 ) utilPercent = 100;

            // Now set the property to display with the chart.

            avgChart.setProperty("value1", utilPercent + "");
            avgChart.setProperty("label1", utilPercent + "%");
            
            if(avgChart.getEnabled()) {
            avgChart.rebuildChart();
            avgChart.repaint();
            }

            // The baseline moves only after a complete poll, so a failed poll keeps the previous
            // count.
            lastBytes = totalBytes;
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
        title = new String("Bandwidth Utilization");
        super.init();
        request = new TTDMSendRequest(this, TTDMSendRequest.VENDOR_SERVER_PAGE);
    }

    public void run() 
    {
        Date start = new Date();
        long waitTime;
        long startTime = start.getTime();
        while(true){
            try {
                waitTime = time - ((start.getTime()) - (startTime));
                
                // There is no wait before the first poll, so the baseline count is taken at once;
                // once polling has failed, every cycle waits.
                if(lastBytes != INVALID_VALUE || !avgChart.getEnabled()){
                
                    while(waitTime > 0){
                        Thread.sleep(500);
                        if(waitTime > 500){
                            waitTime -= 500;
                        }else{
                            waitTime -= waitTime;
                        }
                    }
                }
            
                updateInstrData();
                startTime = start.getTime();
            }
            catch(Exception ex){
                    System.err.println("inquirer.run()");
                    System.err.println("Caught error:"+ex);
            }
        }
    }
}

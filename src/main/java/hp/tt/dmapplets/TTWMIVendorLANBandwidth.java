package hp.tt.dmapplets;

import java.util.Date;

public class TTWMIVendorLANBandwidth extends TTDMBarApplet {

    // Constants
    static final int         INVALID_VALUE = -1;
    long lastTime = 0;
    int iRetry = 0;

    long                     bandwidth;
    long                     lastBytes = INVALID_VALUE;

    public boolean hasAlerts() {
        return false;
    }

    public boolean isVendorApplet() {
        return true;
    }

    /**
     * Polls the link speed (column 1) and a byte counter (column 3), then shows the counter's rate
     * as a percentage of the link speed. Once pollingError has disabled the chart, every later
     * call returns true without polling.
     */
    protected boolean updateInstrData()  {



        if (avgChart.getEnabled()) {
	    long totalBytes = 0;
	    String info;

            // Get Bandwidth
            do {
                // An empty string means no value yet, so the request is repeated. The sixth
                // attempt fails the poll whatever it returns.
                info = request.getVendorValue(tableIndex, 1, mifIndex);
                iRetry++;
                if (iRetry > 5) {
                    pollingError();
                    return false;
                }
            } while (info.compareTo("") == 0);
            try {
                iRetry = 0;
                // Scaled by 1000000; the /8 below treats the result as bits per second.
                bandwidth = (new Long(info)).longValue()*1000000;
            } catch (NumberFormatException e) {
               pollingError();
               return false;
            }

            do {
                info = request.getVendorValue(tableIndex, 3, mifIndex);
                iRetry++;
                if (iRetry > 5) {
                    pollingError();
                    return false;
                }
            } while (info.compareTo("") == 0);
            try {
                iRetry = 0;
                totalBytes = (new Long(info)).longValue();
            } catch (NumberFormatException e) {
               pollingError();
               return false;
            }

            long newTime = request.getVendorTime();
            long timeDelta = newTime - lastTime;
            lastTime = newTime;

            long byteRate;
            // The first sample has no previous counter to compare with, so it only sets the
            // baseline and shows 0%, as does a sample at the same vendor time as the last one.
            if (lastBytes == INVALID_VALUE || timeDelta <= 0) {
                byteRate = 0;
            } else {
                long bytesDelta;
                bytesDelta = totalBytes - lastBytes;

                // Counter change per second, taking the time delta as milliseconds: 500000 bytes
                // over 2000 gives 250000.
                byteRate = (bytesDelta * 1000) / timeDelta;
            } // else
            int utilPercent = 0;
            // Example: a rate of 1250000 on a link value of 100 gives 100000000/8 = 12500000 bytes
            // per second, so 10%. A counter that went backwards gives a negative rate, which is
            // clamped to 0 below.
            // A link value of 0 (link down) shows 0%.
            utilPercent = bandwidth > 0 ? (int)(byteRate * 100 / (bandwidth / 8)) : 0;
            if (utilPercent < 0) utilPercent = 0;
            if (utilPercent > 100) utilPercent = 100;
            avgChart.setProperty("value1", utilPercent + "");
            avgChart.setProperty("label1", utilPercent + "%");

            if (avgChart.getEnabled()){
                avgChart.rebuildChart();
                avgChart.repaint();
            }

            lastBytes = totalBytes;
        }
	return true;
    }

    /**
     * Shows 0 with a "---" label and disables the chart, which stops all further polling in
     * updateInstrData.
     */
    private void pollingError() {
        avgChart.setProperty("value1", "0");
        avgChart.setProperty("label1", "---");
		avgChart.rebuildChart();
        avgChart.repaint();
        lblTitle.setEnabled(false);
        avgChart.setEnabled(false);
    }

    public void init() {
        title = new String("Bandwidth Utilization");
	super.init();
	request = new TTDMSendRequest(this, TTDMSendRequest.VENDOR_SERVER_PAGE);

    }

    /**
     * Loops forever. An exception from one update is printed and the loop goes on to the next one.
     */
    public void run() {

        Date dateNow  = new Date();
        java.util.Date dateLast = new java.util.Date(dateNow.getTime());
	while (true) {
            try {

		/* Calculate how much time left until next update */
		long timeLeft = time - (dateNow.getTime() - dateLast.getTime());

		/* Skip the countdown until a first sample exists, unless polling has failed */
		if (lastBytes != INVALID_VALUE || !avgChart.getEnabled()) {

                    /* Count down the remaining time in 0.5s steps */
                    while (timeLeft > 0) {
                        Thread.sleep(500);
                        if (timeLeft > 500) {
                            timeLeft -= 500;
                        } /* if */
                        else {
                            timeLeft = 0;
                        } /* else */
                    } /* while */
                } // if

		/* Update stats */
		updateInstrData();

		/* Update last time */
		dateLast = new java.util.Date(dateNow.getTime());
            } /* try */
            catch (Exception ex) {
                System.err.println("inquirer.run()");
                System.err.println("Caught error:" + ex);
            } /* catch */
        } /* while */
    }

}

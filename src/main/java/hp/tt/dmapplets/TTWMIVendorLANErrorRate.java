/*
 * Polls two vendor counters for one table row, a packet total and an error total, and shows the
 * share of packets that were errors as a bar from 0 to 100. run loops forever and calls
 * updateInstrData, which fetches both values and turns their change since the last sample into
 * rates using the vendor's clock. It then updates avgChart. A failed fetch or parse goes through
 * pollingError, which disables the chart, and from then on updateInstrData does nothing. init must
 * run first so that request exists.
 */
package hp.tt.dmapplets;

import java.util.Date;

public class TTWMIVendorLANErrorRate extends TTDMBarApplet {

    /**
     * Marks the previous counters as not yet sampled, so the first successful poll only records a
     * baseline.
     */
    private static final int INVALID_VALUE = -1;


    long lastTime = 0;
    /**
     * Counts calls for the value being fetched and is reset after a non-empty reply. The sixth
     * call triggers pollingError whatever it returns, so each value gets five usable tries.
     */
    int iRetry = 0;

    long                     lastPackets = INVALID_VALUE;
    long                     lastErrors  = INVALID_VALUE;

    public boolean hasAlerts() {
        return false;
    }

    public boolean isVendorApplet() {
        return true;
    }

    protected boolean updateInstrData()  {



        if (avgChart.getEnabled()) {
            long totalPackets = 0;
            long totalErrors = 0;
            String info;

            do {
                info = request.getVendorValue(tableIndex, 2, mifIndex);
                iRetry++;
                if (iRetry > 5) {
                    pollingError();
                    return false;
                }
            } while (info.compareTo("") == 0);
            try {
                iRetry = 0;
                totalPackets = (new Long(info)).longValue();
            } catch (NumberFormatException e) {
                pollingError();
                return false;
            }

            do {
                info = request.getVendorValue(tableIndex, 4, mifIndex);
                iRetry++;
                if (iRetry > 5) {
                    pollingError();
                    return false;
                }
            } while (info.compareTo("") == 0);
            try {
                iRetry = 0;
                totalErrors = (new Long(info)).longValue();
            } catch (NumberFormatException e) {
               pollingError();
                return false;
            }

            // lastTime starts at 0, so the first delta has no meaning; it is only used once
            // lastPackets holds a real sample.
            long newTime = request.getVendorTime();
            long timeDelta = newTime - lastTime;
            lastTime = newTime;

            long packetRate;
            long errorRate;
            int errorPercent = 0;
            // Only lastPackets is tested. Both counters are stored together at the end, so
            // lastErrors is set whenever lastPackets is. A sample at the same vendor time as the
            // last one also shows 0%.
            if (lastPackets == INVALID_VALUE || timeDelta <= 0) {
                packetRate = 0;
                errorRate = 0;
            } else {
                long pktsDelta;
                pktsDelta = totalPackets - lastPackets;
                // Example: 2000 more packets and 40 more errors over a delta of 2000 give
                // packetRate 1000 and errorRate 20, so 20*100/1000 = 2%.
                packetRate = (pktsDelta * 1000) / timeDelta;

                long errDelta;
                errDelta = totalErrors - lastErrors;
                errorRate = (errDelta * 1000) / timeDelta;

                // no packets in the interval means no error rate
                errorPercent = packetRate == 0 ? 0 : (int)(errorRate*100/packetRate);
            } // else
            // A counter that went backwards gives a negative value and shows 0%; more errors than
            // packets is capped at 100%.
            if (errorPercent < 0) errorPercent = 0;
            if (errorPercent > 100) errorPercent = 100;
            avgChart.setProperty("value1", errorPercent + "");
            avgChart.setProperty("label1", errorPercent + "%");
	
    	    avgChart.rebuildChart();
            avgChart.repaint();

            // The totals are stored only after both reads succeed, so an early return keeps the
            // previous baseline.
            lastPackets = totalPackets;
            lastErrors = totalErrors;
        }

	return true;
    }

    /**
     * The disabled chart is what makes later updateInstrData calls skip polling, while run keeps
     * waiting between rounds.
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
        title = new String("Error Rate");
        super.init();
        request = new TTDMSendRequest(this, TTDMSendRequest.VENDOR_SERVER_PAGE);
    }

    public void run() {

        // dateLast is copied from dateNow, and dateNow is never reassigned, so every round waits
        // the full time interval.
        Date dateNow  = new Date();
        java.util.Date dateLast = new java.util.Date(dateNow.getTime());
        while (true) {
            try {

                /* Calculate how much time left until next update */
                long timeLeft = time - (dateNow.getTime() - dateLast.getTime());

                // Skip the countdown until a first sample exists, unless polling has failed
                if (lastPackets != INVALID_VALUE || !avgChart.getEnabled()) {

                    /* Count down the remaining time in 0.5s steps */
                    while (timeLeft > 0) {
                        // Sleeping in 500 ms steps rounds the wait up: a time of 1200 sleeps three
                        // times, 1500 ms in all.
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
                // Any exception, including an interrupted sleep, is printed and the loop goes on
                // to the next round.
                System.err.println("inquirer.run()");
                System.err.println("Caught error:" + ex);
            } /* catch */
        } /* while */
    }

}

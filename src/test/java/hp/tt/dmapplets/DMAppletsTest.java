/*
 * Tests the monitoring applets by hosting each in an AppletHost, waiting for polls to fill chart
 * labels or text, and then clicking controls and reading the written values back through stored.
 * Cases cover bar applets' labels and titles, the vendor byte counter rate and failed vendor
 * polls. They also cover request parsing over a raw socket, writes for monitoring and alerts, a
 * write to a closed server, threshold drags, calls from the page's script, pushed CPU values, swap
 * activity colours and the end of polling after failures. The host field is shared with the
 * @AfterEach hook, which closes it.
 */
package hp.tt.dmapplets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Hosting.click;
import static standin.Hosting.field;
import static standin.Hosting.host;
import static standin.Hosting.store;
import static standin.Hosting.stored;
import static standin.Hosting.waitFor;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.AppletHost;
import standin.DMIServer;
import standin.Hosting;

class DMAppletsTest {
    /**
     * Null when a test made no host or has already closed it itself.
     */
    private AppletHost host;

    @AfterEach
    void close() {
        if (host != null) {
            host.close();
        }
    }

    /**
     * Joins label1 through label n with '|', giving for example "30%|75%" for n = 2.
     */
    private static String labels(TTBarChart chart, int n) {
        String s = chart.getProperty("label1");
        for (int i = 2; i <= n; i++) {
            s += "|" + chart.getProperty("label" + i);
        }
        return s;
    }

    /**
     * Each row gives the applet class, the average labels, the immediate labels and the title plus
     * second average title. The immediate column is blank, and so null, for applets checked
     * without it.
     */
    @ParameterizedTest
    @CsvSource({
        "TTDMCPUUsage, 30%|75%, 35%|80%, CPU Usage/(over 60 secs)",
        "TTDMDiskSpace, 60%, , 8.0 GB free on C:/Size: 20.0 GB",
        "TTWMIDiskSpace, 60%, , 8.0 GB free on C:/Size: 20.0 GB",
        "TTDMLANBandwidth, 10%, 12%, Bandwidth Utilization/(over 30 secs)",
        "TTWMILANBandwidth, 10%, 12%, Bandwidth Utilization/(over 30 secs)",
        "TTDMLANErrorRate, 2%, 3%, Error Rate/(over 30 secs)",
        "TTWMILANErrorRate, 2%, 3%, Error Rate/(over 30 secs)",
        "TTDMPhysicalMemory, 50%, , Physical Memory Usage/Size: 512 MB",
        "TTWMIPhysicalMemory, 50%, , Physical Memory Usage/Size: 512 MB",
        "TTDMSwapFile, 25%, , Swap File Usage/Size: 1.0 GB",
        "TTWMISwapFile, 25%, , Swap File Usage/Size: 1.0 GB",
        "TTDMVendorLANBandwidth, 0%, , Bandwidth Utilization/",
        "TTDMVendorLANErrorRate, 0%, , Error Rate/",
        "TTWMIVendorLANBandwidth, 0%, , Bandwidth Utilization/",
        "TTWMIVendorLANErrorRate, 0%, , Error Rate/",
    })
    void barAppletShowsTheServersValuesAfterAPoll(String name, String avg, String immed, String titles) throws Exception {
        host = host("hp.tt.dmapplets." + name);
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        // The number of bars is taken from the count of '|'-separated average labels.
        int n = avg.split("\\|").length;
        // Labels fill in after a poll on another thread, so the check waits; on failure the
        // message shows the labels last seen.
        assertTrue(waitFor(() -> labels(applet.avgChart, n).equals(avg)), labels(applet.avgChart, n));
        if (immed != null) {
            assertEquals(immed, labels(applet.immedChart, n));
        }
        assertEquals(titles, applet.lblTitle.getText() + "/" + applet.lblAvgTitle[1].getText());
    }

    @Test
    void vendorAppletsSecondPollShowsTheRateBetweenTwoCounters() throws Exception {
        host = host("hp.tt.dmapplets.TTDMVendorLANBandwidth");
        TTDMVendorLANBandwidth applet = (TTDMVendorLANBandwidth) host.applet;
        // The first poll reads the counter as 5000000, and the store call changes it to 30000000
        // for the next poll.
        assertTrue(waitFor(() -> applet.lastBytes == 5000000));
        long firstTime = applet.lastTime;
        store("vendor 1 1 3", "30000000");
        assertTrue(waitFor(() -> applet.lastBytes == 30000000));
        long elapsed = applet.lastTime - firstTime;
        // The two polls must be at least 4.5 seconds apart.
        assertTrue(elapsed >= 4500, "polls " + elapsed + " ms apart");
        // Bytes per second is 25000000 * 1000 / elapsed, and that is taken as a percentage of
        // 100000000 / 8 = 12500000, with integer division at each step. With elapsed = 5000 this
        // gives 5000000 * 100 / 12500000 = 40.
        long expected = (25000000L * 1000 / elapsed) * 100 / (100000000L / 8);
        assertEquals(expected + "%", applet.avgChart.getProperty("label1"));
    }

    @Test
    void vendorAppletWaitsBetweenCyclesAfterItsFirstPollFailed() throws Exception {
        host = host("hp.tt.dmapplets.TTDMVendorLANErrorRate", "tableIndex=1", "mifIndex=9");
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        // With these parameters the first poll ends in "---".
        assertTrue(waitFor(() -> "---".equals(applet.avgChart.getProperty("label1"))));
        java.lang.management.ThreadMXBean threads = java.lang.management.ManagementFactory.getThreadMXBean();
        long cpu = threads.getThreadCpuTime(applet.inquirer.getId());
        Thread.sleep(1000);
        // Over one second the inquirer thread must use under 0.2 s (200000000 ns) of CPU, so it
        // waits between cycles instead of looping.
        assertTrue(threads.getThreadCpuTime(applet.inquirer.getId()) - cpu < 200000000L);
    }

    @Test
    void requestsReadTheLineOfTheirOwnAttribute() throws Exception {
        // a page that answers with several lines, as a plain socket: the group's '|' is sent as it is
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String request = in.readLine();
                    // Request headers are read up to the blank line before the reply is written.
                    while (!in.readLine().isEmpty()) {
                    }
                    // Vendor page lines are "index value Time time"; the other page sends
                    // "attribute value" lines, with AverageErrorRate placed before ErrorRate.
                    String body = request.contains("dmi_vendor_qry.asp")
                        ? "1 100 Time 1234\r\n3 5000000 Time 1234\r\n10 7 Time 1234\r\n"
                        : "AverageErrorRate 2\r\nErrorRate 3\r\n";
                    // The body is ASCII, so its character count equals the Content-Length in
                    // bytes.
                    s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
                } catch (IOException e) {
                    // accept fails once the server socket is closed, which ends this thread.
                    return;
                }
            }
        }).start();
        try {
            URL base = new URL("http://localhost:" + server.getLocalPort() + "/");
            // Only getCodeBase is overridden, which is enough to give TTDMSendRequest its base
            // URL.
            Applet page = new Applet() {
                public URL getCodeBase() {
                    return base;
                }
            };
            // The ErrorRate line must be chosen over AverageErrorRate, which it contains, so the
            // answer is 3 and not 2.
            assertEquals("3", new TTDMSendRequest(page).getValue(1, TTDMSendRequest.LAN_ERROR_RATE_GROUP, "ErrorRate"));
            TTDMSendRequest vendor = new TTDMSendRequest(page, TTDMSendRequest.VENDOR_SERVER_PAGE);
            // The vendor lines starting with 3 and 10 give 5000000 and 7, and the shared time
            // field reads as 1234.
            assertEquals("5000000", vendor.getVendorValue(1, 3, 1));
            assertEquals("7", vendor.getVendorValue(1, 10, 1));
            assertEquals(1234, vendor.getVendorTime());
        } finally {
            server.close();
        }
    }

    @Test
    void uncheckingMonitoringWritesEnableAndClearsTheBars() throws Exception {
        host = host("hp.tt.dmapplets.TTDMLANBandwidth");
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        assertTrue(waitFor(() -> "10%".equals(applet.avgChart.getProperty("label1"))));
        click(applet.cbMonit);
        // Unchecking writes 0 to Enable, resets both bars to "---" and disables the alert box.
        assertEquals("0", stored("1 Hewlett-Packard|LANBANDWIDTH Enable"));
        assertEquals("---", applet.avgChart.getProperty("label1"));
        assertEquals("---", applet.immedChart.getProperty("label1"));
        assertFalse(applet.cbAlert.getEnabled());

        // The click on the disabled box still writes GenerateEvents as 1; after enabling it by
        // hand, a second click writes 0.
        click(applet.cbAlert);
        assertEquals("1", stored("1 Hewlett-Packard|LANBANDWIDTH GenerateEvents"));
        applet.cbAlert.setEnabled(true);
        click(applet.cbAlert);
        assertEquals("0", stored("1 Hewlett-Packard|LANBANDWIDTH GenerateEvents"));
    }

    @Test
    void aRefusedWriteSwitchesMonitoringOff() throws Exception {
        Hosting.page();
        // The DMIServer runs on a free port and serves pages from src/main/web.
        DMIServer server = new DMIServer(0, Hosting.data, new File("src/main/web"));
        new Thread(server).start();
        host = new AppletHost("http://localhost:" + server.getPort() + "/detail.html",
            "hp.tt.dmapplets.TTDMSwapFile", 400, 300, new String[0]);
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        assertTrue(waitFor(() -> "25%".equals(applet.avgChart.getProperty("label1"))));
        server.close();
        // Waits until a connect is refused, so the following click's write cannot reach the
        // server.
        assertTrue(waitFor(() -> {
            try {
                new java.net.Socket("localhost", server.getPort()).close();
                return false;
            } catch (java.io.IOException e) {
                return true;
            }
        }));
        click(applet.cbMonit);
        // The refused write turns off and disables the monitoring box and the chart and resets the
        // label.
        assertFalse(applet.cbMonit.getEnabled());
        assertFalse(applet.avgChart.getEnabled());
        assertEquals("---", applet.avgChart.getProperty("label1"));
    }

    @Test
    void draggingAThresholdMarkerWritesItsLevel() throws Exception {
        host = host("hp.tt.dmapplets.TTDMCPUUsage");
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        assertTrue(waitFor(() -> "30%".equals(applet.avgChart.getProperty("label1"))));
        // The warning marker moves from 70 to 50 and the critical marker from 90 to 95; each drop
        // is written and the getters follow.
        drag(applet.avgChart, 70, 50);
        assertEquals("50", stored("1 Hewlett-Packard|CPUUSAGE WarningLevel"));
        drag(applet.avgChart, 90, 95);
        assertEquals("95", stored("1 Hewlett-Packard|CPUUSAGE CriticalLevel"));
        assertEquals(50, applet.getiWarning());
        assertEquals(95, applet.getiCritical());
    }

    /** Drags the marker of the first bar from one value to another, as the mouse does. */
    static void drag(TTChart chart, int from, int to) {
        // The start y is rounded down and the end y rounded up from the threshold rectangle, and x
        // is the middle of the marker icon. For height 200, from 70 gives 140 up and to 50 gives
        // (10000+99)/100 = 100 up.
        Rectangle r = chart.threshes[0].threshRect;
        int x = r.x + chart.threshes[0].iconsize / 2;
        int y = r.y + r.height - from * r.height / 100;
        int y2 = r.y + r.height - (to * r.height + 99) / 100;
        // A move comes first, then press, drag and release at the same x.
        chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y2, 1, false));
        chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_RELEASED, 0, 0, x, y2, 1, false));
    }

    @Test
    void actionPageShowsItsDefaultsToThePagesScript() throws Exception {
        // The Action page parameters seed the defaults that the page's script reads back through
        // host.call.
        host = host("hp.tt.dmapplets.TTDMLANErrorRate", "Action=yes", "bActivateMonitoring=false",
            "monitoring=1", "bEnableAlerts=false", "bThresholds=true", "alerts=0", "warning=60", "critical=85");
        assertEquals("1", host.call("getbMonit"));
        assertEquals("0", host.call("getbAlerts"));
        assertEquals("60", host.call("getiWarning"));
        assertEquals("85", host.call("getiCritical"));
        assertEquals("true", host.call("bThresholds"));
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        // Each click on the monitoring box flips bActivateMonitoring; after the first click
        // getbMonit reads "2".
        click(applet.cbMonit);
        assertEquals("false", host.call("bActivateMonitoring"));
        assertEquals("2", host.call("getbMonit"));
        click(applet.cbMonit);
        assertEquals("true", host.call("bActivateMonitoring"));
        // Clearing the thresholds box turns bThresholds false and disables the average chart.
        click(applet.cbThresholds);
        assertEquals("false", host.call("bThresholds"));
        assertFalse(applet.avgChart.getEnabled());
    }

    @Test
    void pushedCpuValuesReachTheAverageBar() throws Exception {
        host = host("hp.tt.dmapplets.TTWMICPUUsage");
        // A pushed value of 42 appears as "42%" and is kept as oldValue; a later push of 120
        // leaves oldValue at "0".
        host.call("newValue 42");
        TTDMBarApplet applet = (TTDMBarApplet) host.applet;
        assertEquals("42%", applet.avgChart.getProperty("label1"));
        assertEquals("42", host.call("oldValue"));
        host.call("newValue 120");
        assertEquals("0", host.call("oldValue"));
    }

    /**
     * The two classes name the same members differently, so each row lists the field names that
     * field fetches.
     */
    @ParameterizedTest
    @CsvSource({
        "TTDMSwapActivity, txtAvg, txtImmed, txtWarning, txtCritical, btnSet",
        "TTWMISwapActivity, m_txtAvg, m_txtImmed, m_txtWarning, m_txtCritical, m_btnSet",
    })
    void swapActivityColoursTheAverageAndSavesBothLevels(String name, String avg, String immed,
            String warning, String critical, String save) throws Exception {
        host = host("hp.tt.dmapplets." + name);
        Label txtAvg = (Label) field(host.applet, avg);
        assertTrue(waitFor(() -> "150".equals(txtAvg.getText())));
        Label txtImmed = (Label) field(host.applet, immed);
        assertTrue(waitFor(() -> "120".equals(txtImmed.getText())));
        assertTrue(waitFor(() -> Color.yellow.equals(txtAvg.getBackground())));

        TextField txtWarning = (TextField) field(host.applet, warning);
        TextField txtCritical = (TextField) field(host.applet, critical);
        Button btnSet = (Button) field(host.applet, save);
        // A warning above the critical level is saved as 100; the valid pair 160 and 250 is saved
        // as given, and the average of 150 then turns green.
        txtWarning.setText("300");
        txtCritical.setText("250");
        btnSet.dispatchEvent(new ActionEvent(btnSet, ActionEvent.ACTION_PERFORMED, "Save Settings"));
        assertEquals("100", stored("0 Hewlett-Packard|SWAPACTIVITY WarningLevel"));

        txtWarning.setText("160");
        txtCritical.setText("250");
        btnSet.dispatchEvent(new ActionEvent(btnSet, ActionEvent.ACTION_PERFORMED, "Save Settings"));
        assertEquals("160", stored("0 Hewlett-Packard|SWAPACTIVITY WarningLevel"));
        assertEquals("250", stored("0 Hewlett-Packard|SWAPACTIVITY CriticalLevel"));
        assertTrue(waitFor(() -> Color.green.equals(txtAvg.getBackground())));
    }

    @ParameterizedTest
    @CsvSource({
        "TTDMSwapActivity, txtAvg, cbMonit, inquirer",
        "TTWMISwapActivity, m_txtAvg, m_cbMonit, m_inquirer",
    })
    void swapActivityStopsPollingAfterSixFailedPolls(String name, String avg, String monit, String inquirer)
            throws Exception {
        String page = Hosting.page();
        // The query rate is stored before the applet is created, so it is in place when the applet
        // starts.
        store("0 Hewlett-Packard|SWAPACTIVITY ThresholdQueryRate", "1");
        host = new AppletHost(page, "hp.tt.dmapplets." + name, 400, 300, new String[0]);
        Label txtAvg = (Label) field(host.applet, avg);
        assertTrue(waitFor(() -> "150".equals(txtAvg.getText())));
        // An empty average makes the following polls fail, until monitoring is unchecked and
        // disabled.
        store("0 Hewlett-Packard|SWAPACTIVITY AverageUtilization", "");
        TTDMTriState cbMonit = (TTDMTriState) field(host.applet, monit);
        assertTrue(waitFor(() -> cbMonit.getState().getValue() == TTDMState.UNCHECKED.getValue() && !cbMonit.getEnabled()));
        store("0 Hewlett-Packard|SWAPACTIVITY AverageUtilization", "77");
        // A valid value stored afterwards must not show within 2.5 s, because polling has stopped.
        Thread.sleep(2500);
        assertEquals("150", txtAvg.getText());
        Thread poller = (Thread) field(host.applet, inquirer);
        host.close();
        // host is cleared so the @AfterEach hook does not close it a second time; closing the host
        // must then end the poller thread.
        host = null;
        assertTrue(waitFor(() -> !poller.isAlive()));
    }
}

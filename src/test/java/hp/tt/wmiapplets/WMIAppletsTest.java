/*
 * Starts applets by class name through the applet host, with "name=value" page parameters, and
 * checks their public fields after calls made the way a page's script makes them. Each test keeps
 * its host in the host field, and the after-each hook closes it. The applet code is not in these
 * tests, so each assertion states what an applet is expected to do.
 */
package hp.tt.wmiapplets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Hosting.click;
import static standin.Hosting.host;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.AppletHost;

class WMIAppletsTest {
    /**
     * Stays null if a test fails before host(...) returns, so the after-each hook then has nothing
     * to close.
     */
    private AppletHost host;

    @AfterEach
    void close() {
        // Closing stops and destroys the applet and disposes its window, so windows do not pile up
        // from one test to the next.
        if (host != null) {
            host.close();
        }
    }

    @Test
    void thermometerFollowsItsRangeAndTemperature() throws Exception {
        host = host("hp.tt.wmiapplets.TTWMITemperature");
        TTWMITemperature applet = (TTWMITemperature) host.applet;
        host.call("setParameter 0 100");
        // 50 is the midpoint of the range 0..100.
        assertEquals(50, applet.midTemp);
        host.call("setTemperature 25");
        assertEquals(25, applet.currentTemperature);
        // a quarter of the 50 px column, up from its bottom at 64
        assertEquals(64 - 12, applet.rectColumn.y);
        assertEquals(12, applet.rectColumn.height);
        // With the low end 40 above the high end 20, the midpoint would be 30, but the test
        // expects midTemp to stay at 50.
        host.call("setParameter 40 20");
        assertEquals(50, applet.midTemp);
    }

    @Test
    void cpuLoadBarTakesTheScriptsCalls() throws Exception {
        // The test expects "chart=Bar" to make the applet build a TTBarChart.
        host = host("hp.tt.wmiapplets.TTWMICPUUsageBar", "chart=Bar");
        TTWMICPUUsageBar applet = (TTWMICPUUsageBar) host.applet;
        assertTrue(applet.theChart instanceof TTBarChart);
        assertEquals("true", host.call("propListReady"));
        assertEquals("65", host.call("getPropertyValue value1"));
        // redoChart sets a property by name, and value1 is expected to become the chart's first
        // data value.
        host.call("redoChart value1 30");
        assertEquals(30.0, applet.theChart.getData().getValue(0));
        // The script's word "undefined" is expected to clear the title to null rather than store
        // that text.
        host.call("redoChart charttitle undefined");
        assertEquals(null, applet.theChart.getProperty("charttitle"));

        // propListReady is called again so that getNextProperty starts from the first name, and
        // the loop ends on the first empty answer.
        assertEquals("true", host.call("propListReady"));
        Set<String> names = new HashSet<>();
        for (String name = host.call("getNextProperty"); !name.isEmpty(); name = host.call("getNextProperty")) {
            names.add(name);
        }
        assertTrue(names.contains("value1") && names.contains("barlabelfill"), names.toString());
        // After the last name, further calls are expected to keep answering "".
        assertEquals("", host.call("getNextProperty"));
    }

    @Test
    void cpuLoadBarLoadsItsInitstrFile() throws Exception {
        File props = File.createTempFile("cpu", ".properties");
        // The test expects the applet to read these name=value lines when initstr names the file
        // with a "local:" prefix.
        Files.write(props.toPath(), "numvalues=1\nvalue1=42\nlabel1=Load\nchartwidth=150\n".getBytes());
        host = host("hp.tt.wmiapplets.TTWMICPUUsageBar", "chart=Bar", "initstr=local:" + props.getPath());
        TTWMICPUUsageBar applet = (TTWMICPUUsageBar) host.applet;
        // Called before values are read, as in the previous test.
        host.call("propListReady");
        assertEquals("42", host.call("getPropertyValue value1"));
        assertEquals(42.0, applet.theChart.getData().getValue(0));
        // The test expects chartwidth=150 to set the chart's preferred width.
        assertEquals(150, applet.theChart.getPreferredSize().width);
    }

    @Test
    void barAppletsActionPageShowsItsDefaults() throws Exception {
        // The host lower-cases parameter names when it stores them and when it looks them up, so
        // their case here does not matter.
        host = host("hp.tt.wmiapplets.TTWMIBarApplet", "Action=yes", "bActivateMonitoring=false",
            "monitoring=1", "bEnableAlerts=false", "bThresholds=true", "alerts=0", "warning=60", "critical=85");
        TTWMIBarApplet applet = (TTWMIBarApplet) host.applet;
        // The test expects monitoring=1 and alerts=0 to come back as the same text.
        assertEquals("1", host.call("getbMonit"));
        assertEquals("0", host.call("getbAlerts"));
        assertEquals("60", host.call("getiWarning"));
        assertEquals("85", host.call("getiCritical"));
        assertTrue(applet.avgChart.getEnabled());
        assertTrue(applet.isAncestorOf(applet.cbThresholds));
        // click sends only a mouse press at (5,5). The check box is expected to toggle on that
        // press, turning thresholds from true to false and disabling avgChart.
        click(applet.cbThresholds);
        assertEquals("false", host.call("bThresholds"));
        assertFalse(applet.avgChart.getEnabled());
        // a listener given again replaces the first: one press, one step
        applet.cbAlert.addTriStateListener(applet);
        click(applet.cbAlert);
        assertEquals("true", host.call("bEnableAlerts"));
    }
}

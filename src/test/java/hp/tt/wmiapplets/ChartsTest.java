/*
 * Tests the chart classes by building bar, pie and area charts from temporary property files,
 * painting them into a 200 by 200 image and counting pixels of one colour. It also drives them
 * with synthesized mouse events. The class is itself the maker and event sink: sinkEvent and
 * showDocument append to the events list, which the drag and hot-zone tests compare. Further cases
 * cover title and body layout, label format lines, horizontal areas, axis ticks and date values,
 * re-reading properties after initializeChart, TTTimer restart and stop, and data refresh from an
 * in-process HTTP server.
 */
package hp.tt.wmiapplets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Hosting;

class ChartsTest implements IChartMaker, IChartEventSink {
    /**
     * Entries read "type name" (plus the new value for type 2) or "show address target"; JUnit's
     * default per-method instance makes the list start empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    public MediaTracker getMediaTracker() { return null; }
    /**
     * No images are supplied, so pixel counts come only from what the chart paints itself.
     */
    public Image getCachedImage(String name) { return null; }
    public URL getBaseURL() { return null; }
    /**
     * This size matches the 200 by 200 image in count and the pixel loops in drag.
     */
    public Dimension getSize() { return new Dimension(200, 200); }
    public String getParameter(String key) { return null; }

    public void sinkEvent(int type, int index, String name, Object data) {
        // Type 2 carries the moved Threshold, so its value under the event's name is appended, as
        // in "2 lowwarning 39".
        events.add(type + " " + name + (type == 2 ? " " + ((Threshold) data).getProperty(name) : ""));
    }

    public void showDocument(String address, String target) {
        events.add("show " + address + " " + target);
    }

    /**
     * A chart made as a caller does: no-argument constructor, then a local properties file; its
     * size comes from the maker.
     */
    private <T extends TTChart> T chart(T chart, String props) throws Exception {
        // Each chart reads its own temporary file, so charts in one test share no properties.
        File file = File.createTempFile("chart", ".properties");
        Files.write(file.toPath(), props.getBytes());
        chart.setEventSink(this);
        chart.initializeChart(this, "local:" + file.getPath());
        // Layout is computed before returning, so tests can read rectangles and ticks or draw
        // straight away.
        chart.computeSizes(true);
        return chart;
    }

    /** The pixels of one colour that the chart shows between two x positions. */
    private static int count(TTChart chart, int rgb, int fromX, int toX) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        chart.update(img.getGraphics());
        int n = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < 200; y++) {
                // The alpha byte is masked off so each pixel compares with a 24-bit colour such as
                // 0x345678.
                n += (img.getRGB(x, y) & 0xffffff) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    private static void mouse(TTChart chart, int id, int x, int y) {
        chart.dispatchEvent(new MouseEvent(chart, id, 0, 0, x, y, 1, false));
    }

    /** Presses the marker found on the chart, and releases it at (x, y). */
    private static void drag(TTChart chart, int marker, int x, int y) {
        // Scans column by column, sending a move before checking visThresh. The first pixel where
        // onThresh gives the wanted marker index is pressed, dragged to (x, y) and released.
        for (int px = 0; px < 200; px++) {
            for (int py = 0; py < 200; py++) {
                mouse(chart, MouseEvent.MOUSE_MOVED, px, py);
                if (chart.visThresh != null && chart.visThresh.onThresh(px, py) == marker) {
                    mouse(chart, MouseEvent.MOUSE_PRESSED, px, py);
                    mouse(chart, MouseEvent.MOUSE_DRAGGED, x, y);
                    mouse(chart, MouseEvent.MOUSE_RELEASED, x, y);
                    return;
                }
            }
        }
        // Reached only when no pixel of the 200 by 200 area hits the marker.
        throw new AssertionError("no marker " + marker);
    }

    @Test
    void chartsShowWhatTheirPropertiesSay() throws Exception {
        // a bar is drawn in the colour of its threshold zone
        TTBarChart bar = chart(new TTBarChart(), "numvalues=2\nvalue1=40\nvalue2=80\nsafefill=110000\n"
            + "daxisscaling=Manual\ndaxisscalingmin=0\ndaxisscalingmax=100\n");
        int first = count(bar, 0x110000, 0, 100);
        int second = count(bar, 0x110000, 100, 200);
        // Bars of 40 and 80 on a manual 0..100 scale fill the two halves, so the second should
        // show about twice the first's safefill pixels, within 20%.
        assertTrue(first > 100 && Math.abs(second - 2 * first) < first / 5, first + " " + second);
        // the title in its own colour, inside the rectangle that it is given
        bar.setProperty("charttitle", "Load");
        bar.setProperty("charttitlefill", "0000ff");
        // After setProperty, initialisation and layout run again so the title is painted.
        bar.initializeChart();
        bar.computeSizes(true);
        assertTrue(count(bar, 0x0000ff, 0, 200) > 10);
        bar.setTitleRect(new java.awt.Rectangle(0, 0, 200, 100));
        // A copy is kept so that the comparison is not made against the same object.
        java.awt.Rectangle body = new java.awt.Rectangle(bar.bodyRect);
        bar.setTitleRect(new java.awt.Rectangle(0, 0, 200, 100));
        assertEquals(body, bar.bodyRect);
        // A second call with the same rectangle must leave bodyRect as it was, not shrink it
        // again, and the body keeps between 50 and 100 pixels of height.
        assertTrue(body.height > 50 && body.height < 100, body.toString());
        // a line past the last format line is left as it is
        ChartLabel label = new ChartLabel(bar, new java.awt.Font("Dialog", 0, 12), java.awt.Color.black, "<data>%");
        label.setLabel("1\n2");
        // The format "<data>%" has one line, so "1\n2" yields "1%" and then "2" unchanged.
        assertEquals("1%|2", label.labels[0] + "|" + label.labels[1]);

        TTPieChart pie = chart(new TTPieChart(), "numvalues=1\nvalue1=30\nhighwarning=60\nhigherror=70\n"
            + "highnonrecover=80\nnonrecfill=123456\n");
        // the zone above highnonrecover, beyond its marker
        assertTrue(count(pie, 0x123456, 0, 200) > 500);

        TTAreaChart area = chart(new TTAreaChart(), "numvalues=3\nvalue1=20\nvalue2=60\nvalue3=40\ncolor1=345678\n"
            + "daxisscaling=Manual\ndaxisscalingmin=0\ndaxisscalingmax=100\nhighwarning=50\n"
            + "iaxisscaling=Manual\niaxisscalingmin=0\niaxisscalingmax=2\n");
        // Three points on an independent axis from 0 to 2, so the filled area in color1 spans the
        // plot and must exceed 1000 pixels.
        assertTrue(count(area, 0x345678, 0, 200) > 1000);
        // a horizontal area grows to the right of its axis
        area.setProperty("orientation", "Horizontal");
        area.initializeChart();
        area.computeSizes(true);
        // getAxisPoint(0) is the foot of point 0 on the axis; points 0 and 1 hold 20 and 60, so
        // their positions must lie further right in that order.
        Point foot = area.getAxisPoint(0), low = area.getPointPos(0), high = area.getPointPos(1);
        assertTrue(foot.x < low.x && low.x < high.x, foot + " " + low + " " + high);
    }

    @Test
    void axesSpreadTheirTicksAndLabelTheirValues() throws Exception {
        TTBarChart bar = chart(new TTBarChart(), "numvalues=2\nvalue1=80\nvalue2=120\ndaxisscaling=Manual\n"
            + "daxisscalingmin=50\ndaxisscalingmax=150\ndaxislabelfill=000000\n");
        ChartAxis axis = bar.depAxis;
        // On a manual 50..150 scale the top tick reads 150 and tick 4 reads 50.
        assertEquals("150|50", axis.getLabelStr(0) + "|" + axis.getLabelStr(4));
        assertEquals(axis.getHeight(), axis.getTickLoc(4) - axis.getTickLoc(0));
        // The four gaps are each a quarter of the axis height, 25 units of value.
        assertEquals(axis.getHeight() / 4, axis.getTickLoc(1) - axis.getTickLoc(0));

        bar = chart(new TTBarChart(), "numvalues=1\nvalue1=50\niaxistimeinterval=Weeks\niaxisstartdate=1/1/2026\n"
            + "iaxisenddate=1/15/2026\niaxisdatelabelfmt=d\n");
        // A weekly interval over two weeks gives ticks on days 1, 8 and 15 with the "d" format.
        assertEquals("1 8 15", bar.indAxis.getLabelStr(0) + " " + bar.indAxis.getLabelStr(1) + " " + bar.indAxis.getLabelStr(2));
        // an x value that is no date counts as 0
        assertEquals(0.0, bar.getData().getDateXValue(0));
        bar = chart(new TTBarChart(), "numvalues=1\nvalue1=50\niaxistimeinterval=Quarters\niaxisstartdate=1/1/2026\n"
            + "iaxisenddate=1/1/2027\n");
        // A quarterly interval over one year gives five ticks, counting both ends.
        assertEquals(5, bar.indAxis.numTicks);
    }

    @Test
    void pieLabelsKeepTheirDecimalsAndPlaces() throws Exception {
        TTPieChart pie = chart(new TTPieChart(), "numvalues=1\nvalue1=0.5\npieaxismax=1\npieaxisinc=0.33\n"
            + "axislabeldecs=2\naxislabelfill=000000\n");
        // Steps of 0.33 shown with two decimals give 0.00, 0.33, 0.66 and 0.99.
        assertEquals("0.00 0.33 0.66 0.99", pie.labels[0].labels[0] + " " + pie.labels[1].labels[0] + " "
            + pie.labels[2].labels[0] + " " + pie.labels[3].labels[0]);
        java.awt.Rectangle placed = pie.labels[1].union(null);
        pie.setProperty("value1", "0.7");
        pie.newData();
        // The label's rectangle from union(null) must be unchanged after newData loads a new
        // value.
        assertEquals(placed, pie.labels[1].union(null));
    }

    @Test
    void chartsFollowEachInit() throws Exception {
        assertTrue(new TTBarChart().getPreferredSize() != null);
        TTBarChart bar = chart(new TTBarChart(), "numvalues=1\nvalue1=50\n");
        bar.setProperty("numvalues", "3");
        bar.setProperty("value3", "70");
        // With singlethresh and singlehotzone at 0 the per-value keys count; value 3's threshold
        // is index 2, while getAHotURL takes 3.
        bar.setProperty("singlethresh", "0");
        bar.setProperty("highwarning3", "60");
        bar.setProperty("singlehotzone", "0");
        bar.setProperty("hoturl3", "event:third");
        bar.initializeChart();
        assertEquals(60, bar.getThreshold(2).getProperty("highwarning3"));
        assertEquals("event:third", bar.getAHotURL(3));
    }

    @Test
    void timerRunsAgainAfterItsClientEndsItAndLetsACallFinishOnStop() throws Exception {
        int[] calls = {0};
        // The callback returns 0 on its first call and 10 after; the timer must stay idle until
        // start(10) restarts it.
        TTTimer timer = new TTTimer(() -> ++calls[0] == 1 ? 0 : 10, 10);
        assertTrue(Hosting.waitFor(() -> calls[0] == 1));
        Thread.sleep(100);
        timer.start(10);
        assertTrue(Hosting.waitFor(() -> calls[0] > 1));

        java.util.concurrent.CountDownLatch inCall = new java.util.concurrent.CountDownLatch(1);
        boolean[] finished = {false};
        TTTimer slow = new TTTimer(() -> {
            inCall.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            finished[0] = true;
            return 10;
        }, 10);
        inCall.await();
        // stop is called in the middle of the slow callback's sleep, and that call must still
        // finish.
        slow.stop();
        timer.stop();
        assertTrue(Hosting.waitFor(() -> finished[0]));
    }

    @Test
    void draggedMarkersReportTheirNewValue() throws Exception {
        TTBarChart bar = chart(new TTBarChart(), "numvalues=1\nvalue1=50\neditablethresh=1\nlowerror=10\n"
            + "lowwarning=30\nhighwarning=70\ndaxisscaling=Manual\ndaxisscalingmin=0\ndaxisscalingmax=100\n");
        java.awt.Rectangle r = bar.threshes[0].threshRect;
        // Marker 2 is lowwarning, dropped 39% up the rectangle and rounded up: for height 150 that
        // is 59 pixels.
        drag(bar, 2, r.x + 5, r.y + r.height - (39 * r.height + 99) / 100);
        assertEquals("[2 lowwarning 39]", events.toString());

        events.clear();
        TTPieChart pie = chart(new TTPieChart(), "numvalues=1\nvalue1=30\neditablethresh=1\nhighwarning=50\nhigherror=90\n");
        Point c = pie.threshes[0].threshC;
        int radius = pie.threshes[0].threshRad;
        // the 70% point of the default meter, drawn clockwise from 180 over 180 degrees
        double angle = Math.toRadians(180 - 0.7 * 180);
        drag(pie, 3, c.x + (int) Math.round(radius * Math.cos(angle)), c.y - (int) Math.round(radius * Math.sin(angle)));
        assertEquals(1, events.size());
        int value = Integer.parseInt(events.get(0).split(" ")[2]);
        // One event must name highwarning with a value within 1 of 70, to allow for pixel
        // rounding.
        assertTrue(events.get(0).startsWith("2 highwarning ") && Math.abs(value - 70) <= 1, events.toString());
    }

    @Test
    void hotZonesRaiseAnEventOrOpenADocument() throws Exception {
        // An "event:" address raises event type 1 named zoom, and a plain address goes to
        // showDocument with targetframe.
        TTBarChart bar = chart(new TTBarChart(), "numvalues=1\nvalue1=50\nhoturl0=event:zoom\n");
        mouse(bar, MouseEvent.MOUSE_RELEASED, 100, 100);
        TTPieChart pie = chart(new TTPieChart(), "numvalues=1\nvalue1=50\nhoturl0=detail.html\ntargetframe=main\n");
        mouse(pie, MouseEvent.MOUSE_RELEASED, 100, 100);
        assertEquals("[1 zoom, show detail.html main]", events.toString());
    }

    @Test
    void dataRefreshUpdatesValuesUntilStopped() throws Exception {
        File dir = Files.createTempDirectory("refresh").toFile();
        Files.write(new File(dir, "value2").toPath(), "value2=77".getBytes());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // The served file is named by what follows "dataname=" in the raw query; a missing
            // file answers 404.
            File f = new File(dir, query.substring(query.indexOf("dataname=") + 9));
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            exchange.sendResponseHeaders(f.isFile() ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TTBarChart bar = chart(new TTBarChart(), "numvalues=2\nvalue1=10\nvalue2=20\n");
            bar.startDataRefresh(new URL("http://localhost:" + server.getAddress().getPort() + "/data?chart=1"), 100, 1);
            // value2 has a file and appears as index 1 once a refresh lands.
            assertTrue(Hosting.waitFor(() -> bar.getData().getValue(1) == 77));
            bar.stopDataRefresh();
            Files.write(new File(dir, "value2").toPath(), "value2=88".getBytes());
            // Once stopped, the rewritten 88 must not appear within 500 ms.
            Thread.sleep(500);
            assertEquals(77, bar.getData().getValue(1));
        } finally {
            server.stop(0);
        }
    }
}

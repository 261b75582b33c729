/*
 * Opens a bar or pie chart in an AWT window from a properties file named on the command line, with
 * the class acting as both the chart's maker and its event sink. main picks the chart type from
 * args[0] and registers the sink. It then passes "local:" plus args[1] to initializeChart, adds
 * the chart to a frame and shows it. Threshold moves and other events are printed to standard
 * output.
 */
import hp.tt.wmiapplets.IChartEventSink;
import hp.tt.wmiapplets.IChartMaker;
import hp.tt.wmiapplets.TTBarChart;
import hp.tt.wmiapplets.TTChart;
import hp.tt.wmiapplets.TTPieChart;
import hp.tt.wmiapplets.Threshold;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Shows a chart in a window from a properties file, playing the part of the chart's caller.
 *
 *   java -cp target/classes examples/ChartExample.java Bar|Pie examples/chart.properties
 */
public class ChartExample implements IChartMaker, IChartEventSink {

    public MediaTracker getMediaTracker() { return null; }
    /**
     * Images are fetched from the default toolkit by name, with no media tracker behind them.
     */
    public Image getCachedImage(String name) { return Toolkit.getDefaultToolkit().getImage(name); }
    public URL getBaseURL() { return null; }
    /**
     * The chart is laid out within this fixed 300 by 300 size.
     */
    public Dimension getSize() { return new Dimension(300, 300); }
    public String getParameter(String key) { return null; }

    public void sinkEvent(int type, int index, String name, Object data) {
        // For type 2 the data is the moved Threshold, and its property under the event's name
        // gives the new level; any other type prints only the name.
        System.out.println(type == 2 ? name + " moved to " + ((Threshold) data).getProperty(name) : "event " + name);
    }

    public void showDocument(String address, String target) {
        System.out.println("open " + address + " in " + target);
    }

    public static void main(String[] args) {
        ChartExample maker = new ChartExample();
        // Any first argument other than "Pie", in any letter case, gives a bar chart.
        TTChart chart = args[0].equalsIgnoreCase("Pie") ? new TTPieChart() : new TTBarChart();
        chart.setEventSink(maker);
        chart.initializeChart(maker, "local:" + args[1]);
        Frame frame = new Frame(args[0] + " chart");
        frame.add(chart);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole process.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}

/*
 * Shared base for the bar-chart monitor applets: it shows one or two percentage bars with editable
 * warning and critical thresholds and two tri-state checkboxes tied to settings held behind
 * `request`. A subclass sets `title`, `requestGroup` and optionally `numberValues` before calling
 * `init`, which builds the layout map, the charts and the labels. `start` then copies the alert
 * and monitor settings into the checkboxes and picks the refresh period. `sinkEvent` writes edited
 * thresholds back through `request`. `cbMonitChanged` and `cbAlertChanged` enable or blank the
 * bars. In action mode (`bAction`), defaults are used instead of live settings and only the
 * threshold bar is shown.
 */
package hp.tt.dmapplets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class TTDMBarApplet extends TTDMApplet implements IChartMaker, IChartEventSink {

    /**
     * Pixel layout built in `init`; it must exist before `createBarCht` runs, because that method
     * sizes each chart from `map.rINNERBAR`.
     */
    TTDMComponentMap map;

    //Separate these prop... from TTDMUI...
    String title;
    /**
     * Zero means the subclass did not preset a count, so `init` asks `request` for it.
     */
    int numberValues = 0;

    Label lblTitle = new Label();
    Label lblImmedTitle = new Label("Immediate"); // should possibly share with TTDMUI
    /**
     * Index 0 is the heading above the average bar and is only created in the two-bar layout;
     * index 1 is the secondary text beside it and is only created outside action mode.
     */
    Label lblAvgTitle[] = new Label[2];

    /**
     * Only created when the layout has two bars and not in action mode; in every other case it
     * stays null, and only code guarded by `isSingleBar()` uses it.
     */
    TTBarChart immedChart = null;
    TTBarChart avgChart = null;

    /**
     * The last edited threshold value and the chart property it came from, recorded by
     * `sinkEvent`.
     */
    private int newthresh = -1;

    // keep a list of images by name
    private Hashtable imgList = null;

    private String newthreshProp;

    /**
     * Subclasses return false to get a second "immediate" bar placed left of the average bar.
     */
    public boolean isSingleBar() {
        return true;
    }

    public int getbAlerts() {
        return cbAlert.getState().getValue();
    }

    /**
     * Builds one chart with `numberValues` bars on a fixed 0–100 scale. Each bar starts at value 0
     * with a "%" label. `bAvg` selects red bars and a "singlethresh" of 0 for the average chart,
     * or green bars and 1 for the immediate chart. `initializeChart` runs only after every
     * property is set.
     */
    public TTBarChart createBarCht(boolean bAvg) {
        TTBarChart chart = new TTBarChart(this, null);

        chart.setEventSink(this);
        chart.setProperty("vgrid", "Front");
        chart.setProperty("hgrid", "Front");

        chart.setProperty("chartwidth", "" + map.rINNERBAR.width);
        chart.setProperty("chartheight", "" + map.rINNERBAR.height);
        chart.setProperty("barwidthpct", "50");
        chart.setProperty("numvalues", "" + numberValues);

        // Bar properties are numbered from 1, so the loop runs from 1 up to and including
        // `numberValues`.
        for (int nLoop = 1; nLoop <= numberValues; nLoop++) {
            try {
                chart.setProperty("value" + nLoop, "0");
                chart.setProperty("label" + nLoop, "%");
                if (!bAction) {
                    if (hasAlerts() && !isVendorApplet()) {
                        // The `Integer` constructions only check that the level strings are
                        // numeric. A non-numeric or missing level throws, and the catch below then
                        // resets that bar.
                        String strWarning = request.getValue(tableIndex, requestGroup, "WarningLevel");
                        Integer iWarning = new Integer(strWarning);
                        chart.setProperty("highwarning" + nLoop, strWarning);
                        String strCritical = request.getValue(tableIndex, requestGroup, "CriticalLevel");
                        Integer iCritical = new Integer(strCritical);
                        chart.setProperty("higherror" + nLoop, strCritical);
                    } else {
                        chart.setProperty("highwarning" + nLoop, "0");
                        chart.setProperty("higherror" + nLoop, "0");
                    }
                } else {
                    // In action mode there are no live settings, so the default warning and
                    // critical levels are used.
                    chart.setProperty("highwarning" + nLoop, String.valueOf(iDefWarning));
                    chart.setProperty("higherror" + nLoop, String.valueOf(iDefCritical));
                }
            } catch (Exception e) {
                // On any failure, the bar shows "---" with both thresholds at 0.
                chart.setProperty("value" + nLoop, "0");
                chart.setProperty("label" + nLoop, "---");
                chart.setProperty("highwarning" + nLoop, "0");
                chart.setProperty("higherror" + nLoop, "0");
            }

            chart.setProperty("color" + nLoop, bAvg ? "ff0000" : "00ff00");
            chart.setProperty("highwater" + nLoop, "100");
        }

        chart.setProperty("barwidthpct", "70");
        chart.setProperty("chartframe", "Sunken");
        chart.setProperty("daxisscaling", "Manual");
        chart.setProperty("daxisscalingmin", "0");
        chart.setProperty("daxisscalingmax", "100");
        chart.setProperty("daxisscalinginc", "2");
        chart.setProperty("iaxisscaling", "Discrete");
        // The value labels under the bars sit on the black backdrop.
        chart.setProperty("iaxislabelfill", "ffffff");
        chart.setProperty("iaxislabelfont", "Dialog;PLAIN;12");
        chart.setProperty("saxislabelfill", "000000");
        chart.setProperty("barlabelfill", "000000");
        chart.setProperty("singlethresh", bAvg ? "0" : "1");
        chart.setProperty("watermarkcolor", "004f00");
        chart.setProperty("singlehotzone", "0");
        chart.setProperty("editablethresh", "1");
        chart.setProperty("backdropcolor", "000000");

        chart.initializeChart();

        return chart;
    }

    public boolean isVendorApplet() {
        return false;
    }

    public void cbMonitChanged(TTDMState state) {
        super.cbMonitChanged(state);
        boolean bMonit = (state.getValue() == TTDMState.CHECKED.getValue());

        if (!bMonit) {
            for (int i = 1; i <= numberValues; i++) {
                if (!isSingleBar()) {
                    immedChart.setProperty("value" + i, "0");
                    immedChart.setProperty("label" + i, "---");
                    immedChart.rebuildChart();
                    immedChart.repaint();
                }

                avgChart.setProperty("value" + i, "0");
                avgChart.setProperty("label" + i, "---");
                avgChart.rebuildChart();
                avgChart.repaint();
            }
        }

        if (hasAlerts()) {
            cbAlert.setEnabled(bMonit);
        }

        avgChart.setEnabled(bMonit);
        if (!isSingleBar()) {
            immedChart.setEnabled(bMonit);
        }

        if (bMonit) {
            timeUnits = 0; // causes immediate update
        }
    }

    /**
     * Reads the warning level from the average chart's first threshold set, so it reflects user
     * edits made on the chart.
     */
    public int getiWarning() {
        return avgChart.threshes[0].thresh[3];
    }

    /**
     * Reacts only to threshold edits. In monitor mode the new value is mirrored into the average
     * chart and written back as the critical level when the property name starts with "higherror",
     * otherwise as the warning level. If the write fails, monitoring is switched off and its
     * checkbox disabled. In action mode it only records that thresholds were edited.
     */
    public void sinkEvent(int type, int bar, String prop, Object obj) {
        if (type == CHTEVT_THRESHEDITED) // thresh changed
        {
            if (!bAction) // update system
            {
                newthresh = ((Threshold) obj).getProperty(prop);
                // to avg chart
                avgChart.setProperty(prop, "" + newthresh);
                newthreshProp = prop;

                boolean fRet;
                if (prop.startsWith("higherror")) {
                    fRet = request.setValue(tableIndex, requestGroup, "CriticalLevel", "" + newthresh);
                } else {
                    fRet = request.setValue(tableIndex, requestGroup, "WarningLevel", "" + newthresh);
                }
                if (!fRet) {
                    cbMonitChanged(TTDMState.UNCHECKED);
                    cbMonit.setEnabled(false);
                }
                // Forces an immediate refresh, so the bars pick up the new threshold.
                timeUnits = 0;
            } else {
                bThresholds = true;
            }
        }
    }

    /**
     * Resolves `strDocument` against the applet's page address, so relative paths work. A bad URL
     * is only printed.
     */
    public void showDocument(String strDocument, String strTargetWin) {
        URL url = null;

        try {
            url = new URL(getDocumentBase(), strDocument);
            getAppletContext().showDocument(url, strTargetWin);
        } catch (MalformedURLException mue) {
            System.out.println("Malformed URL!-" + url);
        }
    }

    /**
     * Paints the raised grey boxes behind the bars before `super.paint` draws the child components
     * on top. The foreground colour is restored afterwards.
     */
    public void paint(Graphics g) {
        Color prevColor = getForeground();

        // Draw the bar outline
        g.setColor(Color.lightGray);
        if (!bAction) {
            g.fill3DRect(map.rBAR.x, map.rBAR.y, map.rBAR.width, map.rBAR.height, true);
            // The second box is shifted right by `iXBARGAP` to sit behind the average bar in the
            // two-bar layout.
            if (!isSingleBar()) {
                g.fill3DRect(map.rBAR.x + map.iXBARGAP, map.rBAR.y + map.iYBARGAP, map.rBAR.width, map.rBAR.height, true);
            }
        } else if (hasBarInAction()) {
            // In action mode a grey frame is also drawn around the threshold checkbox and bar.
            g.fill3DRect(map.rBAR.x, map.rBAR.y, map.rBAR.width, map.rBAR.height, true);
            g.setColor(Color.gray);
            g.drawRect(map.rFrame.x, map.rFrame.y, map.rFrame.width, map.rFrame.height);
        }

        g.setColor(prevColor);

        super.paint(g);
    }

    public int getbMonit() {
        return cbMonit.getState().getValue();
    }

    /**
     * Returns null.
     */
    public MediaTracker getMediaTracker() {
        return null;
    }

    public boolean hasBarInAction() {
        return true;
    }

    public void performedTriStateAction(TTDMTriState state) {
        super.performedTriStateAction(state);

        if (state.equals(cbThresholds) && bAction) {
            avgChart.setEnabled(bThresholds);
        }
    }

    /**
     * Loads each image once per name and reuses it afterwards. The cache table is only created on
     * first use.
     */
    public Image getCachedImage(String name) {
        if (imgList == null) {
            imgList = new Hashtable();
        }

        Image img = (Image) imgList.get(name);
        if (img == null) {
            img = getImage(getDocumentBase(), name);
            imgList.put(name, img);
        }

        return img;
    }

    /**
     * Turns threshold alert display on the average chart on or off. Turning it on forces an
     * immediate refresh.
     */
    public void cbAlertChanged(TTDMState state) {
        super.cbAlertChanged(state);

        boolean bAlert = (state.getValue() == TTDMState.CHECKED.getValue());
        avgChart.setAlerts(bAlert);

        if (bAlert) {
            timeUnits = 0;
        }
    }

    /**
     * Copies the live settings into the checkboxes before `super.start` runs. Alerts come from
     * "GenerateEvents" and monitoring from "Enable"; zero means unchecked and any other number
     * means checked. The handlers are called directly, because `setState` alone does not update
     * the charts.
     */
    public void start() {
        if (!bAction) {
            // restore collection
            try {
                // shadow allerts from system
                if (!isVendorApplet()) {
                    if (hasAlerts()) {
                        int nEvents = new Integer(request.getValue(tableIndex, requestGroup, "GenerateEvents")).intValue();
                        TTDMState state = (nEvents == 0 ? TTDMState.UNCHECKED : TTDMState.CHECKED);
                        cbAlert.setState(state);
                        cbAlertChanged(state);
                    }

                    // shadow monitor state from system
                    int nEnabled = new Integer(request.getValue(tableIndex, requestGroup, "Enable")).intValue();
                    TTDMState state = (nEnabled == 0 ? TTDMState.UNCHECKED : TTDMState.CHECKED);
                    cbMonit.setState(state);
                    cbMonitChanged(state);

                    // adjust update rate by setting times units
                    if (hasAlerts()) {
                        // The rate is in seconds, so 30 becomes 30000 ms. Without alerts the
                        // period is fixed at 30 s, and vendor applets use 5 s.
                        time = new Long(request.getValue(tableIndex, requestGroup, "ThresholdQueryRate")).longValue() * 1000;
                    } else {
                        time = 30000;
                    }
                } else {
                    time = 5000;
                }
            } catch (Exception e) {
                // Any missing or non-numeric setting switches monitoring off and disables its
                // checkbox. `time` keeps whatever it held before.
                cbMonitChanged(TTDMState.UNCHECKED);
                cbMonit.setEnabled(false);
            }
        } else {
            if (hasAlerts()) {
                cbAlert.setState(defAlertsState);
            }
            cbMonit.setState(defMonitoringState);
        }

        super.start();
    }

    public URL getBaseURL() {
        return getDocumentBase();
    }

    /**
     * Creates and places every component. Subclass fields must already be set, because the title
     * label and the chart count depend on them.
     */
    public void init() {
        super.init();

        if (numberValues == 0) {
            if (!bAction) {
                try {
                    // If the count can't be read, the applet falls back to one bar; action mode
                    // always uses one.
                    numberValues = new Integer(request.getCount(requestGroup)).intValue();
                } catch (Exception e) {
                    numberValues = 1;
                }
            } else {
                numberValues = 1;
            }
        }

        // The vendor flag moves the bar area up, because vendor applets have no checkboxes.
        map = new TTDMComponentMap(bAction, numberValues, isVendorApplet());

        if (!bAction) {
            if (!isSingleBar()) {
                immedChart = createBarCht(false);
            }
        }

        avgChart = createBarCht(true);

        // Title
        lblTitle.setForeground(new Color(0x0080C0));
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));
        lblTitle.setBounds(10, 10, 180, 20);
        lblTitle.setAlignment(Label.LEFT);
        lblTitle.setText(title);

        add(lblTitle);

        // system checkbox
        if (!isVendorApplet()) {
            cbMonit.setBounds(map.rCBMONIT.x, map.rCBMONIT.y, map.rCBMONIT.width, map.rCBMONIT.height);
            cbMonit.addTriStateListener(this);
            add(cbMonit);
        }

        // alerts checkbox
        if (hasAlerts() && !isVendorApplet()) {
            cbAlert.setBounds(map.rCBALERT.x, map.rCBALERT.y, map.rCBALERT.width, map.rCBALERT.height);
            cbAlert.addTriStateListener(this);
            add(cbAlert);
        }

        if (!bAction) {
            if (!isSingleBar()) {
                // Immediate Title
                lblImmedTitle.setForeground(new Color(0x0080C0));
                lblImmedTitle.setFont(new Font("Dialog", Font.BOLD, 14));
                lblImmedTitle.setBounds(map.rBARTITLE.x, map.rBARTITLE.y, map.rBARTITLE.width * 2 / 3, map.rBARTITLE.height);
                lblImmedTitle.setAlignment(Label.LEFT);
                add(lblImmedTitle);
                // Immediate usage bar
                immedChart.setBounds(map.rINNERBAR.x, map.rINNERBAR.y, map.rINNERBAR.width, map.rINNERBAR.height);
                add(immedChart);
            }
        }

        // Average Title
        if (!isSingleBar()) {
            lblAvgTitle[0] = new Label();
            lblAvgTitle[0].setForeground(new Color(0x0080C0));
            lblAvgTitle[0].setFont(new Font("Dialog", Font.BOLD, 14));
            // Outside action mode this heading sits over the average bar, shifted right by the bar
            // gap and raised by the title height minus 5 pixels.
            lblAvgTitle[0].setBounds(map.rBARTITLE.x + (bAction ? 0 : map.iXBARGAP), map.rBARTITLE.y - (bAction ? 0 : map.dBARTITLE.height - 5), map.rBARTITLE.width, map.rBARTITLE.height);
            lblAvgTitle[0].setAlignment(bAction ? Label.LEFT : Label.LEFT);
            lblAvgTitle[0].setText((bAction ? "Thresholds on " : "") + "Average");

            add(lblAvgTitle[0]);
        }

        if (!bAction) {
            lblAvgTitle[1] = new Label();
            lblAvgTitle[1].setForeground(new Color(0x0080C0));
            if (!isSingleBar()) {
                lblAvgTitle[1].setFont(new Font("Dialog", Font.PLAIN, 14));
            } else {
                lblAvgTitle[1].setFont(new Font("Dialog", Font.BOLD, 14));
            }
            lblAvgTitle[1].setBounds(map.rBARTITLE.x + (isSingleBar() ? 0 : map.iXBARGAP), map.rBARTITLE.y, map.rBARTITLE.width, map.rBARTITLE.height);
            lblAvgTitle[1].setAlignment(Label.LEFT);

            add(lblAvgTitle[1]);
        }

        // Average Usage bar
        avgChart.setBounds(map.rINNERBAR.x + (bAction ? 0 : isSingleBar() ? 0 : map.iXBARGAP), map.rINNERBAR.y, map.rINNERBAR.width, map.rINNERBAR.height);

        // In action mode, the average chart is shown only when `hasBarInAction()` is true. It can
        // be edited only while "Edit Thresholds" is checked.
        if (bAction) {
            if (hasBarInAction()) {
                cbThresholds = new TTDMTriState("Edit Thresholds", true);

                cbThresholds.setBounds(map.rCBThresholds.x, map.rCBThresholds.y, map.rCBThresholds.width, map.rCBThresholds.height);
                cbThresholds.addTriStateListener(this);
                add(cbThresholds);
                cbThresholds.setState(bThresholds ? TTDMState.CHECKED : TTDMState.UNCHECKED);
                avgChart.setEnabled(bThresholds);

                if (!hasAlerts()) {
                    avgChart.setAlerts(false);
                }

                add(avgChart);
            }
        } else {
            // Applets without alerts never show threshold alerts on the bar.
            if (!hasAlerts()) {
                avgChart.setAlerts(false);
            }

            add(avgChart);
        }
    }

    public int getiCritical() {
        return avgChart.threshes[0].thresh[4];
    }
}

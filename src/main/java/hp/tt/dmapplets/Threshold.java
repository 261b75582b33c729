/*
 * Models a meter's seven threshold zones as percentages of a 0 to 100 scale, with low
 * nonrecoverable, error and warning zones below a safe zone and their high mirrors above it. init
 * allocates the arrays and colours. newData reads the six marker values from the property list and
 * derives each zone's start and length, and setRange or setLocation supplies the drawing area.
 * Markers sit at zone ends: showThresh draws them, onThresh hit-tests a point against them,
 * getThreshValue turns a point into a percentage and setThreshValue moves one. All of these share
 * starts and lengths, which newData must build first.
 */
package hp.tt.dmapplets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class Threshold {
    // zones are
    // L1 range  0
    // L1 error  1
    // L1 warn   2

    // safe      3

    // H1 warn   4
    // H1 error  5
    // H1 range  6
    private static int numZones = 7;
    /**
     * One marker separates each pair of neighbouring zones, so there are six markers for seven
     * zones.
     */
    private static int numMarkers = numZones - 1;
    public static int TH_LONRERR = 0;
    public static int TH_LOERROR = 1;
    public static int TH_LOWARN = 2;
    public static int TH_SAFE = 3;
    public static int TH_HIWARN = 4;
    public static int TH_HIERROR = 5;
    public static int TH_HINRERR = 6;

    protected static String[] threshNames = new String[numZones];
    static {
        threshNames[TH_LONRERR] = "lownonrecover";
        threshNames[TH_LOERROR] = "lowerror";
        threshNames[TH_LOWARN] = "lowwarning";
        threshNames[TH_SAFE] = "safe";
        threshNames[TH_HIWARN] = "highwarning";
        threshNames[TH_HIERROR] = "higherror";
        threshNames[TH_HINRERR] = "highnonrecover";
    }
    public static int HORIZ = 0;
    public static int VERT = 1;
    public static int CIRCULAR = 2;
    protected int orientation = VERT;
    protected boolean threshValid = false;
    /**
     * starts[i] and lengths[i] give zone i in percent; newData builds them so that zone i ends
     * where zone i+1 starts.
     */
    protected int [] starts;
    protected int[] lengths;
    /**
     * thresh[i] is marker i, the end of zone i; index 3 is the high-warning value, because the
     * safe zone ends there.
     */
    protected int[] thresh;
    protected Color[] colors;
    protected PropertyList propList = null;
    protected Point threshC = null;
    protected Rectangle threshRect = null;
    protected int iconsize = 20;
    protected String name = null;
    protected int threshRad = 0;
    protected int startAngle = 0;
    protected int sweepAngle = 0;
    boolean editable = false;
    protected boolean bEnabled = true;
    protected boolean bMain = true;
    protected Object parent;

    private static int DOWN = 0;
    private static int UP = 1;
    /**
     * Chooses which end of the scale showThresh draws last and onThresh tests first; it is UP when
     * the high-warning marker is above 50.
     */
    private int iDirection = UP;

    Threshold(String propName, Object parent) {
        name = propName;
        this.parent = parent;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getNumZones() {
        return numZones;
    }

    /**
     * Properties are read only until some zone has positive length; after that, starts and lengths
     * are rebuilt from thresh as edited by setThreshValue. Low markers default to the one below
     * (from 0), high ones to the one above (from 100). Example: setting only lowwarning 20 and
     * highwarning 80 gives thresh {0,0,20,80,100,100}, so zone 2 is 0–20, safe is 20–80, zone 4 is
     * 80–100 and the rest are empty.
     */
    public void newData() {
        // must be a percentage
        // depends on if we have valid or waiting

        if (!threshValid) {
            // TT values
            thresh[0] = propList.getIntProperty(threshNames[TH_LONRERR] + name, 0);
            thresh[1] = propList.getIntProperty(threshNames[TH_LOERROR] + name, thresh[0]);
            thresh[2] = propList.getIntProperty(threshNames[TH_LOWARN] + name, thresh[1]);
            thresh[5] = propList.getIntProperty(threshNames[TH_HINRERR] + name, 100);
            thresh[4] = propList.getIntProperty(threshNames[TH_HIERROR] + name, thresh[5]);
            thresh[3] = propList.getIntProperty(threshNames[TH_HIWARN] + name, thresh[4]);
        }
        starts[0] = 0;
        lengths[0] = thresh[0];
        // The last zone runs from the final marker to 100, so it is sized here and the loop fills
        // the zones between from the left.
        lengths[numZones - 1] = 100 - thresh[numZones - 2];
        starts[numZones - 1] = 100 - lengths[numZones - 1];
        for (int i = 1; i < numZones - 1; i++) {
            starts[i] = starts[i - 1] + lengths[i - 1];
            lengths[i] = thresh[i] - starts[i];
        }

        // If every length is 0, threshValid stays false and the next call rereads the properties.
        for (int i = numZones - 1; i >= 0; i--) {
            if (lengths[i] > 0) {
                threshValid = true;
                break;
            }
        }
    }

    public void setRange(Point threshC,
                         int startAngle,
                         int sweepAngle,
                         int radius,
                         int orientation,
                         int iconsize) {
        this.threshC = threshC;
        // The square is grown by two icon sizes on each side to leave room for the markers, while
        // threshRad keeps the given radius for placing them on the arc.
        radius += 2 * iconsize;
        threshRect = new Rectangle(threshC.x - radius, threshC.y - radius, 2 * radius, 2 * radius);
        threshRad = radius - 2 * iconsize;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.orientation = orientation;
        this.iconsize = iconsize;
    }

    public int getProperty(String name) {
        for (int i = 0; i < numZones; i++) {
            if (name.equals(threshNames[i] + this.name)) {
                // A low marker ends its zone; a high marker starts it.
                return (i < TH_SAFE) ? starts[i + 1] : starts[i];
            }
        }
        return -1;
    }

    public boolean isValid(int i)throws java.lang.ArrayIndexOutOfBoundsException {
        // A marker index (0–5) counts when its zone is non-empty and its value is above 0; index 6
        // needs only a non-empty zone.
        if ((i >= numMarkers || thresh[i] > 0) && lengths[i] > 0)return true;
        return false;
    }

    public boolean isValid() {
        return threshValid;
    }

    public int getStart(int i, int val) throws java.lang.ArrayIndexOutOfBoundsException{
        // Scales a percent to val units and truncates: start 20 with val 250 gives 50.
        return (int)((starts[i] * (float)val) / 100);
    }

    public int getLength(int i, int val)throws java.lang.ArrayIndexOutOfBoundsException {
        return (int)((lengths[i] * (float)val) / 100);
    }

    public Color getColor(int i) throws java.lang.ArrayIndexOutOfBoundsException {
        return colors[i];
    }

    public Color getMarkerColor(int i) throws java.lang.ArrayIndexOutOfBoundsException {
        if (!getEnabled())return Color.gray.darker();
        // Marker indexes skip the safe zone, so markers 3 to 5 take the colours of zones 4 to 6.
        if (i >= TH_SAFE)++i;
        return colors[i];
    }

    public Color getValueColor(int value, Color currColor) {
        if (!getEnabled())return Color.green;
        Color c = currColor;
        // Zones are half-open, so a value of exactly 100 matches none and keeps currColor, as does
        // any value when every zone is empty.
        for (int j = numZones - 1; j >= 0; --j) {
            if (value >= starts[j] && value < starts[j] + lengths[j]) {
                c = colors[j];
                break;
            }
        }
        return c;
    }

    private int angleToPos(int angle) {
        // The meter is drawn clockwise, so the angle is measured back from startAngle, wrapping by
        // 360: startAngle 30 and angle 10 give 20.
        int start = 360 + startAngle;
        if (angle < startAngle) {
            angle += 360;
        }
        return start - angle;
    }

    public void setLocation(int x, int y, int dx, int dy, int orientation, int iconsize) {
        threshRect = new Rectangle(x, y, dx, dy);
        this.orientation = orientation;
        this.iconsize = iconsize;
    }

    public void drawIcon(Graphics g, Point c, int i) {
        // simply draw a triangle
        Polygon p = new Polygon();
        if (orientation == HORIZ) {
            p.addPoint(c.x -iconsize / 2, c.y - iconsize / 2);
            p.addPoint(c.x + iconsize / 2, c.y - iconsize / 2);
            p.addPoint(c.x, c.y + iconsize / 2);
        } else {
            p.addPoint(c.x - iconsize / 2, c.y - iconsize / 2);
            p.addPoint(c.x - iconsize / 2, c.y + iconsize / 2);
            p.addPoint(c.x + iconsize / 2, c.y);
        }
        // Callers pass marker index + 1, so the label is the start of the zone after the marker,
        // which is the marker's own value. g is left set to black.
        if (getMain())g.drawString(starts[i] + "", c.x - 2 * 10, c.y + iconsize / 2);
        g.fillPolygon(p);
        g.setColor(Color.black);
        g.drawPolygon(p);
    }

    public Rectangle getRect() {
        Rectangle r = new Rectangle(threshRect);
        if (getMain()) {
            // Widens the area to the left to cover the value labels that drawIcon writes 20 pixels
            // left of each marker.
            r.x -= 25;
            r.width += 25;
        }
        return r;
    }

    /**
     * Converts a point to a percent of the scale length: on a horizontal bar 200 wide, a point 50
     * pixels from the left edge gives 25. Vertical bars measure up from the bottom, and circular
     * ones measure the angle from the centre against sweepAngle.
     */
    public int getThreshValue(int x, int y) {
        int thpos = 0;
        int totalsize = 0;
        if (orientation == HORIZ) {
            thpos = x - threshRect.x;
            totalsize = threshRect.width;
        } else if (orientation == VERT) {
            thpos = threshRect.y + threshRect.height - y;
            totalsize = threshRect.height;
        } else if (orientation == CIRCULAR) {
            thpos = angleToPos(TTPieChart.getAngleOfLine(threshC.x, threshC.y, x, y));
            totalsize = sweepAngle;
        } else {
            return 0;
        }
        return (int)((float)thpos / totalsize * 100.0);
    }

    public boolean setThreshValue(int zone, int val) {
        // returns true if applet needs to be updated
        int comparison = zone == 0 ? 0 : starts[zone];
        int upperlimit = 100;
        for (int i = zone + 1; i < numMarkers; ++i) {
            if (lengths[i] > 0) {
                upperlimit = starts[i] + lengths[i];
                break;
            }
        }
        // Example: with zone 2 at 0–20 and safe at 20–80, moving marker 2 to 30 gives diff 10, so
        // zone 2 becomes 0–30 and safe becomes 30–80.
        int diff = val - starts[zone] - lengths[zone];
        if (val < (comparison + 1) || val > (upperlimit - 1)) {
            return false;
        }
        if (diff == 0) {
            return false;
        }
        thresh[zone] = val;
        lengths[zone] += diff;
        if (zone + 1 < numZones) {
            starts[zone + 1] += diff;
            lengths[zone + 1] -= diff;
        }
        if (thresh[TH_SAFE] > 50)iDirection = UP;
        else iDirection = DOWN;
        return true;
    }

    public boolean isEditable() {
        return editable;
    }

    public void dump() {
        for (int i = 0; i < numZones; i++) {
            System.out.print(starts[i] + "(" + lengths[i] + "),");
        }
        System.out.println(" ");
    }

    public int onThresh(int x, int y) {
        if (!getEnabled())return -1;
        Point m = new Point(0, 0);
        Rectangle puckRect = new Rectangle(m.x, m.y, iconsize, iconsize);

        // Markers are tested in the reverse of the order showThresh draws them, so where icons
        // overlap, the one drawn on top is found first.
        if (iDirection == UP) {
            for (int i = 0; i < numMarkers; ++i) {
                if (getMarkerLocation(i, m)) {
                    m.translate(-iconsize / 2, -iconsize / 2);
                    puckRect.x = m.x;
                    puckRect.y = m.y;
                    if (puckRect.inside(x, y)) {
                        return i;
                    }
                }
            }
        } else {
            for (int i = numMarkers - 1; i >= 0; --i) {
                if (getMarkerLocation(i, m)) {
                    m.translate(-iconsize / 2, -iconsize / 2);
                    puckRect.x = m.x;
                    puckRect.y = m.y;
                    if (puckRect.inside(x, y)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void init(PropertyList propList) {
        // allocate arrays for markers
        starts = new int[numZones];
        lengths = new int[numZones];
        thresh = new int[numMarkers];
        colors = new Color[numZones];
        // fill marker colors
        colors[0] = colors[numZones - 1] = propList.getColorProperty("nonrecfill", Color.red.darker(), false);
        colors[1] = colors[numZones - 2] = propList.getColorProperty("errorfill", Color.red, false);
        colors[2] = colors[numZones - 3] = propList.getColorProperty("warnfill", Color.yellow.brighter(), false);
        colors[3] = propList.getColorProperty("safefill", Color.green, false);
        this.propList = propList;
        editable = propList.getIntProperty("editablethresh", 0) == 1;
    }

    public void setEnabled(boolean bEnabled) {
        this.bEnabled = bEnabled;
    }

    public boolean getEnabled() {
        return bEnabled;
    }

    /**
     * Marker i sits at the end of zone i and is hidden when that zone is empty or ends at 100, or
     * when i is not a marker index. pos is in pixels for bars and in degrees against sweepAngle
     * for the circular meter, where it is subtracted from startAngle.
     */
    private boolean getMarkerLocation(int i, Point m) {
        int totalsize = 0;
        if (orientation == HORIZ) totalsize = threshRect.width;
        else if (orientation == VERT)totalsize = threshRect.height;
        else totalsize = sweepAngle;
        int end = starts[i] + lengths[i];
        if (i >= numMarkers || end >= 100 || lengths[i] <= 0) return false;
        int pos = getStart(i, totalsize) + getLength(i, totalsize);
        if (orientation == Threshold.HORIZ) {
            m.x = threshRect.x + pos;
            m.y = threshRect.y + iconsize / 2;
        } else if (orientation == Threshold.VERT) {
            m.y = threshRect.y + threshRect.height - pos;
            m.x = threshRect.x + iconsize / 2;
        } else if (orientation == Threshold.CIRCULAR) {
            Point p = TTPieChart.getPointOnArc(threshRad + iconsize / 2, threshRad + iconsize / 2, startAngle - pos);
            m.x = threshC.x + p.x - iconsize / 2;
            m.y = threshC.y + p.y - iconsize / 2;
        }
        return true;
    }

    public void showThresh(Graphics pbg) {
        // dont do anything if not valid
        if (!isValid())return;
        Point marker = new Point(0, 0);
        if (thresh[TH_SAFE] > 50)iDirection = UP;
        else iDirection = DOWN;

        if (iDirection == UP) {
            for (int i = numMarkers - 1; i >= 0; --i) {
                if (getMarkerLocation(i, marker)) {
                    pbg.setColor(getMarkerColor(i));
                    drawIcon(pbg, marker, i + 1);
                }
            }

        } else {
            for (int i = 0; i < numMarkers; ++i) {
                if (getMarkerLocation(i, marker)) {
                    pbg.setColor(getMarkerColor(i));
                    drawIcon(pbg, marker, i + 1);
                }
            }

        }
    }

    public void setMain(boolean bMain) {
        this.bMain = bMain;
    }

    public boolean getMain() {
        return bMain;
    }

    public String getMarkerName(int zone)throws java.lang.ArrayIndexOutOfBoundsException {
        // Maps a marker index to its property key by skipping "safe": marker 3 gives "highwarning"
        // + name.
        if (zone >= TH_SAFE)zone++;
        return threshNames[zone] + name;
    }
}

/*
 * Bar chart drawing one bar per data value, vertical or horizontal, with optional grid lines,
 * value labels, bar name labels, a secondary label axis and threshold markers. init reads settings
 * and builds the axes and label arrays. newData refreshes labels and axes from the data,
 * computeSizes lays out bar slots, labels and thresholds for the current size, and render paints
 * grids, bars and axes in layers. Bar geometry comes from getBarTopLeft and getBarBottomRight,
 * which drawing, label placement and hit tests share. Each bar is painted in three passes: rendOpt
 * 2 for the full-scale slot, 1 for the high-water mark and 0 for the current value.
 */
package hp.tt.dmapplets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.Hashtable;

public class TTBarChart extends TTChart
{
    private int bordersize;
    /**
     * Orientation codes; isHorizontal treats only CO_HORIZONTAL as horizontal.
     */
    public static int CO_HORIZONTAL = 0;
    public static int CO_VERTICAL = 1;
    protected int chtOrient;
    /**
     * Maps the "orientation" words "Vertical" and "Horizontal" to these codes; filled in the
     * static block.
     */
    public static Hashtable orientOpts;
    /**
     * Grid placement codes, assigned in the static block: 0 none, 1 drawn after the bars, 2 drawn
     * before them.
     */
    public static int CGO_NONE;
    public static int CGO_FRONT;
    public static int CGO_BACK;
    protected int vGridOpts;
    protected int hGridOpts;
    public static Hashtable gridOptions;
    /**
     * Percent of each bar's slot filled by the bar, with the rest becoming barGap; read from
     * "barwidthpct" with 80 as the default.
     */
    protected float barwPct;
    /**
     * Pixel sizes set by computeSizes; one slot is barThickness + barGap long.
     */
    protected int barThickness;
    protected int barGap;
    /**
     * Copied from depAxis in newData; getBarLength scales values by body length / dataRange.
     */
    protected double dataRange;
    protected int numBars;
    /**
     * depAxis's maximum gives the full-scale bar length used for pass 2; secAxis exists only when
     * secLabelsOn.
     */
    protected ChartAxis depAxis;
    protected ChartAxis indAxis;
    protected ChartAxis secAxis;
    /**
     * One per bar, allocated in init and filled lazily in newData, only when dlabColor is set.
     */
    protected ChartLabel dataLabels[];
    protected Font dlabFont;
    protected Color dlabColor;
    protected String dlabFmt;
    /**
     * Allocated only when bLabelsOn, which init allows only for horizontal charts.
     */
    protected ChartLabel barLabels[];
    protected Font blabFont;
    protected Color blabColor;
    protected String blabFmt;
    protected boolean secLabelsOn;
    protected boolean bLabelsOn;
    protected boolean bEnabled;
    protected boolean bAlerts;
    /**
     * Alert state last chosen through setAlerts, so setEnabled(true) can restore it after
     * disabling forced alerts off.
     */
    private boolean bAlertsBak;

    public int getVAxisX()
    {
        // Horizontal bars start at the body's left edge; callers add bodyRect's origin afterwards.
        return 0;
    }

    public void newData()
    {
        // Needs init to have run first, since it creates the axes and label arrays used here.
        super.newData();
        // Refreshed before the labels so later bar lengths and colour percentages use the new
        // range.
        dataRange = depAxis.getDataRange();
        for (int i = 0; i < numBars; i++)
        {
            if (dlabColor != null)
            {
                // Label objects are created once and reused on later data updates.
                if (dataLabels[i] == null)
                    dataLabels[i] = new ChartLabel(this, dlabFont, dlabColor, dlabFmt);
                NumberFormat numFormat = NumberFormat.getNumberInstance(getLocale());
                // The value is truncated to int before locale formatting, so 1234.7 shows as
                // "1,234" in an English locale.
                String labelStr = numFormat.format((int)chtData.getValue(i));
                dataLabels[i].setLabel(labelStr);
            }
            if (bLabelsOn)
            {
                if (barLabels[i] == null)
                    barLabels[i] = new ChartLabel(this, blabFont, blabColor, blabFmt);
                String barLabelStr = chtData.getSecLabel(i);
                barLabels[i].setLabel(barLabelStr);
            }
        }

        indAxis.newData();
        if (secLabelsOn)
            secAxis.newData();
        depAxis.newData();
    }

    /**
     * Hook for positioning an axis; here the rectangle is simply handed to the axis.
     */
    public void setAxisRect(Rectangle scratchRect, ChartAxis axis)
    {
        axis.setAxisRect(scratchRect);
    }

    /**
     * Hit test for threshold markers: returns the first bar whose full-scale slot, extended by
     * ICONSIZ above it (horizontal) or to its left (vertical), holds the point, or -1. The
     * extension matches the strip computeSizes gives each threshold.
     */
    public int onThreshArea(int xpos, int ypos)
    {
        for (int i = 0; i < numBars; i++)
        {
            Point topleft = getBarTopLeft(i, 2);
            Point bottomright = getBarBottomRight(i, 2);
            if (isHorizontal())
                topleft.y -= TTChart.ICONSIZ;
            else
                topleft.x -= TTChart.ICONSIZ;
            Rectangle newRect = new Rectangle(topleft.x, topleft.y, bottomright.x - topleft.x, bottomright.y - topleft.y);
            newRect.add(bottomright);
            if (newRect.inside(xpos, ypos))
                return i;
        }

        return -1;
    }

    /**
     * Stores the flag, recomputes layout when alerts go off and repaints, then informs the base
     * class. Unlike setAlerts it leaves bAlertsBak alone, so setEnabled can switch alerts off
     * without losing the chosen state.
     */
    public void applyAlerts(boolean newalertstate)
    {
        bAlerts = newalertstate;
        if (!newalertstate)
        {
            computeSizes(true);
            repaint();
        } else
        {
            repaint();
        }
        super.setAlerts(newalertstate);
    }

    /**
     * Draws one line across the whole body at each major tick of the axis. Front grids use the
     * background colour so they show as gaps over the bars; back grids use the axis colour.
     */
    private void drawGrid(Graphics g, ChartAxis axis, int gridopt)
    {
        if (gridopt == CGO_FRONT)
            g.setColor(backColor);
        else
            g.setColor(axis.getColor());
        for (int i = 0; i < axis.getNumTicks(); i++)
        {
            if (!axis.isMajorTick(i))
                continue;
            int location = axis.getTickLoc(i);
            if (axis.isHorizontal())
            {
                int ytop = bodyRect.y;
                g.drawLine(location, ytop, location, ytop + bodyRect.height);
            }
            else
            {
                int xleft = bodyRect.x;
                g.drawLine(xleft, location, xleft + bodyRect.width, location);
            }
        }

    }

    /**
     * Both constructors set the same defaults: enabled and alerts on, label features off until
     * init reads the properties.
     */
    public TTBarChart()
    {
        bordersize = 15;
        barLabels = null;
        blabFont = null;
        blabColor = null;
        blabFmt = null;
        secAxis = null;
        dataLabels = null;
        secLabelsOn = false;
        bLabelsOn = false;
        bEnabled = true;
        bAlerts = true;
        bAlertsBak = true;
    }

    public TTBarChart(IChartMaker chartMaker, String initstr)
    {
        super(chartMaker, initstr);
        bordersize = 15;
        barLabels = null;
        blabFont = null;
        blabColor = null;
        blabFmt = null;
        secAxis = null;
        dataLabels = null;
        secLabelsOn = false;
        bLabelsOn = false;
        bEnabled = true;
        bAlerts = true;
        bAlertsBak = true;
    }

    /**
     * Bar i's slot centre lies at (2i+1)*(barThickness+barGap)/2 along the bar axis, and the bar
     * spans half its thickness either side. With thickness 40, gap 10 and i = 1 the centre is 75,
     * so this far edge is 95 and getBarTopLeft's near edge is 55. Vertical bars end at the body's
     * bottom; horizontal ones end at their length from the left.
     */
    public Point getBarBottomRight(int htcellnum, int rendOpt)
    {
        int width = (2 * htcellnum + 1) * (barThickness + barGap) / 2 + barThickness / 2;
        Point botRight;
        if (isHorizontal())
            botRight = new Point(getVAxisX() + getBarLength(htcellnum, rendOpt), width);
        else
            botRight = new Point(width, getHAxisY());
        botRight.translate(bodyRect.x, bodyRect.y);
        return botRight;
    }

    /**
     * Hot area i (from 1) maps to bar i-1, tested against the bar's full-scale slot. The loop does
     * not stop early, so the last matching bar wins; the base class decides only when no bar
     * matches.
     */
    public int clickedHotArea(int xpos, int ypos)
    {
        int result = -1;
        for (int i = 1; i < numHotAreas; i++)
        {
            Point barTopLeft = getBarTopLeft(i - 1, 2);
            Point barBtmRight = getBarBottomRight(i - 1, 2);
            Rectangle bar = new Rectangle(barTopLeft.x, barTopLeft.y, barBtmRight.x - barTopLeft.x, barBtmRight.y - barTopLeft.y);
            bar.add(barBtmRight);
            if (bar.inside(xpos, ypos))
                result = i;
        }

        if (result == -1)
            result = super.clickedHotArea(xpos, ypos);
        return result;
    }

    public boolean showThreshMarkers()
    {
        return true;
    }

    public int getHAxisY()
    {
        // Vertical bars grow upward from the body's bottom edge; callers add bodyRect's origin
        // afterwards.
        return bodyRect.height;
    }

    /**
     * Converts a value to pixels along the body: rendOpt 1 uses the high-water mark, 2 the depth
     * axis maximum and anything else the current value. With a 200 px body, dataRange 50 and value
     * 25 the length is 200/50*25 = 100. The quotient is computed in double, so a zero dataRange
     * gives infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public int getBarLength(int barnum, int rendOpt)
    {
        int limit = isHorizontal() ? bodyRect.width : bodyRect.height;
        double value;
        if (rendOpt == 1)
            value = chtData.getHighWater(barnum);
        else
        if (rendOpt == 2)
            value = depAxis.getMax();
        else
        {
            getEnabled();
            value = chtData.getValue(barnum);
        }
        return (int)(limit / dataRange * value);
    }

    public void render(Graphics g)
    {
        // Painting is skipped while either side of the preferred size is zero.
        Dimension curSize = getPreferredSize();
        if (curSize.width == 0 || curSize.height == 0)
            return;
        super.render(g);
        ChartAxis horizAxis = isHorizontal() ? indAxis : depAxis;
        ChartAxis vertAxis = isHorizontal() ? depAxis : indAxis;
        if (vGridOpts == CGO_BACK)
            drawGrid(g, vertAxis, vGridOpts);
        if (hGridOpts == CGO_BACK)
            drawGrid(g, horizAxis, hGridOpts);
        // Pass order matters: each later pass paints over the earlier one, so the value bar lies
        // on the high-water bar, which lies on the full-scale slot.
        for (int i = 0; i < numBars; i++)
        {
            drawBar(g, i, 2);
            drawBar(g, i, 1);
            drawBar(g, i, 0);
        }

        if (hGridOpts == CGO_FRONT)
            drawGrid(g, horizAxis, hGridOpts);
        if (vGridOpts == CGO_FRONT)
            drawGrid(g, vertAxis, vGridOpts);
        // Axes are drawn last so they stay on top of bars and grids.
        depAxis.render(g);
        if (secLabelsOn)
            secAxis.render(g);
        indAxis.render(g);
    }

    /**
     * Works only when the preferred size changed or resizeflg is set. A non-positive side makes it
     * return before savedSize and sizesComputed are updated, so the next call tries again.
     */
    public void computeSizes(boolean resizeflg)
    {
        Dimension curSize = getPreferredSize();
        if (savedSize.width != curSize.width || savedSize.height != curSize.height || resizeflg)
        {
            if (curSize.width <= 0)
                return;
            if (curSize.height <= 0)
                return;
            // The body starts as the whole component; axis and title sizing then work from this
            // rectangle.
            bodyRect.x = 0;
            bodyRect.y = 0;
            bodyRect.width = curSize.width;
            bodyRect.height = curSize.height;
            ChartAxis majorDataAxis = isHorizontal() ? depAxis : indAxis;
            setTitleRect(bodyRect);
            setAxisRect(bodyRect, majorDataAxis);
            if (secLabelsOn)
                setAxisRect(bodyRect, secAxis);
            setAxisRect(bodyRect, isHorizontal() ? indAxis : depAxis);
            int leftoffset = 0;
            if (secLabelsOn)
                leftoffset = secAxis.getWidth();
            int bodyOffset = 0;
            int leftBorderWidth;
            int rightBorderWidth;
            if (isHorizontal())
            {
                leftBorderWidth = indAxis.getWidth();
                rightBorderWidth = depAxis.getHeight();
            }
            else
            {
                leftBorderWidth = depAxis.getWidth();
                rightBorderWidth = indAxis.getHeight();
            }
            int bodyLength = isHorizontal() ? bodyRect.height : bodyRect.width;
            // Each bar gets an equal slot along the bar axis, split by barwPct: 500 px over 5 bars
            // gives 100 per slot, which at 80 percent leaves barGap 20 and barThickness 80.
            // numBars must be positive here.
            int unitLength = bodyLength / numBars;
            barGap = (int)(((float)unitLength * (100F - barwPct)) / 100F);
            barThickness = unitLength - barGap;
            depAxis.adjustSizes(leftBorderWidth, bodyOffset, rightBorderWidth, leftoffset);
            if (secLabelsOn)
                secAxis.adjustSizes(leftBorderWidth, bodyOffset, rightBorderWidth, leftoffset);
            indAxis.adjustSizes(leftBorderWidth, bodyOffset, rightBorderWidth, leftoffset);
            for (int i = 0; i < numBars; i++)
            {
                if (dlabColor != null)
                {
                    if (isHorizontal())
                    {
                        // Horizontal value labels sit at the bar's tip, vertically centred on the
                        // bar, right-justified unless the label width would reach the body's left
                        // edge; then left justification is used.
                        Point botRight = getBarBottomRight(i, 0);
                        int just = ChartObj.JUST_RIGHT;
                        if (botRight.x - dataLabels[i].getWidth() <= bodyRect.x)
                            just = ChartObj.JUST_LEFT;
                        dataLabels[i].setLocation(botRight.x, botRight.y - barThickness / 2);
                        dataLabels[i].setAlignment(ChartObj.ALIGN_CENTER, just);
                    }
                    else
                    {
                        // Vertical value labels are centred over the bar's top; a top within one
                        // label height of the body's bottom switches alignment from top to bottom.
                        Point topLeft = getBarTopLeft(i, 0);
                        int align = ChartObj.ALIGN_TOP;
                        if (topLeft.y + dataLabels[i].getHeight() >= bodyRect.y + bodyRect.height)
                            align = ChartObj.ALIGN_BOTTOM;
                        dataLabels[i].setLocation(topLeft.x + barThickness / 2, topLeft.y);
                        dataLabels[i].setAlignment(align, ChartObj.JUST_CENTER);
                    }
                    dataLabels[i].measureLabel();
                }
                if (bLabelsOn)
                {
                    Point topLeft = getBarTopLeft(i, 0);
                    // Bar name labels sit one text line above the bar's top-left corner.
                    barLabels[i].setLocation(topLeft.x, topLeft.y - barLabels[i].getLineHeight());
                    barLabels[i].setAlignment(ChartObj.ALIGN_TOP, ChartObj.JUST_LEFT);
                    barLabels[i].measureLabel();
                }
            }

            int threshOrient;
            if (isHorizontal())
                threshOrient = Threshold.HORIZ;
            else
                threshOrient = Threshold.VERT;
            // Each threshold marker gets an ICONSIZ-thick strip along its bar's full-scale slot:
            // above it for horizontal bars, left of it for vertical ones. Threshold tnum is placed
            // by bar tnum.
            for (int tnum = 0; tnum < numThreshes; tnum++)
            {
                Point barTopLeft = getBarTopLeft(tnum, 2);
                Point barBtmRight = getBarBottomRight(tnum, 2);
                if (isHorizontal())
                {
                    barBtmRight.y = barTopLeft.y;
                    barTopLeft.y -= TTChart.ICONSIZ;
                } else
                {
                    barBtmRight.x = barTopLeft.x;
                    barTopLeft.x -= TTChart.ICONSIZ;
                }
                threshes[tnum].setLocation(barTopLeft.x, barTopLeft.y, barBtmRight.x - barTopLeft.x, barBtmRight.y - barTopLeft.y, threshOrient, TTChart.ICONSIZ);
            }

            sizesComputed = true;
            savedSize = curSize;
            // A repaint flagged through updateBeforeCompute is issued once sizes exist, and the
            // flag is then cleared.
            if (updateBeforeCompute)
            {
                repaint();
                updateBeforeCompute = false;
            }
        }
    }

    public Point getBarTopLeft(int htcellnum, int rendOpt)
    {
        // Horizontal: left edge of the body and the slot's near edge. Vertical: the slot's near
        // edge and the body's bottom minus the bar length, so taller values reach higher.
        int width = (2 * htcellnum + 1) * (barThickness + barGap) / 2 - barThickness / 2;
        Point topLeft;
        if (isHorizontal())
            topLeft = new Point(getVAxisX(), width);
        else
            topLeft = new Point(width, getHAxisY() - getBarLength(htcellnum, rendOpt));
        topLeft.translate(bodyRect.x, bodyRect.y);
        return topLeft;
    }

    /**
     * Fills the bar in its pass colour, then outlines it with dark gray and black edges; which
     * edges are drawn depends on the pass and orientation. Labels are painted only in the value
     * pass (rendOpt 0), after the fill so they stay visible.
     */
    public void drawBar(Graphics g, int htcellnum, int rendOpt)
    {
        Point topLeft = getBarTopLeft(htcellnum, rendOpt);
        Point botRight = getBarBottomRight(htcellnum, rendOpt);
        g.setColor(getBarColor(htcellnum, rendOpt));
        g.fillRect(topLeft.x, topLeft.y, botRight.x - topLeft.x, botRight.y - topLeft.y);
        if (rendOpt == 0)
        {
            if (dlabColor != null)
                dataLabels[htcellnum].render(g);
            if (bLabelsOn)
                barLabels[htcellnum].render(g);
        }
        g.setColor(Color.darkGray);
        if (isHorizontal())
        {
            g.drawLine(topLeft.x, topLeft.y, botRight.x, topLeft.y);
            if (rendOpt == 0)
                g.drawLine(topLeft.x, topLeft.y, topLeft.x, botRight.y);
        } else
        {
            g.drawLine(topLeft.x, topLeft.y, topLeft.x, botRight.y);
            if (rendOpt == 2)
                g.drawLine(topLeft.x, topLeft.y, botRight.x, topLeft.y);
        }
        g.setColor(Color.black);
        if (isHorizontal())
        {
            g.drawLine(topLeft.x, botRight.y, botRight.x, botRight.y);
            if (rendOpt == 2)
                g.drawLine(botRight.x, topLeft.y, botRight.x, botRight.y);
        } else
        {
            g.drawLine(botRight.x, topLeft.y, botRight.x, botRight.y);
            if (rendOpt == 0)
                g.drawLine(topLeft.x, botRight.y, botRight.x, botRight.y);
        }
        // On a white background an extra light gray outline one pixel outside the bar is drawn.
        if (backColor.equals(Color.white))
        {
            g.setColor(Color.lightGray);
            topLeft.x--;
            topLeft.y--;
            botRight.x++;
            botRight.y++;
            if (isHorizontal())
            {
                g.drawLine(topLeft.x, topLeft.y, botRight.x, topLeft.y);
                if (rendOpt == 0)
                    g.drawLine(topLeft.x, topLeft.y, topLeft.x, botRight.y);
            } else
            {
                g.drawLine(topLeft.x, topLeft.y, topLeft.x, botRight.y);
                if (rendOpt == 2)
                    g.drawLine(topLeft.x, topLeft.y, botRight.x, topLeft.y);
            }
            if (isHorizontal())
            {
                g.drawLine(topLeft.x, botRight.y, botRight.x, botRight.y);
                if (rendOpt == 2)
                    g.drawLine(botRight.x, topLeft.y, botRight.x, botRight.y);
            } else
            {
                g.drawLine(botRight.x, topLeft.y, botRight.x, botRight.y);
                if (rendOpt == 0)
                    g.drawLine(topLeft.x, botRight.y, botRight.x, botRight.y);
                return;
            }
        }
    }

    /**
     * Saves the resulting state in bAlertsBak so setEnabled(true) can restore it later.
     */
    public void setAlerts(boolean newalertstate)
    {
        applyAlerts(newalertstate);
        bAlertsBak = getAlerts();
    }

    public boolean getAlerts()
    {
        return super.getAlerts();
    }

    /**
     * Orientation must be read before the label flags and axes, and newData at the end needs the
     * axes and label arrays created here. Bar labels and the secondary axis are enabled only for
     * horizontal charts whose fill colour property is present.
     */
    public void init()
    {
        super.init();
        chtOrient = propList.getWordProperty("orientation", orientOpts, CO_VERTICAL);
        if (isHorizontal())
        {
            // The colour getter serves only as a presence test here; the colour is read again
            // below.
            bLabelsOn = propList.getColorProperty("barlabelfill", null, false) != null;
            secLabelsOn = propList.getColorProperty("saxislabelfill", null, false) != null;
        }
        else
        {
            secLabelsOn = false;
            bLabelsOn = false;
        }
        numBars = chtData.getNumValues();
        barwPct = propList.getIntProperty("barwidthpct", 80);
        indAxis = new ChartAxis(!isHorizontal(), false, false, this);
        if (secLabelsOn)
            secAxis = new ChartAxis(!isHorizontal(), false, true, this);
        depAxis = new ChartAxis(isHorizontal(), true, false, this);
        // Always allocated, though entries are filled only when a value label colour is set.
        dataLabels = new ChartLabel[numBars];
        dlabFont = propList.getFontProperty("datalabelfont", new Font("Dialog", Font.PLAIN, 12));
        dlabColor = propList.getColorProperty("datalabelfill", null, false);
        dlabFmt = propList.getStrProperty("datalabelfmt", null);
        if (bLabelsOn)
        {
            barLabels = new ChartLabel[numBars];
            blabFont = propList.getFontProperty("barlabelfont", new Font("Dialog", Font.PLAIN, 12));
            blabColor = propList.getColorProperty("barlabelfill", null, false);
            blabFmt = propList.getStrProperty("barlabelfmt", null);
        }
        else
        {
            barLabels = null;
        }
        vGridOpts = propList.getWordProperty("vgrid", gridOptions, CGO_NONE);
        hGridOpts = propList.getWordProperty("hgrid", gridOptions, CGO_NONE);
        newData();
    }

    /**
     * Disabling forces alerts off and recomputes layout. Enabling repaints and restores the alert
     * state saved by setAlerts. The base class is told last in both cases.
     */
    public void setEnabled(boolean newenabledstate)
    {
        bEnabled = newenabledstate;
        if (!newenabledstate)
        {
            applyAlerts(newenabledstate);
            computeSizes(true);
            repaint();
        } else
        {
            repaint();
            applyAlerts(bAlertsBak);
        }
        super.setEnabled(newenabledstate);
    }

    public boolean getEnabled()
    {
        return bEnabled;
    }

    public boolean isHorizontal()
    {
        if (chtOrient != CO_HORIZONTAL)
            return false;
        else
            return true;
    }

    /**
     * Pass 2 uses the background colour. Pass 1 uses the water colour, or a darker dark gray when
     * disabled. Pass 0 uses a darker gray when disabled, and threshold 0's safe colour when alerts
     * are off. Otherwise it uses the bar threshold's colour for the value as a percent of
     * dataRange: value 30 with dataRange 120 gives 25.
     */
    private Color getBarColor(int barnum, int rendOpt)
    {
        if (rendOpt == 2)
            return backColor;
        if (rendOpt == 1)
        {
            if (getEnabled())
                return waterColor;
            else
                return Color.darkGray.darker();
        }
        if (!getEnabled())
            return Color.gray.darker();
        if (!getAlerts())
        {
            return getThreshold(0).getColor(Threshold.TH_SAFE);
        }
        int percent = (int)(100D * chtData.getValue(barnum) / dataRange);
        return getAThresh(barnum).getValueColor(percent, chtData.getValueColor(barnum));
    }

    /**
     * Runs after the CO_ initialisers above, so the orientation table stores their values; the
     * word keys must match the property text exactly, including case.
     */
    static 
    {
        orientOpts = new Hashtable();
        orientOpts.put("Vertical", new Integer(CO_VERTICAL));
        orientOpts.put("Horizontal", new Integer(CO_HORIZONTAL));
        CGO_NONE = 0;
        CGO_FRONT = 1;
        CGO_BACK = 2;
        gridOptions = new Hashtable();
        gridOptions.put("None", new Integer(CGO_NONE));
        gridOptions.put("Front", new Integer(CGO_FRONT));
        gridOptions.put("Back", new Integer(CGO_BACK));
    }
}

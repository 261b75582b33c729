/*
 * Draws a bar chart with one bar per data value, laid out vertically or horizontally, with
 * optional gridlines, per-bar value labels, per-bar text labels and a secondary axis. init reads
 * the properties, builds the axes and label arrays, then calls newData, which refreshes dataRange
 * and the label text. computeSizes lays out the body, axes, bar thickness and gap, and places the
 * labels and threshold strips. render paints the back grids, then three layers per bar, then the
 * front grids and the axes. The geometry methods share bodyRect, barThickness, barGap and
 * dataRange, so they give sensible results only after newData and computeSizes have run, and the
 * hit tests reuse the same geometry.
 */
package hp.tt.wmiapplets;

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
	private int bordersize = 15;

// custom fields:
public static int CO_HORIZONTAL = 0;
public static int CO_VERTICAL = 1;
/**
 * Holds the code that init reads from the "orientation" property through orientOpts; isHorizontal
 * treats every value other than CO_HORIZONTAL as vertical.
 */
protected int chtOrient;
/**
 * Maps the property words to orientation codes for propList.getWordProperty.
 */
public static Hashtable orientOpts = new Hashtable();
static {
	orientOpts.put("Vertical", new Integer(CO_VERTICAL));
	orientOpts.put("Horizontal", new Integer(CO_HORIZONTAL));
}

// Grid options
public static int CGO_NONE = 0;
public static int CGO_FRONT = 1;
public static int CGO_BACK = 2;
/**
 * vGridOpts is drawn at the horizontal axis's major ticks and hGridOpts at the vertical axis's;
 * each is CGO_NONE, CGO_FRONT or CGO_BACK.
 */
protected int vGridOpts;
protected int hGridOpts;
public static Hashtable gridOptions = new Hashtable();
static {
	gridOptions.put("None", new Integer(CGO_NONE));
	gridOptions.put("Front", new Integer(CGO_FRONT));
	gridOptions.put("Back", new Integer(CGO_BACK));
}
/**
 * Read from "barwidthpct", default 80; the rest of each bar's slot becomes barGap, so with an 80
 * percent width and a 50 pixel slot the gap is 10 and the thickness 40.
 */
protected float barwPct;   // percentage of total space to use for the barwidth
protected int barThickness, barGap;
/**
 * Set from depAxis in newData; getBarLength scales by length/dataRange and getBarColor turns
 * values into percentages of it.
 */
protected double dataRange;

// number of vertical bars
protected int numBars;

// objects:
protected ChartAxis depAxis, indAxis;
protected ChartAxis secAxis = null;
/**
 * Sized to numBars in init; entries are created in newData only when dlabColor is non-null, and
 * every use checks dlabColor first.
 */
protected ChartLabel dataLabels[] = null;
protected Font dlabFont;
protected Color dlabColor;
protected String dlabFmt;
/**
 * Stays null unless bLabelsOn, so every access is guarded by that flag.
 */
protected ChartLabel barLabels[] = null;
protected Font blabFont = null;
protected Color blabColor = null;
protected String blabFmt = null;

// Flag set if any of the secondary axis properties are set
protected boolean secLabelsOn = false;
// Flag set if any of the bar label properties are set
protected boolean bLabelsOn = false;

// other fields:
protected boolean bEnabled = true;
protected boolean bAlerts = true;
/**
 * Alert setting last chosen through setAlerts, restored by setEnabled(true) after disabling has
 * forced alerts off.
 */
private boolean bAlertsBak = true;

public TTBarChart ()
{
}

public TTBarChart (IChartMaker cm, String initstr)
{
	super(cm, initstr);
}

public int getVAxisX ()
{
	// Horizontal bars start at the left edge of the body, offset 0.
	return 0;
}

public void setAxisRect (Rectangle rect, ChartAxis axis)
{
	axis.setAxisRect(rect);
}

// Returns the index of the bar whose threshold area contains the point, or -1.
public int onThreshArea (int x, int y)
{
	for (int i=0; i < numBars; i++) {
		Point p1 = getBarTopLeft(i, 2);
		Point p2 = getBarBottomRight(i, 2);
		if (isHorizontal()) {
			p1.y -= ICONSIZ;
		} else {
			p1.x -= ICONSIZ;
		}
		Rectangle r = new Rectangle(p1.x, p1.y, p2.x-p1.x, p2.y-p1.y);
		r.add(p2);
		if (r.inside(x, y)) {
			return i;
		}
	}
	return -1;
}

public Point getBarTopLeft (int index, int which)
{
	int where = ((index * 2) + 1) * (barThickness + barGap)/2 - barThickness/2;
	Point point;
	if (isHorizontal()) {
		point = new Point(getVAxisX(), where);
	} else {
		// Vertical bars grow upward from the baseline at getHAxisY, so the top is the baseline
		// minus the bar length.
		point = new Point(where, getHAxisY() - getBarLength(index, which));
	}
	// Converts from body-relative coordinates to component coordinates.
	point.translate(bodyRect.x, bodyRect.y);
	return point;
}

public Point getBarBottomRight (int index, int which)
{
	int where = ((index * 2) + 1) * (barThickness + barGap)/2 + barThickness/2;
	Point point;
	if (isHorizontal()) {
		point = new Point(getVAxisX() + getBarLength(index, which), where);
	} else {
		point = new Point(where, getHAxisY());
	}
	point.translate(bodyRect.x, bodyRect.y);
	return point;
}

/**
 * Hot area i from 1 upward maps to bar i-1; if no bar contains the point, the superclass decides.
 */
public int clickedHotArea (int x, int y)
{
	int n = -1;
	for (int i=1; i < numHotAreas; i++) {
		Point p1 = getBarTopLeft(i-1, 2);
		Point p2 = getBarBottomRight(i-1, 2);
		Rectangle r = new Rectangle(p1.x, p1.y, p2.x-p1.x, p2.y-p1.y);
		r.add(p2);
		if (r.inside(x, y)) {
			n = i;
		}
	}
	if (n == -1) {
		n = super.clickedHotArea(x, y);
	}
	return n;
}

public boolean showThreshMarkers () { return true; }

/**
 * The vertical baseline is the bottom of the body, in body-relative coordinates.
 */
public int getHAxisY () { return bodyRect.height; }

// The which specifies the part of the bar. 0 -> main bar, 1 -> difference between high-water
// (if enabled) and main bar, 2 -> just for computing the size of the threshold
public int getBarLength (int index, int which)
{
	int length = (isHorizontal() ? bodyRect.width : bodyRect.height);
	double eff = 0.0d;
	if (which == 1) {
		eff = chtData.getHighWater(index);
	} else if (which == 2) {
		eff = depAxis.getMax();
	} else {
		getEnabled();
		eff = chtData.getValue(index);
	}
	return (int)(length/dataRange*eff);
}

public void render (Graphics g)
{
	Dimension d = getPreferredSize();
	// A zero-sized component paints nothing, not even the superclass parts.
	if ((d.width == 0) || (d.height == 0))
		return;

	super.render(g);

	ChartAxis vaxis = (isHorizontal() ? indAxis : depAxis);
	ChartAxis haxis = (isHorizontal() ? depAxis : indAxis);

	// Draw the gridlines (if necessary)
	if (vGridOpts == CGO_BACK) {
		drawGrid(g, haxis, vGridOpts);
	}
	if (hGridOpts == CGO_BACK) {
		drawGrid(g, vaxis, hGridOpts);
	}
	// Layers are painted threshold background first, then high-water, then the main value, so the
	// main bar ends up on top.
	for (int i=0; i < numBars; i++) {
		drawBar(g, i, 2);
		drawBar(g, i, 1);
		drawBar(g, i, 0);
	}

	// Draw the gridlines (if necessary)
	if (hGridOpts == CGO_FRONT) {
		drawGrid(g, vaxis, hGridOpts);
	}
	if (vGridOpts == CGO_FRONT) {
		drawGrid(g, haxis, vGridOpts);
	}

	// Axes are drawn last so they overlay the bars and any front gridlines.
	depAxis.render(g);
	if (secLabelsOn) { secAxis.render(g); }
	indAxis.render(g);
}

private void drawGrid (Graphics g, ChartAxis axis, int gridOpts)
{
	// Front grids use the background colour, so over the bars they show as gaps, while back grids
	// use the axis colour.
	if (gridOpts == CGO_FRONT) {
		g.setColor(backColor);
	} else {
		g.setColor(axis.getColor());
	}
	for (int i=0; i < axis.getNumTicks(); i++) {
		if (!axis.isMajorTick(i)) {
			continue;
		}
		int loc = axis.getTickLoc(i);
		// A horizontal axis's tick locations are x positions, so its lines run the full body
		// height; a vertical axis gives y positions for lines across the body width.
		if (axis.isHorizontal()) {
			int top = bodyRect.y;
			g.drawLine(loc, top, loc, top + bodyRect.height);
		} else {
			int left = bodyRect.x;
			g.drawLine(left, loc, left + bodyRect.width, loc);
		}
	}
}

public void newData()
{
	super.newData();

	// dataRange is refreshed before the label text is rebuilt and before the axes get the new
	// data.
	dataRange = depAxis.getDataRange();

	for (int i = 0; i < numBars; i++) {
		if (dlabColor != null) {
			if (dataLabels[i] == null) {
				dataLabels[i] = new ChartLabel(this, dlabFont, dlabColor, dlabFmt);
			}
			NumberFormat nf = NumberFormat.getNumberInstance(getLocale());
			// The value is truncated to int and then formatted with the locale's grouping; for
			// example 1234.7 becomes "1,234" in an English locale.
			dataLabels[i].setLabel(nf.format((int)chtData.getValue(i)));
		}
		if (bLabelsOn) {
			if (barLabels[i] == null) {
				barLabels[i] = new ChartLabel(this, blabFont, blabColor, blabFmt);
			}
			barLabels[i].setLabel(chtData.getSecLabel(i));
		}
	}

	indAxis.newData();
	if (secLabelsOn) { secAxis.newData(); }
	depAxis.newData();
}

public void computeSizes (boolean force)
{
	Dimension d = getPreferredSize();
	// Layout is skipped when the size is unchanged and force is false, and always when either
	// dimension is not positive.
	if (((savedSize.width == d.width && savedSize.height == d.height) &&
		 (!force)) ||
		(d.width <= 0) ||
		(d.height <= 0)) {
		return;
	}

	// layout the chart...

	bodyRect.x = 0;
	bodyRect.y = 0;
	bodyRect.width = d.width;
	bodyRect.height = d.height;

	setTitleRect(bodyRect);

	setAxisRect(bodyRect, (isHorizontal() ? depAxis : indAxis));

	if (secLabelsOn) { setAxisRect(bodyRect, secAxis); }

	setAxisRect(bodyRect, (isHorizontal() ? indAxis : depAxis));

	int leftMargin = 0, bottomMargin = 0, rightMargin = 0;
	// traceArea stays 0 for bar charts.
	int traceArea = 0;

	if (secLabelsOn) { rightMargin = secAxis.getWidth(); }

	if (isHorizontal()) {
		leftMargin = indAxis.getWidth();
		bottomMargin = depAxis.getHeight();
	} else {
		leftMargin = depAxis.getWidth();
		bottomMargin = indAxis.getHeight();
	}

	// Bar width: (bodyRect.width/numBars) (Don't forget about barGap in this)

	int barStep = (isHorizontal() ? bodyRect.height : bodyRect.width)/numBars;
	barGap = (int)((100.0f - barwPct) * barStep / 100.0f);
	barThickness = barStep - barGap;

	// The axes are adjusted only after the bar geometry is known, and before the label positions
	// are read from it.
	depAxis.adjustSizes(leftMargin, traceArea, bottomMargin, rightMargin);
	if (secLabelsOn) { secAxis.adjustSizes(leftMargin, traceArea, bottomMargin, rightMargin); }
	indAxis.adjustSizes(leftMargin, traceArea, bottomMargin, rightMargin);

	// only set the data labels if they are not hidden (null dlabColor)
	// data labels:
	for(int i=0; i < numBars; i++) {
		if (dlabColor != null) {
			if (isHorizontal()) {
				// Want the label jiggered out past the end of the line (in highest cases)
				int jx;
				// The label sits at the bar's end, centred on the bar; it is justified left when
				// its width would reach back past the body's left edge, and right otherwise.
				Point bbr = getBarBottomRight(i, 0);
				if (bbr.x-dataLabels[i].getWidth() <= bodyRect.x) {
					jx = ChartObj.JUST_LEFT;
				} else {
					jx = ChartObj.JUST_RIGHT;
				}
				dataLabels[i].setLocation(bbr.x, bbr.y - barThickness/2);
				dataLabels[i].setAlignment(ChartObj.ALIGN_CENTER, jx);
			} else {
				int ay;
				Point bbl = getBarTopLeft(i, 0);
				// If a label hung below the bar top would reach the body's bottom, it is aligned
				// to the bottom instead.
				if (bbl.y + dataLabels[i].getHeight() >= bodyRect.y + bodyRect.height) {
					ay = ChartObj.ALIGN_BOTTOM;
				} else {
					ay = ChartObj.ALIGN_TOP;
				}
				dataLabels[i].setLocation(bbl.x + barThickness/2, bbl.y);
				dataLabels[i].setAlignment(ay, ChartObj.JUST_CENTER);
			}
			dataLabels[i].measureLabel();
		}
		if (bLabelsOn) {
			Point bbl = getBarTopLeft(i, 0);
			// Bar labels sit one line height above the bar's top-left corner, left-justified.
			barLabels[i].setLocation(bbl.x, bbl.y - barLabels[i].getLineHeight());
			barLabels[i].setAlignment(ChartObj.ALIGN_TOP, ChartObj.JUST_LEFT);
			barLabels[i].measureLabel();
		}
	}

	int threshDir = (isHorizontal() ? Threshold.HORIZ : Threshold.VERT);
	for (int i=0; i < numThreshes; i++) {
		// Each threshold gets an ICONSIZ-thick strip along the full-scale bar, on the same side
		// that onThreshArea tests.
		Point bbl = getBarTopLeft(i, 2);
		Point bbr = getBarBottomRight(i, 2);
		if (isHorizontal()) {
			bbr.y = bbl.y; bbl.y -= ICONSIZ;
		} else {
			bbr.x = bbl.x; bbl.x -= ICONSIZ;
		}
		threshes[i].setLocation(bbl.x, bbl.y, bbr.x - bbl.x, bbr.y - bbl.y, threshDir, ICONSIZ);
	}

	sizesComputed = true;
	savedSize = d;

	// Repaints once when an update arrived before the sizes were known.
	if (updateBeforeCompute) {
		repaint();
		updateBeforeCompute = false;
	}
}

public void drawBar (Graphics g, int index, int which)
{
	// Draw side(s) of bar (based on which).
	Point bbl = getBarTopLeft(index, which);
	Point bbr = getBarBottomRight(index, which);

	// Draw the main portion of the bar value:
	g.setColor(getBarColor(index, which));
	// For which 2, the rectangle is filled with the background colour.
	g.fillRect(bbl.x, bbl.y, bbr.x - bbl.x, bbr.y - bbl.y);

	// Labels are drawn only with the main layer, above the high-water and threshold layers.
	if (which == 0) {
		if (dlabColor != null) {
			dataLabels[index].render(g);
		}
		if (bLabelsOn) {
			barLabels[index].render(g);
		}
	}

	// should use chartData.getValueColor() versus lightGray and darkGray:

	g.setColor(Color.darkGray);
	if (isHorizontal()) {
		g.drawLine(bbl.x, bbl.y, bbr.x, bbl.y);
		if (which == 0) {
			g.drawLine(bbl.x, bbl.y, bbl.x, bbr.y);
		}
	} else {
		g.drawLine(bbl.x, bbl.y, bbl.x, bbr.y);
		if (which == 2) {
			g.drawLine(bbl.x, bbl.y, bbr.x, bbl.y);
		}
	}

	g.setColor(Color.black);
	if (isHorizontal()) {
		g.drawLine(bbl.x, bbr.y, bbr.x, bbr.y);
		if (which == 2) {
			g.drawLine(bbr.x, bbl.y, bbr.x, bbr.y);
		}
	} else {
		g.drawLine(bbr.x, bbl.y, bbr.x, bbr.y);
		if (which == 0) {
			g.drawLine(bbl.x, bbr.y, bbr.x, bbr.y);
		}
	}

	// If background is true white, then draw light outline around the bar.
	if (backColor.equals(Color.white)) {
		g.setColor(Color.lightGray);
		bbl.x--; bbl.y--; bbr.x++; bbr.y++;
		if (isHorizontal()) {
			g.drawLine(bbl.x, bbl.y, bbr.x, bbl.y);
			if (which == 0) {
				g.drawLine(bbl.x, bbl.y, bbl.x, bbr.y);
			}
		} else {
			g.drawLine(bbl.x, bbl.y, bbl.x, bbr.y);
			if (which == 2) {
				g.drawLine(bbl.x, bbl.y, bbr.x, bbl.y);
			}
		}
		if (isHorizontal()) {
			g.drawLine(bbl.x, bbr.y, bbr.x, bbr.y);
			if (which == 2) {
				g.drawLine(bbr.x, bbl.y, bbr.x, bbr.y);
			}
		} else {
			g.drawLine(bbr.x, bbl.y, bbr.x, bbr.y);
			if (which == 0) {
				g.drawLine(bbl.x, bbr.y, bbr.x, bbr.y);
			}
		}
	}

}

private Color getBarColor (int index, int which)
{
	// Colour choice: which 2 uses the background, which 1 the high-water colour or dark gray when
	// disabled, and the main bar gray when disabled, the first threshold's safe colour when alerts
	// are off, and otherwise the bar's threshold colour for its value as a percentage of dataRange
	// (a value of 30 with a range of 120 gives 25).
	if (which == 2) {
		return backColor;
	} else if (which == 1) {
		return (getEnabled() ? waterColor   : Color.darkGray.darker());
	} else if (!getEnabled()) {
		return Color.gray.darker();
	} else if (!getAlerts()) {
		return super.getThreshold(0).getColor(Threshold.TH_SAFE);
	} else {
		// This should be a loop around (all possible thresholds?)
		return getAThresh(index).getValueColor((int)((chtData.getValue(index)*100.0d)/dataRange),
											  chtData.getValueColor(index));
	}
}

/**
 * Unlike applyAlerts, this records the choice in bAlertsBak, so setEnabled can switch alerts off
 * temporarily and restore them later.
 */
public void setAlerts (boolean alerts)
{
	applyAlerts(alerts);
	bAlertsBak = getAlerts();
}

public void applyAlerts (boolean alerts)
{
	bAlerts = alerts;
	// Turning alerts off forces a full layout before the repaint.
	if (bAlerts == false) {
		// Need to recompute the sizes
		computeSizes(true);
		repaint();
	} else {
		repaint();
	}
	super.setAlerts(bAlerts);
}

public boolean getAlerts() { return super.getAlerts(); }

/**
 * The orientation must be read first, because the label flags, the axes and the property choices
 * below depend on isHorizontal; newData runs last to fill the labels.
 */
public void init ()
{
	super.init();

	// Set the orientation (vertical is default)
	chtOrient = propList.getWordProperty("orientation", orientOpts, CO_VERTICAL);

	if (isHorizontal()) {
		// Bar labels and the secondary axis are possible only when horizontal, and are switched on
		// by the presence of their fill colour properties.
		bLabelsOn = propList.getColorProperty("barlabelfill", null, false) != null;
		secLabelsOn = propList.getColorProperty("saxislabelfill", null, false) != null;
	} else {
		secLabelsOn   = false;
		bLabelsOn = false;
	}

	numBars = chtData.getNumValues();

	barwPct = propList.getIntProperty("barwidthpct", 80);

	indAxis   = new ChartAxis(!isHorizontal(), false, false, this);
	if (secLabelsOn) {
		secAxis   = new ChartAxis(!isHorizontal(), false, true, this);
	}
	depAxis = new ChartAxis(isHorizontal(), true, false, this);

	dataLabels = new ChartLabel[numBars];

	dlabFont = propList.getFontProperty("datalabelfont", new Font("Dialog", Font.PLAIN, 12));
	// A missing "datalabelfill" leaves dlabColor null, which turns data labels off everywhere.
	dlabColor = propList.getColorProperty("datalabelfill", null, false);
	dlabFmt = propList.getStrProperty("datalabelfmt", null);

	if (bLabelsOn) {
		barLabels = new ChartLabel[numBars];

		blabFont = propList.getFontProperty("barlabelfont", new Font("Dialog", Font.PLAIN, 12));
		blabColor = propList.getColorProperty("barlabelfill", null, false);
		blabFmt = propList.getStrProperty("barlabelfmt", null);
	} else {
		barLabels = null;
	}

	vGridOpts = propList.getWordProperty("vgrid", gridOptions, CGO_NONE);
	hGridOpts = propList.getWordProperty("hgrid", gridOptions, CGO_NONE);

	newData();
}

/**
 * Disabling forces alerts off without touching bAlertsBak, and re-enabling restores the saved
 * setting.
 */
public void setEnabled (boolean enabled)
{
	bEnabled = enabled;

	// %% Need a strategy for disabled ranges
	// Disabling means a gray bar is drawn.
	if (enabled == false) {
		applyAlerts(enabled);
		computeSizes(true);
		repaint();
	} else {
		repaint();
		applyAlerts(bAlertsBak);
	}

	super.setEnabled(enabled);
}

public boolean getEnabled () { return bEnabled; }

public boolean isHorizontal ()
{
	if (chtOrient == CO_HORIZONTAL) {
		return true;
	}
	return false;
}

}

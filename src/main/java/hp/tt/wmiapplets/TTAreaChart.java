/*
 * Draws one data series as a filled area between the value line and the independent axis, upright
 * or on its side. init reads orientation, truexy, grid modes and the first value colour, creates
 * both axes, sizes the vertex arrays and calls newData. computeSizes lays out the title and axes
 * and fills polyx and polyy, which render then draws with grids and axes, and reshape recomputes
 * them.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

public class TTAreaChart extends TTChart {
        private int bordersize = 20;
	public static int CO_VERTICAL = 0, CO_HORIZONTAL = 1;
	protected int chtOrient;
	public static Hashtable orientOpts = new Hashtable();
	static {
		orientOpts.put("Vertical", new Integer(CO_VERTICAL));
		orientOpts.put("Horizontal", new Integer(CO_HORIZONTAL));
	}
	public static int CGO_NONE = 0, CGO_FRONT = 1, CGO_BACK = 2;
	protected int vGridOpts, hGridOpts;
	/**
	 * Maps "vgrid" and "hgrid" words to grid modes: lines behind the area or over it.
	 */
	public static Hashtable gridOptions = new Hashtable();
	static {
		gridOptions.put("None", new Integer(CGO_NONE));
                gridOptions.put("Front", new Integer(CGO_FRONT));
                gridOptions.put("Back", new Integer(CGO_BACK));
	}
public int getVAxisX() {
	return 0;
}

	protected double dataRange;
	protected double indepRange;
	protected int numSeries;
	protected int numPoints;
	protected ChartAxis depAxis, indAxis;
	public void newData() {
		super.newData();
		dataRange = depAxis.getDataRange();
		// indepRange counts intervals, not values: five values give 4.
		indepRange = numPoints - 1;
		indAxis.newData();
		depAxis.newData();
	}
	public void setAxisRect(Rectangle bodyrect, ChartAxis axis) {
		axis.setAxisRect(bodyrect);
	}
	protected int[] polyx, polyy;
	protected Color serColor = null;
	protected boolean trueXY = false;
	/**
	 * Front grids are drawn in the background colour over the filled area, so they show as gaps in
	 * it; back grids use the axis colour. Only major ticks get lines.
	 */
	void drawGrid(Graphics g, ChartAxis ax, int options) {
		if (options == CGO_FRONT)
			g.setColor(backColor);
		else
			g.setColor(ax.getColor());
		for (int i = 0; i < ax.getNumTicks(); ++i) {
			if (ax.isMajorTick(i)) {
				int loc = ax.getTickLoc(i);
				if (ax.isHorizontal()) {
					g.drawLine(loc, bodyRect.y,
					loc,bodyRect.y + bodyRect.height);
				}
				else {
					g.drawLine(bodyRect.x,loc,
					bodyRect.x + bodyRect.width,loc);
				}
			}
		}
	}
	public TTAreaChart() {
		super();
	}
	public TTAreaChart(IChartMaker maker, String initStr) {
		super(maker, initStr);
	}
	/**
	 * The value length goes along x when horizontal and along y when vertical, with the tick
	 * position on the other; both are then moved by the body origin.
	 */
	public Point getPointPos(int item) {
		Point pos = new Point(0, 0);
		if (isHorizontal()) {
			pos.x = getLength(item);
			pos.y = indAxis.getAxisPos(item, trueXY);
		}
		else {
			pos.x = indAxis.getAxisPos(item, trueXY);
			pos.y = getLength(item);
		}
		pos.translate(bodyRect.x, bodyRect.y);
		return pos;
	}
public int getHAxisY() {
        return bodyRect.height;
}
	/**
	 * Order matters: back grids, then the area, then front grids over it, then axes on top.
	 */
	public void render(Graphics g) {
		Dimension d = getPreferredSize();
		if (d.width == 0 || d.height == 0) {
			return;
		}
		super.render(g);
		ChartAxis hAxis = (isHorizontal() ? indAxis : depAxis);
		ChartAxis vAxis = (isHorizontal() ? depAxis : indAxis);
		if (vGridOpts == CGO_BACK)
			drawGrid(g, vAxis, vGridOpts);
		if (hGridOpts == CGO_BACK)
			drawGrid(g, hAxis, hGridOpts);
		if (numPoints > 1) {
			g.setColor(serColor);
			g.fillPolygon(polyx, polyy, numPoints + 2);
			if (hGridOpts == CGO_FRONT)
				drawGrid(g, hAxis, hGridOpts);
			if (vGridOpts == CGO_FRONT)
				drawGrid(g, vAxis, vGridOpts);
			hAxis.render(g);
			vAxis.render(g);
		}
		else {
			// With fewer than two values there is no area to fill, so only the outline is drawn,
			// over the axes.
			hAxis.render(g);
			vAxis.render(g);
			g.setColor(serColor);
			g.drawPolygon(polyx, polyy, numPoints + 2);
		}
	}
	public void computeSizes(boolean force) {
		int leftgap, topgap, botgap, rightgap;
		Dimension asize = getPreferredSize();
		// Skips work when the size is unchanged and force is false, or when either side is not
		// positive.
		if ((savedSize.width == asize.width &&
			savedSize.height == asize.height && !force) ||
			(asize.width <= 0) || (asize.height <= 0)) {
			return;
		}
		bodyRect.x = 0;
		bodyRect.y = 0;
		bodyRect.width = asize.width;
		bodyRect.height = asize.height;
		setTitleRect(bodyRect);
		setAxisRect(bodyRect, (isHorizontal() ? depAxis : indAxis));
		setAxisRect(bodyRect, (isHorizontal() ? indAxis : depAxis));
		// leftgap comes from one axis's width, and botgap and rightgap come from the other's
		// height and label overflow. Which axis plays which role swaps with orientation, and
		// topgap stays 0.
		leftgap = topgap = botgap = 0;
		if (isHorizontal()) {
			rightgap = depAxis.getLabelOverflow();
			leftgap = indAxis.getWidth();
			botgap = depAxis.getHeight();
		}
		else {
			rightgap = indAxis.getLabelOverflow();
			leftgap = depAxis.getWidth();
			botgap = indAxis.getHeight();
		}
		depAxis.adjustSizes(leftgap, topgap, botgap, rightgap);
		indAxis.adjustSizes(leftgap, topgap, botgap, rightgap);
		// Vertices 0 to numPoints-1 follow the values, and the last two drop to the baseline under
		// the last and first value to close the shape: three values give five vertices.
		for (int i = 0; i < numPoints; ++i) {
			Point pos = getPointPos(i);
			polyx[i] = pos.x;
			polyy[i] = pos.y;
		}
		Point pos = getAxisPoint(numPoints - 1);
		polyx[numPoints] = pos.x;
		polyy[numPoints] = pos.y;
		pos = getAxisPoint(0);
		polyx[numPoints + 1] = pos.x;
		polyy[numPoints + 1] = pos.y;
		// As in TTBarChart, each threshold is a strip ICONSIZ wide along the leading edge of the
		// plot area, as long as the dependent axis.
		int threshDir = (isHorizontal() ? Threshold.HORIZ : Threshold.VERT);
		for (int i = 0; i < numThreshes; i++) {
			if (isHorizontal())
				threshes[i].setLocation(bodyRect.x, bodyRect.y - ICONSIZ, bodyRect.width, ICONSIZ, threshDir, ICONSIZ);
			else
				threshes[i].setLocation(bodyRect.x - ICONSIZ, bodyRect.y, ICONSIZ, bodyRect.height, threshDir, ICONSIZ);
		}
		sizesComputed = true;
		savedSize = asize;
		if (updateBeforeCompute) {
			repaint();
			updateBeforeCompute = false;
		}
	}
	public void init() {
		super.init();
		// Orientation is read before the axes are built, because isHorizontal decides their
		// constructor arguments.
		chtOrient = propList.getWordProperty("orientation", orientOpts,
			CO_VERTICAL);
		//Should perhaps dup the color
		serColor = chtData.getValueColor(0);
		numPoints = chtData.getNumValues();
		// Only the integer 1 enables truexy, which every getAxisPos call receives.
		trueXY = propList.getIntProperty("truexy", 0) == 1;
		indAxis = new ChartAxis(!isHorizontal(), false, false, this);
		depAxis = new ChartAxis(isHorizontal(), true, false, this);
		vGridOpts = propList.getWordProperty("vgrid", gridOptions,
			CGO_NONE);
		hGridOpts = propList.getWordProperty("hgrid", gridOptions,
			CGO_NONE);
		polyx = new int[numPoints + 2];
		polyy = new int[numPoints + 2];
		newData();
	}
	public Point getAxisPoint(int pos) {
		Point axisPoint = new Point(0, 0);
		if (isHorizontal()) {
			axisPoint.x = getVAxisX();
			axisPoint.y = indAxis.getAxisPos(pos, trueXY);
		}
		else {
			axisPoint.x = indAxis.getAxisPos(pos, trueXY);
			axisPoint.y = getHAxisY();
		}
		axisPoint.translate(bodyRect.x, bodyRect.y);
		return axisPoint;
	}
	/**
	 * Measured from the axis foot: across from the left when horizontal, and from the top when
	 * vertical, where height 200, dataRange 100 and value 25 give 150, so larger values sit higher.
	 */
	public int getLength(int item) {
		int total = isHorizontal() ? bodyRect.width : bodyRect.height;
		// Horizontal: width 300, dataRange 100 and value 25 give 75; the cast truncates toward
		// zero.
		int length = (int) ((total / dataRange) * chtData.getValue(item));
		return isHorizontal() ? length : total - length;
	}
	public boolean isHorizontal() {
		return (chtOrient == CO_HORIZONTAL);
	}
	public void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w, h);
		computeSizes(false);
	}
}

/*
 * Draws a dial chart. An arc runs clockwise from meterStart through meterAngle degrees, with
 * threshold-coloured bands, ticks, axis labels, a filled high-water wedge for the highest value
 * seen, a data label and a needle at the current value. init reads the properties and calls
 * newData, which records the current and highest values and splits the circle into two wedges.
 * computeSizes, called from reshape, sets the center c and radius r and places the labels. render
 * then draws everything from that shared state. Angles are AWT degrees counted counter-clockwise
 * from 3 o'clock, so subtracting from meterStart moves clockwise.
 */
package hp.tt.dmapplets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TTPieChart extends TTChart
{
	/**
	 * Pixel gap kept at each edge beside the labels; computeSizes subtracts it on both sides.
	 */
	private int bordersize = 2;	// border outside perimeter of chart
	private int labelsize = 0; // width of labels outside of chart area
	/**
	 * Outer radius of the high-water wedges as a percent of r; init sets it to 100 minus
	 * threshwidth, so threshold bands show only in the ring outside it.
	 */
	private int highW = 64;		// width used for "highwater" marks
	private int ticklen = 16;	// % of radius
	/**
	 * Radius, as a percent of r, of the background disc painted over the wedges; the ring between
	 * emptyW and highW shows the high-water mark.
	 */
	private int emptyW = 58;
	/**
	 * axisMin sits at meterStart, and values run clockwise from it through meterAngle degrees.
	 */
	private int meterStart, meterAngle;
	/**
	 * Set by init only for a 180/180 dial with fullexpand 1; computeSizes then fits a half disc on
	 * its flat edge, and render keeps the wedges and the background disc above the 0 degree line.
	 */
	protected boolean halfPie = false;
	protected int pieRadiusPct, pieRadiusH, pieRadiusV;	// pie radii
	protected double dataTotal;	// axis range
	protected Point c;		// center
	protected int r;				// radius (outer)
	protected double axisMin, axisMax, axisInc; // axis parameters
	protected int numIncs, nMinorTicks;
	protected int axisDecs, dataDecs;		// decimals for axis and data label
	protected int numPies;
	protected int[] pieStarts, pieAngles;
	/**
	 * highValue only grows in newData and is reset to axisMin in init, so the high-water wedge
	 * shows the peak since init.
	 */
	protected double curValue = 0.0, highValue = 0.0;
	protected double rmdr = 100.0;
	protected ChartLabel labels[] = null;
	protected Font labelFont = null;
	protected Color labelColor = null, axisColor = null, needleColor = null, dlabColor = null;
	protected Font dlabFont = null;
	/**
	 * Data label offset from c, set by computeSizes: below the hub in half-pie mode, near the
	 * bottom rim otherwise.
	 */
	protected Point dlabOff = new Point(0,0);
	/**
	 * Pixels beyond r where each axis label is anchored.
	 */
	private int lablen = 2;

	private void drawNeedle(Graphics g)
	{
		int sr = 5;	// small radius for needle hub

		double needleVal;
		needleVal = (curValue > axisMax)? axisMax : Math.max(axisMin, curValue);
		// The value is kept within axisMin..axisMax and mapped clockwise from meterStart. For example, start
		// 180, angle 180, axis 0..100 and value 25 give 180 - 45 = 135.
		int a = meterStart - (int)((float)meterAngle*(needleVal - axisMin)/(axisMax-axisMin));
		// The tip lies on the rim, and b2 and b3 sit on the hub circle 135 degrees to either side;
		// with the center between them, the four points form a notched dart.
		Point b1 = getPointOnArc(r, r, a), b2 = getPointOnArc(sr, sr, a + 135), b3 = getPointOnArc(sr, sr, a + 225);
		int[] xPoints = new int[4], yPoints = new int[4];
		xPoints[0] = c.x + b1.x;
		yPoints[0] = c.y + b1.y;
		xPoints[1] = c.x + b2.x;
		yPoints[1] = c.y + b2.y;
		xPoints[2] = c.x;
		yPoints[2] = c.y;
		xPoints[3] = c.x + b3.x;
		yPoints[3] = c.y + b3.y;
		g.setColor(needleColor);
		g.fillPolygon(xPoints, yPoints, 4);
	}
	public void newData()
	{
		 super.newData();
		 // get current value
		 String cp = propList.getStrProperty("value1", null);
		 // The current value comes from value1 when that property exists, otherwise from curvalue.
		 cp = (cp == null)? "curvalue" : "value1";
		 curValue = propList.getDblProperty(cp, 0.0);
		 if (curValue > highValue)
		 	highValue = curValue;
		 {
			// Wedge 0 sweeps clockwise from meterStart over the high-water share of the range, and
			// wedge 1 covers the rest of the circle. For axis 0..100, meterAngle 180 and highValue
			// 40, amt is 72, so wedge 1 starts at 108 and spans 288.
			double pV = getPieValue(0);
			int amt = (int)((pV - axisMin)/dataTotal*meterAngle);
			pieStarts[0] = meterStart;
			pieAngles[0] = amt;
			pieStarts[1] = meterStart - amt;
			pieAngles[1] = 360 - amt;
		 }

		 // Without a label colour no labels are built, and setLabelLocations and render skip
		 // labels as well.
		 if (labelColor == null)
		    return;
		 // Label i shows axisMin + i*axisInc. It is made once per init, so the places that
		 // computeSizes gives the labels stay over data updates.
		 double aVal = axisMin;
		 for (int i=0; i<numIncs; i++)
		 {
		    String s = getFormattedStr(aVal,axisDecs);
		    if (labels[i] == null)
		       labels[i] = new ChartLabel(this, s, labelFont, labelColor);
		    aVal += axisInc;
		 }
	}
	public int onThreshArea(int xOffset, int yOffset)
	{
		return 0;
	}

	/**
	 * The text is centered on c.x plus dlabOff.x, with its top at c.y plus dlabOff.y. A backColor
	 * box padded 10 pixels sideways and 2 vertically, with a sunken 3D border, is painted first so
	 * the text stands clear of the dial.
	 */
	private void drawDataLabel(Graphics g)
	{
		String dataLab = getFormattedStr(curValue, dataDecs);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(dlabFont);
		int startX = c.x + dlabOff.x - fm.stringWidth(dataLab)/2;
		int startY = c.y + dlabOff.y;
		g.setColor(backColor);
		g.fillRect(startX - 10, startY - 2, fm.stringWidth(dataLab) + 20, fm.getHeight() + 4);
		g.draw3DRect(startX - 10, startY - 2, fm.stringWidth(dataLab) + 20, fm.getHeight() + 4, false);
		g.setColor(dlabColor);
		g.setFont(dlabFont);
		g.drawString(dataLab, startX, startY + fm.getAscent());
	}

	public TTPieChart()
	{
		super();
	}

	public TTPieChart (IChartMaker chartMaker, String name)
	{
		super(chartMaker, name);
	}

	/**
	 * Places a label anchored on the rim at angle a outside the dial. Quadrants 2 and 3 are
	 * right-justified, and quadrants 1 and 2 are bottom-aligned. Within 10 degrees of the
	 * horizontal or vertical axis, the label is centered on that axis instead. For example, 45
	 * gives left and bottom, so the text lies up and right of its anchor. The pair is packed as
	 * vAlign*8 + hAlign, and setLabelLocations splits it with /8 and %8.
	 */
	private int getLabelAlignment(int a)
	{
		int vAlign = ChartObj.ALIGN_TOP, hAlign = ChartObj.JUST_LEFT;
		a %= 360;
		if (a < 0)
			a += 360;
		int q = getQuad(a);

		if (q == 2 || q == 3)
			hAlign = ChartObj.JUST_RIGHT;
		if (q == 1 || q == 2)
			vAlign = ChartObj.ALIGN_BOTTOM;

		if (a < 10 || a > 350 || (a > 170 && a < 190))	// miserable fudge for quads boundary
			vAlign = ChartObj.ALIGN_CENTER;
		if ((a > 80 && a < 100) || (a > 260 && a < 280))
		 	hAlign = ChartObj.JUST_CENTER;
		return vAlign*8 + hAlign;
	}

	private String getFormattedStr(double nVal, int nDecimals)
	{
		// For example, 2 decimals round to steps of 1/100, so 3.14159 becomes 3.14 before
		// formatting.
		if (nDecimals > 0)
		    nVal = (double)Math.round(nVal*Math.pow(10, nDecimals))/Math.pow(10, nDecimals);
		else
		    nVal = (double)Math.round(nVal);
		DecimalFormat formatter = (DecimalFormat)
				                          DecimalFormat.getInstance();
		// Both fraction-digit limits equal nDecimals, so exactly that many decimals appear (2
		// gives 3.10), with separators from the default locale.
		formatter.setMaximumFractionDigits(nDecimals);
		formatter.setMinimumFractionDigits(nDecimals);
		return formatter.format(nVal);
	}

	/**
	 * Anchors label i lablen pixels outside r, at the same angle drawTick uses for increment i, so
	 * each label sits just past its tick.
	 */
	private void setLabelLocations()
	{
		 if (labelColor == null)
		    return;
		 float aVal = 0;
		 for (int i=0; i<numIncs; i++)
		 {
			int a = meterStart - (int)(meterAngle*aVal/(axisMax-axisMin));

			Point b1 = getPointOnArc(r+lablen, r+lablen, a);	// label arms touch outer perimeter
			ChartLabel cl = getLabel(i);
			cl.setLocation(c.x + b1.x, c.y + b1.y);

			int adj = getLabelAlignment(a);
			cl.setAlignment(adj/8, adj%8);
			cl.measureLabel();	// calculate size AFTER alignment change
			aVal += axisInc;
		 }
	}

	/**
	 * Fills a wedge centered on c with radius pctR percent of r; a negative aLength sweeps
	 * clockwise. For r 100 and pctR 64, the bounding square has side 128.
	 */
	private void arcit(Graphics g, int aStart, int aLength, int pctR)
	{
		int s = (int)(r*pctR/100.0F);

		g.fillArc(c.x - s, c.y - s, 2*s, 2*s, aStart, aLength);
	}

  private double getPieValue(int i)
  {
	  // curValue should always be <= axisMax
	  return (i == 0)? Math.min(axisMax,highValue) : (axisMax - axisMin) - getPieValue(0); // handles 2 cases
  }
  private Color getPieColor(int i)
  {
	  // Only the high-water wedge gets waterColor; the remainder blends with the background.
	  return (i == 0)? waterColor : backColor;
  }

  /**
   * Reads every label, so all must exist; newData builds them in one loop, and computeSizes calls
   * this only when labels[0] is set.
   */
  private int getMaxLabelWidth()
  {
	 int maxL = 0;

     for (int i=0; i<numIncs; i++)
     {
    	 int lw = labels[i].getWidth();
    	 if (maxL < lw)
    	 {
    		 maxL = lw;
    	 }
     }
     return maxL;
  }

	/**
	 * Returns the offset from the center of the point at angle a degrees on an ellipse with radii
	 * rX and rY, in screen coordinates where y grows downward.
	 */
	public static Point getPointOnArc(int rX, int rY, int a)
	{
		double x=0.0, y=0.0;
		a %= 360;	// normalize the angle
		if (a < 0)
			a += 360;

		// The axis angles are set directly because tan is unbounded at 90 and 270.
		switch (a)
		{
		case 0:
		case 360:
			x = rX;
			break;
		case 90:
			y = -rY;
			break;
		case 180:
			x = -rX;
			break;
		case 270:
			y = rY;
			break;
		default:
			// rise is the screen slope at angle a, and rX over sqrt(1 + rise squared) equals rX
			// times the absolute cosine. The quadrant gives the sign of x, and the slope gives y.
			// For r 100 at 45 degrees, rise is -1, x is 70.7 and y is -70.7, truncated to (70,
			// -70).
			double rise = Math.tan((-a)*Math.PI/180.0);
			x = rX/Math.sqrt(1 + rise*rise);	// some algebra!
			int q = getQuad(a);
			if (q == 2 || q == 3)
				x = -x;
			y = rY*x*rise/rX;		// elliptical adjustment
		}
		return new Point((int)(x),(int)(y));
	}

	/**
	 * Paints in layers, each covering part of the one before: threshold bands at full radius, then
	 * axis arc, ticks and labels, then the wedges out to highW, then the background disc to
	 * emptyW, and finally the data label and needle. What stays visible is a threshold ring
	 * outside highW and a high-water ring between emptyW and highW.
	 */
	public void render(Graphics g)
	{
		 super.render(g);

		 // draw threshold shadings
		for (int j=threshes[0].getNumZones()-1; j >= 0; j--)
		{
		  if (!threshes[0].isValid(j))
		  	continue;
		  g.setColor(threshes[0].getColor(j));
		  int rL = threshes[0].getLength(j, meterAngle);
		  arcit(g, meterStart - threshes[0].getStart(j, meterAngle), -rL, 100);
		 }
     if (axisColor != null)
     {
       g.setColor(axisColor);
       g.drawArc(c.x-r, c.y-r, 2*r, 2*r, meterStart, -meterAngle);
     }
     float aVal = 0;
     // aVal is the offset from axisMin for increment i, as in setLabelLocations.
     for (int i=0; i<numIncs; i++)
     {
    	 if (axisColor != null)
			   drawTick(g, aVal);
    	 aVal += axisInc;

			if (labelColor != null)
			  getLabel(i).render(g);
     }

     for (int i=0; i < numPies; i++)
     {
       if (pieAngles[i] > 0)
       {
           g.setColor(getPieColor(i));
           int dR = -pieAngles[i];
           // In half-pie mode, a wedge that would pass 0 degrees into the lower half is cut off
           // there; wedge 1 starting at 108 with 288 degrees is drawn only back to 0.
           if (halfPie && pieStarts[i] - pieAngles[i] < 0)
             dR = -pieStarts[i];
           arcit(g, pieStarts[i], dR, highW);
       }
     }

	 g.setColor(backColor);
	 if (halfPie)
		 arcit(g, 0, 180, emptyW);
	 else
		 arcit(g, 0, -360, emptyW);

	 // draw data label
	 drawDataLabel(g);

	 drawNeedle(g);
   }

   /**
    * Reserves the title, border and widest label on each side of the preferred size, then sets c,
    * r and the data label offset, places the labels and hands the dial geometry to the threshold
    * object. A zero size returns before anything is set.
    */
   public void computeSizes(boolean forReal)
   {
   	  Dimension d = getPreferredSize();
      if (d.width <= 0 || d.height <= 0)
          return;
   	  FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(dlabFont);
   	  bodyRect.x = 0;
	  bodyRect.y = 0;

	  bodyRect.width = d.width;
	  bodyRect.height = d.height;
   	  setTitleRect(bodyRect);

      int maxlablen = (labels[0] == null)? 0 : getMaxLabelWidth();
	  int maxlabhig = (labels[0] == null)? 0 : labels[0].getHeight();
	  bodyRect.x += bordersize + maxlablen;
	  bodyRect.y += bordersize + maxlabhig;
	  // In half-pie mode the data label sits half a font height below the flat edge; the full dial
	  // overrides this to one font height inside the bottom rim.
	  int off = fm.getHeight()/2;
      if (halfPie)
      {
	  	  bodyRect.width -= 2*(bordersize + maxlablen);
	  	  bodyRect.height -= 2*bordersize + maxlabhig;	// allow some for hubcap and data label at bottom
	  	  bodyRect.height -= fm.getHeight() + off;	// compensate for data label & needle hub
	  	  // r is the largest half-disc radius that fits, either the height or half the width. With
	  	  // 300 by 120 left, r is 120, the 240-wide box starts 30 in, and c sits on its bottom
	  	  // edge at y plus 120.
	  	  if (bodyRect.height <= bodyRect.width/2)
	  	    r = bodyRect.height;
	  	  else
	  	  	r = bodyRect.width/2;
		  int maxX = 2*r,
			  maxY = r;
		  int startX = bodyRect.x + (bodyRect.width - maxX)/2,
			  startY = bodyRect.y + (bodyRect.height - maxY)/2;
		  c = new Point(startX + maxX/2, startY + maxY);
      }
      else
	  {
	  	 bodyRect.width -= 2*(bordersize + maxlablen);
	  	 bodyRect.height -= 2*(bordersize + maxlabhig);
		 // The full dial uses the largest square that fits, centered in the space left.
		 int sz = Math.min(bodyRect.width, bodyRect.height);
		 r = sz/2;
		// compute center on body rect taking labels into account
		 int startX = bodyRect.x + (bodyRect.width - sz)/2,
		     startY = bodyRect.y + (bodyRect.height - sz)/2;
		 c = new Point(startX + sz/2, startY + sz/2);
		 off = r - fm.getHeight();
	  }
	  dlabOff = new Point(0, off);
      setLabelLocations();

   	  threshes[0].setRange(c, meterStart, meterAngle, r, Threshold.CIRCULAR, ICONSIZ);
 	  sizesComputed = true;
      // A data update that came before the sizes were known is repainted once here.
      if (updateBeforeCompute) {
      		repaint();
			updateBeforeCompute = false;
		}
    }

   /**
    * Draws offset tVal from axisMin as a radial line from the rim inward to (100 - ticklen)
    * percent of r; for r 100 and ticklen 16 it runs from 100 to 84.
    */
   private void drawTick(Graphics g, float tVal)
   {
     int a = meterStart - (int)(meterAngle*tVal/(axisMax-axisMin));
     Point b1 = getPointOnArc(r, r, a), b2;
     int tL = (int)(r*(100.0F-ticklen)/100.0F);
     b2 = getPointOnArc(tL, tL ,a);
     g.drawLine(c.x+b1.x, c.y+b1.y, c.x+b2.x, c.y+b2.y );
   }

   public void init()
   {
   	super.init();
   	axisMax = propList.getDblProperty("pieaxismax", 100.);
   	axisMin = propList.getDblProperty("pieaxismin", 0.);
   	highValue = axisMin;
   	axisDecs = propList.getIntProperty("axislabeldecs", 0);
			axisInc = propList.getDblProperty("pieaxisinc", 20.0);
			// axisInc is rounded to axisDecs decimals so labels built by repeated addition match
			// their shown precision; 12.34 with one decimal becomes 12.3.
			int prec = (axisDecs > 0) ? (int)Math.pow(10, axisDecs) : 0;
			if (prec > 0)
				axisInc = (double)Math.round(axisInc*prec)/prec;
			else
				axisInc = (double)Math.round(axisInc);
		// One label per increment including both ends, so 0..100 by 20 gives 6.
		numIncs = (int)(((axisMax - axisMin)/axisInc)) + 1;
    labels = new ChartLabel[numIncs];
    labelFont = propList.getFontProperty("axislabelfont", new Font("Dialog", Font.PLAIN, 12));
    labelColor = propList.getColorProperty("axislabelfill", null, false);
 	axisColor = propList.getColorProperty("axiscolor", null, false);
	needleColor = propList.getColorProperty("needlecolor", Color.black, false);
 	meterAngle = propList.getIntProperty("meterangle", 180);
 	meterStart = propList.getIntProperty("meterstart", 180);
 	if (propList.getIntProperty("fullexpand", 0) == 1 && meterStart == 180 && meterAngle == 180)
 	  halfPie = true;
 	// With the defaults, highW is 64 and emptyW is 56, leaving a 36 percent threshold ring and an
 	// 8 percent high-water ring.
 	highW = 100 - propList.getIntProperty("threshwidth", 36);
 	emptyW = highW - propList.getIntProperty("highwaterwidth", 8);
	nMinorTicks = propList.getIntProperty("minorticks", 0) + 1;
	numPies = 2;
	pieStarts = new int[numPies];
	pieAngles = new int[numPies];
 	dataTotal = axisMax - axisMin;		// axis range
	dlabFont = propList.getFontProperty("datalabelfont", new Font("Dialog", Font.PLAIN, 12));
	dlabColor = propList.getColorProperty("datalabelfill", Color.black, false);
	dataDecs = propList.getIntProperty("datalabeldecs", 0);

    // newData runs last because it needs the axis range, the wedge arrays and the label font and
    // colour set above.
    newData();
   }
   /**
    * Returns the angle in degrees of the line from start to end, counter-clockwise from the
    * positive x axis with screen y flipped, rounded to the nearest degree. acos gives 0..90 from
    * the horizontal share, and the local q, numbered unlike getQuad, moves it to the right
    * quadrant. From (0,0) to (-10,-10), h is -10, v is 10 and q is 1, so 45 becomes 135.
    */
   public static int getAngleOfLine(int hStart, int vStart, int hEnd, int vEnd)
   {
	  int angle = 0, q=0;
	  int h = hEnd - hStart;
	  int v = vStart - vEnd;	// vert starts from top of screen, decreases from angle 90

	  if (h < 0)		// fudge q values for math
	  {
	  	if (v < 0)
	  		q = 2;
	  	else
	  		q = 1;
	  }
	  else if (v < 0)
	  	q = 3;
	  h=Math.abs(h);
	  angle = (int)(Math.acos(h/Math.sqrt(h*h+v*v))*180./Math.PI + 0.5);
	  if (q == 1)
      	angle = 180 - angle;
      else if (q == 2)
      	angle += 180;
      else if (q == 3)
      	angle = 360-angle;

      return angle;
   }

   /**
    * Maps 0..89 to 1, 90..179 to 2, 180..269 to 3 and 270..359 to 4; callers pass angles already
    * normalized to 0..359.
    */
   public static int getQuad(int angle)
   {
   		return 1 + (angle%360)/90;
   }

   private ChartLabel getLabel(int i)
   {
      return labels[i];
   }

   public void reshape (int x, int y, int width, int height)
	{
		super.reshape (x, y, width, height);
		// Each resize recomputes the dial geometry before the next render.
		computeSizes(false);
	}
}

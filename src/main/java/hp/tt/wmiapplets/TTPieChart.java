package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;

//******************************************************************************
// A general Pie Chart - which can also be used (roughly) as a dashboard
// metaphor
//******************************************************************************
public class TTPieChart extends TTChart
{
   private int bordersize = 2; // pixels
   private int labelsize = 0;
   private int highW = 64;

   // length of axis major tick, as a percentage of the radius
   private int ticklen = 16;

   private int emptyW = 58;
   private int lablen = 2;

   private int meterStart;
   private int meterAngle;

   protected boolean halfPie = false;

   protected int pieRadiusPct;
   protected int pieRadiusH;
   protected int pieRadiusV;
   protected double dataTotal;

   protected Point c;
   protected int r;

   protected double axisMin;
   protected double axisMax;
   protected double axisInc;
   protected int numIncs;
   protected int nMinorTicks;
   protected int axisDecs;
   protected int dataDecs;

   protected int numPies;
   protected int pieStarts[];
   protected int pieAngles[];

   protected double curValue = 0;
   protected double highValue = 0;
   protected double rmdr = 100;

   // Axis stuff

   protected ChartLabel labels[] = null;

   protected Font labelFont = null;
   protected Color labelColor = null;
   protected Color axisColor = null;
   protected Color needleColor = null;

   // Stuff for label at the center

   protected Font dlabFont = null;
   protected Color dlabColor = null;
   protected Point dlabOff = new Point(0, 0);

   //---------------------------------------------------------------------------
   // draw the needle - this is really a four-cornered polygon
   //---------------------------------------------------------------------------

   private void drawNeedle(Graphics g)
   {
      int nR = 5; // distance from hub to edges of needle
      int aAngle;

      int nX[] = new int[4];
      int nY[] = new int[4];

      // The value is kept within axisMin..axisMax, so the needle stays on the dial.
      double nVal = (curValue > axisMax) ? axisMax : Math.max(axisMin, curValue);

      // Example: range 0..100, meterStart 180, meterAngle 180, value 50 gives 180 - 90 = 90,
      // straight up.
      aAngle = meterStart - (int) ((float) meterAngle * (nVal - axisMin) /
                                   (axisMax - axisMin));

      // outside hub point

      Point op = getPointOnArc(r, r, aAngle);

      // the two hub points

      Point p1 = getPointOnArc(nR, nR, aAngle + 135);

      // The two hub points sit 135 degrees either side of the tip, so they fall behind the hub and
      // give the needle a tail.
      Point p2 = getPointOnArc(nR, nR, aAngle + 225);

      // Polygon order tip, side, hub centre, other side keeps the outline from crossing itself.
      nX[0] = c.x + op.x;
      nY[0] = c.y + op.y;

      nX[1] = c.x + p1.x;
      nY[1] = c.y + p1.y;

      nX[2] = c.x;
      nY[2] = c.y;

      nX[3] = c.x + p2.x;
      nY[3] = c.y + p2.y;

      g.setColor(needleColor);
      g.fillPolygon(nX, nY, 4);
   }

   //---------------------------------------------------------------------------
   // Compute curValue, the starting points and angles of the two pies, and
   // the axis labels.
   //---------------------------------------------------------------------------

   public void newData()
   {
      super.newData();

      String valueKey = null;
      String key = propList.getStrProperty("value1", null);

      // Reads "value1" when that property exists, otherwise "curvalue"; a missing value reads as
      // 0.
      valueKey = new String(key == null ? "curvalue" : "value1");

      curValue = propList.getDblProperty(valueKey, 0.0);

      // highValue is a high-water mark: it only rises, and init starts it at axisMin.
      if (curValue > highValue)
      {
         highValue = curValue;
      }

      double data;

      data = getPieValue(0);
      // Example: range 0..100, high-water 40, meterAngle 180 gives 72 degrees. getPieValue caps it
      // at axisMax, so it never exceeds meterAngle.
      pieAngles[0] = (int) (((data - axisMin) / dataTotal) * meterAngle);
      pieStarts[0] = meterStart;
      // The second pie covers the rest of the circle; render clips it for a half pie.
      pieAngles[1] = 360 - pieAngles[0];
      pieStarts[1] = meterStart - pieAngles[0];

      // Set up for the labels

      if (labelColor != null)
      {
         double bigD = axisMin;
         String label;
         ChartLabel l;

         // Label i shows axisMin + i * axisInc. Labels are built only when a label colour is set,
         // so labels[0] stays null otherwise, and once per init, so computeSizes' places stay.
         for (int i = 0; i < numIncs; i++)
         {
            label = getFormattedStr(bigD, axisDecs);
            if (labels[i] == null)
            {
               l = new ChartLabel(this, label, labelFont, labelColor);
               labels[i] = l;
            }

            bigD += axisInc;
         }
      }
   }

   //---------------------------------------------------------------------------
   // Fulfills abstract agreement
   //---------------------------------------------------------------------------

   public int onThreshArea(int x, int y)
   {
      return 0;
   }

   //---------------------------------------------------------------------------
   // Draw the string representing the actual data value at the center of the
   // chart.
   //---------------------------------------------------------------------------

   private void drawDataLabel(Graphics g)
   {
      String dLabel = getFormattedStr(curValue, dataDecs);
      Toolkit t = Toolkit.getDefaultToolkit();
      FontMetrics fm = t.getFontMetrics(dlabFont);

      int x = c.x + dlabOff.x - (fm.stringWidth(dLabel) / 2);
      int y = c.y + dlabOff.y;

      // Paint a "backplate"

      g.setColor(backColor);
      g.fillRect(x - 10, y - 2,
                 fm.stringWidth(dLabel) + 20, fm.getHeight() + 4);
      g.draw3DRect(x - 10, y - 2,
                   fm.stringWidth(dLabel) + 20, fm.getHeight() + 4, false);

      // Paint the string

      g.setColor(dlabColor);
      g.setFont(dlabFont);
      g.drawString(dLabel, x, y + fm.getAscent());
   }

   //---------------------------------------------------------------------------
   // Constructors
   //---------------------------------------------------------------------------

   public TTPieChart()
   {
      super();
   }

   public TTPieChart(IChartMaker cm, String s)
   {
      super(cm, s);
   }

   //---------------------------------------------------------------------------
   // Utility to compute how a label ought to be positioned and aligned, for a
   // given angle.
   //---------------------------------------------------------------------------

   private int getLabelAlignment(int angle)
   {
      // The angle is normalised to 0..359 first because getQuad expects that range.
      int align = ChartObj.JUST_LEFT;
      int way = ChartObj.ALIGN_TOP;

      angle = angle % 360;
      if (angle < 0)
      {
         angle += 360;
      }

      int q = getQuad(angle);

      // Left-hand quadrants are right-justified so the text grows away from the arc.
      if ((q == 2) || (q == 3))
      {
         align = ChartObj.JUST_RIGHT;
      }

      if ((q == 1) || (q == 2))
      {
         way = ChartObj.ALIGN_BOTTOM;
      }

      // Within 10 degrees of horizontal the label is centred vertically; within 10 degrees of
      // vertical it is centred horizontally.
      if ((angle < 10) || (angle > 350) ||
          ((angle > 170) && (angle < 190)))
      {
         way = ChartObj.ALIGN_CENTER;
      }

      if (((angle > 80) && (angle < 100)) ||
          ((angle > 260) && (angle < 280)))
      {
         align = ChartObj.JUST_CENTER;
      }

      // Packs both choices into one int; setLabelLocations unpacks with / 8 and % 8, so the
      // justification value must stay below 8.
      return (way * 8) + align;
   }

   //---------------------------------------------------------------------------
   // Utility to format doubles for display
   //---------------------------------------------------------------------------

   private String getFormattedStr(double d, int decimals)
   {
      String sNum;
      DecimalFormat cf;

      if (decimals > 0)
      {
         d = Math.round(d * Math.pow(10, decimals)) / Math.pow(10, decimals);
      }
      else
      {
         d = Math.round(d);
      }

      // Minimum and maximum fraction digits are both decimals, so the text always shows exactly
      // that many decimals, in the default locale's format.
      cf = (DecimalFormat) NumberFormat.getInstance();
      cf.setMaximumFractionDigits(decimals);
      cf.setMinimumFractionDigits(decimals);
      sNum = cf.format(d);

      return sNum;
   }

   //---------------------------------------------------------------------------
   // Assume that the call to computeSizes was made to set r
   //---------------------------------------------------------------------------

   private void setLabelLocations()
   {
      // Needs r and c from computeSizes and the labels from newData.
      if (this.labelColor == null)
      {
         return;
      }

      float aVal = 0;

      for (int i = 0; i < numIncs; i++)
      {
         // First compute direction of point

         int aAngle;

         // aVal counts from 0, not axisMin. Example: inc 20, range 100, meterAngle 180 gives
         // 36-degree steps from 180 down to 0.
         aAngle = meterStart - (int) (aVal * (float) meterAngle / (axisMax - axisMin));

         // Now compute the point

         Point p = getPointOnArc(r + lablen, r + lablen, aAngle);

         // set label position and alignment

         ChartLabel l = getLabel(i);

         l.setLocation(c.x + p.x, c.y + p.y);

         int la = getLabelAlignment(aAngle);

         int qh = la / 8;
         int qv = la % 8;

         l.setAlignment(qh, qv);
         l.measureLabel();

         aVal += axisInc;
      }
   }

   //---------------------------------------------------------------------------
   // Slightly simplifies writing code to display the output
   //---------------------------------------------------------------------------

   private void arcit(Graphics g, int start, int arcAngle, int width)
   {
      // width is a percentage of r. Example: r 100, width 64 gives a 64-pixel sector radius. A
      // negative arcAngle fills clockwise.
      int hubW = (int) ((float) r * (float) width / (float) 100);

      g.fillArc(c.x - hubW, c.y - hubW, 2 * hubW, 2 * hubW, start, arcAngle);
   }

   //---------------------------------------------------------------------------
   // set up the two variables reflecting the value covered by each pie.
   //---------------------------------------------------------------------------

   private double getPieValue(int pieIndex)
   {
      double out = 0;

      if (pieIndex == 0)
      {
         // Pie 0 covers the high-water value, capped at axisMax.
         out = Math.min(axisMax, highValue);
      }
      else
      {
         out = (axisMax - axisMin) - getPieValue(0);
      }

      return out;
   }

   //---------------------------------------------------------------------------
   // set up the two variables setting the color of the two ranges.
   //---------------------------------------------------------------------------

   private Color getPieColor(int pieIndex)
   {
      if (pieIndex == 0)
      {
         return waterColor;
      }
      else
      {
         return backColor;
      }
   }

   //---------------------------------------------------------------------------
   // Only called if there ARE labels
   //---------------------------------------------------------------------------

   private int getMaxLabelWidth()
   {
      int wd = 0;

      for (int i = 0; i < numIncs; i++)
      {
         int newWd = labels[i].getWidth();

         if (wd < newWd)
         {
            wd = newWd;
         }
      }

      return wd;
   }

   //---------------------------------------------------------------------------
   // get Point on arc specified by degree around parameter ellipse.  r means
   // either horizontal or vertical follows the arc - that is, don't let the
   // math confuse you - or me!
   //---------------------------------------------------------------------------

   public static Point getPointOnArc(int r1, int r2, int degree)
   {
      double x = 0;
      double y = 0;

      // Java's % keeps the sign, so negative degrees are moved into 0..359 before the quadrant
      // test.
      degree = degree % 360;

      if (degree < 0)
      {
         degree += 360;
      }

      switch (degree)
      {
         case 270:
            x = 0;
            y = r2;
            break;

         case 0:
         case 360:
            x = r1;
            y = 0;
            break;

         case 90:
            x = 0;
            y = -r2;
            break;

         case 180:
            x = -r1;
            y = 0;
            break;

         default:

            // Screen y grows downward, so the angle is negated. Example: 45 degrees gives t = -1
            // and a point up and to the right.
            double t = Math.tan(-(degree * Math.PI) / (double) 180);

            x = (double) r1 / Math.sqrt(1 + (t * t));

            int q = getQuad(degree);

            if ((q == 2) || (q == 3))
            {
               x = -x;
            }

            y = (x * r2 * t) / (double) r1;
      }

      // Casts truncate toward zero, so points can be a pixel short of the true arc.
      return new Point((int) x, (int) y);
   }

   //---------------------------------------------------------------------------
   // call the superclass, draw the axis and labels, then the data
   //---------------------------------------------------------------------------

   public void render(Graphics g)
   {
      // Paint order matters: each later fill covers the earlier ones.
      super.render(g);

      // Put up the thresholds

      for (int j = threshes[0].getNumZones() - 1; j >= 0; j--)
      {
         if (threshes[0].isValid(j))
         {
            g.setColor(threshes[0].getColor(j));

            int arcAngle = threshes[0].getLength(j, meterAngle);

            // Threshold bands fill the full radius; the pies and centre disc drawn later leave
            // only their outer ring showing.
            arcit(g, meterStart - threshes[0].getStart(j, meterAngle), -arcAngle,
                  100);
         }
      }

      // Draw the axis

      if (axisColor != null)
      {
         g.setColor(axisColor);
         g.drawArc(c.x - r, c.y - r, 2 * r, 2 * r, meterStart, -meterAngle);
      }

      float aVal = 0;

      for (int i = 0; i < numIncs; i++)
      {
         if (axisColor != null)
         {
            drawTick(g, aVal);
         }

         aVal += axisInc;

         if (labelColor != null)
         {
            getLabel(i).render(g);
         }
      }

      // Draw the pies

      for (int i = 0; i < numPies; i++)
      {
         if (pieAngles[i] > 0)
         {
            g.setColor(getPieColor(i));

            int ang = -pieAngles[i];

            // For a half pie, the sector is cut off at 0 degrees so nothing is drawn below the
            // horizontal. Example: start 108, angle 288 is drawn as 108.
            if (halfPie && ((pieStarts[i] - pieAngles[i]) < 0))
            {
               ang = -pieStarts[i];
            }

            arcit(g, pieStarts[i], ang, highW);
         }
      }

      // put back the middles

      g.setColor(backColor);

      // The background disc at emptyW hollows the pies into a ring between emptyW and highW
      // percent of r. For a half pie, only the upper half is filled.
      if (halfPie)
      {
         arcit(g, 0, 180, emptyW);
      }
      else
      {
         arcit(g, 0, -360, emptyW);
      }

      // Value label and needle come last so they sit on top of the rings.
      drawDataLabel(g);
      drawNeedle(g);
   }

   //---------------------------------------------------------------------------
   // Compute the body rectangle, radius, center and label positions; does
   // nothing until there is a usable preferred size
   //---------------------------------------------------------------------------

   public void computeSizes(boolean forcePaint)
   {
      Dimension d = getPreferredSize();

      // With no usable size, sizesComputed is left unchanged and layout waits for a later call.
      if ((d.width <= 0) || (d.height <= 0))
      {
         return;
      }

      Toolkit t = Toolkit.getDefaultToolkit();
      FontMetrics fm = t.getFontMetrics(dlabFont);

      this.bodyRect.x = 0;
      this.bodyRect.y = 0;
      this.bodyRect.width = d.width;
      this.bodyRect.height = d.height;

      // Get the superclass to set the title rectangle

      setTitleRect(bodyRect);

      int labelWidth = (labels[0] == null) ? 0 : getMaxLabelWidth();
      int labelHeight = (labels[0] == null) ? 0 : labels[0].getHeight();

      // Two cases to consider:
      // 1) halfPie - the bottom only loses one border and no label height
      // 2) full pie - all four sides need to be adjusted

      bodyRect.x += bordersize + labelWidth;
      bodyRect.y += bordersize + labelHeight;

      // For a half pie, the value label hangs half a font height below the centre; that space plus
      // one font height is reserved under the pie.
      int dHi = fm.getHeight() / 2;

      if (halfPie)
      {
         bodyRect.width -= 2 * (bordersize + labelWidth);
         bodyRect.height -= (2 * bordersize) + labelHeight;

         // There's still the center label to adjust for.

         bodyRect.height -= fm.getHeight() + dHi;

         int pieH;
         int pieW;

         // A half pie needs a box 2r wide and r high. Example: 300 x 120 gives r 120, a 240-wide
         // pie and a 30-pixel side margin.
         if (bodyRect.height <= bodyRect.width / 2)
         {
            // the height is the limit on the radius

            pieH = bodyRect.height;
            r = pieH;
            pieW = 2 * r;
         }
         else
         {
            // the width is the limit on the radius

            pieW = bodyRect.width;
            r = pieW / 2;
            pieH = r;
         }

         // and now, adjust for centering

         int pieX = bodyRect.x + (bodyRect.width - pieW) / 2;
         int pieY = bodyRect.y + (bodyRect.height - pieH) / 2;

         // and set the point for the center

         c = new Point(pieX + pieW / 2, pieY + pieH);
      }
      else
      {
         bodyRect.width -= 2 * (bordersize + labelWidth);
         bodyRect.height -= (2 * (bordersize + labelHeight));

         int size = Math.min(bodyRect.width, bodyRect.height);

         r = size / 2;

         // center

         int pieX = bodyRect.x + (bodyRect.width - size) / 2;
         int pieY = bodyRect.y + (bodyRect.height - size) / 2;
         c = new Point(pieX + size / 2, pieY + size / 2);

         // place the center label near the bottom of the pie

         dHi = (r - fm.getHeight());
      }

      // Dial center label position

      dlabOff = new Point(0, dHi);

      // Label positioning

      setLabelLocations();

      // Thresholds

      threshes[0].setRange(c, meterStart, meterAngle, r, Threshold.CIRCULAR,
                           TTChart.ICONSIZ);

      sizesComputed = true;

      // A repaint asked for before sizes existed is carried out now.
      if (updateBeforeCompute)
      {
         repaint();
         updateBeforeCompute = false;
      }
   }

   //---------------------------------------------------------------------------
   // draw the tick for given value on major axis
   //---------------------------------------------------------------------------

   private void drawTick(Graphics g, float val)
   {
      int angle;

      // Same angle mapping as setLabelLocations, so ticks line up with labels.
      angle = meterStart - (int) (val * (float) meterAngle / (axisMax - axisMin));

      Point out = getPointOnArc(r, r, angle);

      // get the same point on the inside of axis

      int innerW = (int) ((float) r * (float) (100 - ticklen) / (float) 100);
      Point in = getPointOnArc(innerW, innerW, angle);

      g.drawLine(c.x + out.x, c.y + out.y, c.x + in.x, c.y + in.y);
   }

   //---------------------------------------------------------------------------
   // init - extract the parameters from the properties and fiddle with
   // minor stuff.
   //---------------------------------------------------------------------------

   public void init()
   {
      super.init();

      axisMax = propList.getDblProperty("pieaxismax", 100.0);
      axisMin = propList.getDblProperty("pieaxismin", 0.0);

      highValue = axisMin;

      axisDecs = propList.getIntProperty("axislabeldecs", 0);

      axisInc = propList.getDblProperty("pieaxisinc", 20.0);

      // Example: 0..100 with increment 20 gives 6 increments, 0 through 100; each gets a tick and
      // possibly a label.
      int m = (axisDecs > 0) ? (int) Math.pow(10, axisDecs) : 0;

      if (m > 0)
      {
         axisInc = (double) Math.round(axisInc * m) / m;
      }
      else
      {
         axisInc = Math.round(axisInc);
      }

      numIncs = (int) ((axisMax - axisMin) / axisInc) + 1;
      labels = new ChartLabel[numIncs];

      labelFont = propList.getFontProperty("axislabelfont",
                                           new Font("Dialog", Font.PLAIN, 12));

      labelColor = propList.getColorProperty("axislabelfill", null, false);

      axisColor = propList.getColorProperty("axiscolor", null, false);

      // this is where the needle is colored, not the pies (!), but extract
      // from properties

      needleColor = propList.getColorProperty("needlecolor", Color.black, false);

      // Set up the meter

      meterAngle = propList.getIntProperty("meterangle", 180);
      meterStart = propList.getIntProperty("meterstart", 180);

      // Half-pie layout is used only when fullexpand is set and the meter is exactly the top
      // semicircle.
      if ((propList.getIntProperty("fullexpand", 0) == 1) &&
          (meterStart == 180) && (meterAngle == 180))
      {
         halfPie = true;
      }

      // With the defaults, pies span 56 to 64 percent of r and threshold bands span 64 to 100.
      highW = 100 - propList.getIntProperty("threshwidth", 36);
      emptyW = highW - propList.getIntProperty("highwaterwidth", 8);

      nMinorTicks = propList.getIntProperty("minorticks", 0) + 1;

      numPies = 2;
      pieStarts = new int[numPies];
      pieAngles = new int[numPies];

      dataTotal = axisMax - axisMin;

      dlabFont = propList.getFontProperty("datalabelfont",
                                          new Font("Dialog", Font.PLAIN, 12));
      dlabColor = propList.getColorProperty("datalabelfill", Color.black, false);
      dataDecs = propList.getIntProperty("datalabeldecs", 0);

      // Must come after the axis and label settings above, which newData reads.
      newData();
   }

   //---------------------------------------------------------------------------
   // Do basic trigonometric computations for "a" and "o" sides (noting that
   // (0, 0) is upper left).
   //---------------------------------------------------------------------------

   public static int getAngleOfLine(int p1x, int p1y, int p2x, int p2y)
   {
      int dx, dy;
      double dhyp;
      int qd = 0;
      int an;

      dx = p2x - p1x;
      // dy is flipped so "up" is positive, as in the angle convention used by getPointOnArc.
      dy = p1y - p2y;

      if (dx < 0)
      {
         if (dy < 0)
         {
            qd = 2;
         }
         else
         {
            qd = 1;
         }
      }
      else
      {
         if (dy < 0)
         {
            qd = 3;
         }
         else
         {
            qd = 0;
         }
      }

      dx = Math.abs(dx);
      dhyp = Math.sqrt((dx * dx) + (dy * dy));

      // Rounded to the nearest degree. Result is 0..360. Identical points make dx / dhyp NaN,
      // which casts to 0.
      an = (int) (((Math.acos((dx / dhyp)) * 180) / Math.PI) + 0.5);

      if (qd == 1)
      {
         an = 180 - an;
      }
      else if (qd == 2)
      {
         an += 180;
      }
      else if (qd == 3)
      {
         an = 360 - an;
      }

      return an;
   }

   //---------------------------------------------------------------------------
   // Degree quadrant positioning (angles counterclockwise from 3 o'clock):
   //
   //   2 | 1
   //  ---+---
   //   3 | 4
   //---------------------------------------------------------------------------

   public static int getQuad(int angle)
   {
      // Maps 0-89 to 1, 90-179 to 2, 180-269 to 3 and 270-359 to 4; callers pass a non-negative
      // angle.
      angle = angle % 360;

      return 1 + (angle / 90);
   }

   //---------------------------------------------------------------------------
   // Get the label for the given axis increment
   //---------------------------------------------------------------------------

   private ChartLabel getLabel(int index)
   {
      return labels[index];
   }

   //---------------------------------------------------------------------------
   // Reshape has been called - may need to adjust sizes now
   //---------------------------------------------------------------------------

   public void reshape(int x, int y, int w, int h)
   {
      super.reshape(x, y, w, h);

      // The size changed, so radius, centre and label positions are recomputed.
      computeSizes(false); // not a constructor call
   }
}

/*
 * Models a 0 to 100 scale split into seven colored zones by six movable markers, and draws and
 * hit-tests those markers on a horizontal, vertical or circular gauge. init allocates the arrays
 * and reads the colors; newData then loads marker values and derives each zone's start and length,
 * and both must run before drawing or querying. setLocation or setRange supplies the geometry that
 * getMarkerLocation uses for showThresh and onThresh. getThreshValue turns a pointer position into
 * a percent, and setThreshValue moves a marker to it.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class Threshold
{
	    /**
	     * Marker i sits at the end of zone i.
	     */
	    private static int numZones   = 7;
	    private static int numMarkers = 6;

	    /**
	     * These are zone indices; a marker above the safe zone uses its zone index minus one, so
	     * highnonrecover is marker 5.
	     */
	    public static int TH_LONRERR = 0;
	    public static int TH_LOERROR = 1;
	    public static int TH_LOWARN  = 2;
	    public static int TH_SAFE    = 3;
	    public static int TH_HIWARN  = 4;
	    public static int TH_HIERROR = 5;
	    public static int TH_HINRERR = 6;
	    protected static String threshNames[] = new String[numZones];

	    static
	    {
	        threshNames[TH_LONRERR] = "lownonrecover";
	        threshNames[TH_LOERROR] = "lowerror";
	        threshNames[TH_LOWARN]  = "lowwarning";
	        threshNames[TH_SAFE]    = "safe";
	        threshNames[TH_HIWARN]  = "highwarning";
	        threshNames[TH_HIERROR] = "higherror";
	        threshNames[TH_HINRERR] = "highnonrecover";
	    }

	    public static int HORIZ    = 0;
	    public static int VERT     = 1;
	    public static int CIRCULAR = 2;

	    protected int orientation = VERT;
	    protected boolean threshValid = false;

	    /**
	     * starts and lengths are in percent of the scale, one entry per zone; thresh holds the six
	     * marker values.
	     */
	    protected int[] starts, lengths;
	    protected int[] thresh;
	    protected Color colors[];

	    protected PropertyList propList = null;

	    protected Point threshC = null;
	    protected Rectangle threshRect = null;
	    protected int iconsize = 20;
	    protected String name = null;
	    protected int threshRad = 0;
	    protected int startAngle = 0, sweepAngle = 0;
	    boolean editable = false;
	    protected boolean bEnabled = true;
	    protected boolean bMain = true;
	    protected Object parent;

    private static int DOWN = 0;
    private static int UP = 1;
    /**
     * UP when the highwarning marker is above 50; it sets the order of drawing and hit-testing.
     */
    private int  iDirection = UP;

	    public void setLocation(int x, int y, int w, int h, 
				    int newOrientation,
				    int newIconsize)
	    {
		threshRect = new Rectangle(x, y, w, h);
		orientation = newOrientation;
		iconsize = newIconsize;
	    }

	/**
	 * Widens 25 pixels to the left to take in the value labels that drawIcon writes 20 pixels left
	 * of each marker.
	 */
	public Rectangle getRect() {
		Rectangle r = new Rectangle(threshRect);
		if (getMain()) {
			r.x -= 25;
			r.width += 25;
		}
		return r;
	}

	    public int getOrientation()
	    {
		return orientation;
	    }

	    public int getNumZones()
	    {
		return numZones;
	    }

	    public void newData()
	    {
		// Properties are read only until some zone is non-empty; after that, zones are rebuilt
		// from thresh, keeping setThreshValue's changes. A missing low marker defaults to the one
		// below it (the first to 0), and a missing high one to the one above it (the last to 100).
		if (!threshValid) {
		    thresh[TH_LONRERR] = propList.getIntProperty(threshNames[TH_LONRERR]
								 + name, 0);
		    thresh[TH_LOERROR] = propList.getIntProperty(threshNames[TH_LOERROR]
								 + name, thresh[TH_LONRERR]);
		    thresh[TH_LOWARN ] =  propList.getIntProperty(threshNames[TH_LOWARN ]
								  + name, thresh[TH_LOERROR]);
		    
		    // markers above the safe zone sit one slot below their zone index
		    thresh[TH_HINRERR - 1] = propList.getIntProperty(threshNames[TH_HINRERR]
								 + name, 100);
		    thresh[TH_HIERROR - 1] = propList.getIntProperty(threshNames[TH_HIERROR]
								 + name, thresh[TH_HINRERR - 1]);
		    thresh[TH_HIWARN - 1] =  propList.getIntProperty(threshNames[TH_HIWARN ]
								  + name, thresh[TH_HIERROR - 1]);
		}

		starts[0] = 0;
		lengths[0] = thresh[TH_LONRERR];
		lengths[numZones-1] = 100-thresh[TH_HINRERR - 1];
		starts[numZones-1] = 100-lengths[numZones-1];

		// For markers 5, 10, 20, 80, 90, 95 the zones start at 0, 5, 10, 20, 80, 90, 95 with
		// lengths 5, 5, 10, 60, 10, 5, 5.
		for (int i = 1; i < numZones-1; i++) {
		    starts[i] = starts[i-1] + lengths[i-1];
		    lengths[i] = thresh[i] - starts[i];
		}

		// If this entire region is invalid, then we mark this
		// thresh as being invalid...
		for (int i = numZones-1; i >= 0; i--) {
		    // If no zone has a positive length, threshValid stays false and showThresh draws
		    // nothing.
		    if (lengths[i] > 0) {
			threshValid = true;
			return;
		    }
		}
	    }
	    
	    public void setRange(Point c, int startAng, int sweepAng, 
				 int rad, int orientation, int iconsize)
	    {
		  this.threshC = c;
		  // The square reaches two icon sizes beyond the radius on each side: radius 50 with icon
		  // size 20 gives a half side of 90, while threshRad stays 50.
		  rad += 2 * iconsize;
		  threshRect = new Rectangle(c.x - rad, c.y - rad, 2*rad, 2*rad);
		  this.threshRad = rad - 2 * iconsize;
		  this.startAngle = startAng;
		  this.sweepAngle = sweepAng;
		  this.orientation = orientation;
		  this.iconsize = iconsize;
	    }

	    public int getProperty(String name)
	    {
		for (int i = 0; i < numZones; i++) {
		    if (name.equals(threshNames[i] + this.name)) {
			// A low marker is the end of its zone, a high marker its start. Unknown names give -1.
			return (i < TH_SAFE) ? starts[i + 1] : starts[i];
		    }
		}

		return -1;
	    }

	    public boolean isValid(int i) throws ArrayIndexOutOfBoundsException
	    {
		// For i of 6 or more the thresh check is skipped, so thresh is never indexed past its six
		// entries.
		if ((i >= numMarkers || thresh[i] > 0) && (lengths[i] > 0)) {
		    return true;
		} else {
		    return false;
		}
	    }

	    public boolean isValid()
	    {
		return threshValid;
	    }

	Threshold(String name, Object parent) {
		this.name = name;
		this.parent = parent;
	}

	    public int getStart( int i , int scale) throws ArrayIndexOutOfBoundsException
	    {
		return (int)(scale * (float)starts[i]/100);
	    }

	    public Color getColor(int i) throws ArrayIndexOutOfBoundsException
	    {
		return colors[i];
	    }

	    public Color getMarkerColor(int i) throws ArrayIndexOutOfBoundsException
	    {
		if (!getEnabled()) {
		    return Color.gray.darker(); 
		}
		// Marker colors skip the safe zone: markers 0 to 2 take the color of the zone below, and
		// markers 3 to 5 that of the zone above.
		if (i >= TH_SAFE) {
			return colors[i+1];
		} else {
			return colors[i];
		}
	    }

	    public Color getValueColor(int v, Color backColor)
	    {
		if (!getEnabled()) {
		    return Color.green; 
		}
		// A zone includes its start but not its end, so v of 100 gets backColor.
		for (int i = numZones-1; i >= 0; i--) {
		    if ((v >= starts[i]) && 
			(v < (starts[i]+lengths[i]))) {
			return colors[i];
		    }
		}
		return backColor;
	    }

	    public void drawIcon(Graphics g, Point p, int zone)
	    {
		Polygon poly = new Polygon();

		// Horizontal markers point down and all others point right; the fill uses g's current
		// color, and g is left black.
		if (orientation == HORIZ) {
		    poly.addPoint(p.x - iconsize/2, p.y - iconsize/2);
		    poly.addPoint(p.x + iconsize/2, p.y - iconsize/2);
		    poly.addPoint(p.x, p.y + iconsize/2);
		} else {
		    poly.addPoint(p.x - iconsize/2, p.y - iconsize/2);
		    poly.addPoint(p.x - iconsize/2, p.y + iconsize/2);
		    poly.addPoint(p.x + iconsize/2, p.y);
		}
		if (getMain()) {
			// Callers pass the zone after the marker, so this prints the marker's own position.
			g.drawString("" + starts[zone], p.x - 20, p.y + iconsize/2);
		}

		g.fillPolygon(poly);
		g.setColor(Color.black);
		g.drawPolygon(poly);
	    }

	    public int getThreshValue(int x, int y)
	    {
		int len, total;
		// Vertical positions count up from the bottom edge: a rectangle at y 10 with height 200
		// and a pointer at y 60 give len 150 and 75 percent.
		if (orientation == HORIZ) {
		    len = x - threshRect.x;
		    total = threshRect.width;
		} else if (orientation == VERT) {
		    len = (threshRect.y+threshRect.height) - y;
		    total = threshRect.height;
		} else if (orientation == CIRCULAR) {
		    len = angleToPos
			(TTPieChart.getAngleOfLine(threshC.x, 
					      threshC.y, x, y));
		    total = sweepAngle;
		} else {
		    return 0;
		}

		
		return (int)((float)len / total * 100.0);
	    }

	    public boolean setThreshValue(int i, int v)
	    {
		// The marker must stay strictly between its zone's start and the end of the next non-empty
		// zone among the first six, or 100 if there is none.
		int lowLimit = ((i==0)?0:starts[i]);
		int hiLimit = 100;
		
		for (int t = i+1; t < numMarkers; t++) {
		    if (lengths[t] > 0) { 
			hiLimit = starts[t]+lengths[t];
			break;
		    }
		}

		int delta = (v-starts[i]) - lengths[i];
		if ((v < lowLimit+1) || (v > hiLimit-1)) {
		    return false;
		}

		// Zone i grows by delta and the next zone shifts and shrinks by the same amount: moving
		// marker 2 from 20 to 25 turns zones 10+10 and 20+60 into 10+15 and 25+55.
		if (delta != 0) {
		    thresh[i] = v;
		    lengths[i++] += delta;
		    if (i < numZones) {
			starts[i] += delta;
			lengths[i] -= delta;
		    }
        if(thresh[TH_SAFE]>50)
        {iDirection = UP;}
        else
        {iDirection = DOWN;}
		    return true;
		} else
		    return false;
	    }

	    private int angleToPos(int i)
	    {
		// The meter is drawn clockwise: the position runs back from startAngle + 360. For start
		// 30, angle 10 becomes 370, giving 20.
		int ret = 360 + startAngle;

		if (i < startAngle) {
		    i += 360;
		}
		return ret-i;
	    }

	    public boolean isEditable()
	    {
		return editable;
	    }

	    public void dump()
	    {
		for (int i = 0; i < numZones; i++) {
		    System.out.print(starts[i] + "(" + lengths[i] + ")" + ",");
		}
		System.out.println(" ");
	    }

	    public String getMarkerName(int i) throws ArrayIndexOutOfBoundsException
	    {
		if (i >= TH_SAFE) {
			return threshNames[i+1] + name;
		} else {
			return threshNames[i] + name;
		}
	    }

	    public int onThresh(int x, int y)
	    {
		if (!getEnabled()) {
		    return -1; 
		}

		Point p = new Point(0, 0);
		Rectangle r = new Rectangle(p.x, p.y, iconsize, iconsize);

        // Markers are tested in the reverse of showThresh's drawing order, so where icons overlap,
        // the one drawn on top is hit first.
        if(iDirection == UP)
        {
    		for (int i = 0; i < numMarkers; i++) {
    		    if (getMarkerLocation(i, p)) {
    			p.translate(-iconsize/2, -iconsize/2);
    			r.x = p.x;
    			r.y = p.y;
    			if (r.inside(x, y)) {
    			    return i;
    			}
    		    }
    		}
        }
        else
        {
            for (int i = numMarkers-1; i >= 0; i--) {
                if (getMarkerLocation(i, p)) {
                p.translate(-iconsize/2, -iconsize/2);
                r.x = p.x;
                r.y = p.y;
                if (r.inside(x, y)) {
                    return i;
                    }
                }
            }
        }

		return -1;
	    }

	    public void init(PropertyList newPropList)
	    {
		starts = new int[numZones];
		lengths = new int[numZones];
		thresh = new int[numMarkers];
		colors = new Color[numZones];
			  
		// Zones equally far from the safe zone share a color.
		colors[0] = colors[6] = newPropList.getColorProperty("nonrecfill", Color.red.darker(), false);
		colors[1] = colors[5] = newPropList.getColorProperty("errorfill", Color.red, false);
		colors[2] = colors[4] = newPropList.getColorProperty("warnfill", Color.yellow.brighter(), false);
		colors[3] = newPropList.getColorProperty("safefill", Color.green, false);
		 
		propList = newPropList;
		editable = (propList.getIntProperty("editablethresh", 0) == 1);
	    }

	    public void setEnabled(boolean enabled)
	    {
		bEnabled = enabled;
	    }

	    public boolean getEnabled()
	    {
		return bEnabled;
	    }

	    public void showThresh(Graphics g)
	    {
          if (!isValid()) {
	          return;
	        }
      Point p = new Point(0, 0);

      // The direction is refreshed here so that onThresh tests markers in the matching order.
      if(thresh[TH_SAFE]>50)
      {iDirection = UP;}
      else
      {iDirection = DOWN;}

      if(iDirection == UP)
      {
		    for (int i = numMarkers-1; i >= 0; i--) {
	         if (getMarkerLocation(i, p)) {
	            g.setColor(getMarkerColor(i));
	            drawIcon(g, p, i+1);
		        }
        }
      }
			else
		{
		    for (int i = 0; i < numMarkers; i++) {
    			 if (getMarkerLocation(i, p)) {
    				g.setColor(getMarkerColor(i));
    				drawIcon(g, p, i+1);
        }
      }
    }
	    }

	    public int getLength(int i, int scale) throws ArrayIndexOutOfBoundsException
	    {
		return (int)(scale * (float)lengths[i]/100);
	    }

	    public void setMain(boolean bNewMain)
	    {
		bMain = bNewMain;
	    }

	    public boolean getMain()
	    {
		return bMain;
	    }

	    private boolean getMarkerLocation(int i, Point p)
	    {
		int scale;

		if (orientation == HORIZ) {
		    scale = threshRect.width;
		} else if (orientation == VERT) {
		    scale = threshRect.height;
		} else { // circ
		    scale = sweepAngle;
		}

		int end = starts[i]+lengths[i];

		// A marker is not placed when its zone is empty or ends at 100.
		if ((i >= numMarkers) || (end >= 100) || (lengths[i] <= 0)) {
		    return false;
		}

		// Start and length are scaled and truncated separately, so v can be one below the scaled
		// end of the zone.
		int v    = getStart(i, scale) + getLength(i, scale);
		
		if (orientation == HORIZ) {
		    p.x = threshRect.x + v;
		    p.y = threshRect.y + iconsize/2;
		} else if (orientation == VERT) {
		    p.y = (threshRect.y+threshRect.height) - v;
		    p.x = threshRect.x + iconsize/2;
		} else if (orientation == CIRCULAR) {
		    // A circular marker uses the arc point at startAngle minus v, offset from the center
		    // and shifted back by half an icon.
		    Point p1 = TTPieChart.getPointOnArc(threshRad + iconsize/2,
							threshRad + iconsize/2,
							startAngle - v);
		    p.x = threshC.x + p1.x - iconsize/2;
		    p.y = threshC.y + p1.y - iconsize/2;
		} 

		return true;
	    }
}

package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * A ChartAxis object represents either the horizontal or vertical axis of a chart.  It handles rendering
 * of the axis line, labels for major ticks, and the axis title, if any.  The axis object is also responsible
 * for computing axis ranges, in the case of a numeric data axis, or axis intervals in the case of non-numeric
 * data.  Either X or Y axis may be a data axis.  The following properties determine how the axis is drawn
 * (? stands for the axis prefix: d for the data axis, s for the secondary axis, i otherwise):
 *
 *@param	?axisscaling	determines how axis ranges are computed
 *	<li> Auto:  (default, except for the secondary axis) - min and max values computed from curve data
 *	<li> Manual:  min, max and increment specified by user
 *	<li> Discrete:  (default for the secondary axis) - axis shows the data labels
 *	<li> Continuous:  range from 0 to numvalues - 1
 *@param	?axisscalingmin/?axisscalingmax/?axisscalinginc	range used with manual scaling
 *@param	?axisminorticks	number of minor ticks between major ticks
 *@param	?axislabelfont	font name or attributes
 *@param	?axislabelfill	solid fill color for axis labels
 *@param	?axiscolor	solid fill color for axis line and the tick marks
 *@param	?axistitle	the axis title
 *@param	?axistitlefont	font name or attributes
 *@param	?axistitlecolor	solid fill color for the axis title
 *@param	?axistimeinterval	determines how to interpret an axis that contains "date" information
 *	<li> None:  the  axis is not treated as date data (default)
 *	<li> Days
 *	<li> Weeks
 *	<li> Months
 *	<li> Quarters
 *	<li> Years
 *@param	?axisstartdate	the starting date
 *@param	?axisenddate	the ending date
 *@param	?axisdatelabelfmt	specifies a string argument to SimpleDateFormat that specifies the style for
			labels showing dates in the chart
*/

public class ChartAxis
{
	private int bordersize = 10;
	private int minaxissize = 10;
	private int TICKLEN = 5;
	/**
	 * 86,400,000 is below the int limit, so the int product cannot overflow before widening to
	 * long.
	 */
	private long MILSPERDAY = 24*3600*1000;
	TTData chtData = null;

	protected boolean depAxis;		//true if this is data axis (D axis)
	protected boolean horAxis;		//true if axis is horizontal (X axis)
	protected boolean secAxis;		//true if this is secondary categorical axis
	
    public static int ST_AUTOMATIC = 0;	//range computed automatically from user data
    public static int ST_MANUAL = 1;		//range specified by user
    public static int ST_DISCRETE = 2;	//no scaling, labels taken from the data
    public static int ST_CONTINUOUS = 3;	//range from 0 to numvalues - 1
    protected int scalingType;
    public static Hashtable scalingOpts = new Hashtable();
    
    protected double scalingMin=0d, scalingMax=0d, scalingInc=1;
	protected int numTicks;
	protected Point ticks[];
	
	protected Rectangle axRect = new Rectangle();
	protected Color axColor = null;
	
	protected Color axLabelColor = null;
	protected Font axLabelFont = null;
	protected ChartLabel axLabels[] = null;
	protected ChartLabel axTitle = null;
	protected int titleY=0;	//position of title, measured from top of rectangle

    public static int TA_NONE = 0;
    public static int TA_DAYS = 1;
    public static int TA_WEEKS = 2;
    public static int TA_MONTHS = 3;
    public static int TA_QUARTERS = 4;
    public static int TA_YEARS = 5;
    protected int timeInterval;
	public static Hashtable intervalOpts = new Hashtable();
	protected Date startDate = null;
	protected Date endDate = null;
	protected int nMinorTicks = 1;
	protected int skipTicks = 0;
	protected int ticklenx,tickleny;	//length and direction of tick vector (u or v = 0)
	protected int numLabels;
	protected String dateLabelFmt = null;
	protected IChartObjParent axParent = null;
	
	static
	{
	    scalingOpts.put("Auto",new Integer(ST_AUTOMATIC));
	    scalingOpts.put("Manual",new Integer(ST_MANUAL));
	    scalingOpts.put("Discrete",new Integer(ST_DISCRETE));
	    scalingOpts.put("Continuous",new Integer(ST_CONTINUOUS));
	    intervalOpts.put("None",new Integer(TA_NONE));
	    intervalOpts.put("Days",new Integer(TA_DAYS));
	    intervalOpts.put("Weeks",new Integer(TA_WEEKS));
	    intervalOpts.put("Months",new Integer(TA_MONTHS));
	    intervalOpts.put("Quarters",new Integer(TA_QUARTERS));
	    intervalOpts.put("Years",new Integer(TA_YEARS));
	}
	
	//handles computation of axis range when data range changes
    public void newData()
    {
		// A data axis needs at least two ticks, one at each end. A category axis may have a single
		// tick.
		int minTicks = 2;
		skipTicks=0;
		
		if (this.timeInterval != TA_NONE)
		{
			calcDateRange();
		}
		else if (this.depAxis)
		{
			// In auto scaling the increment is a quarter of the range, which gives 1 + 4 = 5
			// ticks. A zero range over a zero increment is NaN, which casts to 0, so the floor
			// below raises it to 2.
			numTicks = 1 + (int)(getDataRange()/scalingInc);
		}
		else
		{
			numTicks = chtData.getNumValues();
			minTicks = 1;
		}
		numTicks = Math.max(minTicks,numTicks);
		if (axLabelColor != null)
		{
			// The label array is sized once, on the first call, and reused by later calls.
			if (axLabels == null)
			{
				numLabels = getMajTicks();
				axLabels = new ChartLabel[numLabels];
			}
			// j counts only major ticks, so label j belongs to the j-th major tick.
			for (int i=0,j=0; i<numTicks; ++i)
			{
				if (isMajorTick(i))
				{
					axLabels[j] = new ChartLabel(axParent,getLabelStr(i),axLabelFont,axLabelColor);
					++j;
				}
			}			
		}
		
	} //newData
	
	public void setAxisRect(Rectangle r)
	{
		if (horAxis)
		{
		    axRect.x = r.x;
		    axRect.width = r.width;
		    
			axRect.height = getHAxisHt(r.height);
			// The axis height is taken off the bottom of r, so the caller's rectangle shrinks to
			// the remaining plot area.
			r.height -= axRect.height;
			axRect.y = r.y + r.height;
		}
		else
		{
			axRect.width = getVAxisWd(r.width);
			axRect.height = r.height;
			axRect.y = r.y;
			// A secondary vertical axis sits on the right. A primary one sits on the left and
			// pushes r's left edge right.
			if (secAxis) axRect.x = r.x + r.width - axRect.width;
			else
			{
			    axRect.x = r.x;
			    r.x += axRect.width;
			}
			r.width -= axRect.width;
		}
	}

	public boolean isMajorTick(int i)
	{
		// skipTicks shifts the phase of the major ticks. With nMinorTicks 3 and skipTicks 1, the
		// majors fall at 1, 4, 7. With nMinorTicks 1, every tick is major.
		if ( ( (i+skipTicks*(nMinorTicks-1)) % nMinorTicks ) != 0) return false;
		return true;
	}
	
	private int getHAxisHt(int maxht)
	{
		int ht,hlab,h,i;
		
		ht = this.bordersize;
		hlab = 0;

		if (axLabels != null)
		{
			for (i=0; i < this.numLabels; ++i)
			{
				h = axLabels[i].getHeight();
				if (h > hlab) hlab = h;
			}
			// When labels exist, the height becomes tick length plus the tallest label, replacing
			// the border size.
			ht = this.TICKLEN + hlab;
		}
		// The title goes below the labels.
		titleY = ht;
		if (axTitle != null)
		{
			ht += this.TICKLEN + axTitle.getHeight();
		}
		// The axis gets at least 10% of the available height, for example 40 of 400.
		if (ht < 0.1*maxht) ht = (int)(0.1*maxht);
		return ht;
	} //getHAxisHt
	
	public double getMin()
	{
		return scalingMin;
	}
	
	//formats the date label for the tick with the given index
	
	private String getDateLabel(int index)
	{
	    String s = null;
	    Date d = new Date(startDate.getTime());
	    // Days per step is the span divided by the numTicks-1 steps between ticks, at least 1. A
	    // 30-day span over 11 ticks gives 3.
	    long daysIncr = Math.max(1,(int)((endDate.getTime() - startDate.getTime()) / ((numTicks-1) * MILSPERDAY)));
	    
	    // Date.setDate rolls days past the month's end into the following months.
	    d.setDate((int)(d.getDate() + index*daysIncr));
	    DateFormat dbf = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT,this.axParent.getLocale());
	    if (dateLabelFmt != null)
	    {
		    try
		    {
			    SimpleDateFormat sdf = new SimpleDateFormat(dateLabelFmt,this.axParent.getLocale());
			    s = sdf.format(d); 
		    }
		    catch (Exception e) {}
	    }
	    if (s == null)
	    {
		    s = dbf.format(d);
	    }	   
	    return s;
	} //getDateLabel(int)

	public ChartAxis(boolean horizontal,boolean dataAxis,boolean secondaryAxis,IChartObjParent parent)
	{
	    PropertyList pl;
	    String ds;
	    
	    this.axParent = parent;
	    this.chtData = parent.getData();
	    pl = parent.getPropList();
		    depAxis = dataAxis;
		    horAxis = horizontal;
		    secAxis = secondaryAxis;
		    if (dataAxis)
		    {
			ds = "daxis";
		    }
		    else if (secondaryAxis)
		    {
			ds = "saxis";
		    }
		    else
		    {
			ds = "iaxis";
		    }
		    
		    // The secondary axis defaults to discrete labels; the others default to automatic.
		    this.scalingType = (pl.getWordProperty(ds+"scaling",ChartAxis.scalingOpts,
				(secAxis?ChartAxis.ST_DISCRETE:ST_AUTOMATIC)));
		    if (this.scalingType == ST_MANUAL)
		    {
			    this.scalingMin = pl.getDblProperty(ds+"scalingmin",chtData.getMinValue());
			    this.scalingMax = pl.getDblProperty(ds+"scalingmax",chtData.getMaxValue());
			    // getDataRange reads the min and max set just above, so they must be assigned
			    // first.
			    this.scalingInc = pl.getDblProperty(ds+"scalinginc",0.25*getDataRange());
		    }
		    else if (this.scalingType == ST_AUTOMATIC)
		    {
			    this.scalingMin =  chtData.getMinValue();
			    this.scalingMax =  chtData.getMaxValue();
			    this.scalingInc = .25*getDataRange();
		    }
		    else if (this.scalingType == ST_CONTINUOUS)
		    {
			    this.scalingMin = 0;
			    this.scalingMax = pl.getIntProperty("numvalues",2)-1;
			    this.scalingInc = 1;
		    }
			
		    this.timeInterval = pl.getWordProperty(ds+"timeinterval",ChartAxis.intervalOpts,TA_NONE);
		    if (this.timeInterval != TA_NONE)
		    {
				// The start defaults to now, and the end defaults to the start.
				startDate = pl.getDateProperty(ds+"startdate",this.axParent.getLocale(),new Date());
				endDate = pl.getDateProperty(ds+"enddate",this.axParent.getLocale(),startDate);
				// In date mode the scaling range is in epoch milliseconds.
				this.scalingMin = startDate.getTime();
				this.scalingMax = endDate.getTime();
		    }
			
		    // The property counts minor ticks between majors; adding 1 gives the major period. The
		    // default of 0 makes every tick major.
		    this.nMinorTicks = pl.getIntProperty(ds+"minorticks",0) + 1;
			
		    String t = pl.getStrProperty(ds+"title",null);
		    this.axTitle = (t != null)?
			    (new ChartLabel(parent,t,pl.getFontProperty(ds+"titlefont",new Font("Dialog",Font.PLAIN,14)),
			     pl.getColorProperty(ds+"titlecolor",Color.black,false))):null;
		    this.axColor = pl.getColorProperty(ds+"color",null,false);
		    this.axLabelColor = pl.getColorProperty(ds+"labelfill",null,false);
		    this.axLabelFont = pl.getFontProperty(ds+"labelfont",new Font("Dialog",Font.PLAIN,12));
		    this.dateLabelFmt = pl.getStrProperty(ds+"datelabelfmt",null);

	    if (this.horAxis)
	    {
		ticklenx = 0;
		// Ticks point down on a horizontal axis and left on a vertical one.
		tickleny = this.TICKLEN;
	    }
	    else
	    {
		ticklenx = -this.TICKLEN;
		tickleny = 0;
	    }
	    // newData reads every property set above, so it must run last.
	    newData();
	} // new ChartAxis()

	public Color getColor()
	{
		return axColor;
	}
	
	//Computes position of a point on a data series, along this axis, relative to the axis minimum.
	//If series is true, uses the x value of data point pos, otherwise pos itself (or the start date).
	
	public int getAxisPos(int pos,boolean series)
	{
		double v;
		
		// The data axis and discrete axes have no position along the scale.
		if (depAxis || !isScaling()) return 0;
		if (series)
		{
		    if (this.timeInterval != TA_NONE)
		    {
			v = chtData.getDateXValue(pos);
		    }
		    else
		    {
			v = chtData.getXValue(pos);
		    }
		     
		}
		else if (this.timeInterval != TA_NONE)
		{
		    v = startDate.getTime();
		}
		else
		{
		    v = pos;
		}
		v -= scalingMin;
		// The position is length * (v - min) / range. With width 400, min 0, range 100 and v 25,
		// it is 100.
		return (int)((horAxis?axRect.width:axRect.height)*v/getDataRange());
	} //getAxisPos(int)
		
	/* Get the tick position, either x or y, depending on orientation of the axis.
	* @param i	index from 0 to ticks.length - 1
	* @throws ArrayIndexOutOfBoundsException 
	*/
	
	public int getTickLoc(int i) throws ArrayIndexOutOfBoundsException
	{
		// ticks is filled only by computeTickPositions.
		if (horAxis) return ticks[i].x;
		return ticks[i].y;
	}
	
	/**
	 * Shrinks a horizontal axis by the given margins, then recomputes tick and label positions.
	 */
	
	public void adjustSizes(int llx,int lly,int urx,int ury)
	{
		if (horAxis)
		{
			
			axRect.x += llx;
			axRect.width -= llx+urx;		
		}
		// Labels are placed from the tick points, so ticks must be computed first.
		computeTickPositions();
		computeLabelPositions();

	} // adjustSizes
	
	/**
	 * Computes the width of a vertical axis; used by setAxisRect.
	 */

	private int getVAxisWd(int maxwd)
	{
		int wd,wlab,w,i;
		
		wd = bordersize;
		wlab = 0;
		if (axLabels != null)
		{
			for (i=0; i < numLabels; ++i)
			{
				w = axLabels[i].getWidth();
				if (w > wlab) wlab = w;
			}
			wd = TICKLEN + wlab;
		}
		if (axTitle != null)
		{
			wd += axTitle.getWidth();
		}
		if (wd < 0.1*maxwd) wd = (int)(0.1*maxwd);
		return wd;
	}
	
	//used by labeled axis to get range for breaking chart into segments
	
	public double getDataRange()
	{
	    double v=0.;
	    if (isScaling())
	    {
		v = scalingMax - scalingMin;
	    }
	    
	    return v;
	} //getDataRange
	
	//computes number of ticks for date(time) axis
	
	private void calcDateRange()
	{
		long tickLen = MILSPERDAY;
		
		if (timeInterval == TA_WEEKS)
			tickLen *= 7;
		else if (timeInterval == TA_MONTHS)
			tickLen *= 30;
		else if (timeInterval == TA_QUARTERS)
			tickLen *= 90;
		else if (timeInterval == TA_YEARS)
			tickLen *= 365;
		
		// a partial interval at the end is dropped by the integer division
	    numTicks = (int)((endDate.getTime() - startDate.getTime()) / tickLen);
		// When the span is not a whole number of major periods, the majors shift to start at index
		// 1.
		if (numTicks % nMinorTicks != 0) 
			skipTicks = 1;
		else
			skipTicks = 0;
		// Both end points count: a 14-day span in weeks is 2 intervals and 3 ticks.
		++numTicks;
	}
	
	/**
	 * Gets the amount by which a label to the right of the chart may extend
	 * past the right margin of the chart area (as given for axisx).
	 */
	
	public int getLabelOverflow()
	{
		Rectangle r;
		int wl;
		
		wl = 0;
		computeTickPositions();
		computeLabelPositions();
		// Without labels (no labelfill) nothing overflows.
		if (axLabels == null || numLabels == 0) return 0;
		r = axLabels[numLabels-1].union(null);
		if (horAxis) wl = r.x + r.width - (axRect.x + axRect.width);
		else wl = r.height/2;
		return wl;
	}
	
	private boolean isScaling()
	{
	    if (scalingType == ST_AUTOMATIC || scalingType == ST_MANUAL || scalingType == ST_CONTINUOUS) return true;
	    return false;
	} //isScaling
	
	/**
	 *@return max of current data range for the axis
	 */
	
	public double getMax()
	{
		return scalingMax;
	}
	
	public int getNumTicks() { return numTicks; }
	
	public int getMajTicks()
	{
		// This is ceiling division: 7 ticks with period 3 give 3 majors, at 0, 3 and 6.
		return (this.numTicks + this.nMinorTicks - 1)/this.nMinorTicks;
	}
	
	public void render(Graphics g)
	{
		int i,x1,y1,x2,y2;
		Rectangle r = null;
		
		if (axColor != null)
		{
			if (horAxis)
			{
				x1 = axRect.x;
				y1 = axRect.y;
				x2 = x1 + axRect.width;
				y2 = y1;
			}
			else
			{
				x2 = x1 = axRect.x + axRect.width;
				y1 = axRect.y;
				y2 = y1 + axRect.height;
			}
			
			g.setColor(axColor);
			g.drawLine(x1,y1,x2,y2);
			for (i=0; i < numTicks; ++i)
			{
				if (!isMajorTick(i)) continue;
				g.drawLine(ticks[i].x,ticks[i].y,ticks[i].x + ticklenx,ticks[i].y + tickleny);
			}
		}
		if (axLabelColor != null)
		{
			r = null;
			for (i=0; i < numLabels; ++i)
			{
				axLabels[i].render(g);
				r = axLabels[i].union(r);
				
			}
		}
		if (axTitle != null)
		{
			axTitle.render(g);
		}
	}
	
	public String getLabelStr(int index)
	{
		String ret = null;
		double v;
		
		if (isScaling())
		{
		    if (this.timeInterval == TA_NONE)
		    {
			// Horizontal labels count up from the minimum at the left; vertical ones count down
			// from the top, so index 0 shows the maximum.
			if (horAxis) v = scalingMin + this.getDataRange()*index/(numTicks-1);
			else v = scalingMin + this.getDataRange()*(numTicks - index - 1)/(numTicks-1);
			ret = NumberFormat.getNumberInstance(this.axParent.getLocale()).format(v);
		    }
		    else
		    {
			ret = getDateLabel(index);
		    }
		}
		else
		{
		    ret = secAxis?chtData.getSecLabel(index):chtData.getLabel(index);
		}
		return ret;
	} //getLabelStr
	
	private void computeTickPositions()
	{
		int i,offs;
		
		ticks = new Point[numTicks];
		for (offs=0,i=0; i < numTicks; ++i)
		{
			ticks[i] = new Point(0,0);
			if (horAxis)
			{
				// Scaled axes put ticks at both ends. Category axes centre ticks in equal slots:
				// width 300 with 3 ticks gives 50, 150 and 250.
				if (isScaling() && numTicks > 1)
				{
					offs = (i*axRect.width)/(numTicks-1);
				}
				else
				{
					offs = ((2*i+1)*axRect.width)/(2*numTicks);
				}
				ticks[i].x = axRect.x + offs;
				ticks[i].y = axRect.y;
			}
			else
			{
				// The same spacing down the height, from the top.
				if (isScaling() && numTicks > 1)
				{
					offs = (i*axRect.height)/(numTicks-1);
				}
				else
				{
					offs = ((2*i+1)*axRect.height)/(2*numTicks);
				}
				ticks[i].x = axRect.x + axRect.width;
				ticks[i].y = axRect.y + offs;
			}
		} // for i=0 to numTicks
	}
	
	public int getHeight()
	{
	    return axRect.height;
	}
	
	private void computeLabelPositions()
	{
		int i,j;
		
		if (axLabels != null)
		{
			for (j = 0,i = 0; i < numTicks; ++i)
			{
				if (isMajorTick(i))
				{
				    // A label is anchored at the outer end of its tick.
				    axLabels[j].setLocation(ticks[i].x + ticklenx,ticks[i].y + tickleny);
				    axLabels[j].setAlignment(horAxis?ChartObj.ALIGN_TOP:ChartObj.ALIGN_CENTER,horAxis?ChartObj.JUST_CENTER:ChartObj.JUST_RIGHT);
				    axLabels[j].measureLabel();
				    ++j;
				}
			}
		}
		if (this.axTitle != null)
		{
			if (horAxis)
			{
				// The horizontal title spans the axis width at titleY below the axis top.
				axTitle.setLocation(axRect.x,axRect.y + titleY,axRect.width,this.axTitle.getHeight());
			}
			else
			{
				axTitle.setLocation(axRect.x,axRect.y + axRect.height/2);
			}
			axTitle.setAlignment(ChartObj.ALIGN_CENTER,horAxis?ChartObj.JUST_CENTER:ChartObj.JUST_LEFT);
			axTitle.measureLabel();
		}
	}
	
	public int getWidth()
	{
	    return axRect.width;
	}
	
	public boolean isHorizontal()
	{
	    return horAxis;
	}
	
}

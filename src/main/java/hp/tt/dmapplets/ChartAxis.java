/*
 * Builds one chart axis from property-list settings named by a prefix, counts its ticks, reserves
 * its strip of the plot area, places tick marks and labels, and draws them. The constructor reads
 * the settings and ends with newData, which sets numTicks and creates a ChartLabel for each major
 * tick. setAxisRect then sizes the strip from those labels, adjustSizes or getLabelOverflow fill
 * the ticks array and place the labels, and render draws them. newData, render and
 * computeLabelPositions all pick major ticks through isMajorTick, so the k-th label belongs to the
 * k-th major tick. getAxisPos maps values to pixel offsets along scaled axes that are not depAxis.
 */
package hp.tt.dmapplets;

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

public class ChartAxis {

    /**
     * Strip size used when the axis has no labels.
     */
    private int bordersize = 10;
    private int minaxissize = 10;
    /**
     * Length of a tick mark, also used as the gap between labels and the title.
     */
    private int TICKLEN = 5;
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000.
     */
    private long MILSPERDAY = 86400000;
    TTData chtData;

    /**
     * depAxis picks the daxis property prefix and counts ticks from the data range; secAxis puts a
     * vertical axis on the right and takes its labels from getSecLabel.
     */
    protected boolean depAxis, horAxis, secAxis;
    public static int ST_AUTOMATIC=0;
    public static int ST_MANUAL=1;
    public static int ST_DISCRETE=2;
    public static int ST_CONTINUOUS=3;
    protected int scalingType;
    /**
     * Maps the words accepted by the scaling property to the ST_ codes; ST_DISCRETE is the only
     * code for which isScaling is false.
     */
    public static Hashtable scalingOpts=new Hashtable();
    static {
        scalingOpts.put("Auto", new Integer(ST_AUTOMATIC));
        scalingOpts.put("Manual", new Integer(ST_MANUAL));
        scalingOpts.put("Discrete", new Integer(ST_DISCRETE));
        scalingOpts.put("Continuous", new Integer(ST_CONTINUOUS));
    }
    /**
     * Value range shown; for time axes min and max hold millisecond timestamps.
     */
    protected double scalingMin=0, scalingMax=0, scalingInc=1;
    protected int numTicks;
    /**
     * Pixel point of each tick, rebuilt by computeTickPositions and null until it first runs.
     */
    protected Point ticks[];
    protected Rectangle axRect=new Rectangle();
    protected Color axColor=null;
    protected Color axLabelColor=null;
    protected Font axLabelFont=null;
    protected ChartLabel axLabels[]=null;
    protected ChartLabel axTitle=null;
    /**
     * Offset from the strip's top to the title on a horizontal axis, set by getHAxisHt to sit just
     * below the labels.
     */
    protected int titleY=0;
    public static int TA_NONE=0; 
    public static int TA_DAYS=1; 
    public static int TA_WEEKS=2; 
    public static int TA_MONTHS=3; 
    public static int TA_QUARTERS=4;
    public static int TA_YEARS=5; 
    protected int timeInterval;
    /**
     * Maps the words accepted by the timeinterval property to the TA_ codes.
     */
    public static Hashtable intervalOpts=new Hashtable();
    static {
        intervalOpts.put("None", new Integer(TA_NONE));
        intervalOpts.put("Days", new Integer(TA_DAYS));
        intervalOpts.put("Weeks", new Integer(TA_WEEKS));
        intervalOpts.put("Months", new Integer(TA_MONTHS));
        intervalOpts.put("Quarters", new Integer(TA_QUARTERS));
        intervalOpts.put("Years", new Integer(TA_YEARS));
    }
    protected Date startDate=null, endDate=null;
    /**
     * Spacing of major ticks; 1 makes every tick major.
     */
    protected int nMinorTicks=1;
    /**
     * 1 when calcDateRange found a step count that is not a multiple of nMinorTicks, which shifts
     * which ticks are major.
     */
    protected int skipTicks=0;
    /**
     * Offset from a tick's point to its end and to its label: TICKLEN down on a horizontal axis,
     * TICKLEN left on a vertical one.
     */
    protected int ticklenx, tickleny;
    /**
     * Length of axLabels, fixed when newData first creates it.
     */
    protected int numLabels;
    protected String dateLabelFmt=null;
    protected IChartObjParent axParent=null;
    
    /**
     * Sets numTicks and rebuilds the label texts. A depAxis with range 100 and increment 25 gets
     * 100/25+1 = 5 ticks; other untimed axes get one tick per data value. The count is raised to
     * at least 2, or to at least 1 in the per-value case.
     */
    public void newData() {
        skipTicks=0;
        int minTicks = 2;
        
        if (timeInterval!=TA_NONE)
            calcDateRange();
        else if (depAxis)
            numTicks=(int)(getDataRange()/scalingInc)+1;
        else {
            numTicks=chtData.getNumValues();
            minTicks=1;
        }
        
        numTicks = Math.max(minTicks, numTicks);
        
        // Labels exist only when a labelfill colour is set.
        if (axLabelColor!=null) {        
            // The array is made only on the first call; later calls refill it and keep the first
            // numLabels.
            if (axLabels==null) {
                numLabels=getMajTicks();
                axLabels=new ChartLabel[numLabels];
            }
            int ll=0;
            // ll counts major ticks, so each label lines up with the same tick that
            // computeLabelPositions later places it at.
            for (int n=0; n<numTicks; n++)
                if (isMajorTick(n)) {
                    axLabels[ll]=new ChartLabel(axParent, getLabelStr(n), 
                                                axLabelFont, axLabelColor);
                    ll++;
                }
        }
    }

    /**
     * Takes this axis's strip out of plotRect and shrinks plotRect in place. A horizontal axis
     * takes the bottom, a primary vertical axis the left and a secondary one the right.
     */
    public void setAxisRect(Rectangle plotRect) {
        if (horAxis) {
            axRect.x=plotRect.x;
            axRect.width=plotRect.width;
            axRect.height=getHAxisHt(plotRect.height);
            // Shrink before placing y, so the strip starts where the remaining plot area now ends.
            plotRect.height-=axRect.height;
            axRect.y=plotRect.y+plotRect.height;
        }
        else {
            axRect.width=getVAxisWd(plotRect.width);
            axRect.height=plotRect.height;
            axRect.y=plotRect.y;
            // A secondary axis takes the right edge, so plotRect.x stays put and only the width
            // shrinks.
            if (secAxis)
                axRect.x=plotRect.x+plotRect.width-axRect.width;
            else {
                axRect.x=plotRect.x;
                plotRect.x+=axRect.width;
            }
            plotRect.width-=axRect.width;
        }
    }
    
    // every nMinorTicks-th tick is a major (labelled) tick
    public boolean isMajorTick(int n) {
        // skipTicks shifts the phase: with nMinorTicks 3, ticks 0, 3 and 6 are major, but with
        // skipTicks 1 the added 2 makes ticks 1, 4 and 7 major.
        if ((n+skipTicks*(nMinorTicks-1)) % nMinorTicks != 0)
            return false;
        return true;
    }    
    
    /**
     * Height is the tallest label plus TICKLEN (bordersize when there are no labels), plus the
     * title height and TICKLEN, and at least 10% of the plot height: 400 pixels gives at least 40.
     */
    private int getHAxisHt(int axHt)
    {
        int ht=bordersize, maxHt=0;
        if (axLabels!=null) {
            for (int i=0; i<numLabels; i++) {
                int labHt=axLabels[i].getHeight();
                if (labHt>maxHt)
                    maxHt=labHt;
            }
            ht=maxHt+TICKLEN;
        }

        titleY=ht;
        if (axTitle!=null)
            ht+=axTitle.getHeight()+TICKLEN;
        ht=Math.max(ht, ((int)(axHt*0.10)));
        return ht;
    }
    
    public double getMin() {
        return scalingMin;
    }
    
    private String getDateLabel(int n)
    {
        // Works on a copy, so startDate itself is not moved.
        Date dt=new Date(startDate.getTime());
        // Whole days per step between ticks, at least 1: 30 days over 11 ticks gives 3, so label n
        // is startDate plus 3n days.
        int incr=Math.max(1, (int)((endDate.getTime()-startDate.getTime())/
                ((long)(numTicks-1)*MILSPERDAY)));
        long interval=incr*n;
        // Date's deprecated setDate is lenient, so a day past the month end rolls into the next
        // month.
        dt.setDate((int)(dt.getDate()+interval));
        SimpleDateFormat  fmt;
        // Locale short date format, used when no datelabelfmt is set or when that pattern fails.
        fmt = (SimpleDateFormat) DateFormat.
                getDateInstance(DateFormat.SHORT, axParent.getLocale());
        String dtStr=null;
        if (dateLabelFmt!=null) {
            // An invalid pattern throws here and is caught, falling back to the short format.
            try {
                dtStr=new SimpleDateFormat(dateLabelFmt, axParent.getLocale()).format(dt);
            } catch (Exception e) {
                dtStr=null;
            }
        }
        if (dtStr==null)
            dtStr=fmt.format(dt);
        return dtStr;
    }
    
    /**
     * Reads the axis settings under its prefix and ends by counting ticks and building labels.
     */
    public ChartAxis(boolean horAxis_,boolean depAxis_,
                     boolean secAxis_,IChartObjParent axParent_) {
        axParent=axParent_;
        chtData=axParent.getData();
        PropertyList pl=axParent.getPropList();
        String prefix;
        depAxis=depAxis_;
        horAxis=horAxis_;
        secAxis=secAxis_;
        // depAxis wins over secAxis when both are set.
        if (depAxis)
            prefix="daxis";
        else if (secAxis)
            prefix="saxis";
        else
            prefix="iaxis";
    
        // A secondary axis defaults to discrete scaling, the others to automatic.
        int defl=ST_AUTOMATIC;
        if (secAxis)
            defl=ST_DISCRETE;
        scalingType=pl.getWordProperty(prefix+"scaling", scalingOpts, defl);
        if (scalingType==ST_MANUAL) {
            // Manual bounds default to the data's; the increment default is a quarter of the range
            // just set.
            scalingMin=pl.getDblProperty(prefix+"scalingmin", chtData.getMinValue());
            scalingMax=pl.getDblProperty(prefix+"scalingmax", chtData.getMaxValue());
            scalingInc=pl.getDblProperty(prefix+"scalinginc", 0.25*getDataRange());
        }
        else if (scalingType==ST_AUTOMATIC) {
            // Automatic takes the data bounds and steps by a quarter of the range: 0 to 100 steps
            // by 25, giving 5 ticks in newData.
            scalingMin=chtData.getMinValue();
            scalingMax=chtData.getMaxValue();            
            scalingInc=0.25*getDataRange();            
        }
        else if (scalingType==ST_CONTINUOUS) {
            // Continuous spans value indexes 0 to numvalues-1 one at a time; discrete scaling
            // keeps 0, 0 and 1 and takes its labels from the data.
            scalingMin=0;
            scalingMax=pl.getIntProperty("numvalues", 2)-1;
            scalingInc=1;
        }
        timeInterval=pl.getWordProperty(prefix+"timeinterval",
                                        intervalOpts, TA_NONE);
        // A time interval replaces any scaling bounds with millisecond timestamps; enddate
        // defaults to startdate.
        if (timeInterval!=TA_NONE) {
            startDate=pl.getDateProperty(prefix+"startdate", 
                                         axParent.getLocale(), new Date());
            endDate=pl.getDateProperty(prefix+"enddate", 
                                       axParent.getLocale(), startDate);
            scalingMin=startDate.getTime();
            scalingMax=endDate.getTime();                        
        }
        // The property counts minor ticks between majors, so its default 0 gives nMinorTicks 1.
        nMinorTicks=pl.getIntProperty(prefix+"minorticks", 0)+1;
    
        String atitle=pl.getStrProperty(prefix+"title", null);
        axTitle=null;
        if (atitle!=null) {
            axTitle=new ChartLabel(axParent, atitle,
                pl.getFontProperty(prefix+"titlefont", 
                           new Font("Dialog", Font.PLAIN, 14)),
                pl.getColorProperty(prefix+"titlecolor", Color.black, false));
        }
        // A null axColor skips the line and ticks in render; a null axLabelColor skips labels
        // entirely.
        axColor=pl.getColorProperty(prefix+"color", null, false);
        axLabelColor=pl.getColorProperty(prefix+"labelfill", null, false);
        axLabelFont=pl.getFontProperty(prefix+"labelfont",
                           new Font("Dialog", Font.PLAIN, 12));
        dateLabelFmt=pl.getStrProperty(prefix+"datelabelfmt", null);
        if (horAxis) {
            ticklenx=0;
            tickleny=TICKLEN;
        }
        else {
            ticklenx=-TICKLEN;
            tickleny=0;
        }
        // Runs last, because tick counting needs every setting read above.
        newData();
    }
    
    public Color getColor() {
        return axColor;
    }
    
    /**
     * Gives the pixel offset from the strip's origin for data point n (isData) or raw value n,
     * scaled over getDataRange: width 300, range 0 to 10 and value 5 give 150. Returns 0 for
     * depAxis and discrete axes; a non-data call on a time axis also gives 0, as startDate equals
     * scalingMin.
     */
    public int getAxisPos(int n, boolean isData) {
        int pos=0;
        if (!(depAxis || !isScaling())) { // only scaled independent axes
            double val=n;
            if (isData)
                if (timeInterval!=TA_NONE)
                    val=chtData.getDateXValue(n);
                else
                    val=chtData.getXValue(n);
            else if (timeInterval!=TA_NONE)
                    val=startDate.getTime();

            val-=scalingMin;
            pos=(int)((horAxis ? axRect.width : axRect.height)
                    *val/getDataRange());
        }
        return pos;
    }
    
    /**
     * Reads ticks, so adjustSizes or getLabelOverflow must have run first.
     */
    public int getTickLoc(int n) throws ArrayIndexOutOfBoundsException {
        return horAxis?ticks[n].x:ticks[n].y;
    }

    /**
     * A horizontal axis moves its start right by advance and gives up advance+height at its end;
     * both kinds then recompute ticks and labels.
     */
    public void adjustSizes(int advance, int width1, int width2, int height)
    {
        if (horAxis) {
            axRect.x+=advance;
            axRect.width-=advance+height;
        }
        computeTickPositions();
        computeLabelPositions();
    }
    
    /**
     * Zero for discrete axes.
     */
    public double getDataRange() {
        double r=0;
        if (isScaling())
            r=scalingMax-scalingMin;
        return r;
    }

    /**
     * Steps are days, weeks, 30-day months, 90-day quarters or 365-day years. 60 days in weeks
     * gives 8 steps and 9 ticks.
     */
    private void calcDateRange() {
        long interval=MILSPERDAY;
        if (timeInterval==TA_WEEKS)
            interval*=7;
        else if (timeInterval==TA_MONTHS)
            interval*=30;
        else if (timeInterval==TA_QUARTERS)
            interval*=90;
        else if (timeInterval==TA_YEARS)
            interval*=365;

        // Integer division drops a trailing partial step.
        numTicks=(int)((endDate.getTime()-startDate.getTime())/interval);
        if (numTicks%nMinorTicks!=0)
            skipTicks=1;
        else
            skipTicks=0;
        // One more tick than steps, as both ends get a tick.
        numTicks++;
    }

    /**
     * Lays out ticks and labels, then measures the last label: on a horizontal axis, how far its
     * right edge passes the strip's right edge (negative when inside); on a vertical one, half its
     * height. Needs labels to exist.
     */
    public int getLabelOverflow() {
        computeTickPositions();
        computeLabelPositions();
        Rectangle rct=axLabels[numLabels-1].union(null);
        return horAxis?(rct.x+rct.width-(axRect.x+axRect.width))
                       :rct.height/2;
    }
    
    private boolean isScaling() {
        if (scalingType==ST_AUTOMATIC || 
            scalingType==ST_MANUAL || 
            scalingType==ST_CONTINUOUS)
            return true;
        return false;
    }

    public double getMax() {
        return scalingMax;
    }
    
    public int getNumTicks() {
        return numTicks;
    }

    /**
     * Ceiling division: 10 ticks with nMinorTicks 3 give 4 majors, at 0, 3, 6 and 9.
     */
    public int getMajTicks() {
        return (numTicks+nMinorTicks-1)/nMinorTicks;
    }

    public void render(Graphics g1) {
    	if (axColor != null) {
    		int sx,sy,ex,ey;
    		// A horizontal axis line runs along the strip's top edge and a vertical one along its
    		// right edge, next to the plot.
    		if (horAxis) {
    			sx = axRect.x;
    			sy = axRect.y;
    			ex = sx + axRect.width;
    			ey = sy;
    		}
    		else {
    			sx = axRect.x + axRect.width;
    			sy = axRect.y;
    			ex = sx;
    			ey = sy + axRect.height;
    		}
    		g1.setColor(axColor);
    		g1.drawLine(sx, sy, ex, ey);
    		// Only major ticks get a mark.
    		for (int n=0; n<numTicks; n++)
    			if (isMajorTick(n))
    				g1.drawLine(ticks[n].x, ticks[n].y, 
    						ticks[n].x+ticklenx, ticks[n].y+tickleny);
    	}
    	if (axLabelColor!=null) {
    		Rectangle rct=null;
    		for (int n=0; n<numLabels; n++) {
    			axLabels[n].render(g1);
    			rct=axLabels[n].union(rct);
    		}
    	}
    	if (axTitle!=null)
    		axTitle.render(g1);    	
    }
    
    /**
     * Scaled untimed axes spread the range evenly over the ticks; a vertical axis counts down from
     * the top, so with range 0 to 100 and 5 ticks, tick 0 reads 100. Discrete axes take their text
     * from the data.
     */
    public String getLabelStr(int n) {
    	if (isScaling()) {
            if (timeInterval==TA_NONE) {
                double v;
                if (horAxis)
                    v=scalingMin+getDataRange()*n/(double)(numTicks-1);
                else
                    v=scalingMin+getDataRange()*(numTicks-1-n)/(double)(numTicks-1);
                NumberFormat fmt=
                    NumberFormat.getNumberInstance(axParent.getLocale());
                return fmt.format(v);
            }
            else return getDateLabel(n);
        }
        else if (secAxis)
            return chtData.getSecLabel(n);
        else
            return chtData.getLabel(n);
    }
    
    private void computeTickPositions() {
    	int pos=0;
    	ticks=new Point[numTicks];
    	for (int n=0; n<numTicks; n++) {
    		ticks[n]=new Point(0,0);
    		if (horAxis)
    			{
    			    // Scaled axes put ticks at both ends, so width 300 with 4 ticks gives 0, 100,
    			    // 200 and 300; otherwise each tick centres in an equal slot, so 3 ticks give
    			    // 50, 150 and 250.
    			    if (isScaling() && numTicks>1) 
    			    	pos=n*axRect.width/(numTicks-1);
    			        else pos=(2*n+1)*axRect.width/(2*numTicks);
    			    ticks[n].x=axRect.x+pos;
    			    ticks[n].y=axRect.y;
    			   }
    		else
    		{
    		    // The same spacing down the height, from the top.
    		    if (isScaling() && numTicks>1)
    		    	pos=n*axRect.height/(numTicks-1);
    		        else pos=(2*n+1)*axRect.height/(2*numTicks);
    		    // Vertical ticks sit on the strip's right edge.
    		    ticks[n].x=axRect.x+axRect.width;
    		    ticks[n].y=axRect.y+pos;
    		}
    	}
    }

    public int getHeight() {
        return axRect.height;
    }
    
    private void computeLabelPositions() {
        int ll=0;
        if (axLabels!=null)
        	for (int n=0; n<numTicks; n++) {
        		if (isMajorTick(n)) {
        			// Each label hangs from its tick's end: below and centred on a horizontal
        			// axis, vertically centred and right-justified to the left on a vertical one.
        			axLabels[ll].setLocation(ticks[n].x+ticklenx, ticks[n].y+tickleny);
        			axLabels[ll].setAlignment(horAxis?ChartObj.ALIGN_TOP:
        				ChartObj.ALIGN_CENTER, horAxis?ChartObj.JUST_CENTER:
        					ChartObj.JUST_RIGHT);
        			axLabels[ll].measureLabel();
        			ll++;
        		}
        	}
        if (axTitle!=null) {
            // A horizontal title spans the strip width at titleY; a vertical one sits at the left
            // edge, halfway down.
            if (horAxis)
                axTitle.setLocation(axRect.x, axRect.y+titleY, axRect.width, 
                                    axTitle.getHeight());
            else
                axTitle.setLocation(axRect.x, axRect.y+axRect.height/2);
            axTitle.setAlignment(ChartObj.ALIGN_CENTER, horAxis?
                               ChartObj.JUST_CENTER:ChartObj.JUST_LEFT);
            axTitle.measureLabel();
        }
    }
    
    /**
     * Width is the widest label plus TICKLEN (bordersize when there are no labels), plus the title
     * width, and at least 10% of the plot width.
     */
    private int getVAxisWd(int axWd)
    {
        int wd=bordersize, maxWd=0;
        if (axLabels!=null) {
            for (int i=0; i<numLabels; i++) {
                int labWd=axLabels[i].getWidth();
                if (labWd>maxWd)
                    maxWd=labWd;
            }
            wd=maxWd+TICKLEN;
        }
        if (axTitle!=null)
            wd+=axTitle.getWidth();
        wd=Math.max(wd, ((int)(axWd*0.10)));

        return wd;
    }

    public int getWidth()
    {
        return axRect.width;
    }

    public boolean isHorizontal() {
        return horAxis;
    }
}

/*
 * Shows a single CPU load bar chart inside a scroll pane in a card layout, and exposes methods a
 * page script can call. start reads the "chart" parameter; makeChart builds a bar chart only for
 * "Bar", otherwise start stops the applet. When an "initstr" parameter is present, the hard-coded
 * chart properties are skipped and the chart initializes itself from the applet. redoChart changes
 * one property and re-lays out the chart. propListReady followed by repeated getNextProperty calls
 * walks the chart's property names.
 */
package hp.tt.wmiapplets;

import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.ScrollPane;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class TTWMICPUUsageBar extends Applet implements IChartMaker, IChartEventSink {

	protected Hashtable imgList = null;

	/**
	 * Chart type codes; makeChart creates only BAR, and AREA is reached only through the hot-zone
	 * toggle in sinkEvent.
	 */
	private static int BAR  = 1;
	private static int PIE  = 2;
        private static int AREA = 3;
	private static int TABLE = 4;
	private int chartType=0;

	TTChart theChart = null;

	private int valsinset=4;

	private boolean animationOn = false;	

	int newthresh = -1;		// remember the last threshold that was changed, before they OK the change.
	String newthreshProp;	// remember which property

	Random rndGen = null;
	ScrollPane theScroll = null;
	CardLayout cardLayout = null;
	/**
	 * False unless set elsewhere, so hot-zone clicks do not switch cards by default.
	 */
	boolean multiChart = false;

	PropertyList propList = null;
	Enumeration propNames = null;
	MediaTracker tracker = null;
	int tid = 0;

	public boolean isReady = false;

        /**
         * With firstinit true, sets a title, one bar at value 65, the fills, thresholds and axes,
         * and then initializes the chart. With false, it returns an uninitialized chart that has
         * only the event sink, which makeChart then initializes.
         */
        private TTChart createBarCht(boolean firstinit)
        {
          TTChart currChart;

          currChart = new TTBarChart(this,null);

          currChart.setEventSink(this);


	  if (firstinit)
	  {
          currChart.setProperty("charttitle","CPU Load");
          currChart.setProperty("charttitlefill","ffffe0");
          currChart.setProperty("charttitlefont","Dialog;BOLD;16");
          currChart.setProperty("backdropcolor","ffffe0");
          currChart.setProperty("orientation","Vertical");

          // The loop runs once, for bar 1 only.
          for (int n=1;n<2;n++)
	  {
	    currChart.setProperty("label"+n,"Physical\n128MB");
            currChart.setProperty("value"+n,"65");
	    currChart.setProperty("color"+n,"ffffe0");
	    currChart.setProperty("highwater"+n,"0");
	    }
          
          currChart.setProperty("barwidthpct","100");


          currChart.setProperty("safefill","0000ff");
          currChart.setProperty("warnfill","0000ff");

          currChart.setProperty("chartframe","Sunken");
          currChart.setProperty("daxisscaling","Manual");
          currChart.setProperty("daxisscalingmin","0");
          currChart.setProperty("daxisscalingmax","100");
          currChart.setProperty("daxislabelfill","ffffe0");
          currChart.setProperty("iaxisscaling","Discrete");
          currChart.setProperty("iaxislabelfill","000000");
          currChart.setProperty("iaxislabelfont","Dialog;PLAIN;12");
          currChart.setProperty("datalabelfill","000000");
          currChart.setProperty("datalabelfmt","Used <data>%");
          currChart.setProperty("saxislabelfill","000000");
          currChart.setProperty("barlabelfill","000000");
          currChart.setProperty("singlethresh","0");
          currChart.setProperty("highwarning1","00");
          currChart.setProperty("higherror1","100");
          currChart.setProperty("watermarkcolor","000000");
          currChart.setProperty("singlehotzone","1");
          currChart.setProperty("editablethresh","0");
          currChart.initializeChart();
	  }

          return currChart;
        }

	/**
	 * propListReady must have run first; before that propList is null and this call fails.
	 */
	public String getPropertyValue(String prop)
	{
		return propList.getProperty(prop);
	}

	/**
	 * CHTEVT_THRESHEDITED records the changed threshold. CHTEVT_HOTZONECLICKED flips between cards
	 * "chart1" (bar) and "chart2" (area), only when multiChart is set.
	 */
	public void sinkEvent(int type, int elementIndex, String propName, Object obj) {
		System.out.println("just got fired an event of type " + type + ", on element "+elementIndex);
		if (type == CHTEVT_THRESHEDITED) 
	        {
			newthresh = ((Threshold)obj).getProperty(propName);
			newthreshProp = propName;		// remember who changed
			System.out.println(propName + " has a value " + newthresh);
	        } else if (type == CHTEVT_HOTZONECLICKED && multiChart)
		{
			// Toggles only between BAR and AREA, showing card "chart2" or "chart1"; any other
			// chartType is left unchanged.
			if (chartType == BAR)
			{
				System.out.println("it is a bah. showing a ariah");
				// show Area 
				chartType = AREA;
				cardLayout.show(this,"chart2");
			}
			else
			if (chartType == AREA)
			{
				System.out.println("it is a ariah. showing a bah");
				chartType = BAR;
				cardLayout.show(this,"chart1");
			}
		}
	}

	public void showDocument(String docName, String relateTo) 
	{
	        URL urlDoc = null;
		try  {urlDoc = new URL(getDocumentBase(), docName); getAppletContext().showDocument(urlDoc, relateTo);  }
	        catch (MalformedURLException  e) { System.out.println("Malformed URL!-"+urlDoc); return;  }
	}

	public void redoChart(String prop, String val)
	{
		// The value "undefined", in any case, removes the property instead of setting it. The
		// chart is then re-initialized, resized and repainted so the change shows.
		if (val.equalsIgnoreCase("undefined"))
			theChart.removeProperty(prop);
		else
			theChart.setProperty(prop,val);
	        theChart.init();
	        theChart.computeSizes(true);
		theChart.repaint();
	}

	public MediaTracker getMediaTracker()
	{
		return tracker;
	}

	/**
	 * Same lazy cache as the bar applet: each image name is fetched once, relative to the document
	 * base.
	 */
	public Image getCachedImage(String imageName)
	{
		if (imgList == null)
	        	imgList= new Hashtable();
	  
		Image img = (Image) imgList.get(imageName);
		if (img == null)
		{
			img = getImage(getDocumentBase(),imageName);
			imgList.put(imageName,img);
		}
		return img;
	}

	public void makeChart(String type)
	{
          boolean firstinit=true;
	  
	  // The presence of "initstr" alone switches off the hard-coded setup.
	  if (getParameter("initstr") != null)
            firstinit = false;


	  // A null type makes equalsIgnoreCase throw, which is caught and reported as "No chart type
	  // specified". Any type other than "Bar" returns without building a chart.
	  try {
                 if (type.equalsIgnoreCase("Bar"))
		 {
		         chartType = BAR;
			 theChart = createBarCht(firstinit);
		 }
		 else
		 {
		    System.out.println("Unknown chart type");
		    return;
		 }

		}
		catch (NullPointerException e)
		{
			System.out.println("No chart type specified");	
			return;
		}

		if (!firstinit)
		{
	  		theChart.initializeChart(this,null); 
		}
	}

  public void start() {
	// isReady is set before the chart is built, so it stays true even when start stops below.
	isReady = true;
	String parmType = getParameter("chart");
	rndGen = new Random();
	tracker = new MediaTracker(this);
	makeChart(parmType);
	// Without a chart there is nothing to show, so the applet stops.
	if (theChart == null)
	{
		this.stop();
		return;
	}

	// A later start replaces the pane of the one before.
	removeAll();
	cardLayout = new CardLayout(0,0);
	this.setLayout(cardLayout);


	theScroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	theScroll.add("Center",theChart);
	add("chart1",theScroll);
	chartType = BAR;
	cardLayout.show(this,"chart1");
  }

  public URL getBaseURL() {
	return getDocumentBase();
  }

  /**
   * Reports 20 pixels less in each direction than the real size, so 300x200 becomes 280x180.
   */
  public Dimension getSize() {
    Dimension d = size();
    return new Dimension(d.width-20, d.height-20);
  }

  /**
   * Returns a value in [min, max). It needs start to have created rndGen first.
   */
  public double getRandom(int min, int max)
  {
	return (min + ((max - min) * rndGen.nextDouble()));
  }

  /**
   * Fetches the chart's property list, restarts the name enumeration, and returns the result as
   * the string "true" or "false".
   */
  public String propListReady()
  {
	propList = theChart.getPropList();
        propNames = (propList != null) ? propList.propertyNames() : null;
	if (propList != null)
		return "true";
	else
		return "false";
  }

  /**
   * Returns the next property name, or "" when there are no more. After the end, propNames is
   * cleared, so later calls keep returning "" until propListReady runs again.
   */
  public String getNextProperty()
  {
	  if (propNames == null)
		return "";
	  else if (propNames.hasMoreElements())
		  return (String)propNames.nextElement();
	  else
	  {
		propNames = null;
		return "";
	  }
  }


}

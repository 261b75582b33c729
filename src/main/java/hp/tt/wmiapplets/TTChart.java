/*
 * An AWT panel that serves as the base for a chart. init reads a PropertyList into locale,
 * preferred size, thresholds, hot-zone URLs, frame style and an optional title. Painting fills an
 * offscreen image with the background, frame and title, then draws each threshold's markers on
 * top. Mouse input arrives through both the old Event callbacks and the listener interfaces, and
 * private handlers track three things: the hovered threshold (threshIdx, visThresh), the marker
 * being dragged (draggingThresh), and clicks on the hot zone, which go to the event sink. init
 * must run before painting or data calls, because threshes, chtData and propList are used without
 * null checks.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

public class TTChart extends Panel
	implements IChartObjParent, IChartBuilder,
               MouseMotionListener, MouseListener, IDataEventSink {

	/**
	 * init prints this string when the "printversion" property equals "yes" in any letter case.
	 */
	static String chartVersion = new String("Version 0.96");
	/**
	 * repaintThresh pads a marker's rectangle by half of this value, 5 pixels, on the sides its
	 * orientation allows.
	 */
	protected static int ICONSIZ=10;

	/**
	 * Back buffer for update; it is recreated whenever the preferred size no longer matches its
	 * width or height.
	 */
	protected Image offscreen=null;

	protected IChartMaker chartMaker=null;
	protected IChartEventSink chtEvtSink=null;

	protected TTData chtData=null;

	protected PropertyList propList=null;

	/**
	 * Frame styles read from "chartframe" through frameOpts; render draws nothing for FO_NONE.
	 */
	public static int FO_NONE=0,FO_PLAIN=1,FO_SUNKEN=2,FO_RAISED=3;

	protected int chtFrame=FO_NONE;

	public static Hashtable frameOpts=new Hashtable();

	static {
		frameOpts.put("Plain", new Integer(FO_PLAIN));
		frameOpts.put("Sunken", new Integer(FO_SUNKEN));
		frameOpts.put("Raised", new Integer(FO_RAISED));
	}

	/**
	 * Title positions read from "charttitleloc" through ttllocOpts; init uses TL_NORTH when a
	 * title exists but no location is given.
	 */
	public static int
		TL_NONE=0,
		TL_NORTH=1,
		TL_SOUTH=2;

	protected int ttlLoc=TL_NONE;

	public static Hashtable ttllocOpts;

	static {
		ttllocOpts=new Hashtable();
		ttllocOpts.put("None", new Integer(TL_NONE));
		ttllocOpts.put("North", new Integer(TL_NORTH));
		ttllocOpts.put("South", new Integer(TL_SOUTH));
	}

	protected ChartLabel titleLab=null;

	/**
	 * Set by setTitleRect from the outer rectangle minus insets and title; clickedHotArea tests
	 * clicks against it.
	 */
	protected Rectangle bodyRect=new Rectangle();

	/**
	 * update paints nothing while sizesComputed is false, and records the skipped paint in
	 * updateBeforeCompute.
	 */
	protected boolean sizesComputed=false, updateBeforeCompute=false;
	protected Dimension savedSize=new Dimension(0,0);

	protected boolean singleThresh=true;
	protected int numThreshes=1;
	protected Threshold threshes[]=null;
	protected Threshold visThresh=null;
	/**
	 * Both hold -1 when idle: draggingThresh is the marker being dragged, and threshIdx is the
	 * threshold area under the pointer.
	 */
	protected int draggingThresh=-1, threshIdx=-1;

	protected Color waterColor=null, backColor=null;
	protected boolean singleHotzone=true;
	protected String tgtFrame=null;
	protected int numHotAreas=1;
	protected String hotURL[]=null;

	protected int prefWidth=0, prefHeight=0;

	protected Locale theLocale=null;

	/**
	 * Top 6, left 10, bottom 3, right 10; setTitleRect applies them and also uses top or bottom
	 * again as a gap beside the title.
	 */
	protected Insets chtInsets=new Insets(6,10,3,10);

	protected boolean bEnabled=true, bAlerts=true;

	public boolean mouseMove(Event event, int x, int y) {
		return mouseMoved(x, y);
	}

	public Threshold getThreshold(int index) { return(threshes[index]); }

	/**
	 * Returns the previous value. A NullPointerException from the put, such as when propList has
	 * not been created, is logged with the key and yields "".
	 */
	public String setProperty(String key, String value) {
		String previous=null;
		try {
			previous=(String)propList.put(key, value);
		} catch (NullPointerException npe) {
			previous="";
			System.out.println("npe on " + key);
		}
		return(previous);
	}

	public String getProperty(String key) {
		return(propList.getProperty(key));
	}

	/**
	 * With ICONSIZ 10, a horizontal marker at (20,50) of size 100x2 repaints (15,50,110,2),
	 * padding only in x. Vertical markers pad only in y, and circular ones pad both ways.
	 */
	private void repaintThresh(Threshold threshold) {
		Rectangle rect=threshold.getRect();
		int orientation=threshold.getOrientation();
		int padX=ICONSIZ/2, padY=ICONSIZ/2;
		if (orientation==Threshold.HORIZ)
			padY=0;
		else if (orientation==Threshold.VERT)
			padX=0;
		else if (orientation==Threshold.CIRCULAR)
			;
		repaint(rect.x-padX, rect.y-padY,
		        rect.width+2*padX, rect.height+2*padY);
	}

	/**
	 * Every data event, whatever its type or data, rebuilds the chart and repaints all of it.
	 */
	public void handleDataEvent(int eventType, Object eventData) {
		rebuildChart();
		repaint();
	}

	public void initializeChart() { init(); }

	public void initializeChart(IChartMaker maker, String params) {
		init(maker, params);
	}

	/**
	 * Order matters: data is first reloaded from the properties, then thresholds are refreshed
	 * against it, and only then are sizes recomputed by force.
	 */
	public void rebuildChart() {
		chtData.init(propList);
		newData();
		computeSizes(true);
	}

	public void mouseReleased(MouseEvent event) {
		Point point=event.getPoint();
		mouseReleased(point.x, point.y);
	}

	/**
	 * Finishing a drag takes precedence over a hot-zone click. The value at the release point goes
	 * to every threshold, and the sink receives index 0 in single mode or threshIdx+1 otherwise;
	 * both indexes then return to -1.
	 */
	private boolean mouseReleased(int x, int y) {
		if ((visThresh!=null) && (visThresh.isEditable()) && (draggingThresh>=0)) {
			int threshValue=visThresh.getThreshValue(x, y);
			setAllThreshValue(draggingThresh, threshValue);
			if (chtEvtSink!=null) {
				threshIdx=(singleThresh ? 0 : (threshIdx+1));
				chtEvtSink.sinkEvent(IChartEventSink.CHTEVT_THRESHEDITED,
						threshIdx, visThresh.getMarkerName(draggingThresh),
						visThresh);
			}
			repaint();
			draggingThresh=threshIdx=-1;
			return(true);
		}
		int hotArea=-1;
		// An area index of -1 means the point is outside every hot area, and the event is reported
		// as not handled.
		if ((hotArea=clickedHotArea(x, y))>=0) {
			String url=getAHotURL(hotArea);
			String eventPrefix="event:";
			if ((url!=null) && (chtEvtSink!=null)) {
				// A URL of the form "event:name" is sent to the sink as CHTEVT_HOTZONECLICKED with
				// the name. Any other URL opens as a document in tgtFrame.
				if (url.startsWith(eventPrefix)) {
					String eventName=url.substring(eventPrefix.length());
					chtEvtSink.sinkEvent(IChartEventSink.CHTEVT_HOTZONECLICKED,
							hotArea, eventName, null);
				} else {
					chtEvtSink.showDocument(url, tgtFrame);
				}
			}
			return(true);
		}
		return(false);
	}

	public void showAllThreshes(Graphics graphics) {
		for (int i=0;i<numThreshes;i++)
			threshes[i].showThresh(graphics);
	}

	public PropertyList getPropList() { return(propList); }

	public TTData getData() { return(chtData); }

	/**
	 * Draws into the offscreen image, clipped to the damaged area, and then copies the whole image
	 * at 0,0. If createImage returns null, drawing goes straight to the screen graphics instead.
	 */
	public void update(Graphics graphics) {
		if (!sizesComputed) {
			System.out.println("update before compute");
			updateBeforeCompute=true;
			return;
		}
		updateBeforeCompute=false;
		Dimension size=getPreferredSize();
		if ((offscreen==null) ||
		   (size.width!=offscreen.getWidth(this)) ||
		   (size.height!=offscreen.getHeight(this))) {
			offscreen=createImage(size.width, size.height);
		}
		Graphics drawGraphics=graphics;
		if (offscreen!=null) {
			Rectangle clipRect=graphics.getClipRect();
			drawGraphics=offscreen.getGraphics();
			drawGraphics.clipRect(clipRect.x, clipRect.y,
			                       clipRect.width, clipRect.height);
		}
		render(drawGraphics);
		showAllThreshes(drawGraphics);
		if (offscreen!=null) {
			drawGraphics.dispose();
			graphics.drawImage(offscreen, 0, 0, this);
		}
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
		mouseExited();
	}

	/**
	 * Leaving the panel clears the hover only when no drag is in progress, so a drag can continue
	 * outside the panel.
	 */
	private boolean mouseExited() {
		if ((draggingThresh<0) && (visThresh!=null))
			threshIdx=-1;
		return(false);
	}

	/**
	 * Returns true if any threshold reported a change, which lets mouseDragged skip repaints when
	 * nothing moved.
	 */
	public boolean setAllThreshValue(int marker, int value) {
		boolean changed=false;
		for (int i=0;i<numThreshes;i++)
			changed|=threshes[i].setThreshValue(marker, value);
		return(changed);
	}

	public IChartMaker getChartMaker() { return(chartMaker); }

	/**
	 * The configured size is used only when both dimensions are nonzero; otherwise the layout
	 * default applies.
	 */
	public Dimension preferredSize() {
		if ((prefWidth!=0) && (prefHeight!=0))
			return(new Dimension(prefWidth, prefHeight));
		return(super.preferredSize());
	}

	/**
	 * In single mode every area maps to hotURL[0].
	 */
	protected String getAHotURL(int index) {
		if (singleHotzone)
			return(hotURL[0]);
		return(hotURL[index]);
	}

	public void repaintAllThresh() {
		for (int i=0;i<numThreshes;i++) {
			repaintThresh(threshes[i]);
		}
	}

	/**
	 * Any threshold that is invalid after the refresh is replaced by the first threshold object,
	 * so those slots share it.
	 */
	public void newData() {
		chtData.newData(propList);
		for (int i=0;i<numThreshes;i++) {
			threshes[i].newData();
			if (!threshes[i].isValid())
				threshes[i]=threshes[0];
		}
	}

	/**
	 * Always -1 here, so mouseMoved never selects a threshold unless this method is overridden.
	 */
	public int onThreshArea(int x, int y) { return(-1); }

	public boolean mouseExit(Event event, int x, int y) {
		return(mouseExited());
	}

	public void mouseDragged(MouseEvent event) {
		Point point=event.getPoint();
		mouseDragged(point.x, point.y);
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
		Point point=event.getPoint();
		mousePressed(point.x, point.y);
	}

	/**
	 * While dragging, each move turns the pointer position into a value for the dragged marker on
	 * all thresholds.
	 */
	private boolean mouseDragged(int x, int y) {
		if (draggingThresh>=0) {
			int threshValue=visThresh.getThreshValue(x, y);
			if (setAllThreshValue(draggingThresh, threshValue))
				repaintAllThresh();
			return(true);
		}
		return(false);
	}

	/**
	 * Leaves propList null, so init(maker, params) must be called before init() or any property
	 * access.
	 */
	TTChart() {
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void mouseMoved(MouseEvent event) {
		Point point=event.getPoint();
		mouseMoved(point.x, point.y);
	}

	TTChart(IChartMaker maker, String params) {
		setMaker(maker);
		propList=new PropertyList(maker,params);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Sizes are computed once the native peer exists, without forcing a recomputation.
	 */
	public void addNotify() {
		super.addNotify();
		computeSizes(false);
	}

	public void paint(Graphics graphics) {
		update(graphics);
	}

	public boolean mouseUp(Event event, int x, int y) {
		return(mouseReleased(x, y));
	}

	public Locale getLocale() { return(theLocale); }

	/**
	 * Repaints the previously hovered marker to erase it and selects the new one. When the pointer
	 * leaves all areas the old marker is repainted but threshIdx keeps its value; returns false
	 * only when markers are hidden.
	 */
	private boolean mouseMoved(int x, int y) {
		if (!showThreshMarkers())
			return(false);
		int area;
		area=onThreshArea(x, y);
		if (threshIdx>=0) {
			if ((area>=0) && (area==threshIdx))
				return(true);
			if (visThresh!=null)
				repaintThresh(visThresh);
			if (area>=0) {
				threshIdx=area;
				visThresh=getAThresh(threshIdx);
				repaintThresh(visThresh);
			}
		} else if (area>=0) {
			threshIdx=area;
			visThresh=getAThresh(threshIdx);
			repaintThresh(visThresh);
		}
		return(true);
	}

	/**
	 * A drag starts only on an editable hovered threshold, and only when onThresh finds a marker
	 * under the point.
	 */
	private boolean mousePressed(int x, int y) {
		int marker=-1;
		if ((visThresh!=null) && (visThresh.isEditable()) &&
		   (marker=visThresh.onThresh(x, y))>=0) {
			draggingThresh=marker;
			return(true);
		}
		return(false);
	}

	public String removeProperty(String key) {
		return((String)propList.remove(key));
	}

	/**
	 * The whole body is area 0, so these methods only ever request hotURL[0] through this path.
	 */
	public int clickedHotArea(int x, int y) {
		if (bodyRect.inside(x, y))
			return(0);
		return(-1);
	}

	/**
	 * Threshold markers are shown only when the main threshold is editable.
	 */

	public boolean showThreshMarkers() { return(threshes[0].isEditable()); }

	/**
	 * The frame is drawn at size minus 1 so that its right and bottom edges stay inside the panel;
	 * a plain frame is black, while sunken and raised frames use lightGray 3D edges.
	 */
	public void render(Graphics graphics) {
		Dimension size=getPreferredSize();
		graphics.setColor(backColor);
		graphics.fillRect(0,0,size.width,size.height);
		if (chtFrame==FO_PLAIN) {
			graphics.setColor(Color.black);
			graphics.drawRect(0,0,size.width-1,
			                       size.height-1);
		} else if (chtFrame!=FO_NONE) {
			graphics.setColor(Color.lightGray);
			graphics.draw3DRect(0,0,size.width-1,
			                         size.height-1,
			                         (chtFrame==FO_RAISED));
		}
		if (titleLab!=null) {
			titleLab.render(graphics);
		}
	}

	public void removeAllProperties() {
		propList.clear();
	}

	public void finalize() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
	}

	public void computeSizes(boolean bForceIt) {
	}

	public void setMaker(IChartMaker maker) {
		chartMaker=maker;
	}

	public boolean mouseDown(Event event, int x, int y) {
		return(mousePressed(x, y));
	}

	/**
	 * In single mode every index maps to the first threshold.
	 */
	protected Threshold getAThresh(int index) {
		if (singleThresh)
			return(threshes[0]);
		return(threshes[index]);
	}

	/**
	 * The chart passes itself as the sink, so each refresh ends in handleDataEvent.
	 */
	public void startDataRefresh(URL url, int interval, int refType) {
		chtData.startDataRefresh(url, interval, refType, this);
	}

	/**
	 * Clears and drops any earlier property list before building a new one from params.
	 */
	public void init(IChartMaker maker, String params) {
		if (propList!=null) {
			propList.clear();
			propList=null;
		}
		setMaker(maker);
		propList=new PropertyList(maker, params);
		init();
	}

	/**
	 * Width comes from "chartwidth", then "width", then the maker's size. For example, with no
	 * chartwidth and width=300 the result is 300, and with neither property the maker's width is
	 * used.
	 */
	public void init() {
		String country=propList.getStrProperty("loccountry", "US");
		String language=propList.getStrProperty("loclanguage", "en");
		theLocale=new Locale(language, country);
		prefWidth=propList.getIntProperty("chartwidth",
		                                  propList.getIntProperty("width", 0));
		prefHeight=propList.getIntProperty("chartheight",
		                                  propList.getIntProperty("height", 0));
		if (prefWidth==0)
			prefWidth=chartMaker.getSize().width;
		if (prefHeight==0)
			prefHeight=chartMaker.getSize().height;
		if (chtData==null)
			chtData=new TTData();
		chtData.init(propList);
		singleThresh=(propList.getIntProperty("singlethresh", 1)==1);
		// In multi mode there is one threshold per data value.
		if (!singleThresh)
			numThreshes=chtData.getNumValues();
		// The array is allocated on the first init and again when a later init needs more slots.
		if ((threshes==null) || (threshes.length<numThreshes)) {
			threshes=new Threshold[numThreshes];
		}
		for (int i=0;i<numThreshes;i++) {
			// Thresholds are named "1", "2" and so on in multi mode, and "" in single mode.
			threshes[i]=new Threshold(singleThresh ? "" : String.valueOf(i+1),
					this);
			threshes[i].init(propList);
			threshes[i].setMain(false);
		}
		// Every threshold is first marked non-main, so only the first one ends up main.
		threshes[0].setMain(true);
		singleHotzone=(propList.getIntProperty("singlehotzone", 1)==1);
		if (!singleHotzone)
			numHotAreas=chtData.getNumValues()+1;
		if ((hotURL==null) || (hotURL.length<numHotAreas))
			hotURL=new String[numHotAreas];
		for (int i=0;i<numHotAreas;i++)
			hotURL[i]=propList.getStrProperty("hoturl"+i, null);
		if (propList.getStrProperty("printversion", "").equalsIgnoreCase("yes"))
			System.out.println(chartVersion);
		chtFrame=propList.getWordProperty("chartframe", frameOpts, FO_NONE);
		waterColor=propList.getColorProperty("watermarkcolor", Color.blue.brighter(), false);
		backColor=propList.getColorProperty("backdropcolor", Color.lightGray, false);
		String chartTitle=propList.getStrProperty("charttitle", null);
		if (chartTitle!=null) {
			titleLab=new ChartLabel(this, chartTitle,
						propList.getFontProperty("charttitlefont",
							new Font("Dialog", Font.PLAIN, 16)),
						propList.getColorProperty("charttitlefill",
							Color.black, false));
			titleLab.setAlignment(ChartObj.ALIGN_CENTER, ChartObj.JUST_CENTER);
			ttlLoc=propList.getWordProperty("charttitleloc", ttllocOpts, TL_NORTH);
		} else {
			titleLab=null;
		}
		// Ordinary hot-zone URLs open in this frame, "_self" unless configured otherwise.
		tgtFrame=propList.getStrProperty("targetframe", "_self");
	}

	public void stopDataRefresh() { chtData.stopDataRefresh(); }

	public void setEnabled(boolean enabled) {
		bEnabled=enabled;
		super.setEnabled(enabled);
	}

	public void setEventSink(IChartEventSink eventSink) {
		chtEvtSink=eventSink;
	}

	public boolean mouseDrag(Event event, int x, int y) {
		return(mouseDragged(x, y));
	}

	public boolean getEnabled() { return(bEnabled); }

	/**
	 * Alerts are switched on or off on every threshold.
	 */
	public void setAlerts(boolean alerts) {
		bAlerts=alerts;
		for (int i=0;i<numThreshes;i++)
			threshes[i].setEnabled(alerts);
	}

	public boolean getAlerts() { return(bAlerts); }

	/**
	 * Example with rect (0,0,200,100) and a title 20 high: body starts as (10,6,180,91). A north
	 * title sits at y 6 and the body becomes y 32, height 65; a south title sits at y 74 and the
	 * body height becomes 68.
	 */
	public void setTitleRect(Rectangle rect) {
		Insets insets=chtInsets;
		bodyRect.x=rect.x+insets.left;
		bodyRect.y=rect.y+insets.top;
		bodyRect.width=rect.width-(insets.left+insets.right);
		bodyRect.height=rect.height-(insets.top+insets.bottom);
		if (titleLab!=null) {
			int y=bodyRect.y;
			if (ttlLoc==TL_SOUTH)
				y=bodyRect.y+bodyRect.height-titleLab.getHeight()-
								chtInsets.bottom;
			titleLab.setLocation(bodyRect.x, y,
						bodyRect.width, titleLab.getHeight());
			titleLab.measureLabel();
			if (ttlLoc==TL_NORTH) {
				bodyRect.y+=titleLab.getHeight()+chtInsets.top;
				bodyRect.height-=chtInsets.top;
			} else
				bodyRect.height-=chtInsets.bottom;
			bodyRect.height-=titleLab.getHeight();
		}
	}
}

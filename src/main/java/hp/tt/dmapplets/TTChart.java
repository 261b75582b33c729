package hp.tt.dmapplets;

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

/**
 * TTChart - Base class for all charts.  Abstracts out common functions
 * such as rendering, mouse hit testing, etc. 
*/

public class TTChart extends Panel implements IChartObjParent, IChartBuilder, 
	MouseMotionListener, MouseListener, IDataEventSink
{
	static String chartVersion = new String("Version 0.96");
	protected static int ICONSIZ = 10;
	protected Image 	offscreen = null;				// offscreen bitmap or graphics context or...
	protected IChartMaker 	chartMaker = null;
	protected IChartEventSink chtEvtSink = null;
	protected TTData 	chtData = null;
	protected PropertyList	propList = null;
	public static int FO_NONE = 0;
	public static int FO_PLAIN = 1;
	public static int FO_SUNKEN = 2;
	public static int FO_RAISED = 3;
	protected int chtFrame = FO_NONE;
	public static Hashtable frameOpts = new Hashtable();
	static {
		frameOpts.put("Plain", new Integer(FO_PLAIN));
		frameOpts.put("Sunken", new Integer(FO_SUNKEN));
		frameOpts.put("Raised", new Integer(FO_RAISED));
	}
	public static int TL_NONE = 0;
	public static int TL_NORTH = 1;
	public static int TL_SOUTH = 2;
	protected int ttlLoc = TL_NONE;		// default title location is none
	public static Hashtable ttllocOpts;
	static {
		ttllocOpts = new Hashtable();
		ttllocOpts.put("None", new Integer(TL_NONE));
		ttllocOpts.put("North", new Integer(TL_NORTH));
		ttllocOpts.put("South", new Integer(TL_SOUTH));
	}
	protected ChartLabel	titleLab = null;
	protected Rectangle 	bodyRect = new Rectangle();
	protected boolean 	sizesComputed = false;
	protected boolean 	updateBeforeCompute = false;
	protected Dimension 	savedSize = new Dimension(0, 0);
	protected boolean 	singleThresh = true;		// single shared threshold or individual thresholds
	protected int		numThreshes = 1;			// either 1 (single thresh) or one per data value
	protected Threshold[] 	threshes = null;
	protected Threshold 	visThresh = null;	// which threshold is being hovered over currently
	protected int		draggingThresh = -1;	// which threshold is being dragged currently
	protected int		threshIdx = -1;				// active threshold index
	protected Color		waterColor = null;
	protected Color		backColor = null;
	protected boolean	singleHotzone = true;
	protected String	tgtFrame = null;
	protected int		numHotAreas = 1;
	protected String [] hotURL = null;
	protected int 		prefWidth = 0;
	protected int 		prefHeight = 0;
	protected Locale	theLocale = null;
	// insets around the chart body
	protected Insets 	chtInsets = new Insets(6, 10, 3, 10);
	protected boolean	bEnabled = true;
	protected boolean	bAlerts = true;

/** method of MouseMotionListener (done for Windows too)
* mouseMove - highlight the threshold under the mouse
*/
public boolean mouseMove(Event evt, int x, int y) {

	return mouseMoved(x, y);

} // endof mouseMove

/**
* getThreshold - get a threshold by index
* @param idx index of the threshold
*/
public Threshold getThreshold(int idx) {
	return threshes[idx];
} // endof getThreshold

/**
* setProperty - set a single property
* @param property property name
* @param value property value
* @return the previous value, or "" if there is no property list
*/
public String setProperty(String property, String value) {
String oldValue;

	try {
		// With no property list yet (before init), the put throws and "" is returned. A key that
		// was absent returns null.
		oldValue = (String) propList.put(property, value);
	}
	catch (NullPointerException e) {
		oldValue = "";
		System.out.println("npe on " + property);
	}
	return oldValue;

} // endof setProperty

/**
* getProperty - get a single property
* @param property property name
*/
public String getProperty(String property) {
	return propList.getProperty(property);
} // endof getProperty

/** 
* draw the threshold boxes at the appropriate location
*/
private void repaintThresh(Threshold thr) {
Rectangle r;
int borderwd, borderht;

	r = thr.getRect();
	// Half the marker icon size (10 >> 1 = 5) pads the repaint area so the marker drawn beside the
	// threshold line is also erased.
	borderwd = ICONSIZ >> 1;
	borderht = ICONSIZ >> 1;
	// A horizontal threshold is padded only left and right, a vertical one only above and below.
	// For a 20x2 horizontal rect at (40,50) the repaint covers 30x2 at (35,50). A circular one
	// keeps 5 on both axes.
	if (thr.getOrientation() == Threshold.HORIZ) {
		borderht = 0;
	}
	else if (thr.getOrientation() == Threshold.VERT) {
		borderwd = 0;
	}
	else if (thr.getOrientation() == Threshold.CIRCULAR) {
	}
	repaint(r.x - borderwd, r.y - borderht, 
		r.width + (borderwd << 1), r.height + (borderht << 1));

} // endof repaintThresh

/**
* rebuild the chart and repaint it on a data event
* @param evtId - event id
* @param evtObj - object depending on event id (likely int or String)
*/
public void handleDataEvent(int evtId, Object evtObj) {

	rebuildChart();
	repaint();
	
} // endof handleDataEvent

/**
* initialize the chart for this object
*/
public void initializeChart() {
	init();
} // endof initializeChart

/**
* initialize the chart for this object
*
* @params maker creator of this instance
* @params propString property string
*/
public void initializeChart(IChartMaker maker, String propString) {
	init(maker, propString);
} // endof initializeChart 

/**
* rebuild the chart: that is the data and then the sizes
*/
public void rebuildChart() {

	chtData.init(this.propList);
	newData();	// advertise new data
	computeSizes(true);	

} // endof rebuildChart

/** method of MouseListener
* mouseReleased - unhighlight a threshold
* @param e mouse listener event
*/
public void mouseReleased(MouseEvent e) {

	Point p = e.getPoint();
	mouseReleased(p.x, p.y);

} // endof mouseReleased

/** private mouse event function - avoids overriding between windows and mac
* should have been the public mouse event!
*
* @param x - mouse x
* @param y - mouse y
*/
private boolean mouseReleased(int x, int y) {
int idx;

	// if we're in dragging mode and this was a threshold being drug then take it
	// out of dragging mode and notify up the change
	if ((null != visThresh) && (visThresh.isEditable()) && (draggingThresh >= 0)) {
		// drop the dragged threshold at the right location
		idx = visThresh.getThreshValue(x, y);
		setAllThreshValue(draggingThresh, idx);
		// notify up to parent
		if (chtEvtSink != null) {
			if (singleThresh) {
				threshIdx = 0;
			}
			else {
				// Per-value thresholds are named from "1" in init, so the zero-based hovered index
				// is shifted to match. The shared threshold always reports 0.
				threshIdx++;
			}
			// push the description - includes multiple thresh information
			chtEvtSink.sinkEvent(IChartEventSink.CHTEVT_THRESHEDITED, threshIdx,
				visThresh.getMarkerName(draggingThresh), visThresh);
		}
		repaint();
		// Both indexes are reset so the next press and hover start fresh. The next mouse move
		// re-highlights.
		draggingThresh = -1;
		threshIdx = -1;
		return true;
	}

	// check for a hotzone
	int hotidx = clickedHotArea(x, y);
	if (hotidx >= 0) {
		String cmd = null;
		String eventPrefix = new String("event:");
		cmd = getAHotURL(hotidx);
		if ((cmd != null) && (this.chtEvtSink != null)) {
			// if the URL is "event:" instead of an http URL then pass it to the
			// event sink as an item click
			if (cmd.startsWith(eventPrefix)) {
				// "event:" followed by an item key, for example "event:42" passes "42" as the
				// item.
				String index = cmd.substring(eventPrefix.length());
				this.chtEvtSink.sinkEvent(IChartEventSink.CHTEVT_HOTZONECLICKED, hotidx, index, null);
			}
			else {
				this.chtEvtSink.showDocument(cmd, this.tgtFrame);
			}
		}
		return true;
	}
	return false;
	
} // endof mouseReleased

/** 
* showAllThreshes - display the threshold markers
*/
public void showAllThreshes(Graphics g) {
int idx;

	for (idx = 0; idx < numThreshes; idx++) {
		threshes[idx].showThresh(g);
	}

} // endof showAllThreshes


/**
* get the threshold propertylist for clients to alter directly
* @return the property list for thresholds (this is IThreshParent method)
*/	
public PropertyList getPropList() {
	return propList;
} // endof getPropList

public TTData getData() {
	return chtData;
} // endof getData

/**
* update the chart's display using double buffering to ensure
* smoother rendering
*/
public void update(Graphics g) {
Dimension dim = null;
Graphics offg = null;	// graphics for offscreen context, if different
Rectangle rstClip;

	// may be called BEFORE the component actually exists..
	if (sizesComputed == false) {
		System.out.println("update before compute");
		updateBeforeCompute = true;
		return;
	}
	updateBeforeCompute = false;

	// The offscreen image is recreated only when the preferred size changes. If createImage
	// returns null, drawing falls back to the passed graphics.
	dim = getPreferredSize();
	// see if size has changed or not - if size is different then 
	// get new sized bitmap
	if ((offscreen == null) ||
		(dim.width != offscreen.getWidth(this)) ||
		(dim.height != offscreen.getHeight(this))) {
		offscreen = this.createImage(dim.width, dim.height);
	} 	
	// use the image's graphics if available
	if (offscreen == null) {
		offg = g;				// offscreen was failure, just paint directly
	}
	else {
		// The clip is copied so render only touches the damaged area. The whole image is still
		// copied out, and pixels outside the clip keep the previous frame.
		rstClip = g.getClipRect();		// preserve the source graphic's clip rect...
		offg = offscreen.getGraphics();
		offg.clipRect(rstClip.x, rstClip.y, rstClip.width, rstClip.height);
	}
	// offscreen graphics context
	this.render(offg);
	// show the thresholds using the offscreen context
	this.showAllThreshes(offg);
	if (offscreen != null) {
		// The offscreen graphics is released before the image is copied to the screen.
		offg.dispose();
		g.drawImage(offscreen, 0, 0, this);
	}

} // endof update 

public void mouseEntered(MouseEvent e) {
}

public void mouseExited(MouseEvent e) {
	mouseExited();
}

/** private mouse exit event for MRJ and Windows compatibility
* clears the active threshold index unless a threshold is being dragged
*/
private boolean mouseExited() {

	// While a drag is in progress the active index is kept, so leaving the chart does not cancel
	// the drag.
	if ((draggingThresh < 0) && (visThresh != null)) {
		// not dragging, so drop the active threshold
		threshIdx = -1;
	}
	return false;

} // endof mouseExited

/**
* set all the thresholds. there may be only one or multiple
* @param iVal index of which threshold (0 - nthreshes)
* @param value new threshold value
* @return bNeedRepaint - if the location actually moved and needs repaint
*/
public boolean setAllThreshValue(int iVal, int value) {
int nt;
boolean bNeedRepaint = false;

	for (nt = 0; nt < numThreshes; nt++) {
		// This uses |= rather than || so every threshold is updated, even after one has already
		// reported a move.
		bNeedRepaint |= threshes[nt].setThreshValue(iVal, value);
	}		
	return bNeedRepaint;

} // endof setAllThreshValue

/**
* get the chart maker for this component
*/
public IChartMaker getChartMaker() {
	return chartMaker;
}

/**
* the preferred size - the configured chart size if both dimensions are set
*/
public Dimension preferredSize() {
	// Both dimensions must be non-zero; otherwise AWT's own preferred size is used. init fills
	// zero values from the maker's size.
	if ((prefWidth != 0) && (prefHeight != 0)) {
		return new Dimension(prefWidth, prefHeight);
	}
	else {
		return super.preferredSize();
	}
} // preferredSize

/**
* getAHotURL - get the hot URL for the passed hotarea
* accounts for single zone 
* @param idx - hot area requested
* @return msg - message of hot area
*/
protected String getAHotURL(int idx) {
	// With a single hot zone, every area index maps to hotURL[0].
	if (singleHotzone) {
		return this.hotURL[0];
	}
	else {
		return this.hotURL[idx];
	}
} // endof getAHotURL 

/**
* repaintAllThresh - repaint the areas of all thresholds
*/
public void repaintAllThresh() {
int idx;

	for (idx = 0; idx < numThreshes; idx++) {
		repaintThresh(threshes[idx]);
	}

} // endof repaintAllThresh

/**
* there is new data to add to the chart. update the data and
* notify the thresholds; invalid thresholds are replaced by the first one
*/
public void newData() {
int ii;

	chtData.newData(propList);
	// notify all the thresholds of the new data
	for (ii = 0; ii < numThreshes; ii++) {
		threshes[ii].newData();
		// An invalid threshold slot then shares the same object as slot 0, so loops over threshes
		// visit that object more than once.
		if (threshes[ii].isValid() == false) {
			threshes[ii] = threshes[0];
		}
	}
} // endof newData 

/**
* onThreshArea - index of the threshold area under the mouse
* @param x - mouse x
* @param y - mouse y
* @return index of the threshold hit, -1 here since the base chart has none
*/
public int onThreshArea(int x, int y) {
// The base chart has no threshold areas, so mouseMoved never highlights anything. Charts with
// markers override this.
	return -1;
} // endof onThreshArea 

/** method of MouseListener but done for Windows too
* mouseExit - unhighlight a threshold if not currently being dragged
* @param evt event
* @param x - mouse x
* @param y - mouse y
* @return bReturn - do we override on Windows? 
*/
public boolean mouseExit(Event evt, int x, int y) {

	return mouseExited();

} // endof mouseExit

/** method of MouseMotionListener
* mouseDragged - drag the threshold idle to this mouse position updating 
* thresh value in property list as well - clean up after repaint (if over rect)
* @param evt - evt object
*/
public void mouseDragged(MouseEvent e) {

	Point p = e.getPoint();
	mouseDragged(p.x, p.y);

} // endof mouseDragged

/** method of MouseListener - MRJ and Windows compatible
* mouseClicked - not used yet
* @param e mouse listener event
*/
public void mouseClicked(MouseEvent e) {
}

/** method of MouseListener
* mousePressed - start dragging when a threshold is grabbed (if active)
* @param e mouse listener event
*/
public void mousePressed(MouseEvent e) {

	Point p = e.getPoint();
	mousePressed(p.x, p.y);

} // endof mousePressed

/** private mouse dragged event function
* mouseDragged - drag the threshold idle to this mouse position updating 
* thresh value in property list as well - clean up after repaint (if over rect)
* @param x - mouse x
* @param y - mouse y
* @return bReturn - do we override on Windows? 
*/
private boolean mouseDragged(int x, int y) {
int idx;
boolean bConsumeEvent = false;

	// if in drag mode then update to our position
	if (draggingThresh >= 0) {
		// visThresh is non-null here because mousePressed only sets draggingThresh when visThresh
		// exists.
		idx = visThresh.getThreshValue(x, y);
		// update properties with new thresh value
		if (setAllThreshValue(draggingThresh, idx)) {
			repaintAllThresh();	// repaint if needed
		}
		bConsumeEvent = true;
	}
	return bConsumeEvent;

} // endof mouseDragged

/**
 * propList stays null until init(maker, props), so property calls depend on that init.
 */
TTChart() {
	super();
	// mouse listeners for threshold highlighting and hot areas
	addMouseListener(this);
	addMouseMotionListener(this);
}

// method of MouseMotionListener object
public void mouseMoved(MouseEvent e) {
	Point p = e.getPoint();
	mouseMoved(p.x, p.y);
}

TTChart(IChartMaker maker, String props) {

	super();
	// The maker is stored first so the property list and later sizing can use it.
	setMaker(maker);	// the parent so we can ask for applet params
	this.propList = new PropertyList(maker, props);
	// mouse listeners for threshold highlighting and hot areas
	addMouseListener(this);
	addMouseMotionListener(this);

}

/**
* addNotify - the graphic area is allocated so compute sizes
*/
public void addNotify() {
	super.addNotify();
	// Sizes can only be computed once the native peer exists. The base version does nothing.
	computeSizes(false);
}

// sizes are computed by subclasses
public void computeSizes(boolean bForce) {
}

/**
* setMaker - remember the chart maker for resizing and chart parent
* @param maker parent making this chart
*/
public void setMaker(IChartMaker maker) {
	this.chartMaker = maker;
}

public void paint(Graphics g) {
	// paint goes through update so both paths use the offscreen buffer.
	update(g);
}

/** method of MouseListener (done for Windows too)
* mouseUp - unhighlight a threshold
*/
public boolean mouseUp(Event evt, int x, int y) {
	
	return mouseReleased(x, y);

} // endof mouseUp

/** method of MouseListener (done for Windows too)
* mouseDown - start dragging when a threshold is grabbed
*/
public boolean mouseDown(Event evt, int x, int y) {

	return mousePressed(x, y);

} // endof mouseDown

/**
* get locale for date pickers (some are country specific)
*/
public Locale getLocale() {
	return this.theLocale;
} // endof getLocale 

/** method of MouseMotionListener 
* mouseMoved - highlight the threshold under the mouse
* @param x - mouse x
* @param y - mouse y
*/
private boolean mouseMoved(int x, int y) {
int iMin = -1;

	// if there are no thresholds then there's nothing to hilite
	if (showThreshMarkers() == false) {
		return false;
	}

	iMin = onThreshArea(x, y);

	if (threshIdx >= 0) {
		// if the hit is the same as the current threshold do nothing
		if ((iMin >= 0) && (iMin == threshIdx)) {
			return true;
		}
		// turn off the current threshold hilite
		if (visThresh != null) {
			// The old highlight is erased before the new one is drawn. On a miss, visThresh stays
			// set but is no longer redrawn as highlighted.
			repaintThresh(visThresh);
		}
		// turn on the closest threshold marker if we hit it
		if (iMin >= 0) {
			threshIdx = iMin;
			visThresh = getAThresh(threshIdx);
			repaintThresh(visThresh);
		}
		// else nothing new is hilited and we are already unhilited...
	}
	else {
		if (iMin >= 0) {
			threshIdx = iMin;
			visThresh = getAThresh(threshIdx);
			repaintThresh(visThresh);
		}
	}
	return true;
} // endof mouseMoved 

/** private mouse pressed command for MRJ
* mousePressed - start dragging when a threshold is grabbed (if active)
* @param x - mouse x
* @param y - mouse y
* @return bReturn - do we override on Windows? 
*/
private boolean mousePressed(int x, int y) {
int idx;

	// if we are on a threshold (if any) then enter drag mode
	if ((visThresh != null) && (visThresh.isEditable())) {
		// onThresh returns the marker index under the point, or a negative value on a miss.
		idx = visThresh.onThresh(x, y);
		if (idx >= 0) {
			draggingThresh = idx;
			return true;
		}
	}
	return false;
} // endof mousePressed

/**
* removeProperty - single property
* @param property property name 
*/
public String removeProperty(String property) {
	return (String) propList.remove(property);
}

/** 
* clickedHotArea - is the user hitting this hot area (if any)
* @param x - mouse x coordinate
* @param y - mouse y coordinate
*/
public int clickedHotArea(int x, int y) {
	// The base chart has one hot area, 0, covering the whole body rect.
	if (bodyRect.inside(x, y) == true) {
		return 0;
	}
	return -1;
} // endof clickedHotArea 

/**
* showThreshMarkers - threshold markers are shown if the first threshold is editable
*/
public boolean showThreshMarkers() {
	return threshes[0].isEditable();
} // endof showThreshMarkers 

/**
* render the component - clears the area with the backdrop color,
* draws the frame and the title
* @param g graphics context to draw into
*/
public void render(Graphics g) {
Dimension dim;

	// clear out the background of this component first
	dim = getPreferredSize();
	g.setColor(backColor);

	// if double buffered it's very fast to clear even large regions
	g.fillRect(0, 0, dim.width, dim.height);

	if (chtFrame == FO_PLAIN) {
		g.setColor(Color.black);
		// The border is drawn at size minus 1 so it falls inside the area: for width 200 it covers
		// x 0 to 199.
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);
	}
	else if (chtFrame != FO_NONE) {
		g.setColor(Color.lightGray);
		// Only FO_RAISED draws raised. FO_SUNKEN, and any other non-none value, draws sunken.
		g.draw3DRect(0, 0, dim.width - 1, dim.height - 1, (chtFrame == FO_RAISED));
	}

	// draw the title
	if (titleLab != null) {
		titleLab.render(g);
	}

} // endof render

/**
* removeAllProperties - remove all properties from this component's property list
*/
public void removeAllProperties() {
	propList.clear();
} // endof removeAllProperties

/** 
* remove the listeners
*/
public void finalize() {
	removeMouseListener(this);
	removeMouseMotionListener(this);
}

/**
* getAThresh - get the threshold for the passed index, accounts for single threshold
* @param idx - threshold requested
*/
protected Threshold getAThresh(int idx) {
	// With a single threshold, every index returns slot 0.
	if (singleThresh) {
		return threshes[0];
	}
	else {
		return threshes[idx];
	}
} // endof getAThresh

/**
* startDataRefresh - start refreshing the chart data from the given URL
*/
public void startDataRefresh(URL url, int refPeriod, int refType) {
	chtData.startDataRefresh(url, refPeriod, refType, this);
} // endof startDataRefresh

/**
* init - replace the property list and initialize the chart
* @param maker parent making this chart
* @param props property string
*/
public void init(IChartMaker maker, String props) {
	// The old list is cleared before a new one is built from the new property string.
	if (propList != null) {
		propList.clear();
		propList = null;
	}
	setMaker(maker);
	propList = new PropertyList(maker, props);
	init();
} // endof init

/**
* init - read the chart settings from the property list
*/
public void init() {
String country, language, title;
int ii;

	country = propList.getStrProperty("loccountry", "US");
	language = propList.getStrProperty("loclanguage", "en");
	theLocale = new Locale(language, country);
	// "chartwidth" takes precedence over "width". A value of 0 means unset and falls back to the
	// maker's size, so chartMaker must already be set.
	prefWidth = propList.getIntProperty("chartwidth", propList.getIntProperty("width", 0));
	prefHeight = propList.getIntProperty("chartheight", propList.getIntProperty("height", 0));
	if (prefWidth == 0) {
		prefWidth = chartMaker.getSize().width;
	}
	if (prefHeight == 0) {
		prefHeight = chartMaker.getSize().height;
	}
	// chtData is created once and re-initialized with each new property list.
	if (chtData == null) {
		chtData = new TTData();
	}
	chtData.init(propList);

	// thresholds - one shared or one per value
	singleThresh = (propList.getIntProperty("singlethresh", 1) == 1);
	if (!singleThresh) {
		numThreshes = chtData.getNumValues();
	}
	// The array is allocated on the first init and again when a later init needs more slots.
	if ((threshes == null) || (threshes.length < numThreshes)) {
		threshes = new Threshold[numThreshes];
	}
	for (ii = 0; ii < numThreshes; ii++) {
		// Per-value thresholds are named "1", "2", and so on; the shared one gets an empty name.
		threshes[ii] = new Threshold(singleThresh ? "" : String.valueOf(ii + 1), this);
		threshes[ii].init(propList);
		threshes[ii].setMain(false);
	}
	// Exactly one threshold, slot 0, is main.
	threshes[0].setMain(true);

	// hot areas - one shared or one per value plus one
	singleHotzone = (propList.getIntProperty("singlehotzone", 1) == 1);
	if (!singleHotzone) {
		// There is one area per value plus one: with 4 values, keys hoturl0 to hoturl4 are read.
		numHotAreas = chtData.getNumValues() + 1;
	}
	if ((hotURL == null) || (hotURL.length < numHotAreas)) {
		hotURL = new String[numHotAreas];
	}
	for (ii = 0; ii < numHotAreas; ii++) {
		// A missing key leaves null, so a click on that area triggers no action.
		hotURL[ii] = propList.getStrProperty("hoturl" + ii, null);
	}

	// The version is printed only for "yes", in any case.
	if (propList.getStrProperty("printversion", "").equalsIgnoreCase("yes")) {
		System.out.println(chartVersion);
	}
	chtFrame = propList.getWordProperty("chartframe", frameOpts, FO_NONE);
	waterColor = propList.getColorProperty("watermarkcolor", Color.blue.brighter(), false);
	backColor = propList.getColorProperty("backdropcolor", Color.lightGray, false);

	// title label, if any
	title = propList.getStrProperty("charttitle", null);
	if (title != null) {
		titleLab = new ChartLabel(this, title,
			propList.getFontProperty("charttitlefont", new Font("Dialog", Font.PLAIN, 16)),
			propList.getColorProperty("charttitlefill", Color.black, false));
		titleLab.setAlignment(ChartObj.ALIGN_CENTER, ChartObj.JUST_CENTER);
		// The title location is read only when a title exists, and defaults to north.
		ttlLoc = propList.getWordProperty("charttitleloc", ttllocOpts, TL_NORTH);
	}
	else {
		titleLab = null;
	}
	// "_self" is passed to showDocument when no target frame is given.
	tgtFrame = propList.getStrProperty("targetframe", "_self");

} // endof init

/**
* stopDataRefresh - stop the data refresh of the chart data
*/
public void stopDataRefresh() {
	chtData.stopDataRefresh();
} // endof stopDataRefresh

/**
* setEnabled - enable or disable the chart
*/
public void setEnabled(boolean bEnabled) {
	// The chart keeps its own flag and also updates the AWT enabled state.
	this.bEnabled = bEnabled;
	super.setEnabled(bEnabled);
} // endof setEnabled

/**
* setEventSink - set the event recipient for chart alerts and clicks
*/
public void setEventSink(IChartEventSink eventSink) {
	this.chtEvtSink = eventSink;
} // endof setEventSink 

/** method of MouseMotionListener (done for Windows too)
* mouseDrag - drag the threshold to this mouse position - clean up after repaint rect
*/
public boolean mouseDrag(Event evt, int x, int y) {

	return mouseDragged(x, y);

} // endof mouseDrag

/**
* getEnabled - get back enable state of chart
*/
public boolean getEnabled() {
	return bEnabled;
} // endof getEnabled

/**
* setAlerts - set whether chart alerts are used and pass it on to the thresholds
*/
public void setAlerts(boolean bAlerts) {
int nt;

	this.bAlerts = bAlerts;
	// tell the thresholds
	for (nt = 0; nt < numThreshes; nt++) {
		// The alerts setting is applied as each threshold's enabled state.
		threshes[nt].setEnabled(bAlerts);
	}
} // endof setAlerts 

/**
* getAlerts - get whether alerts are used on this chart
*/
public boolean getAlerts() {
	return bAlerts;
} // endof getAlerts 

/**
* setTitleRect - set the location of the title text given insets and top/bottom charts 
* @param rect originally allocated rect by parent
*/
public void setTitleRect(Rectangle rect) {
int yOrig;
Insets insets = chtInsets;

	bodyRect.x = rect.x + insets.left;
	bodyRect.y = rect.y + insets.top;
	// The passed rect less the insets. With the defaults (6,10,3,10), 200x100 at (0,0)
	// becomes 180x91 at (10,6).
	bodyRect.width = rect.width - (insets.left + insets.right);
	bodyRect.height = rect.height - (insets.top + insets.bottom);
	if (titleLab == null) {
		return;
	}

	// set the x, y, width and height of the title rect
	yOrig = bodyRect.y;
	if (ttlLoc == TL_SOUTH) {
		// For a south title, the title's bottom sits insets.bottom above the body's bottom edge.
		yOrig = bodyRect.y + bodyRect.height - titleLab.getHeight() - insets.bottom;
	}
	titleLab.setLocation(bodyRect.x, yOrig, bodyRect.width, titleLab.getHeight());
	titleLab.measureLabel();	// set the visible text chunks given max width
	if (ttlLoc == TL_NORTH) {
		// For a north title, the body moves below the title plus another top gap. With a title
		// height of 20, y goes from 6 to 32 and the height from 91 to 65 after the next step.
		bodyRect.y += titleLab.getHeight() + insets.top;
		bodyRect.height -= insets.top;
	}
	else {
		// Any other location subtracts a bottom gap instead.
		bodyRect.height -= insets.bottom;
	}
	bodyRect.height -= titleLab.getHeight();

} // endof setTitleRect

} // endof TTChart

/*
 * Shows percentage values as bars on TTBarChart charts with warning and critical thresholds,
 * together with monitoring and alert tri-state checkboxes. init runs appletStart, which calls
 * initializeApplet to build the layout and charts, then startApplet to set the checkbox states and
 * the polling time, then repaints. A TTWMIComponentMap holds every rectangle. It must exist before
 * createBarCht runs, because that method reads map.rINNERBAR. bAction switches between detail mode
 * and action mode, which adds an "Edit Thresholds" checkbox. Threshold edits come back through
 * sinkEvent, which updates the levels and resets timeUnits.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class TTWMIBarApplet extends TTWMIApplet implements IChartMaker, IChartEventSink {

	String title;

	/**
	 * Number of bars per chart. init builds nothing when this is 0 in detail mode, and forces it
	 * to 1 in action mode.
	 */
	int numberValues=0;	
	// labels for bars
	Label lblTitle = new Label(); 
	Label lblImmedTitle = new Label("Immediate"); 
	/**
	 * Index 0 is the "Average" or "Thresholds on Average" title and is created only when two
	 * charts are shown. Index 1 is created only in detail mode, and its text is never set here.
	 */
	Label lblAvgTitle[] = new Label[2]; 


	TTBarChart immedChart=null;
	TTBarChart avgChart=null;

	/**
	 * Chooses the initial alert checkbox state in startApplet: CHECKED when true, UNCHECKED
	 * otherwise.
	 */
	boolean bGenerateEvents;

	/**
	 * Levels written by createBarCht as higherror and highwarning in detail mode with alerts;
	 * sinkEvent overwrites them when the user drags a threshold.
	 */
	int iCriticalLevel,iWarningLevel;
	/**
	 * Taken as seconds: startApplet multiplies it by 1000, so 15 gives a time of 15000.
	 */
	long lThresholdQueryRate;

        /**
         * Built first in initializeApplet; every bounds call and both chart sizes read from it.
         */
        TTWMIComponentMap map;

	private int newthresh = -1;		// remember the last threshold that was changed, before they OK the change.
	private String newthreshProp;	// remember which property


	/**
	 * Because this returns true, immedChart is never created, and every branch that touches it is
	 * skipped.
	 */
	public boolean isSingleBar()
	{
		return true;	// allow subclasses to use both immedBar and the avg Bar.
	}


	/**
	 * Returns the alert checkbox state as 0, 1 or 2, using the TTWMIState encoding.
	 */
	public int getbAlerts()
	{
		return cbAlert.getState().getValue();
	}

        /**
         * Builds a chart with numberValues bars, each starting at value 0 with label "%".
         * average=true gives red bars and singlethresh 0; false gives green bars and singlethresh
         * 1. Callers must have built map first.
         */
        public TTBarChart createBarCht(boolean average)
        {
          String  attr = "";
          TTBarChart currChart;

          currChart = new TTBarChart(this,null);

          currChart.setEventSink(this);

          currChart.setProperty("vgrid","Front");
          currChart.setProperty("hgrid","Front");
          currChart.setProperty("chartwidth",""+map.rINNERBAR.width);
          currChart.setProperty("chartheight",""+map.rINNERBAR.height);
          currChart.setProperty("barwidthpct","50");
          currChart.setProperty("numvalues",""+numberValues);
	
	
	  for (int n=1;n<=numberValues;n++)
	  {
	    try
	    {
              currChart.setProperty("value"+n,"0");
	      attr = "%";
              currChart.setProperty("label"+n,attr);

	      // In detail mode with alerts and not vendor, the current levels are used, so warning 80
	      // and critical 90 give highwarning1="80" and higherror1="90". Detail mode without alerts
	      // uses zeros. Action mode uses the defaults iDefWarning and iDefCritical.
	      if (!bAction)
	      {
	        if( hasAlerts()&& !isVendorApplet() )
	        {
	          String strVal = null;
	          strVal = ""+iWarningLevel;
	          new Integer(strVal);
	          currChart.setProperty("highwarning"+n,strVal);
	        
	          strVal = ""+iCriticalLevel;
	          new Integer(strVal);
	          currChart.setProperty("higherror"+n,strVal);
	        }
	        else
	        {
	          // no thresholds when alerts are not shown
	          currChart.setProperty("highwarning"+n,"0");
	          currChart.setProperty("higherror"+n,"0");
	        }
	      }
	      else
	      {
              	currChart.setProperty("highwarning"+n,String.valueOf(iDefWarning));
                currChart.setProperty("higherror"+n,String.valueOf(iDefCritical));
	      }
	    }
	    catch (Exception e)
	    {
              // If any property set above throws, the bar falls back to value 0, label "---" and
              // zero thresholds instead of aborting the chart.
              currChart.setProperty("value"+n,"0");
              currChart.setProperty("label"+n,"---");
              currChart.setProperty("highwarning"+n,"0");
              currChart.setProperty("higherror"+n,"0");
	    }

	    // Set for every bar, whether or not the try block failed.
	    currChart.setProperty("color"+n,average ? "ff0000" : "00ff00");
	    currChart.setProperty("highwater"+n,"100");
	  }

	
          // Replaces the 50 set at the top before the chart is initialized, so 70 is the width
          // that takes effect.
          currChart.setProperty("barwidthpct","70");
          currChart.setProperty("chartframe","Sunken");
          // A fixed 0..100 data axis, so every value is read as a percent.
          currChart.setProperty("daxisscaling","Manual");
          currChart.setProperty("daxisscalingmin","0");
          currChart.setProperty("daxisscalingmax","100");
          currChart.setProperty("daxisscalinginc","2");
          currChart.setProperty("iaxisscaling","Discrete");
          // The value labels under the bars sit on the black backdrop.
          currChart.setProperty("iaxislabelfill","ffffff");
          currChart.setProperty("iaxislabelfont","Dialog;PLAIN;12");
          currChart.setProperty("saxislabelfill","000000");
          currChart.setProperty("barlabelfill","000000");
	  currChart.setProperty("singlethresh",average ? "0" : "1");
          currChart.setProperty("watermarkcolor","004f00");
          currChart.setProperty("singlehotzone","0");
          currChart.setProperty("editablethresh","1");
          currChart.setProperty("backdropcolor","000000");
          // Must come after all properties, since it builds the chart from them.
          currChart.initializeChart();
          return currChart;
        }

	public boolean isVendorApplet()
	{
		return false;
	}


	/**
	 * When monitoring goes off, each bar is reset to 0 and "---" and then rebuilt and repainted.
	 * The alert box and the charts are enabled only while monitoring is on. Turning monitoring on
	 * resets timeUnits.
	 */
	public void cbMonitChanged(TTWMIState value)
	{	
		super.cbMonitChanged(value);
            	// Only CHECKED counts as on; GRAYED is treated like UNCHECKED.
            	boolean bMonit = (value.getValue() == TTWMIState.CHECKED.getValue());
        	if (!bMonit)
        	{
                	for (int n=1; n<=numberValues;n++)
			{
				if( !isSingleBar() )
				{
		                	immedChart.setProperty("value"+n,"0");
		                	immedChart.setProperty("label"+n,"---");
		                	immedChart.rebuildChart();
					immedChart.repaint();
				}
                		avgChart.setProperty("value"+n,"0");
                		avgChart.setProperty("label"+n,"---");
                		avgChart.rebuildChart();
				avgChart.repaint();
			}
        	}
        	if (hasAlerts()) cbAlert.setEnabled(bMonit);
        	avgChart.setEnabled(bMonit);
		if( !isSingleBar() )
	        	immedChart.setEnabled(bMonit);
		if (bMonit) timeUnits = 0L;		
	}

	public void initializeApplet()
	{
		// Order matters here: the map comes before the charts, because createBarCht sizes them
		// from it.
		map = new TTWMIComponentMap( bAction, numberValues, isVendorApplet() );

		if (!bAction)
		{
			if( !isSingleBar() )
				immedChart=createBarCht(false);
		}
		avgChart=createBarCht(true);
		
		lblTitle.setForeground(new Color(0x0080c0));
		lblTitle.setFont(new Font("Dialog", Font.BOLD, 14)); 
	        lblTitle.setBounds(10,10,180,20);
	        lblTitle.setAlignment(Label.LEFT);
		lblTitle.setText(title);
		add(lblTitle);
		if ( !isVendorApplet() )
		{
			cbMonit.setBounds(map.rCBMONIT.x,map.rCBMONIT.y,map.rCBMONIT.width,map.rCBMONIT.height);
			cbMonit.addTriStateListener(this); 
			add(cbMonit);
		}

		if ( hasAlerts() && !isVendorApplet() )
		{
	                cbAlert.setBounds(map.rCBALERT.x,map.rCBALERT.y,map.rCBALERT.width,map.rCBALERT.height);
	                cbAlert.addTriStateListener(this); 
	                add(cbAlert);
		}
		
		// only immediate bars are in detail mode (non action)
		if (!bAction)
		{
			if( !isSingleBar() )
			{
				lblImmedTitle.setForeground(new Color(0x0080c0));
				lblImmedTitle.setFont(new Font("Dialog", Font.BOLD, 14)); 
			        // The immediate title gets only two thirds of the usual title width.
			        lblImmedTitle.setBounds(map.rBARTITLE.x,map.rBARTITLE.y,map.rBARTITLE.width * 2 / 3 ,map.rBARTITLE.height);
			        lblImmedTitle.setAlignment(Label.LEFT);
				add(lblImmedTitle);
				
				immedChart.setBounds(map.rINNERBAR.x,map.rINNERBAR.y,map.rINNERBAR.width,map.rINNERBAR.height);
				add(immedChart);
			}
		}

		if( !isSingleBar() )
		{
			lblAvgTitle[0] = new Label(); 
			lblAvgTitle[0].setForeground(new Color(0x0080c0));
			lblAvgTitle[0].setFont(new Font("Dialog", Font.BOLD, 14)); 
			// In detail mode the title moves right by iXBARGAP and up by dBARTITLE.height-5, which
			// is 15 pixels for the height of 20, so it sits above lblAvgTitle[1].
			lblAvgTitle[0].setBounds( map.rBARTITLE.x + (bAction ? 0 : map.iXBARGAP) , map.rBARTITLE.y - (bAction ? 0 : (map.dBARTITLE.height-5)) ,
			                       map.rBARTITLE.width,map.rBARTITLE.height);
			lblAvgTitle[0].setAlignment(Label.LEFT);
			lblAvgTitle[0].setText( (bAction ? "Thresholds on " : "") + "Average");
			add(lblAvgTitle[0]);
		}
	
		if (!bAction) 
		{
			lblAvgTitle[1] = new Label(); 
			lblAvgTitle[1].setForeground(new Color(0x0080c0));
			if( !isSingleBar() )
				lblAvgTitle[1].setFont(new Font("Dialog", Font.PLAIN, 14)); 
			else
				lblAvgTitle[1].setFont(new Font("Dialog", Font.BOLD, 14)); 
			// With a single bar the label stays at the title x. Otherwise it moves right by
			// iXBARGAP to sit above the average chart.
			lblAvgTitle[1].setBounds(map.rBARTITLE.x + (isSingleBar() ? 0 : map.iXBARGAP)  ,map.rBARTITLE.y,map.rBARTITLE.width,
				map.rBARTITLE.height);
			lblAvgTitle[1].setAlignment(Label.LEFT);
			add(lblAvgTitle[1]);
		}

		// The average chart shifts right by iXBARGAP only in detail mode with two charts; with one
		// bar per chart that shift is 120 pixels.
		avgChart.setBounds(map.rINNERBAR.x + (!bAction && !isSingleBar() ? map.iXBARGAP : 0) ,map.rINNERBAR.y,map.rINNERBAR.width,map.rINNERBAR.height);

		if (bAction)
		{
			if (this.hasBarInAction())
			{
				// enable bound threshold checkbox
				cbThresholds = new TTWMITriState("Edit Thresholds",true);
				cbThresholds.setBounds(map.rCBThresholds.x,map.rCBThresholds.y,map.rCBThresholds.width,map.rCBThresholds.height);
				cbThresholds.addTriStateListener(this); 
				add(cbThresholds);

				// The box reflects bThresholds, and the chart accepts threshold edits only while
				// it is checked.
				cbThresholds.setState(bThresholds ? TTWMIState.CHECKED : TTWMIState.UNCHECKED);
				avgChart.setEnabled(bThresholds);
				if (!hasAlerts())
					avgChart.setAlerts(false);	
				add(avgChart);
			}
		}
		else
		{
			// Without alerts, the chart's alert display is turned off before the chart is added.
			if (!hasAlerts())
				avgChart.setAlerts(false);	
			add(avgChart);
		}
	}

	public int getiWarning()
	{
          // Reads the warning value from slot 3 of the first threshold set of avgChart, not from
          // iWarningLevel. getiCritical below reads slot 4.
          return avgChart.threshes[0].thresh[3];
	}
	

	public int getiCritical()
	{
          return avgChart.threshes[0].thresh[4];
	}
	

	/**
	 * Handles only CHTEVT_THRESHEDITED (threshold change). In detail mode the new value is written
	 * back to avgChart. It becomes the critical level for "higherror..." properties and the warning
	 * level for any other property. In action mode it only sets bThresholds.
	 */
	public void sinkEvent(int eventType, int elementIndex, String propName, Object eventData) 
	{
		if (eventType == CHTEVT_THRESHEDITED) 
		{
	            	if (!bAction)
			{
				// Reads the edited value by its property name and writes it straight back to
				// avgChart, so the chart property matches the dragged threshold.
				newthresh = ((Threshold)eventData).getProperty(propName);
				avgChart.setProperty(propName,""+newthresh);
				newthreshProp = propName;		/* remember who changed */
				boolean bGenerateAlerts = true;
				if (bGenerateAlerts)
				{
					if (propName.startsWith("higherror"))
					{
						iCriticalLevel=newthresh;
						bGenerateAlerts=true;
					}
					else
					{
						iWarningLevel=newthresh;
						bGenerateAlerts=true;
					}

				}  
				if (!bGenerateAlerts)
				{
					cbMonitChanged(TTWMIState.UNCHECKED);
		            		cbMonit.setEnabled(false);
				}
				// Resetting timeUnits after every edit restarts the query timing.
				timeUnits = 0L;
			}
			else
			{
				// In action mode the edit only marks that thresholds were touched.
				bThresholds = true;
			}
	        }
	}
	
	/**
	 * Resolves docName against the document base and asks the applet context to show it in the
	 * frame relateTo. A malformed URL is printed, and nothing is shown.
	 */
	public void showDocument(String docName, String relateTo) 
	{
	        URL urlDoc = null;
		try  {urlDoc = new URL(getDocumentBase(), docName); getAppletContext().showDocument(urlDoc, relateTo);  }
	        catch (MalformedURLException  e) { System.out.println("Malformed URL!-"+urlDoc); return;  }
	}

	/**
	 * Detail mode, non-vendor: sets the alert and monitor boxes from bGenerateEvents and bEnable,
	 * and calls their change handlers directly. The polling time is lThresholdQueryRate*1000 with
	 * alerts, 30000 without, and 5000 for vendor applets. Any exception forces monitoring off and
	 * disables the monitor box. Action mode only shows the default states.
	 */
	public void startApplet()
	{
		if (!bAction)
		{

            		try {
				if( !isVendorApplet() )
				{


					// initially invoke any components which need to know that they have just been enabled.
					if ( hasAlerts() )
					{
						TTWMIState as = !bGenerateEvents ? TTWMIState.UNCHECKED : TTWMIState.CHECKED;
						cbAlert.setState(as);
						cbAlertChanged(as);
					}
				
					TTWMIState s = bEnable ? TTWMIState.CHECKED : TTWMIState.UNCHECKED;
					cbMonit.setState(s);
					cbMonitChanged(s);
					if ( hasAlerts() )	
						time = lThresholdQueryRate * 1000L;
					else
		        			time = 30000L;
				}
				else
		        		time = 5000L;
	            	} catch ( Exception e)
			{
				cbMonitChanged(TTWMIState.UNCHECKED);
				cbMonit.setEnabled(false);
				
	            	}
		}
        	else 
		{
			// initialize default values for display
			if ( hasAlerts() )
				cbAlert.setState(defAlertsState);
			cbMonit.setState(defMonitoringState);
	        }
	}

	public void appletStart()
	{
		// Layout must come first, because startApplet reaches the charts through cbMonitChanged.
		initializeApplet();
		startApplet();
		repaint();
	}

	/**
	 * Draws a raised light-gray 3D plate behind each bar; the second plate is offset by the bar
	 * gaps. In action mode a gray frame is also drawn. The foreground color is then restored
	 * before the children are painted.
	 */
	public void paint(Graphics g) 
	{
		Color c = getForeground();
		g.setColor(Color.lightGray);
		if (!bAction)
		{

			g.fill3DRect(map.rBAR.x,map.rBAR.y,map.rBAR.width,map.rBAR.height,true);
			if( !isSingleBar() )
				g.fill3DRect(map.rBAR.x+map.iXBARGAP,map.rBAR.y+map.iYBARGAP,map.rBAR.width,map.rBAR.height,true);
		}
		else
		{
			if (hasBarInAction())	// just draw background
			{
				g.fill3DRect(map.rBAR.x,map.rBAR.y,map.rBAR.width,map.rBAR.height,true);
				g.setColor(Color.gray);
				g.drawRect(map.rFrame.x,map.rFrame.y,map.rFrame.width,map.rFrame.height);
			}
		}
		g.setColor(c);
		super.paint(g);
	}
	public int getbMonit()
	{
		return cbMonit.getState().getValue();
	}

//////////////// action related /////////////////////////////////

	public MediaTracker getMediaTracker()
	{
		// No tracker is kept; callers get null.
		return null;
	}


	public boolean hasBarInAction()
	{
		// Returns true here, so action mode always builds the Edit Thresholds box and the bar.
		return true;
	}
	

	public void performedTriStateAction(TTWMITriState t)
	{
		super.performedTriStateAction(t);
		// After the superclass has updated its state, the chart's editability follows bThresholds,
		// but only for the thresholds box in action mode.
		if (t.equals(cbThresholds) && bAction)
			avgChart.setEnabled(bThresholds);
	}


	private Hashtable imgList = null;

	/**
	 * Creates the table on first use, then loads each image name once, relative to the document
	 * base. Applet.getImage returns at once without waiting for the image to load.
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

	public void cbAlertChanged(TTWMIState value)
	{
            	super.cbAlertChanged(value);

            	boolean bAlert = (value.getValue() == TTWMIState.CHECKED.getValue());
		// Alert display on the average chart follows the box; turning alerts on also resets
		// timeUnits.
		avgChart.setAlerts(bAlert);
		if (bAlert)
			timeUnits = 0L;
	}

	public void start()
	{
		super.start();
	}

	public URL getBaseURL()
	{
		return getDocumentBase();
	}

        public  void init() 
        {       
                super.init();
		// With zero values, detail mode leaves the applet empty, while action mode falls back to
		// one bar.
		if (numberValues == 0)
		{
			if (!bAction)
			{
				return;
			}
			numberValues = 1;
		}
		appletStart();
	}
	
}

package hp.tt.wmiapplets;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

/**
 * Thermometer applet: draws the background image, then the red bar, the min/mid/max scale and the
 * current reading. The range is 0..50 from init until setParameter changes it.
 */
public class TTWMITemperature extends Applet {
	
	Image thermImage;
	Graphics graphics;
	MediaTracker thermTracker = new MediaTracker(this);
	
	// temperature: default range is 0 -> 50
	int currentTemperature = 0;
	int minTemp;
	int maxTemp;
	int midTemp;
	
	// label stuff
	static final Font labelFont = new Font("Courier New", Font.PLAIN, 10);
	
	// so that the red bar starts in the right place
	static final int topYBar = 14;
	static final int topXBar = 43;
	static final int botYBar = 64;
	static final int wBar = 2;
	int hBar = 50;
	
	static final int topYLabel = 85;
	static final int topXLabel = 60;
	static final int botYLabel = 70;
	static final int wLabel = 2;
	int hLabel = 10;
	
	Rectangle rectColumn;
		
	void paintBar(Graphics g){
		Color saveColor = g.getColor();
								                            				
		// At or below minTemp, or without a range, nothing is drawn over the image's column.
		if(currentTemperature > minTemp && maxTemp > minTemp){
			g.setColor(Color.red);
			// formula for work out the bar height
			hBar = (50 * (currentTemperature - minTemp))/(maxTemp - minTemp);
						
			// The bar is 50 px tall at maxTemp and grows up from botYBar. With range 0..50 and
			// temperature 25, hBar is 25, so the bar spans y 39..64.
			rectColumn.y = botYBar - hBar;
			rectColumn.height = hBar;

			g.fillRect(rectColumn.x, rectColumn.y, rectColumn.width, rectColumn.height);
			g.setColor(Color.white);
			// Whitens the column above the bar so a taller bar from an earlier paint does not stay
			// visible.
			g.fillRect(topXBar, topYBar, wBar, rectColumn.y - topYBar);
		}
		g.setColor(saveColor);
	}

	String fmtInt(int i) {
		// Pads any value below 10, negatives included, with a space so the scale lines up in the
		// fixed-width font.
		if (i < 10) {
			return " " + i;
		}
		else
		{
			return "" + i;
		}
	}
	
	void paintLabel(Graphics g){
		Color saveColor = g.getColor();
		Font saveFont = g.getFont();
		
		g.setFont(labelFont);
		g.setColor(Color.white);
		// Clears the previous reading first, because setTemperature draws straight over the old
		// pixels.
		g.fillRect(topXLabel, topYLabel - hLabel, 100, hLabel);
		
		g.setColor(Color.black);
		g.drawString(""+currentTemperature, topXLabel, topYLabel);
		g.setColor(saveColor);
		g.setFont(saveFont);
	}

	public void paint(Graphics g){
		// The applet observes the image, so it is painted again once it has loaded.
		g.drawImage(thermImage, 0, 0, this);
		paintBar(g);
		
		paintScale(g);
		paintLabel(g);
	}
	
	void paintScale(Graphics g)
	{
		Color saveColor = g.getColor();
		g.setColor(Color.black);
		Font oldFont = g.getFont();
		g.setFont(labelFont);
		g.drawString(fmtInt(maxTemp), 14, 17);
		g.drawString(fmtInt(midTemp), 14, 42);
		g.drawString(fmtInt(minTemp), 14, 67);
		g.setColor(saveColor);
		g.setFont(oldFont);	
	}

	public void setTemperature(String strHP_Temperature) {
		currentTemperature = Integer.parseInt(strHP_Temperature);
		// Draws at once on the component's graphics instead of queueing a repaint; before the
		// applet is shown there is nothing to draw on.
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
	}
	

	/*** PARAMETERS ARE MINIMUM + MAXIMUM ***/
	
	public void setParameter(String strMinRange, String strMaxRange) {
		minTemp = (Integer.parseInt(strMinRange));
		maxTemp = (Integer.parseInt(strMaxRange));
		// midTemp changes only when min is below max; otherwise the earlier midpoint stays.
		if(minTemp < maxTemp)
			midTemp = minTemp + (maxTemp - minTemp)/2;
		
		repaint();
	}
	
	/*** INITIALIZATION ***/
	
	public void init() {		
		thermImage = getImage(getDocumentBase(), "images/temperature.gif");
		thermTracker.addImage(thermImage, 0);
		
		 maxTemp = 50;
		 minTemp = 0;
		 midTemp = 25;
		
		// initialise painting stuff
		 rectColumn = new Rectangle(topXBar, botYBar, wBar, 0);
	}
	
}

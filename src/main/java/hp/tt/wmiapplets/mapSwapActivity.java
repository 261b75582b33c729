/*
 * Holds pixel rectangles for laying out a monitoring panel with java.awt geometry: two stacked
 * checkboxes, immediate and average value boxes with unit labels, and a thresholds frame holding
 * critical and warning boxes and a centered Set button. The static fields fix the upper controls,
 * each placed relative to one declared before it, so their declaration order matters. Each
 * instance recomputes the thresholds frame in its constructor, choosing between a frame below the
 * average box and a taller one placed higher.
 */
package hp.tt.wmiapplets;

import java.awt.Dimension;
import java.awt.Rectangle;

class mapSwapActivity {
	
	static int iXBASE					= 10;
	static int iYCBBASE					= 30;
	static int iCBGAP					= 20;
	static int iYBARTITLE				= 80;
	/**
	 * The title row is at y 80 and the bars start 20 below it, at 100.
	 */
	static int iYBARBASE				= iYBARTITLE +20;
	static int iXBARGAP					= 200;
	static int iYCBGAP					= 20;
	
	static Dimension dCB				= new Dimension(150, iCBGAP);
	static Rectangle rCBMONIT			= new Rectangle (iXBASE, iYCBBASE, dCB.width, dCB.height);	
	/**
	 * The alert checkbox sits one gap below the monitor checkbox: y is 30 + 20 = 50.
	 */
	static Rectangle rCBALERT			= new Rectangle (iXBASE, rCBMONIT.y + iYCBGAP, 
												dCB.width, dCB.height);

	static Dimension dTextBox			= new Dimension(80,20); 
	static Dimension dBtn				= new Dimension(100,20);
	static Rectangle rLblImmed			= new Rectangle(iXBASE, 80, dTextBox.width,  dTextBox.height); 
	static Rectangle rTxtImmed			= new Rectangle(iXBASE, 100, dTextBox.width,  dTextBox.height); 
	static Rectangle rLblImmedUnit		= new Rectangle(rTxtImmed.x + rTxtImmed.width, rTxtImmed.y,
												dTextBox.width -10,  dTextBox.height); 
	static Rectangle rLblAvg			= new Rectangle(rLblImmed.x, rLblImmed.y + 40, 
												dTextBox.width * 2,  dTextBox.height); 
	/**
	 * Here y is 80 + 40 + 20 = 140, the base the thresholds frame is measured from.
	 */
	static Rectangle rTextBoxAvg		= new Rectangle(rLblAvg.x, rLblAvg.y + 20, 
												dTextBox.width, dTextBox.height);
	//Avg sample unit
	static Rectangle rLblAvgUnit		= new Rectangle(rTextBoxAvg.x + rTextBoxAvg.width, rTextBoxAvg.y, 
												dTextBox.width -10, dTextBox.height);
						
	/**
	 * An instance field, so each constructor can enlarge its own frame without changing other
	 * instances.
	 */
	public Dimension dFrame				= new Dimension(200,160);
	/**
	 * Field initializers run before the constructor body, which then replaces these rectangles, so
	 * these values only match the default layout.
	 */
	public Rectangle rFrameThresholds	= new Rectangle(iXBASE, rTextBoxAvg.y + 45, dFrame.width, dFrame.height); 
	public Rectangle rFrameLabel		= new Rectangle();
	public Rectangle rCBThresholds		= new Rectangle();
	public Rectangle rLblCritical		= new Rectangle(rFrameThresholds.x + 10, rFrameThresholds.y + 10 ,
												dTextBox.width,  dTextBox.height); 
	public Rectangle rTextBoxCritical	= new Rectangle(rLblCritical.x, rLblCritical.y + 20, 
												dTextBox.width, dTextBox.height);
	public Rectangle rLblWarning		= new Rectangle(rLblCritical.x, rLblCritical.y + 50,
												dTextBox.width,  dTextBox.height); 
	public Rectangle rTextBoxWarning	= new Rectangle(rLblWarning.x, rLblWarning.y + 20, 
												dTextBox.width,  dTextBox.height);
	public Rectangle rBtnSet			= new Rectangle(rFrameThresholds.x + dFrame.width /2 -dBtn.width/2,
												rFrameThresholds.y +  dFrame.height -dBtn.height * 2 , 
												dBtn.width, dBtn.height); 
	
	mapSwapActivity (boolean alternate) {
		
		// The alternate layout puts the critical label 30 lower, so the frame grows by as much to
		// keep the Set button below the warning box.
		dFrame.height		= dFrame.height + (alternate ? 30 : 0);
		// This is built after the height change, so it carries the enlarged height. Default y is
		// 140 + 45 = 185; alternate y is 140 - 50 = 90.
		rFrameThresholds	= new Rectangle(iXBASE, rTextBoxAvg.y + (alternate ? -50 : 45), dFrame.width, dFrame.height);
		rFrameLabel			= new Rectangle(rFrameThresholds.x + 5, rFrameThresholds.y - 10, 170, 20);
		rCBThresholds		= new Rectangle(rFrameThresholds.x + 10, rFrameThresholds.y + (alternate ? 20 : 10), dCB.width, dCB.height);
		
		// By default the critical label is level with the checkbox at frame y + 10; the alternate
		// layout puts it at frame y + 20 + 30 = frame y + 50.
		rLblCritical		= new Rectangle(rFrameThresholds.x + 10, rCBThresholds.y + (alternate ? 30 : 0) ,
												dTextBox.width,  dTextBox.height); 
		rTextBoxCritical	= new Rectangle(rLblCritical.x, rLblCritical.y + 20, 
												dTextBox.width, dTextBox.height);
		rLblWarning			= new Rectangle(rLblCritical.x, rLblCritical.y + 50,
												dTextBox.width,  dTextBox.height); 
		rTextBoxWarning		= new Rectangle(rLblWarning.x, rLblWarning.y + 20, 
												dTextBox.width,  dTextBox.height);
		// Centered horizontally at 10 + 100 - 50 = 60. The y is the frame bottom minus two button
		// heights: 185 + 160 - 40 = 305 by default, or 90 + 190 - 40 = 240 in the alternate
		// layout.
		rBtnSet				= new Rectangle( rFrameThresholds.x + dFrame.width /2 -dBtn.width/2,
												rFrameThresholds.y +  dFrame.height -dBtn.height * 2 , 
												dBtn.width, dBtn.height); 
		
	}	
}

/*
 * Builds fixed pixel rectangles for laying out combo boxes, labeled text boxes and a threshold
 * frame with a button. The static rectangles are shared by every instance and each is derived from
 * fields declared above it, so their order matters. The constructor rebuilds the frame and
 * everything inside it from one flag, replacing the instance field defaults.
 */
package hp.tt.dmapplets;

import java.awt.Dimension;
import java.awt.Rectangle;

class mapSwapActivity
{
    static int iXBASE = 10;//Global X base value
    static int iYCBBASE = 30;//Global Y base value
    /**
     * Also serves as the combo box height in dCB, so changing it resizes both combo boxes.
     */
    static int iCBGAP = 20;//Gap value for ComboBoxes
    static int iYBARTITLE = 80;
    static int iYBARBASE = iYBARTITLE + 20;//Bar chart Y base value
    static int iXBARGAP = 200;
    static int iYCBGAP = 20;
    static Dimension dCB = new Dimension(150,iCBGAP);
    static Rectangle rCBMONIT = new Rectangle(iXBASE,iYCBBASE,dCB.width,dCB.height);
    /**
     * One gap below the monitor box: y = 30 + 20 = 50.
     */
    static Rectangle rCBALERT = new Rectangle(iXBASE,rCBMONIT.y + iYCBGAP,dCB.width,dCB.height);
    static Dimension dTextBox = new Dimension(80,20);
    static Dimension dBtn = new Dimension(100,20);
    static Rectangle rLblImmed = new Rectangle(iXBASE,80,dTextBox.width,dTextBox.height);
    static Rectangle rTxtImmed = new Rectangle(iXBASE,100,dTextBox.width,dTextBox.height);
    static Rectangle rLblImmedUnit = new Rectangle(rTxtImmed.x + rTxtImmed.width,rTxtImmed.y,dTextBox.width - 10,dTextBox.height);

    /**
     * 40 below the immediate label and twice as wide: y = 120, width 160; rTextBoxAvg then sits at
     * y = 140, with its unit label at x = 90.
     */
    static Rectangle rLblAvg = new Rectangle(rLblImmed.x,rLblImmed.y + 40,dTextBox.width * 2,dTextBox.height);
    static Rectangle rTextBoxAvg = new Rectangle(rLblAvg.x,rLblAvg.y + 20,dTextBox.width,dTextBox.height);
    static Rectangle rLblAvgUnit = new Rectangle(rTextBoxAvg.x + rTextBoxAvg.width,rTextBoxAvg.y,dTextBox.width - 10,dTextBox.height);

    public Dimension dFrame = new Dimension(200,160);
    public Rectangle rFrameThresholds = new Rectangle(iXBASE,rTextBoxAvg.y + 45,dFrame.width,dFrame.height);
    public Rectangle rFrameLabel = new Rectangle();
    public Rectangle rCBThresholds = new Rectangle();
    public Rectangle rLblCritical = new Rectangle(rFrameThresholds.x + 10,rFrameThresholds.y + 10,dTextBox.width,dTextBox.height);
    public Rectangle rTextBoxCritical = new Rectangle(rLblCritical.x,rLblCritical.y + 20,dTextBox.width,dTextBox.height);
    public Rectangle rLblWarning = new Rectangle(rLblCritical.x,rLblCritical.y + 50,dTextBox.width,dTextBox.height);
    public Rectangle rTextBoxWarning = new Rectangle(rLblWarning.x,rLblWarning.y + 20,dTextBox.width,dTextBox.height);
    /**
     * These defaults assume a frame at y = 185; the constructor overwrites all of them.
     */
    public Rectangle rBtnSet = new Rectangle(rFrameThresholds.x + dFrame.width/2 - dBtn.width/2,rFrameThresholds.y + dFrame.height - dBtn.height*2,dBtn.width,dBtn.height);

    mapSwapActivity(boolean recthreshold)
    {
        dFrame.height -= (recthreshold?0:0);
        // True gives y = 140 - 50 = 90; false gives 140 + 45 = 185.
        rFrameThresholds = new Rectangle(iXBASE,rTextBoxAvg.y + (recthreshold?-50:45),dFrame.width,dFrame.height);
        rFrameLabel = new Rectangle(rFrameThresholds.x + 5,rFrameThresholds.y - 10,170,20);
        rCBThresholds = new Rectangle(rFrameThresholds.x + 10,rFrameThresholds.y + (recthreshold?20:10),dCB.width,dCB.height);
        // With the flag false the offset is 0, so the critical label shares the combo box row at
        // frame y + 10.
        rLblCritical = new Rectangle(rFrameThresholds.x + 10,rCBThresholds.y + (recthreshold?30:0),dTextBox.width,dTextBox.height);
        rTextBoxCritical = new Rectangle(rLblCritical.x,rLblCritical.y + 20,dTextBox.width,dTextBox.height);
        rLblWarning = new Rectangle(rLblCritical.x,rLblCritical.y + 50,dTextBox.width,dTextBox.height);
        rTextBoxWarning = new Rectangle(rLblWarning.x,rLblWarning.y + 20,dTextBox.width,dTextBox.height);
        // Centered in the frame: x = 10 + 100 - 50 = 60, y = frame y + 160 - 40, e.g. 210 when the
        // flag is true.
        rBtnSet = new Rectangle(rFrameThresholds.x + dFrame.width/2 - dBtn.width/2,rFrameThresholds.y + dFrame.height - dBtn.height*2,dBtn.width,dBtn.height);
    }
}

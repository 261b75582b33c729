/*
 * Computes fixed pixel rectangles for the checkboxes, bar titles and bars from three inputs: the
 * action-mode flag, the value count and the vendor flag. The constructor derives everything at
 * once, and later code only reads the fields.
 */
package hp.tt.dmapplets;

import java.awt.Dimension;
import java.awt.Rectangle;

class TTDMComponentMap
{
    int iXBASE = 10;
    int iYCBBASE = 30;
    int iCBGAP = 20;
    int iYBARTITLE, iYBARBASE;
    int iYCBGAP;
    int iBORDERW, iBORDERH;
    int iBARH, iBARW, iXBARGAP, iYBARGAP;

    // these should be built from above..
    Dimension dCB;
    Rectangle rCBMONIT, rCBALERT;
    Dimension dBAR, dINNERBAR, dBARTITLE;
    Rectangle rBARTITLE;
    Dimension dFrame;
    Rectangle rFrame;
    Rectangle rCBThresholds, rBAR, rINNERBAR ;

    /**
     * Example: monitor mode, not vendor, one value. The title sits at y 80 and the bar base at
     * 100. The bar is 72 wide and 130 high, plus 10-pixel borders, so `rBAR` is (10,100,92,150)
     * and `rINNERBAR` is (20,110,72,130).
     */
    TTDMComponentMap(boolean bAction, int numberValues, boolean bVendors)
    {
        // need to adjust for vendors
        if(bVendors)
        {
            iYBARTITLE = 20;  
        }
        else
        {
            iYBARTITLE = 80;
        }

        iYBARBASE = iYBARTITLE + 20;
        iYCBGAP = 20;
        iBORDERW = 10;
        iBORDERH = 10;

        iBARH = 130;
        // With one value the bar is 72 wide and the gap 120; with two values they are 120 and 160.
        // The gap keeps the second bar clear of the first.
        iBARW = (numberValues == 1 ? 72 : numberValues * 60);
        iXBARGAP = (numberValues == 1 ? 120 : numberValues * 80); // sync with iBARW
        iYBARGAP = 0;

        // now do the rest
        dCB = new Dimension(180, iCBGAP);
        rCBMONIT = new Rectangle(iXBASE, iYCBBASE, dCB.width, dCB.height);
        rCBALERT = new Rectangle(iXBASE, rCBMONIT.y + iYCBGAP, dCB.width, dCB.height);
 
        dBAR = new Dimension(iBARW + iBORDERW * 2, iBARH + iBORDERH * 2);
        dINNERBAR = new Dimension(dBAR.width - iBORDERW * 2, dBAR.height - iBORDERH * 2);
        
        dBARTITLE = new Dimension(170, 20);
        rBARTITLE = new Rectangle(iXBASE + (bAction ? 5 : 0), iYBARTITLE, dBARTITLE.width, dBARTITLE.height);
 
        if(bAction)
        {
            // Action example, not vendor: the frame is 200 wide and 20+20+150+20+10 = 220 high at
            // (10,90). The threshold checkbox sits at (20,110) and the bar at (20,140).
            dFrame = new Dimension(dCB.width + iXBASE * 2, dCB.height + iYCBGAP + dBAR.height + iYCBGAP + 10);
            rFrame = new Rectangle(iXBASE, rBARTITLE.y + 10, dFrame.width, dFrame.height);
            
            rCBThresholds = new Rectangle(rFrame.x + iXBASE, rFrame.y + iYCBGAP, dCB.width, dCB.height);
            rBAR = new Rectangle(rFrame.x + iXBASE, rCBThresholds.y + iYCBGAP + 10, dBAR.width, dBAR.height);
        }
        else
        {
            // Outside action mode these stay empty rectangles, because only action mode draws the
            // frame and threshold checkbox.
            dFrame = new Dimension();
            rFrame = new Rectangle();
            rCBThresholds = new Rectangle();
            rBAR = new Rectangle(iXBASE, iYBARBASE, dBAR.width, dBAR.height);
        }
 
        rINNERBAR = new Rectangle(rBAR.x + iBORDERW,rBAR.y + iBORDERH,dINNERBAR.width, dINNERBAR.height);
    }
}

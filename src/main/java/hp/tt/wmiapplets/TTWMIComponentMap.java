/*
 * Computes every pixel position for TTWMIBarApplet from the mode, the bar count and the vendor
 * flag, all in the constructor; callers read the fields directly. With one bar, a bar is 72 wide,
 * the outer plate is 92x150 and the inner chart is 72x130. In detail mode for a non-vendor applet,
 * the title sits at y 80, the plate at (10,100) and the chart at (20,110).
 */
package hp.tt.wmiapplets;

import java.awt.Dimension;
import java.awt.Rectangle;

class TTWMIComponentMap {
  int iXBASE   = 10;
  int iYCBBASE = 30;
  int iCBGAP   = 20;
  int iYBARTITLE;
  int iYBARBASE;
  int iYCBGAP;
  int iBORDERW;
  int iBORDERH;
  int iBARH;
  int iBARW;
  int iXBARGAP;
  int iYBARGAP;

  Dimension  dCB;
  Rectangle rCBMONIT;
  Rectangle rCBALERT;
  Dimension  dBAR;
  Dimension  dINNERBAR;
  Dimension dBARTITLE;
  Rectangle rBARTITLE;
  Dimension dFrame;
  Rectangle rFrame;
  Rectangle rCBThresholds;
  Rectangle rBAR;
  Rectangle rINNERBAR;

  TTWMIComponentMap( boolean action, int numberValues,
                     boolean isVendor ) {

      // Non-vendor applets put the bar titles at y 80, below the monitor and alert checkbox rows
      // at y 30 and 50.
      iYBARTITLE = isVendor ? 20 : 80;
      iYBARBASE = iYBARTITLE + 20;
      iYCBGAP = 20;
      iBORDERW = 10;
      iBORDERH = 10;
      iBARH = 130;
      // One bar gets 72 pixels and a 120 pixel gap. More bars scale linearly: 3 bars give 180 wide
      // and a 240 pixel gap.
      iBARW = numberValues == 1 ? 72 : 60 * numberValues;
      iXBARGAP = numberValues == 1 ? 120 : 80 * numberValues;
      iYBARGAP = 0;
      dCB = new Dimension( 180, iCBGAP );
      rCBMONIT = new Rectangle( iXBASE, iYCBBASE, dCB.width, dCB.height );
      rCBALERT = new Rectangle( iXBASE, rCBMONIT.y + iYCBGAP,
                                dCB.width, dCB.height );
      dBAR = new Dimension( iBARW + iBORDERW * 2, iBARH + iBORDERH * 2 );
      dINNERBAR = new Dimension( dBAR.width - iBORDERW * 2,
                                 dBAR.height - iBORDERH * 2 );
      dBARTITLE = new Dimension( 170, 20 );
      rBARTITLE = new Rectangle( iXBASE + (action ? 5: 0), iYBARTITLE,
                                 dBARTITLE.width, dBARTITLE.height );
      // Action mode stacks a frame, the thresholds box and the bar. For a non-vendor applet with
      // one bar, the frame is 200x220 at (10,90), the box is at (20,110) and the plate at
      // (20,140).
      if (action) {
          dFrame = new Dimension( dCB.width + iXBASE * 2,
                                  dCB.height + iYCBGAP + dBAR.height + iYCBGAP +10);
          rFrame = new Rectangle ( iXBASE, rBARTITLE.y + 10,
                                   dFrame.width,dFrame.height);
          rCBThresholds = new Rectangle ( rFrame.x + iXBASE,
                                          rFrame.y + iYCBGAP, dCB.width, dCB.height);
          rBAR = new Rectangle( rFrame.x + iXBASE, rCBThresholds.y + iYCBGAP + 10,
                                dBAR.width, dBAR.height );
      }
      else {
          // Detail mode has no frame or thresholds box, so these are left as empty rectangles.
          dFrame = new Dimension();
          rFrame = new Rectangle();
          rCBThresholds = new Rectangle();
          rBAR = new Rectangle( iXBASE, iYBARBASE, dBAR.width, dBAR.height);
      }
      // The chart area sits inside the plate, inset by the border width and height.
      rINNERBAR = new Rectangle( rBAR.x + iBORDERW, rBAR.y + iBORDERH,
                                 dINNERBAR.width, dINNERBAR.height );
  }

}

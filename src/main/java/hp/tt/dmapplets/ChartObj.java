/*
 * Base class for chart pieces placed under one parent by a box plus alignment and justification
 * codes. measureObj stores these values, getWidth and getHeight report the stored size, and render
 * and setContent do nothing here; ChartLabel overrides them.
 */
package hp.tt.dmapplets;

import java.awt.Graphics;

class ChartObj {
    public static int ALIGN_TOP=1;
    public static int ALIGN_BOTTOM=2;
    public static int ALIGN_CENTER=4;
    
    public static int JUST_LEFT=1;
    public static int JUST_RIGHT=2;
    public static int JUST_CENTER=4;
    
    protected IChartObjParent parent=null;
    protected int objX, objY, objW, objH, objAlignment, objJustification;

    public void setContent(PropertyList pl, String label) 
    {
    }

  
    ChartObj(IChartObjParent parent_) {
        parent=parent_;
    }
    
    public void measureObj(int x, int y, int ww, int hh, int pos, int just)
    {
        objX=x;
        objY=y;
        objW=ww;
        objH=hh;
        objAlignment=pos;
        objJustification=just;
    }

    public void render(Graphics g1)
    {
    }

    public int getHeight()
    {
        return objH;
    }
    
    public int getWidth() 
    {
        return objW;
    }

}

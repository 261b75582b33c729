/*
 * Base for chart elements, holding the parent, a box (objX, objY, objW, objH) and alignment and
 * justification codes. measureObj stores all six, while setContent and render do nothing here and
 * are overridden by subclasses such as ChartLabel.
 */
package hp.tt.wmiapplets;

import java.awt.Graphics;

class  ChartObj {
	public static int ALIGN_TOP = 1,ALIGN_BOTTOM = 2;
	public static int ALIGN_CENTER = 4;
	public static int JUST_LEFT=1,JUST_RIGHT=2;
	public static int JUST_CENTER = 4;
	protected IChartObjParent parent = null;
	protected int objX,objY,objW,objH,objAlignment,objJustification;
	public void setContent(PropertyList plist, String def) {
	}
	ChartObj(IChartObjParent par) {
		parent = par;
	}
	public void measureObj(int x, int y, int width, int height, int c,
                        int j) {
		objX = x;
		objY = y;
		objW = width;
		objH = height;
		objAlignment = c;
		objJustification = j;
	}
	public void render(Graphics g) {
	}
	public int getHeight() {
		return objH;
	}
	public int getWidth() {
		return objW;
	}
}

/*
 * Holds multi-line label text, measures it with its font and draws each line at offsets set by
 * alignment and justification. setLabel splits the text at newlines, wraps each line in its format
 * prefix and suffix, and sizes the label, so setFont and setFormatStr must come first. A location
 * is then set as a point or a box, and measureLabel fills the offsets that render, renderBox and
 * union read.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;

public class ChartLabel extends ChartObj {
	/**
	 * Box mode: measureLabel justifies and aligns lines inside this size.
	 */
	public void setLocation(int x, int y, int width, int height) {
		objX = x;
		objY = y;
		objW = width;
		objH = height;
		simpleLab = false;
	}
	/**
	 * Text after the last "<data>" marker, or empty when there is none; getPre takes text before
	 * the first marker. With format "Load: <data> %" and line "42", setLabel builds "Load: 42 %".
	 */
	private String getPost(String s) {
		final String marker = "<data>";
		int markerPos;
		String postString ="";
		if ((markerPos = s.lastIndexOf(marker)) >= 0) {
			postString = s.substring(markerPos + marker.length());
		}
		return postString;
	}
	private static int GAPX=2,GAPY=5;
	public void setContent(PropertyList plist, String def) {
		setLabel(plist.getStrProperty(def, def));
	}
	public void renderBox(Graphics g) {
		g.setColor(Color.black);
		g.drawRect(objX + adjx[0] + gapx[0], objY + adjy[0], objW, objH);
	}
	ChartLabel(IChartObjParent par) {
                super(par);
	}
	ChartLabel(IChartObjParent par, String s, Font labFont, Color labColor) {
                super(par);
		setFont(labFont);
		setColor(labColor);
		setLabel(s);
	}
	ChartLabel(IChartObjParent par, Font labFont, Color labColor, String fmtStr) {
                super(par);
		setFont(labFont);
		setColor(labColor);
		setFormatStr(fmtStr);
	}
	public void setColor(Color col) {
		labelColor = col;
	}
	/**
	 * Null keeps the old formats; blank lines are skipped, so format i pairs with non-empty label
	 * line i.
	 */
	public void setFormatStr(String formatStr) {
		if (formatStr == null)
			return;
		StringTokenizer toker = new StringTokenizer(formatStr, "\n");
		int nt = numFmts = toker.countTokens();
		fmtStrs = new String[nt];
		int ci = 0;
		while (toker.hasMoreTokens()){
			fmtStrs[ci++] = toker.nextToken();
		}

	}
	public void measureObj(int x, int y, int width, int height, int c, int j) {
		setLocation(x, y, width, height);
		setAlignment(c, j);
		measureLabel();
	}
	private int getWidest() {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
		int longest = 0;
		for (int i = 0;i < numLines; ++i) {
			int slen = fm.stringWidth(labels[i]);
			longest = (slen > longest) ? slen : longest;
		}
		return longest + 2 * GAPX;
	}
	private int[] gapx = null;
	public void setFont(Font newFont) {
		labelFont = newFont;
	}
	/**
	 * boxWidth is the width used for justifying; it is 0 in anchor mode, so centred lines straddle
	 * objX.
	 */
	public void measureLabel() {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
		int boxWidth = simpleLab ? 0 : objW;
		// A code matching no branch leaves that line's offsets at the zeros set by setLabel.
		for (int i = 0;i < numLines; ++i) {
			int slen = fm.stringWidth(labels[i]);
			if (objAlignment == ChartObj.ALIGN_CENTER) {
				// Box mode centres the block in objH: objH 100, lineHeight 20 and two lines put
				// the tops at 30 and 50. Anchor mode, with objH as measured by setLabel, centres
				// the block on objY.
				adjy[i] = simpleLab ? objH/2 - (numLines - i) * lineHeight :
					(objH - lineHeight * (numLines - 2 * i))/2;
			}
			else if (objAlignment == ChartObj.ALIGN_BOTTOM) {
				// The block ends at objY in anchor mode and at the box bottom otherwise: objH 100
				// and two 20-pixel lines give 60 and 80.
				adjy[i] = simpleLab ? - (numLines - i) * lineHeight :
					objH - (numLines - i) * lineHeight;
			}
			else if (objAlignment == ChartObj.ALIGN_TOP) {
				adjy[i] =  i*lineHeight;
			}
			if (objJustification == ChartObj.JUST_CENTER) {
				// In anchor mode boxWidth is 0, so a 40-pixel line starts at -20.
				adjx[i] = (boxWidth - slen)/2;
				gapx[i] = 0;
			}
			else if (objJustification == ChartObj.JUST_RIGHT) {
				adjx[i] = boxWidth - slen;
				gapx[i] = -GAPX;
			}
			else if (objJustification == ChartObj.JUST_LEFT) {
				adjx[i] = 0;
				gapx[i] = GAPX;
			}
			}
	}
	protected boolean simpleLab = true;
	protected int numLines = 1;
	protected String[] labels = null;
	protected int numFmts = 1;
	protected String[] fmtStrs = null;
	protected Font labelFont = null;
	protected Color labelColor = Color.black;
	protected int lineHeight = 0;
	protected int[] adjx = null,adjy=null;
	protected int ascent = 0;
	private String getPre(String s) {
		int markerPos = s.indexOf("<data>");
		return (markerPos >= 0) ? s.substring(0, markerPos) : s;
	}
	public void render(Graphics g) {
		g.setColor(labelColor);
		g.setFont(labelFont);
		for (int i = 0; i < numLines; ++i) {
			Point leftTop = new Point(objX + adjx[i] + gapx[i],
				objY + adjy[i]);
			// drawString takes the baseline, so the font ascent is added to the line's top.
			g.drawString(labels[i], leftTop.x, leftTop.y + ascent);
		}
	}
	public Rectangle union(Rectangle r) {
		Rectangle ret = new Rectangle(objX + adjx[0] + gapx[0],
				objY + adjy[0], objW, objH);
		return (r == null) ? ret : ret.union(r);
	}
	public int getLineHeight() {
		return lineHeight;
	}
	public void setAlignment(int c, int j) {
		objAlignment = c;
		objJustification = j;
	}
	/**
	 * Rebuilds every per-line array and zeroes the offsets, so measureLabel must run again before
	 * render. Text that is empty or only newlines gives zero lines: nothing is drawn, objW is
	 * 2*GAPX and objH is 0.
	 */
	public void setLabel(String s) {
		StringTokenizer toker = new StringTokenizer(s, "\n");
		int nt = numLines = toker.countTokens();
		labels = new String[nt];
		adjx = new int[nt];
		gapx = new int[nt];
		adjy = new int[nt];
		int ci = 0;
		/* construct a separate label for each component in the label
		 * separated by newlines
		 */
		String   prestr = "",
			 poststr = "";
		boolean dofs = (fmtStrs == null) ? false : true;
		while (toker.hasMoreTokens()){
			adjx[ci] = adjy[ci] = gapx[ci] = 0;
			if (dofs) {
				prestr = (ci < numFmts) ? getPre(fmtStrs[ci]) : "";
				poststr = (ci < numFmts) ? getPost(fmtStrs[ci]) : "";
			}
			labels[ci++] = prestr + toker.nextToken() + poststr;
		}
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
		// Overwrites any box size set earlier, so a box location must be set after setLabel.
		objW = getWidest();
		objH = (lineHeight = fm.getHeight()) * numLines;
		ascent = fm.getAscent();
	}
	public void setLocation(int x, int y) {
		objX = x;
		objY = y;
		simpleLab = true;
	}
}

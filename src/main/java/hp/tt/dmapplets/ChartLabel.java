/*
 * Draws a label of one or more lines split on newlines, where each line can be wrapped in the text
 * around the "<data>" marker of its matching format line. setLabel builds the lines and measures
 * them with the toolkit's metrics for labelFont, so setFont and setFormatStr must come first. The
 * two-argument setLocation anchors the label at a point and the four-argument one places it in a
 * box. After that, setAlignment and measureLabel set each line's offsets, which render and union
 * read.
 */
package hp.tt.dmapplets;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;

public class ChartLabel extends ChartObj
{
    /**
     * Horizontal padding added on both sides of the widest line and used to nudge justified text
     * off its anchor.
     */
    private static int GAPX=2;
    private static int GAPY=5;

    /**
     * True after the point form of setLocation; offsets are then taken around the point instead of
     * inside the objW by objH box.
     */
    protected boolean  simpleLab=true;

    protected int numLines=1;
    protected String labels[]=null;
    protected int numFmts=1;
    protected String fmtStrs[]=null;
    protected Font labelFont=null;
    protected Color labelColor=Color.black;
    protected int lineHeight=0;
    /**
     * Per-line offsets, sized by setLabel and filled by measureLabel.
     */
    protected int adjx[]=null, adjy[]=null;
    /**
     * Added to each line's y, because drawString takes a baseline; this puts the line's top at
     * that y.
     */
    protected int ascent=0;
    private int gapx[]=null;
    

    public void setLocation(int x, int y, int w, int h)
    {
	objX=x;
	objY=y;
	objW=w;
	objH=h;
	simpleLab=false;
    }

    /**
     * Text after the last "<data>", or empty when there is none: "Total: <data> units" gives "
     * units".
     */
    private String getPost(String str) {
        String term="<data>";
        int inx=str.lastIndexOf(term);
        String postStr;
        if (inx>=0)
            postStr=str.substring(inx+term.length());
        else
            postStr="";
        return postStr;
    }
    
    /**
     * Reads the property named label, falling back to label itself as the text.
     */
    public void setContent(PropertyList pl, String label) {
        setLabel(pl.getStrProperty(label, label));
    }
    
    public void renderBox(Graphics g1) 
    {
        g1.setColor(Color.black);
        g1.drawRect(objX+adjx[0]+gapx[0], objY+adjy[0], objW, objH);
    }
    
    ChartLabel(IChartObjParent parent)
    {
        super(parent);
    }

    ChartLabel(IChartObjParent parent, String labStr, 
               Font fnt, Color clr) {
        super(parent);
        setFont(fnt);
        setColor(clr);
        setLabel(labStr);
    }

    ChartLabel(IChartObjParent parent, Font fnt, 
               Color clr, String fmtStr)
    {
        super(parent);
        setFont(fnt);
        setColor(clr);
        setFormatStr(fmtStr);
    }

    public void setColor(Color clr)
    {
        labelColor=clr;
    }

    /**
     * Must come before setLabel, which reads fmtStrs. Label lines past the last format line are
     * not wrapped.
     */
    public void setFormatStr(String fmtStr) 
    {
        if (fmtStr==null)
            return;
        StringTokenizer stk=new StringTokenizer(fmtStr, "\n");
        numFmts=stk.countTokens();
        fmtStrs=new String[numFmts];
        int n=0;
        while (stk.hasMoreTokens()) {
            fmtStrs[n]=stk.nextToken();
            n++;
        }
    }

    public void measureObj(int x, int y, int w, int h, int pos, int just)
    {
	setLocation(x, y, w, h);
	setAlignment(pos, just);
	measureLabel();
    }

    private int getWidest()
    {
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
        int wd, maxWd=0;

        for (int i=0; i<numLines; i++) {
            wd=fm.stringWidth(labels[i]);
            if (wd>maxWd)
                maxWd=wd;
        }
        return maxWd+2*GAPX;
    }

    public void setFont(Font fnt)
    {
        labelFont=fnt;
    }
    
    /**
     * Point mode uses width 0, so centred text straddles the point and right-justified text ends
     * at it.
     */
    public void measureLabel()
    {
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
        int wd;
        int xwd=simpleLab?0:objW;
        for (int i=0; i<numLines; i++) {
            wd=fm.stringWidth(labels[i]);
            // Centred box mode: a 100-pixel box with two 20-pixel lines puts them at 30 and 50.
            // Centred point mode: the same lines start at -20 and 0, around the point.
            if (objAlignment==ALIGN_CENTER)
                adjy[i]=simpleLab?(objH/2-(numLines-i)*lineHeight)
                            :(objH-(numLines-2*i)*lineHeight)/2;
            else if (objAlignment==ALIGN_BOTTOM)
                adjy[i]=simpleLab?(-(numLines-i)*lineHeight)
                            :objH-(numLines-i)*lineHeight;
            else if (objAlignment==ALIGN_TOP)
                adjy[i]=i*lineHeight;
            if (objJustification==JUST_CENTER) {
                adjx[i]=(xwd-wd)/2;
                gapx[i]=0;
            }
            else if (objJustification==JUST_RIGHT) {
                adjx[i]=xwd-wd;
                gapx[i]=-GAPX;
            }
            else if (objJustification==JUST_LEFT) {
                adjx[i]=0;
                gapx[i]=+GAPX;
            }
        }
    }

    /**
     * Text before the first "<data>", or the whole string when there is none, so a format line
     * without a marker acts as a prefix.
     */
    private String getPre(String str)
    {
        String term="<data>";
        int inx=str.indexOf(term);
        String preStr;
        if (inx>=0)
            preStr=str.substring(0, inx);
        else
            preStr=str;
        return preStr;
    }
    
    public void render(Graphics g1)
    {
        g1.setColor(labelColor);
        g1.setFont(labelFont);
        for (int n=0; n<numLines; n++) {
            Point pt=new Point(objX+adjx[n]+gapx[n], objY+adjy[n]);
            g1.drawString(labels[n], pt.x, pt.y+ascent);
        }
    }

    public Rectangle union(Rectangle rct)
    {
	// Uses the first line's offsets with the whole label's size.
	Rectangle r1=new Rectangle(objX+adjx[0]+gapx[0], objY+adjy[0], objW, objH);
	if (rct==null)
	    return r1;
	return r1.union(rct);
    }

    public int getLineHeight()
    {
        return lineHeight;
    }
    
    public void setAlignment(int pos, int just)
    {
	objAlignment=pos;
	objJustification=just;
    }

    public void setLabel(String labStr) 
    {
        // StringTokenizer skips empty lines, so blank lines vanish and an empty string gives no
        // lines.
        StringTokenizer stk=new StringTokenizer(labStr, "\n");
        numLines=stk.countTokens();
        labels=new String[numLines];
        adjx=new int[numLines];
        gapx=new int[numLines];
        adjy=new int[numLines];
        int inx=0;
        String preStr="", postStr="";
        boolean useFmt=fmtStrs!=null;

        while (stk.hasMoreTokens()) {
            gapx[inx]=adjx[inx]=adjy[inx]=0;
            if (useFmt) {
                // Line i takes format line i; lines past numFmts get nothing added.
                preStr=inx<numFmts?getPre(fmtStrs[inx]):"";
                postStr=inx<numFmts?getPost(fmtStrs[inx]):"";
            }
            labels[inx]=preStr+stk.nextToken()+postStr;
            inx++;
        }

        // Measured after the lines are filled, since getWidest reads them; objH is one lineHeight
        // per line.
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
        objW=getWidest();
        lineHeight=fm.getHeight();
        objH=lineHeight*numLines;
        ascent=fm.getAscent();
    }

    public void setLocation(int x, int y)
    {
	objX=x;
	objY=y;
	simpleLab=true;
    }
}

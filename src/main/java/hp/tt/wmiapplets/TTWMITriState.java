/*
 * Implements a small AWT check box whose state cycles on mouse press between unchecked, checked
 * and, unless noTriState is set, grayed. Each constructor funnels into the three-argument one. A
 * press changes state through setState, which repaints, and then the one registered listener is
 * told. paint draws the framed box, then a mark or pattern for the state, then the label.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TTWMITriState extends Component implements MouseListener 
{
  private TTWMIState state;
  private String label;
  private Color labelColor;
  private boolean noTriState;
  private boolean enabled;
  
  /**
   * Each addTriStateListener call replaces the listener held here.
   */
  transient TTWMITriStateListener triStateListener;
  
  public void setState(TTWMIState state)
  {
    this.state = state;
    repaint();
  }
  
  public void mouseClicked(MouseEvent event)
  {
  }
  
  public void mousePressed(MouseEvent event)
  {
    // State value 0 moves to CHECKED, 1 to GRAYED (or to UNCHECKED with noTriState), and 2 to
    // UNCHECKED; any other value stays as it is, but the listener is still told.
    if(event.getSource() == this && enabled)
    {
      switch(state.getValue())
      {
      case 0:
        setState(TTWMIState.CHECKED);
        break;

      case 1:
        if(noTriState)
          setState(TTWMIState.UNCHECKED);
        else
          setState(TTWMIState.GRAYED);
        break;

      case 2:
        setState(TTWMIState.UNCHECKED);
        break;
      }
      if(triStateListener != null)
        triStateListener.performedTriStateAction(this);
    }
  }

  public TTWMIState getState()
  {
    return state;
  }
  
  protected void drawChecked(Graphics g)
  {
  	g.setColor(labelColor);
  	// Seven three-pixel vertical strokes form the check mark.
  	g.drawLine(4, 6, 4, 8);	g.drawLine(5, 7, 5, 9); g.drawLine(6, 8, 6, 10); 
	g.drawLine(7, 7, 7, 9);	g.drawLine(8, 6, 8, 8);	g.drawLine(9, 5, 9, 7);
	g.drawLine(10, 4, 10, 6);	
  }
  
  /**
   * Rows alternate between four dots starting at x 4 and five dots starting at x 3, each two
   * pixels apart, so the dots form a checkerboard.
   */
  protected void drawGrayed(Graphics g)
  {	
	// checkerboard of dotted rows

	drawDottedLine(g, 3, 3, 4, true);
	drawDottedLine(g, 3, 4, 5, false);
	drawDottedLine(g, 3, 5, 4, true);
	drawDottedLine(g, 3, 6, 5, false);
	drawDottedLine(g, 3, 7, 4, true);
	drawDottedLine(g, 3, 8, 5, false);
	drawDottedLine(g, 3, 9, 4, true);
	drawDottedLine(g, 3, 10, 5, false);
	drawDottedLine(g, 3, 11, 4, true);

	// draw a white frame around the pattern
	g.setColor(Color.white);
	// The frame covers x and y from 3 to 11 and so erases the pattern's outermost dots.
	g.drawRect(3, 3, 8, 8);
  }
  
  public void mouseReleased(MouseEvent event)
  {
  }

  public void paint(Graphics g) {
	// The border fills the interior with white, so it must come before the mark or pattern, or it
	// would paint over them.
	drawBorder(g);
	if (state.getValue() == TTWMIState.CHECKED.getValue()) {
		drawChecked(g);
	}
	if (state.getValue() == TTWMIState.GRAYED.getValue()) {
		drawGrayed(g);
	}
	g.setColor(labelColor);
	g.drawString(label, 19, 12);
	}

  TTWMITriState()
  {
    this("", TTWMIState.GRAYED, false);
  }

  TTWMITriState(String label)
  {
    this(label, TTWMIState.GRAYED, false);
  }

  TTWMITriState(TTWMIState state)
  {
    this("", state, false);
  }

  TTWMITriState(boolean noTriState)
  {
    this("", noTriState ? TTWMIState.UNCHECKED : TTWMIState.GRAYED, noTriState);
  }

  TTWMITriState(String label, boolean noTriState)
  {
    this(label, noTriState ? TTWMIState.UNCHECKED : TTWMIState.GRAYED, noTriState);
  }
  
  protected void drawBorder(Graphics g)
  { // outer shadow
    g.setColor(Color.gray);
    g.drawLine(1, 1, 12, 1);
    g.drawLine(1, 1, 1, 12);
    // outer highlight
	g.setColor(Color.white);
	g.drawLine(13, 1, 13, 13);
	g.drawLine(1, 13, 13, 13);
    // inner shadow
	g.setColor(Color.black);
	g.drawLine(2, 2, 11, 2);
	g.drawLine(2, 2, 2, 11);
    // inner highlight
	g.setColor(Color.lightGray);
	g.drawLine(12, 2, 12, 12);
	g.drawLine(2, 12, 12, 12);

	// fill with white
	g.setColor(Color.white);
	g.fillRect(3, 3, 9, 9);
  }

  TTWMITriState(String label, TTWMIState state)
  {
    this(label, state, false);
  }

  TTWMITriState(TTWMIState state, boolean noTriState)
  {
    this("", state, noTriState);
  }

  TTWMITriState(String label, TTWMIState state, boolean noTriState)
  {
    // A two-state box cannot hold GRAYED, so that state becomes CHECKED.
    if(noTriState && state.getValue() == TTWMIState.GRAYED.getValue())
	{ 
      state = TTWMIState.CHECKED;		
    }
    enabled = true;
    this.state = state;
    this.label = label;
    this.noTriState = noTriState;
    labelColor = Color.black;
    setBounds(0, 0, 100, 20);
  }
 
  protected void drawDottedLine(Graphics g, int x1, int y1, int intervals, boolean even){
	g.setColor(Color.black);	
	
	// Draws intervals single pixels, two apart, shifted one pixel right when even is set; zero or
	// fewer intervals draws nothing.
	int x = x1;
	if(even)
		x++;

	while(intervals-- > 0){
		g.drawLine(x, y1, x, y1);
		x += 2;	
	}
  }

  public void mouseEntered(MouseEvent event)
  {
  }

  public void mouseExited(MouseEvent event)
  {
  }

  public void addTriStateListener(TTWMITriStateListener listener)
  {
    triStateListener = listener;
    // Removing first keeps the component registered as its own mouse listener only once.
    removeMouseListener(this);
    addMouseListener(this);
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    // labelColor also colors the check mark, so disabling grays both.
    labelColor = enabled ? Color.black : Color.gray;
    super.setEnabled(enabled);
    repaint();
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  public void setLabel(String label)
  {
    this.label = label;
    repaint();
  }

  public String getLabel()
  {
    return label;
  }
}

/*
 * Draws a small checkbox-style component that cycles through checked, grayed and unchecked states
 * on mouse presses, or only between checked and unchecked when noTriState is set. paint draws the
 * frame with drawBorder, then drawChecked or drawGrayed for the current state, then the label to
 * the right. Mouse handling starts only after addTriStateListener registers the component as its
 * own mouse listener. Each press it acts on then notifies the one stored listener.
 */
package hp.tt.dmapplets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TTDMTriState extends Component implements MouseListener {
    private TTDMState state;
    private String label;
    private Color labelColor;
    private boolean noTriState;
    private boolean enabled;
    /**
     * Only one listener is held, so a later addTriStateListener call replaces the earlier one.
     */
    transient TTDMTriStateListener triStateListener;

    //Unused MouseListener methods
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}

    //Constructors
    TTDMTriState() { this ("", TTDMState.GRAYED, false); }
    TTDMTriState (String label) { this (label, TTDMState.GRAYED, false); }
    TTDMTriState (TTDMState b) { this ("", b, false); }
    /**
     * Without noTriState the box starts grayed; with it, the box starts unchecked.
     */
    TTDMTriState (boolean noTriState) { 
                this ("", 
                  noTriState? TTDMState.UNCHECKED : TTDMState.GRAYED, noTriState); }

    TTDMTriState (String label, boolean noTriState) { 
                this (label, 
                  noTriState? TTDMState.UNCHECKED : TTDMState.GRAYED, noTriState); 
    }

    TTDMTriState (String label, TTDMState b) { this (label, b, false); }
    TTDMTriState (TTDMState b, boolean noTriState) { this ("", b, noTriState); }

    /**
     * Every other constructor delegates here, so every instance starts enabled, with a black label
     * and 100 by 20 pixel bounds.
     */
    TTDMTriState (String label, TTDMState b, boolean noTriState) { 
        //on a single state checkbox, never start grayed
        if (noTriState && (b.getValue() == TTDMState.GRAYED.getValue()))
            b = TTDMState.CHECKED;
        enabled = true;
        state = b;
        this.label = label;
        this.noTriState = noTriState;
        labelColor = Color.black;
        setBounds(0, 0, 100, 20);
    }

    //Mouse events
    public void mousePressed(MouseEvent me) {
        // Presses are ignored while setEnabled has turned the component off.
        if ((me.getSource() == this) && enabled) {
            // cycle to the next state based on the current state's value
            switch (state.getValue()) {
                // The next state follows the current state's numeric value. A value outside 0 to 2
                // leaves the state unchanged, yet the listener below is still called.
                case 0:
                    setState(TTDMState.CHECKED);
                    break;
                case 1:
                    if (noTriState) 
                        setState(TTDMState.UNCHECKED);
                    else
                        setState(TTDMState.GRAYED);
                    break;
                case 2:
                    setState(TTDMState.UNCHECKED);
                    break;
            }
            if (triStateListener != null)
                triStateListener.performedTriStateAction(this);
        }
    }

    public void paint(Graphics screen) {
        drawBorder(screen);
        if (state.getValue() == TTDMState.CHECKED.getValue())
            drawChecked(screen);
        if (state.getValue() == TTDMState.GRAYED.getValue())
            drawGrayed(screen);
        screen.setColor (labelColor);
        // x 19 places the text past the 14-pixel box, and y 12 is its baseline.
        screen.drawString(label, 19, 12);
    }

    /**
     * Plots `times` single pixels two apart, starting one pixel to the right when longerLine is
     * set. For example, x 3 with 4 times and longerLine gives pixels 4, 6, 8 and 10; 5 times
     * without it gives 3, 5, 7, 9 and 11.
     */
    protected void drawDottedLine(Graphics screen, int x, int y, 
                                                int times, boolean longerLine) {
        screen.setColor (Color.black);
        if (longerLine)
            x++;
        for (; times > 0; times--) {
            screen.drawLine(x, y, x, y);
            x += 2;
        }
    }

    /**
     * Rows 3 to 11 alternate their offsets to form a checkerboard. The white outline afterwards
     * paints over the outer ring of pixels of the 3 to 11 square.
     */
    protected void drawGrayed(Graphics screen) {
        drawDottedLine(screen, 3, 3, 4, true);
        drawDottedLine(screen, 3, 4, 5, false);
        drawDottedLine(screen, 3, 5, 4, true);
        drawDottedLine(screen, 3, 6, 5, false);
        drawDottedLine(screen, 3, 7, 4, true);
        drawDottedLine(screen, 3, 8, 5, false);
        drawDottedLine(screen, 3, 9, 4, true);
        drawDottedLine(screen, 3, 10, 5, false);
        drawDottedLine(screen, 3, 11, 4, true);
        screen.setColor (Color.white);
        screen.drawRect(3, 3, 8, 8);
    }

    /**
     * Seven 3-pixel vertical strokes step down to x 6 and back up to x 10 to trace a check mark.
     * They use the label color, so the mark grays along with the label when the component is
     * disabled.
     */
    protected void drawChecked(Graphics screen) {
        screen.setColor (labelColor);
        screen.drawLine(4, 6, 4, 8);
        screen.drawLine(5, 7, 5, 9);
        screen.drawLine(6, 8, 6, 10);
        screen.drawLine(7, 7, 7, 9);
        screen.drawLine(8, 6, 8, 8);
        screen.drawLine(9, 5, 9, 7);
        screen.drawLine(10, 4, 10, 6);
    }

    /**
     * Gray and white outer lines with black and light gray inner lines give a sunken frame. The
     * white fill clears the 3 to 11 interior before any mark is drawn over it.
     */
    protected void drawBorder(Graphics screen) {
        screen.setColor (Color.gray);
        screen.drawLine(1, 1, 12, 1);
        screen.drawLine(1, 1, 1, 12);
        screen.setColor (Color.white);
        screen.drawLine(13, 1, 13, 13);
        screen.drawLine(1, 13, 13, 13);
        screen.setColor (Color.black);
        screen.drawLine(2, 2, 11, 2);
        screen.drawLine(2, 2, 2, 11);
        screen.setColor (Color.lightGray);
        screen.drawLine(12, 2, 12, 12);
        screen.drawLine(2, 12, 12, 12);
        screen.setColor (Color.white);
        screen.fillRect(3, 3, 9, 9);
    }

    public void addTriStateListener (TTDMTriStateListener tl) {
        triStateListener = tl;
        // Removing first keeps repeated calls from registering this component twice, which would
        // handle each press twice.
        removeMouseListener(this);
        addMouseListener(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The component keeps its own enabled flag, which mousePressed checks, and grays both the
        // label and the check mark when disabled.
        labelColor = enabled? Color.black : Color.gray;
        super.setEnabled(enabled);
        repaint();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setState(TTDMState b) {
        state = b;
        repaint();
    }

    public TTDMState getState() {
        return state;
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    public String getLabel() {
        return label;
    }
}

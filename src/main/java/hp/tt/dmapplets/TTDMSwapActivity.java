/*
 * Shows swap activity in pages per second and edits its warning and critical thresholds, in one of
 * two modes chosen by the Action applet parameter. In live mode, init reads the current settings
 * through a TTDMSendRequest and starts a background thread. That thread's run loop calls
 * updateInstrData once per period to refresh the immediate and average readings and colour the
 * average against the thresholds, while the tri-state boxes and the Save Settings button write
 * changes back. In action mode nothing is polled: controls start from applet parameters and only
 * record the chosen settings in the public flags and threshold fields. Fields such as timeUnits,
 * iRetry, strWarning and strCritical are shared between the event handlers and the polling thread.
 */
package hp.tt.dmapplets;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The applet is its own listener for the tri-state boxes, the threshold fields and the button, and
 * is also the Runnable of the inquirer thread, so every user event and every poll lands in methods
 * of this one object.
 */
public class TTDMSwapActivity extends Applet implements ActionListener, TTDMTriStateListener, Runnable, KeyListener 
{
    /**
     * Carries every read and write of the swap activity group; a false result from setValue is
     * treated by the handlers as the data being unavailable.
     */
    private TTDMSendRequest request; 

    private Label	    lblTitle = new Label ("Swap Activity", Label.LEFT);

    private TTDMTriState    cbMonit;
    private TTDMTriState    cbAlert;
    private TTDMTriState    cbThresholds;

    private Label           lblUnit = new Label ("pages/sec", Label.LEFT);
    private Label           lblImmed = new Label ("Immediate:", Label.LEFT);
    private Label           txtImmed = new Label ();
    private Label	    lblAvg = new Label ("Average:", Label.LEFT);
    private Label           txtAvg = new Label ();

    private Rectangle       fraThresholds;

    private Label           lblFraThresholds = new Label ("Thresholds on Average", Label.LEFT);
    private Label           lblCritical = new Label ("Critical", Label.LEFT);
    private TextField       txtCritical = new TextField (10);
    private Label           lblWarning = new Label ("Warning", Label.LEFT);
    private TextField       txtWarning = new TextField (10);
    private Button          btnSet = new Button ("Save Settings");

    private int		    iNumValues = 1;

    private Thread	    inquirer;
    /**
     * Polling period in milliseconds: 30000 until init replaces it with the ThresholdQueryRate
     * value times 1000, so a rate of 10 gives 10000.
     */
    private long	    time = 30000L;
    /**
     * Half-second ticks the polling thread still has to wait; a handler that sets it to 0 ends the
     * current wait so the next poll runs at once.
     */
    private long	    timeUnits;

    /**
     * Cleared by any failed exchange with the server, after which the monitoring box is unchecked
     * and disabled; nothing in this class sets it back to true.
     */
    private boolean	    bAvailable = true;  
    /**
     * Counts consecutive failed polls in updateInstrData and also the attempts of each write loop
     * in actionPerformed, which resets it to 0 afterwards.
     */
    private int		    iRetry = 0;

    /**
     * True only when the Action parameter reads "yes"; layout, colours and every handler branch on
     * it.
     */
    private boolean         bAction = false;
    /**
     * In action mode these record whether each setting is to be applied, meaning its box is not
     * grayed; bThresholds also tells whether the threshold fields are being edited.
     */
    public  boolean         bActivateMonitoring = false;
    public  boolean         bEnableAlerts = false;
    public  boolean         bThresholds = false;

    private Color	    clrDefFore;
    private Color 	    clrThreshWarning;
    private Color 	    clrThreshCritical;

    /**
     * Starting states and threshold values for action mode, read from the alerts, monitoring,
     * warning and critical parameters.
     */
    private TTDMState	    defAlertsState;
    private TTDMState	    defMonitoringState;
    private int	            iDefWarning;
    private int	            iDefCritical;

    /**
     * Default colours captured from the critical field and label before anything recolours them,
     * so handlers can put them back.
     */
    private Color           clrTxtDefFore;
    private Color           clrTxtDefBack;
    private Color           clrLblDefFore;
    private Color           clrLblDefBack;

    /**
     * Layout rectangles for the threshold area, built for the current mode; the components present
     * in both modes use its static rectangles instead.
     */
    private mapSwapActivity map;

    /**
     * Threshold levels last read from or accepted by the server; updateInstrData compares the
     * average against them, and the Save Settings handler uses the old warning level to order its
     * writes.
     */
    private String strWarning;
    private String strCritical;

    /**
     * The inquirer thread is started only in non-action mode when bAvailable was true in init; it
     * is stopped whenever it runs, also after a failure has cleared bAvailable.
     */
    public void stop ()
    {
        //stop inquiring data for an instrument
        if (!bAction && inquirer.isAlive())
            inquirer.stop();
    }

    /**
     * Returns the numeric state of the alerts box, one of the TTDMState values such as checked,
     * unchecked or grayed.
     */
    public int getbAlerts()
    {
        return cbAlert.getState().getValue();
    }

    /**
     * Gives the same feedback as a rejected critical value in the Save Settings handler: select
     * the text, focus the field and beep.
     */
    public void errorFocus()
    {
        txtCritical.selectAll();
        txtCritical.requestFocus();
        getToolkit().beep();   
    }

    /**
     * Applies a monitoring state to the dependent components; it runs for user changes and also
     * after failures, where UNCHECKED is passed whatever the box shows.
     */
    private void cbMonitChanged (TTDMState state)
    {
        // change a background color for txtAvg and monitoring components enabled property.
        boolean b = (state.getValue() == TTDMState.CHECKED.getValue());
        // Turning monitoring off drops the threshold colouring of the average, so no stale alarm
        // colour remains.
        if (!b)
        {
          txtAvg.setForeground (clrTxtDefFore);
          txtAvg.setBackground (clrTxtDefBack);
        }
        lblImmed.setEnabled(b);
        txtImmed.setEnabled(b);     
        lblAvg.setEnabled(b);
        txtAvg.setEnabled(b);
        cbAlert.setEnabled(b);

        // Alerts depend on monitoring. With monitoring on, the alert box's own state is reapplied;
        // with it off, the threshold editors are disabled as if alerts were unchecked, while the
        // alert box keeps its state.
        if (b)
            cbAlertChanged (cbAlert.getState(), false);
        else
            cbAlertChanged (TTDMState.UNCHECKED, false);

        // Switching monitoring on ends the polling thread's current wait, so fresh values appear
        // without waiting a full period.
        if (b)
            timeUnits = 0;
    }

    /**
     * Reads the warning field as an integer; empty text, letters or surrounding spaces make the
     * Integer constructor throw, and 0 is returned instead.
     */
    public int getiWarning()
    {
        try
        {
            return new Integer(txtWarning.getText()).intValue();
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Draws the unit captions and the thresholds frame directly on the applet; the incoming
     * graphics colour is saved first and restored before the components paint.
     */
    public void paint(Graphics g)
    {
        Color clr = g.getColor();

        // gray units 
        if (!bAction && (cbMonit.getState().getValue() == TTDMState.UNCHECKED.getValue()))
            g.setColor(Color.lightGray);
        // Immediate and average readings exist only in live mode, so only then are units drawn
        // beside them, in light grey when monitoring is unchecked.
        if (!bAction)
        {
            g.drawString ("pages/sec", mapSwapActivity.rTxtImmed.x + mapSwapActivity.rTxtImmed.width + 2, mapSwapActivity.rTxtImmed.y + mapSwapActivity.rTxtImmed.height/2 + 5);
            g.drawString ("pages/sec", mapSwapActivity.rTextBoxAvg.x + mapSwapActivity.rTextBoxAvg.width + 2, mapSwapActivity.rTextBoxAvg.y + mapSwapActivity.rTextBoxAvg.height/2 + 5);
        }
        // gray units 
        if (!bAction && (cbAlert.getState().getValue() == TTDMState.UNCHECKED.getValue()))
            g.setColor(Color.lightGray);
        else if (bAction && !bThresholds)
            g.setColor(Color.gray);
        // The colour here is whatever the steps above left, so in live mode with monitoring off it
        // stays light grey even when alerts are checked. With threshold editing off, each caption
        // is first drawn in white one pixel lower right (x + width + 3 instead of + 2), then in
        // that colour, giving an etched look.
        if (!bThresholds)
        {
            Color shadow = g.getColor();
            g.setColor (Color.white);
            g.drawString ("pages/sec", map.rTextBoxCritical.x + map.rTextBoxCritical.width + 3, map.rTextBoxCritical.y + map.rTextBoxCritical.height/2 + 6);
            g.drawString ("pages/sec", map.rTextBoxWarning.x + map.rTextBoxWarning.width + 3, map.rTextBoxWarning.y + map.rTextBoxWarning.height/2 + 6);
            g.setColor (shadow);
        }
        g.drawString ("pages/sec", map.rTextBoxCritical.x + map.rTextBoxCritical.width + 2, map.rTextBoxCritical.y + map.rTextBoxCritical.height/2 + 5);
        g.drawString ("pages/sec", map.rTextBoxWarning.x + map.rTextBoxWarning.width + 2, map.rTextBoxWarning.y + map.rTextBoxWarning.height/2 + 5);
        // gray thresholds
        if (bAction)
            g.setColor(Color.gray);
        // draw thresholds frame
        g.drawRect(map.rFrameThresholds.x, map.rFrameThresholds.y, map.rFrameThresholds.width, map.rFrameThresholds.height);

        g.setColor (clr);
        super.paint(g);
    }

    public void keyTyped (KeyEvent e)
    {
        // typing into a threshold field turns thresholds editing on and restores default colors
        if ((e.getSource() == txtCritical || e.getSource() == txtWarning) && bAction && !bThresholds)
        {
            // This does not re-enable the fields or check the Edit Thresholds box; it only sets
            // the flag that paint reads, so the etched captions disappear on the repaint.
            bThresholds = true;
            lblCritical.setForeground(clrLblDefFore);
            txtCritical.setBackground(clrTxtDefBack);
            txtCritical.setForeground(clrTxtDefFore);
            lblWarning.setForeground(clrLblDefFore);
            txtWarning.setBackground(clrTxtDefBack);
            txtWarning.setForeground(clrTxtDefFore);

            repaint();
        }
    }

    /**
     * Only letters are consumed. Digits pass, and so do signs, spaces and other symbols, which
     * leaves the Save Settings handler to reject them when it parses the fields.
     */
    public void keyPressed (KeyEvent e)
    {
        // letter keys are rejected in the threshold fields
        if ((e.getSource() == txtCritical || e.getSource() == txtWarning) && ((e.getKeyChar() < '0' || e.getKeyChar() > '9') && Character.isLetter(e.getKeyChar())))
            e.consume();
    }

    /**
     * Only the Edit Thresholds box in action mode changes state here, but repaint runs for every
     * event so the unit captions follow the flags.
     */
    public void itemStateChanged (ItemEvent e)
    {
        // Thresholds action edit
        if (e.getSource() == cbThresholds && bAction)
        {
            // The cast is reached only when the source is cbThresholds, checked just above.
            Checkbox cb = (Checkbox)e.getSource();
            boolean b = cb.getState();
            bThresholds = b;
            lblCritical.setEnabled(b);        
            txtCritical.setEnabled(b);        
            lblWarning.setEnabled(b);        
            txtWarning.setEnabled(b);        
        }
        repaint();
    }

    /**
     * Returns the numeric state of the monitoring box.
     */
    public int getbMonit()
    {
        return cbMonit.getState().getValue();
    }

    /**
     * Single entry point for all three tri-state boxes; which one fired is found by comparing the
     * component with each field.
     */
    public void performedTriStateAction (TTDMTriState component)
    {
        TTDMState state = component.getState();
        if (component.equals(cbMonit))
        {
            // In live mode the change is sent as "1" for checked and "0" otherwise, and the
            // components follow only if the write succeeds; a failed write leaves monitoring
            // unchecked and disabled. In action mode nothing is sent.
            if (!bAction)
            {
                if (!request.setValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "Enable", state.getValue() == TTDMState.CHECKED.getValue() ? "1" : "0"))
                {
                   bAvailable = false;
                   cbMonitChanged (TTDMState.UNCHECKED);
                   cbMonit.setEnabled (false);
                }
                else
                    cbMonitChanged (state);
            }
            else
                bActivateMonitoring = (state.getValue() != TTDMState.GRAYED.getValue());
        }
        else if (component.equals(cbAlert))
        {
	       // Alerts follow the same pattern through the GenerateEvents value.
	       if (!bAction)
           {
               if (!request.setValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "GenerateEvents", state.getValue() == TTDMState.CHECKED.getValue() ? "1" : "0"))
               {
                   bAvailable = false;
                   cbMonitChanged (TTDMState.UNCHECKED);
                   cbMonit.setEnabled (false);
               }
               else
               {
                   // After a successful switch both levels are reloaded into the fields and the
                   // reference strings. Passing true to cbAlertChanged ends the current wait, so
                   // the colouring is recomputed with the new levels.
                   strWarning = request.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "WarningLevel");
                   txtWarning.setText(strWarning);
                   strCritical = request.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "CriticalLevel");
                   txtCritical.setText(strCritical);
                   cbAlertChanged (state, true);
               }
            }
            else
                bEnableAlerts = (state.getValue() != TTDMState.GRAYED.getValue());
        }
        else if (component.equals(cbThresholds) && bAction)
        {
            // The Edit Thresholds box counts as on only when checked; grayed and unchecked both
            // disable the threshold fields.
            bThresholds = (state.getValue() == TTDMState.CHECKED.getValue());
            lblCritical.setEnabled(bThresholds);        
            txtCritical.setEnabled(bThresholds);        
            lblWarning.setEnabled(bThresholds);        
            txtWarning.setEnabled(bThresholds);        
        }
        repaint ();
    }

    /**
     * Runs on the polling thread once per period. Readings are fetched only while monitoring is
     * checked; the colouring below runs in every case but is skipped entirely if any of its three
     * numbers fails to parse, for example while the average field is still empty. It always
     * returns true.
     */
    protected boolean updateInstrData ()
    {
        String str;

        try 
        {
            // when the data are available
            if (cbMonit.getState().getValue() == TTDMState.CHECKED.getValue()) 
            {
                try 
                {
                    // request data for the counter named "ThresholdWindow"
                    str = "Average over ";
                    // The label shows the averaging window reported by the server, so a reply of
                    // 60 gives "Average over 60 secs:".
                    str += request.getValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "ThresholdWindow");

                    str += " secs:";
                    lblAvg.setText (str);

                    // request data for the counter named "AverageUtilization"
                    str = request.getValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "AverageUtilization");
                    if (str.compareTo("") == 0)
                        throw new Exception (); // if data is invalid (e.g. some agent does not support this kind of counter)

                    // update the "average" data
                    txtAvg.setText (str);

                    // request data for the counter named "Utilization"
                    str = request.getValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "Utilization");
                    if (str.compareTo("") == 0)
                        throw new Exception (); // if data is invalid (e.g., some agent does not support this kind of counter)

                    // update the "immed" data
                    txtImmed.setText (str);

                    // A fully successful poll resets the failure count, so only consecutive
                    // failures add up.
                    iRetry = 0;
                }
                catch (Exception e) 
                {
                    iRetry++;
                    // The sixth failure in a row, when iRetry reaches 6, gives up: monitoring is
                    // unchecked and disabled and bAvailable is cleared.
                    if (iRetry > 5) 
                    {
                        bAvailable = false;
                        cbMonit.setState (TTDMState.UNCHECKED);
                        cbMonitChanged (TTDMState.UNCHECKED);
                        cbMonit.setEnabled (false);

                        System.err.println ("Caught error: " + e);
                        e.printStackTrace(System.out);
                    }
                }
            }
            
            // Parsing comes before the branch on monitoring, so a non-numeric average or a missing
            // level also skips the reset to default colours.
            int iAvg = new Integer(txtAvg.getText()).intValue();
            int iCritical = new Integer(strCritical).intValue();
            int iWarning = new Integer(strWarning).intValue();
            
            // if Activate Monitoring is disabled
            if (cbMonit.getState().getValue() == TTDMState.UNCHECKED.getValue())
            {
              txtAvg.setForeground (clrTxtDefFore);
              txtAvg.setBackground (clrTxtDefBack);
            }
            // if Enable Alerts is disabled
            else if (cbAlert.getState().getValue() == TTDMState.UNCHECKED.getValue())
            {
              // With alerts off the average is shown green whatever its value.
              txtAvg.setForeground (Color.black);
              txtAvg.setBackground (Color.green);
            }
            // if average data is lower than warning level
            else if (iAvg < iWarning)
            {
              // Example: with warning 20 and critical 50, an average of 10 is green, 30 is yellow,
              // and 50 or more is red.
              txtAvg.setForeground (Color.black);
              txtAvg.setBackground (Color.green);
            }
            // if average data is lower than critical level
            else if (iAvg < iCritical)
            {
              txtAvg.setForeground (Color.black);
              txtAvg.setBackground (Color.yellow);
            }
            // if average data is at or above the critical level
            else
            {
              txtAvg.setForeground (Color.white);
              txtAvg.setBackground (Color.red);
            }
        }
        catch (Exception e) 
        {
            System.err.println ("Caught error: " + e);
            e.printStackTrace(System.out);
        }
        return true;
    }

    /**
     * Enter in a threshold field only clears error backgrounds. The button validates both fields,
     * writes them to the server and, only if every write succeeds, adopts them as the current
     * levels.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource() == txtCritical || e.getSource() == txtWarning)
        {
            // Enter pressed in a threshold field
            if( e.getID() == ActionEvent.ACTION_PERFORMED )
            {
                // clear error background 
                txtCritical.setBackground(clrTxtDefBack);
                txtWarning.setBackground(clrTxtDefBack);
            }
        }
        else if (e.getSource() == btnSet)
        {
            // get a number of critical pages
            int iCritical;
            try
            {
                // The trimmed text is written back to the field, so both the parse and the later
                // setValue calls see the value without spaces.
                txtCritical.setText(txtCritical.getText().trim());
                iCritical = new Integer(txtCritical.getText()).intValue();
            }
            catch (Exception e0)
            {
                // corrupted critical number
                txtCritical.selectAll();
                txtCritical.requestFocus();
                getToolkit().beep();   
                return;
            }
            // get a number of warning pages
            int iWarning;
            try
            {
                txtWarning.setText(txtWarning.getText().trim());
                iWarning = new Integer(txtWarning.getText()).intValue();
            }
            catch (Exception e1)
            {
                // corrupted warning number
                txtWarning.selectAll();
                txtWarning.requestFocus();
                getToolkit().beep();   
                return;
            }
            // Warning must be positive and critical strictly greater than warning; for example,
            // warning 30 with critical 30 focuses the critical field. A rejected pair sends
            // nothing to the server.
            if (iWarning <= 0)
            {
                // WARNING number must be greater than 0
                txtWarning.selectAll();
                txtWarning.requestFocus();
                getToolkit().beep();   
            }
            else if (iWarning >= iCritical)
            {
                // CRITICAL number must be greater than WARNING
                txtCritical.selectAll();
                txtCritical.requestFocus();
                getToolkit().beep();   
            }
            else
            {
                // disable update thread
                inquirer.suspend();
                boolean b;
                
                try
                {
                    // if new critical data is not higher than old warning data
                    if (new Long(strWarning).compareTo(new Long(txtCritical.getText())) >= 0)
                    {
                        // When the new critical level is at or below the old warning level,
                        // warning is written first; otherwise critical goes first. With old 50/80
                        // and new 10/40 the server passes through 10/80, and with new 90/100
                        // through 50/100, so warning stays below critical after the first write as
                        // long as the old pair was in order.
                        iRetry = 0;
                        // Each level gets up to five attempts, and the second level is written
                        // only if the first succeeded, so b ends true only when both were stored.
                        do
                        {
                            // try to set warning data
                            b = request.setValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "WarningLevel", txtWarning.getText());                    
                            iRetry++;
                        }
                        while (!b && iRetry < 5);
                        if (b)
                        {
                            iRetry = 0;
                            do
                            {
                                // if it's possible change a critical level
                                b = request.setValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "CriticalLevel", txtCritical.getText());                    
                                iRetry++;
                            }
                            while (!b && iRetry < 5);
                        }
                    }
                    else
                    {
                        iRetry = 0;
                        do
                        {
                            // at first change critical level
                            b = request.setValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "CriticalLevel", txtCritical.getText());                    
                            iRetry++;
                        }
                        while (!b && iRetry < 5);
                        if (b)
                        {
                            iRetry = 0;
                            do
                            {
                                // after that warning level one
                                b = request.setValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "WarningLevel", txtWarning.getText());                    
                                iRetry++;
                            }
                            while (!b && iRetry < 5);
                        }
                    }
                }
                catch (NumberFormatException ex)
                {
                    // A stored warning string that is not a number makes the comparison throw
                    // before any write, which counts as a failed save.
                    b = false;
                }
                
                // The thread was suspended above so no poll runs between these writes. Zeroing
                // timeUnits makes it poll as soon as it resumes, and iRetry counts poll failures
                // from nought again.
                timeUnits = 0;
                iRetry = 0;
                // enable update thread
                inquirer.resume();

                // Any failed save marks the data unavailable and disables monitoring, even if the
                // first of the two writes went through.
                if (!b)
                {
                   bAvailable = false;
                   cbMonitChanged (TTDMState.UNCHECKED);
                   cbMonit.setEnabled (false);
                }
                else
                {
                    // On success the new pair becomes the reference for colouring and for ordering
                    // the next save.
                    strWarning = txtWarning.getText();
                    strCritical = txtCritical.getText();
                }
            }
        }
    }

    public void keyReleased (KeyEvent e)
    {
        
    }

    /**
     * Enables the threshold editors and the Save Settings button only for a checked state; bUpdate
     * set to true makes the polling thread poll at once.
     */
    private void cbAlertChanged (TTDMState state, boolean bUpdate)
    {
        // make all threshold components disabled if Enable Alerts checkbox is UNCHECKED
        boolean b = (state.getValue() == TTDMState.CHECKED.getValue());
        lblCritical.setEnabled(b);        
        txtCritical.setEnabled(b);        
        lblWarning.setEnabled(b);        
        txtWarning.setEnabled(b);        
        btnSet.setEnabled(b);

        if (bUpdate)
            timeUnits = 0;
    }

    /**
     * Loops until stop ends the thread in live mode. Any exception from a poll or a sleep is
     * printed, and the loop carries on with the next poll.
     */
    public void run ()  // Inquiry loop
    {
        long    i;
        while (true) 
        {
            try 
            {
                updateInstrData ();

                // Wait one instrument update period in ticks (1 tick = .5 seconds); resetting timeUnits cuts the wait short.
                timeUnits = time / 500;
                for (i = 0; i < timeUnits; i++) 
                {
                    Thread.sleep (500);      
                }
            } 
            catch(Exception e) 
            {
                System.err.println ("inquirer.run()");
                System.err.println ("Caught error:" + e);
            }
        }
    }

    /**
     * Places every component at a fixed position, then either reads the current settings from the
     * server and starts polling in live mode, or fills the controls from parameters in action
     * mode; any exception is printed and stops the setup where it occurred.
     */
    public void init()
    {
        try
        {
            // disable layout manager
            setLayout(null);

            // create request object for sending data to server applet 
            request = new TTDMSendRequest (this);

            // create inquirer thread
            inquirer = new Thread(this);

            // get parameter value : Action ("yes" turns on action mode)
		    // when action parameters are missing or invalid then action mode is turned off
            try
            {
                // A missing parameter makes getParameter return null and the chained call throw;
                // flags parsed before the failing one keep the values they got.
                bAction = (getParameter("Action").toLowerCase().compareTo("yes") == 0);
                bActivateMonitoring = (getParameter("bActivateMonitoring").toLowerCase().compareTo("true") == 0);
                bEnableAlerts = (getParameter("bEnableAlerts").toLowerCase().compareTo("true") == 0);
                bThresholds = (getParameter("bThresholds").toLowerCase().compareTo("true") == 0);
                defAlertsState = new TTDMState (Integer.valueOf (getParameter("alerts")).intValue());
                defMonitoringState = new TTDMState (Integer.valueOf (getParameter("monitoring")).intValue());
                iDefWarning = Integer.valueOf (getParameter("warning")).intValue();
                iDefCritical = Integer.valueOf (getParameter("critical")).intValue();
            }
            catch (Exception e) { bAction = false; }

            // create TriState components
            cbMonit = new TTDMTriState ("Activate Monitoring", !bAction);
            cbAlert = new TTDMTriState ("Enable Alerts", !bAction);

            map = new mapSwapActivity (bAction);

            // map interface components
            fraThresholds = new Rectangle (map.rFrameThresholds);

            // disable layout manager
            setLayout(null);

            // set the applet's background color
            if (bAction)
                setBackground (new Color (0xCCCCCC));
            else
                setBackground (Color.white);

            // add main label
            lblTitle.setForeground (new Color(0x0080C0));
            lblTitle.setFont (new Font ("Dialog", Font.BOLD, 14));
            lblTitle.setBounds (mapSwapActivity.iXBASE, 5, 200, 20);

            lblTitle.setAlignment (Label.LEFT);
            add (lblTitle);

            // add TriState components
            cbMonit.setBounds (mapSwapActivity.rCBMONIT.x, mapSwapActivity.rCBMONIT.y, mapSwapActivity.rCBMONIT.width, mapSwapActivity.rCBMONIT.height);
            cbMonit.addTriStateListener (this);
            add (cbMonit);
            cbAlert.setBounds (mapSwapActivity.rCBALERT.x, mapSwapActivity.rCBALERT.y, mapSwapActivity.rCBALERT.width, mapSwapActivity.rCBALERT.height);
            cbAlert.addTriStateListener (this);
            add (cbAlert);

            if (!bAction)
            {
                lblImmed.setBounds (mapSwapActivity.rLblImmed);
                add(lblImmed);
                txtImmed.setBounds (mapSwapActivity.rTxtImmed);
                txtImmed.setAlignment (Label.RIGHT);
                add(txtImmed);      

                lblAvg.setBounds (mapSwapActivity.rLblAvg);
                add(lblAvg);
                txtAvg.setBounds (mapSwapActivity.rTextBoxAvg);
                txtAvg.setAlignment (Label.RIGHT);
                add(txtAvg);
            }
            // add Thresholds components
            lblFraThresholds.setForeground (new Color(0x0080C0));
            lblFraThresholds.setBounds (map.rFrameLabel);
            lblFraThresholds.setFont (new Font ("Dialog", Font.BOLD, 14));
            add(lblFraThresholds);
            lblCritical.setBounds (map.rLblCritical);
            add(lblCritical);
            txtCritical.setBounds (map.rTextBoxCritical);
            add(txtCritical);
            txtCritical.addActionListener (this);
            txtCritical.addKeyListener (this);
            lblWarning.setBounds (map.rLblWarning);
            add(lblWarning);
            txtWarning.setBounds (map.rTextBoxWarning);
            add(txtWarning);
            txtWarning.addActionListener (this);
            txtWarning.addKeyListener (this);

            // These defaults are read before any handler has recoloured the critical field and
            // label; keyTyped and the monitoring code restore them.
            clrTxtDefFore = txtCritical.getForeground();
            clrTxtDefBack = txtCritical.getBackground();
            clrLblDefFore = lblCritical.getForeground();
            clrLblDefBack = lblCritical.getBackground();

            // Action mode gets an Edit Thresholds box instead of the Save Settings button, so in
            // that mode btnSet is never added and never gets this object as its listener.
            if (bAction)
            {
                cbThresholds = new TTDMTriState ("Edit Thresholds", true);
                cbThresholds.setBounds (map.rCBThresholds);
                cbThresholds.addTriStateListener (this);
                add (cbThresholds);
            }
            else
            {
                btnSet.setBounds (map.rBtnSet);
                btnSet.addActionListener (this);
                add (btnSet);
            }

            // set data for thresholds
            if (!bAction)
            {
                // The levels also go into strWarning and strCritical, which updateInstrData needs
                // for colouring and the Save Settings handler needs for ordering.
                strWarning = request.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "WarningLevel");
                txtWarning.setText(strWarning);
                strCritical = request.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "CriticalLevel");
                txtCritical.setText(strCritical);     
            }

            // update thresholds checkbox
            if (bAction)
            {
                cbThresholds.setState(bThresholds ? TTDMState.CHECKED : TTDMState.UNCHECKED);
                lblCritical.setEnabled (bThresholds);
                txtCritical.setEnabled (bThresholds);
                lblWarning.setEnabled (bThresholds);
                txtWarning.setEnabled (bThresholds);
            }

            // waiting data to set state of checkboxes
            if (!bAction)
            {
                // when the data are available
                if (bAvailable)
                {
                    // Alerts are applied before monitoring because cbMonitChanged reapplies the
                    // alert box's state. A reply that is not a number disables monitoring and
                    // leaves time at its default, yet the thread below is still started.
                    try
                    {
                        // request data for the counter named "GenerateEvents"
                        TTDMState state = (new Integer(request.getValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "GenerateEvents")).intValue() == 0) ? TTDMState.UNCHECKED : TTDMState.CHECKED;
                        cbAlert.setState (state);
                        cbAlertChanged (state, false);

                        // request data for the counter named "Enable"
                        state = (new Integer(request.getValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "Enable")).intValue() == 0) ? TTDMState.UNCHECKED : TTDMState.CHECKED;
                        cbMonit.setState (state);
                        cbMonitChanged (state);
                        
                        // request data to get update frequency
                        time = new Long (request.getValue (TTDMSendRequest.SWAP_ACTIVITY_GROUP, "ThresholdQueryRate")).longValue()*1000;
                    }
                    catch (Exception e)
                    {
                        bAvailable = false;
                        cbMonitChanged (TTDMState.UNCHECKED);
                        cbMonit.setEnabled (false);

                        System.err.println ("Caught error: " + e);
                        e.printStackTrace(System.out);
                    }
                    inquirer.start();  // Start the background thread that gets instrument data
                }
                // when the data are not available
                else
                {
                    cbAlert.setState (TTDMState.UNCHECKED);
                    cbAlertChanged (TTDMState.UNCHECKED, false);

                    cbMonit.setState (TTDMState.UNCHECKED);
                    cbMonitChanged (TTDMState.UNCHECKED);
                    cbMonit.setEnabled (false);
                }
            }
            else
            {
                // The boxes take the parameter states without passing through cbMonitChanged or
                // cbAlertChanged, so the editors keep the enabled state set from bThresholds
                // above.
                cbAlert.setState (defAlertsState);                
                cbMonit.setState (defMonitoringState);                

                txtWarning.setText (Integer.toString(iDefWarning));
                txtCritical.setText (Integer.toString(iDefCritical));
            }
        }
        catch (Exception e)
        {
            System.err.println ("Caught error: " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Reads the critical field as an integer and returns 0 for text the Integer constructor
     * rejects, as getiWarning does for the warning field.
     */
    public int getiCritical()
    {
        try
        {
            return new Integer(txtCritical.getText()).intValue();
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}

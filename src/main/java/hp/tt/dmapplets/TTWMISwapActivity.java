/*
 * Swap-activity applet that runs in one of two modes, chosen in init by the "Action" parameter. In
 * monitoring mode, it reads the swap-activity settings through m_req and starts the inquirer
 * thread. That thread polls the immediate and average rates and colours the average against the
 * warning and critical levels. Monitoring mode also writes the check boxes and the Save Settings
 * thresholds back through m_req. In action mode, nothing is polled: the controls start from applet
 * parameters, and the public flags record the choices. Losing the agent (a failed write or
 * repeated failed reads) sets m_bAvailable false and disables the monitoring box.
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

public class TTWMISwapActivity extends Applet
implements ActionListener, TTDMTriStateListener, Runnable, KeyListener
{
    /**
     * Channel to the agent: every setting and reading goes through getValue or setValue on
     * SWAP_ACTIVITY_GROUP.
     */
    private TTDMSendRequest m_req;
    private Label           m_lblTitle = new Label("Swap Activity",Label.LEFT);
    private TTDMTriState    m_cbMonit;
    private TTDMTriState    m_cbAlert;
    private TTDMTriState    m_cbThresholds;
    private Label           m_lblUnit1 = new Label("pages/sec",Label.LEFT);
    private Label           m_lblImmed = new Label("Immediate:",Label.LEFT);
    private Label           m_txtImmed = new Label();
    private Label           m_lblAvg = new Label("Average:",Label.LEFT);
    private Label           m_txtAvg = new Label();
    private Rectangle       m_fraThresholds;
    private Label           m_lblFraThresholds = new Label("Thresholds on Average",Label.LEFT);
    private Label           m_lblCritical = new Label("Critical",Label.LEFT);
    private TextField       m_txtCritical = new TextField(10);
    private Label           m_lblWarning = new Label("Warning",Label.LEFT);
    private TextField       m_txtWarning = new TextField(10);
    private Button          m_btnSet = new Button("Save Settings");
    private int             m_iNumValues = 1;
    private Thread          m_inquirer;
    /**
     * Poll period in milliseconds; init replaces the 30 s default with ThresholdQueryRate seconds
     * times 1000.
     */
    private long            m_time = 30000L;
    /**
     * Number of 500 ms sleeps left in the current wait of run; setting it to 0 ends that wait
     * early so the next poll starts at once.
     */
    private long            m_timeUnits;
    /**
     * Cleared once the agent has refused a write or failed too many reads, after which monitoring
     * stays unchecked and disabled.
     */
    private boolean         m_bAvailable = true;
    /**
     * Count of consecutive failures, shared by the polling reads in updateInstrData and the write
     * loops of Save Settings, which reset it to 0 when they finish.
     */
    private int             iRetry = 0;
    /**
     * True when the "Action" parameter is "yes"; it selects the parameter-driven layout with no
     * polling thread and no agent writes.
     */
    private boolean         bAction = false;

    /**
     * Read by other code in action mode; performedTriStateAction sets it to true for any tri-state
     * value except GRAYED.
     */
    public  boolean         bActivateMonitoring = false;
    public  boolean         bEnableAlerts = false;
    public  boolean         bThresholds = false;
    private Color           clrDefFore;
    private Color           clrThreshWarning;
    private Color           clrThreshCritical;
    private TTDMState       defAlertsState;
    private TTDMState       defMonitoringState;
    private int             iDefWarning;
    private int             iDefCritical;
    private Color           clrTxtDefFore;
    private Color           clrTxtDefBack;
    private Color           clrLblDefFore;
    private Color           clrLblDefBack;
    /**
     * Layout rectangles for the chosen mode; some are read through the class (static) and others
     * through this instance.
     */
    private mapSwapActivity map;
    /**
     * Last warning and critical levels read from or written to the agent, kept as text; they are
     * used for colouring and to choose the order in which Save Settings writes the levels.
     */
    private String          strWarning;
    private String          strCritical;

    public void stop()
    {
        // The inquirer thread is only started in monitoring mode, so action mode returns without
        // touching it, as does a page whose thread never started.
        if(bAction || !m_inquirer.isAlive())
            return;
        else
            m_inquirer.stop();
    }


    // ==============================================================================
    // I M P L E M E N T A T I O N   O F   P U B L I C   M E M B E R    F U N C T I O N S
    // ==============================================================================
    public int getbAlerts() {return m_cbAlert.getState().getValue();}

    public void errorFocus()
    {
        // Same select, focus and beep feedback that Save Settings gives on a bad entry, here
        // always aimed at the critical field.
        m_txtCritical.selectAll();
        m_txtCritical.requestFocus();
        getToolkit().beep();
    }

    // ==============================================================================
    // Function          : private void cbMonitChanged(TTDMState st)
    // Description       : Past de applet aan de toestand van de monitoring aan
    // Note              :
    // ==============================================================================
    private void cbMonitChanged(TTDMState st)
    {
        boolean bVal = st.getValue() == TTDMState.CHECKED.getValue();

        // Turning monitoring off drops any green, yellow or red colouring left on the average,
        // because updateInstrData only recolours on its next poll.
        if(!bVal)
        {
            m_txtAvg.setForeground(clrTxtDefFore);
            m_txtAvg.setBackground(clrTxtDefBack);
        }
        m_lblImmed.setEnabled(bVal);
        m_txtImmed.setEnabled(bVal);
        m_lblAvg.setEnabled(bVal);
        m_txtAvg.setEnabled(bVal);
        m_cbAlert.setEnabled(bVal);
        // Cascades to the threshold controls: with monitoring on they follow the alert box's own
        // state, with monitoring off they are forced disabled whatever the alert box shows.
        if(bVal) cbAlertChanged(m_cbAlert.getState(), false);
        else cbAlertChanged(TTDMState.UNCHECKED, false);

        // Zeroing the sleep count makes run poll right away after monitoring is switched on,
        // instead of waiting out the rest of the period.
        if(bVal)
            m_timeUnits = 0;
    }

    // ==============================================================================
    // Function          : public int getiWarning()
    // Description       : Haal de waarde van iWarning op
    // Note              :
    // ==============================================================================
    public int getiWarning()
    {
        // Any text that Integer.valueOf rejects (empty, letters or surrounding spaces) yields 0
        // instead of an exception.
        try
        {
            return Integer.valueOf(m_txtWarning.getText()).intValue();
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }

    public void paint(Graphics g)
    {
        Color oldColor = g.getColor();

        // In monitoring mode the unit texts are greyed while monitoring is off, matching the
        // disabled value labels they sit beside.
        if(!bAction && m_cbMonit.getState().getValue() == TTDMState.UNCHECKED.getValue())
            g.setColor(Color.lightGray);
        if(!bAction)
        {
            // Units are drawn 2 px right of each value box and about 5 px below its vertical
            // centre, so they line up with the box text.
            g.drawString("pages/sec", mapSwapActivity.rTxtImmed.x + mapSwapActivity.rTxtImmed.width + 2,
                               mapSwapActivity.rTxtImmed.y + mapSwapActivity.rTxtImmed.height/2 + 5);
            g.drawString("pages/sec", mapSwapActivity.rTextBoxAvg.x + mapSwapActivity.rTextBoxAvg.width + 2,
                               mapSwapActivity.rTextBoxAvg.y + mapSwapActivity.rTextBoxAvg.height/2 + 5);
        }
        // Colour for the threshold units and frame: light grey when alerts are off in monitoring
        // mode, grey when threshold editing is off in action mode.
        if((!bAction && m_cbAlert.getState().getValue() == TTDMState.UNCHECKED.getValue())
        || (bAction && !bThresholds))
        {
            if(!bAction && m_cbAlert.getState().getValue() == TTDMState.UNCHECKED.getValue())
                g.setColor(Color.lightGray);
            else if (bAction && !bThresholds)
                g.setColor(Color.gray);
        }
        // With thresholds off, each unit string is first drawn in white 1 px right and down; the
        // later draw in the current colour then looks engraved. The saved colour is restored so
        // that second draw is unaffected.
        if(!bThresholds)
        {
            Color hulp;
            hulp = g.getColor();
            g.setColor(Color.white);
            g.drawString("pages/sec", map.rTextBoxCritical.x + map.rTextBoxCritical.width + 3,
                               map.rTextBoxCritical.y + map.rTextBoxCritical.height/2 + 6);
            g.drawString("pages/sec", map.rTextBoxWarning.x + map.rTextBoxWarning.width + 3,
                               map.rTextBoxWarning.y + map.rTextBoxWarning.height/2 + 6);
            g.setColor(hulp);
        }
        g.drawString("pages/sec", map.rTextBoxCritical.x + map.rTextBoxCritical.width + 2,
                           map.rTextBoxCritical.y + map.rTextBoxCritical.height/2 + 5);
        g.drawString("pages/sec", map.rTextBoxWarning.x + map.rTextBoxWarning.width + 2,
                           map.rTextBoxWarning.y + map.rTextBoxWarning.height/2 + 5);

        if(bAction)
            g.setColor(Color.gray);
        // The threshold frame is drawn by hand around the threshold controls; in action mode it is
        // always grey.
        g.drawRect(map.rFrameThresholds.x,     map.rFrameThresholds.y,
                     map.rFrameThresholds.width, map.rFrameThresholds.height);

        g.setColor(oldColor);
        super.paint(g);
    }

    // -----------------------------------------------------------------
    // Function         : public void keyTyped
    // Description      : implements KeyListener.keyTyped
    // Note             :
    // -----------------------------------------------------------------
    public void keyTyped(KeyEvent event)
    {
        // In action mode, typing into either threshold field turns threshold editing on by itself.
        // The colours captured in init are restored and the panel is repainted so the units and
        // frame lose their disabled grey.
        if((event.getSource() == m_txtCritical
            ||
            event.getSource() == m_txtWarning)
            &&
            (bAction)
            &&
            (!bThresholds))
        {
            bThresholds = true;
            m_lblCritical.setForeground(clrLblDefFore);
            m_txtCritical.setBackground(clrTxtDefBack);
            m_txtCritical.setForeground(clrTxtDefFore);
            m_lblWarning.setForeground(clrLblDefFore);
            m_txtWarning.setBackground(clrTxtDefBack);
            m_txtWarning.setForeground(clrTxtDefFore);
            repaint();
        }

    }

    // -----------------------------------------------------------------
    // Function         : public void keyPressed
    // Description      : implements KeyListener.keyPressed
    // Note             :
    // -----------------------------------------------------------------
    public void keyPressed(KeyEvent event)
    {
        // Letter keys typed into either threshold field are consumed; digits, signs and control
        // keys still reach the field.
        if((event.getSource() == m_txtCritical
             ||
            event.getSource() == m_txtWarning)
            &&
            !((event.getKeyChar() >= '0') && (event.getKeyChar() <= '9'))
            &&
            (Character.isLetter(event.getKeyChar())))
        {
            event.consume();
        }
    }

   // -----------------------------------------------------------------
   // Function         : public void keyReleased
   // Description      : implements KeyListener.keyReleased
   // Note             :
   // -----------------------------------------------------------------
   public void keyReleased(KeyEvent event)
   {
   }

   // -----------------------------------------------------------------
   // Function         : public void itemStateChanged(ItemEvent event)
   // Description      : reageert op de CheckBoxes
   // Note             :
   // -----------------------------------------------------------------
   public void itemStateChanged(ItemEvent event)
   {
        // In action mode the threshold check box drives bThresholds and enables or disables all
        // four threshold controls together; any other source only causes a repaint.
        if(event.getSource() == m_cbThresholds
           &&
           bAction)
        {
            bThresholds = ((Checkbox)event.getSource()).getState();
            m_lblCritical.setEnabled(bThresholds);
            m_txtCritical.setEnabled(bThresholds);
            m_lblWarning.setEnabled(bThresholds);
            m_txtWarning.setEnabled(bThresholds);
        }
        repaint();
   }

    // ==============================================================================
    // Function          : public int getbMonit()
    // Description       : Haal de waarde van bMonit op
    // Note              :
    // ==============================================================================
    public int getbMonit() {return m_cbMonit.getState().getValue();}

    // ==============================================================================
    // Function          : public void performedTriStateAction(TTDMTriState tristate)
    // Description       : Activeer performedTriStateAction
    // Note              :
    // ==============================================================================
    public void performedTriStateAction(TTDMTriState tristate)
    {
        // The three tri-state boxes are told apart by equals on the stored instances; each branch
        // either writes to the agent (monitoring mode) or only records the choice (action mode).
        TTDMState state = tristate.getState();
        if(tristate.equals(m_cbMonit))
        {
            if(!bAction)
            {
                // The agent takes "1" for CHECKED and "0" for any other state. If the write fails,
                // the agent is treated as gone and monitoring is locked off instead of showing a
                // state that was not stored.
                if(!m_req.setValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                   "Enable",
                                   state.getValue() == TTDMState.CHECKED.getValue() ? "1" : "0"))
                {
                    m_bAvailable = false;
                    cbMonitChanged(TTDMState.UNCHECKED);
                    m_cbMonit.setEnabled(false);
                }
                else
                {
                    // The local controls follow the new state only after the agent has accepted
                    // it.
                    cbMonitChanged(state);
                }
            }
            else
            {
                // Only GRAYED clears the flag: CHECKED and UNCHECKED both set bActivateMonitoring
                // to true.
                bActivateMonitoring = (state.getValue() == TTDMState.GRAYED.getValue() ? false : true);
            }
        }
        else
        {
            if(tristate.equals(m_cbAlert))
            {
                if(!bAction)
                {
                    // A failed alert write locks out the monitoring box, just as a failed
                    // monitoring write does, because both mean the agent did not answer.
                    if(!m_req.setValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                       "GenerateEvents",
                                       state.getValue() == TTDMState.CHECKED.getValue() ? "1" : "0"))
                    {
                        m_bAvailable = false;
                        cbMonitChanged(TTDMState.UNCHECKED);
                        m_cbMonit.setEnabled(false);
                    }
                    else
                    {
                        // Once alerts are accepted, both levels are reloaded from the agent so the
                        // fields and the stored strings match what is stored. The sleep count is
                        // reset to force a fresh poll.
                        strWarning = m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                                    "WarningLevel");
                        m_txtWarning.setText(strWarning);
                        strCritical = m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                                     "CriticalLevel");
                        m_txtCritical.setText(strCritical);
                        cbAlertChanged(state, true);
                    }
                }
                else
                {
                    bEnableAlerts = (state.getValue() == TTDMState.GRAYED.getValue() ? false : true);
                }

            }
            else if(tristate.equals(m_cbThresholds)
                    &&
                    bAction)
            {
                // In action mode only CHECKED turns threshold editing on; UNCHECKED and GRAYED
                // both turn it off.
                bThresholds = (state.getValue() == TTDMState.CHECKED.getValue() ? true : false);
                m_lblCritical.setEnabled(bThresholds);
                m_txtCritical.setEnabled(bThresholds);
                m_lblWarning.setEnabled(bThresholds);
                m_txtWarning.setEnabled(bThresholds);
            }
        }
        repaint();
    }

    // ==============================================================================
    // Function          : protected boolean updateInstrData()
    // Description       : Haal de actuele waarden op en kleur het gemiddelde
    // Note              :
    // ==============================================================================
    protected boolean updateInstrData()
    {
        try
        {
           // Values are fetched only while monitoring is checked; colouring below still runs on
           // the last shown average.
           if (m_cbMonit.getState().getValue() == TTDMState.CHECKED.getValue())
           {
                    try
                    {
                        // Update Average text
                        String average = "Average over " + m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "ThresholdWindow") + " secs:";
                        m_lblAvg.setText(average);
                        // Update average utilization
                        String hulpStr = m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "AverageUtilization");
                        // An empty answer counts as a failed read, so it is retried on later polls
                        // instead of blanking the display.
                        if(hulpStr.compareTo("")==0)
                            throw new Exception();
                        m_txtAvg.setText(hulpStr);
                        //hier wordt de immediate actviity ingeladen
                        hulpStr = m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "Utilization");
                        if(hulpStr.compareTo("")==0)
                            throw new Exception();
                        m_txtImmed.setText(hulpStr);
                        iRetry = 0;
                   }
                   catch(Exception ef)
                   {
                       // Failures must run six polls in a row (iRetry above 5) before monitoring
                       // is unchecked and locked; any good poll resets the count.
                       iRetry++;
                       if(iRetry > 5)
                       {
                           m_bAvailable = false;
                           m_cbMonit.setState(TTDMState.UNCHECKED);
                           cbMonitChanged(TTDMState.UNCHECKED);
                           m_cbMonit.setEnabled(false);
                           System.err.println("Caught error: " + ef);
                           ef.printStackTrace(System.out);
                       }
                  }
            }
            // If the average text or either stored level is not a number, Integer.valueOf throws,
            // the outer catch logs it and the colours stay as they were.
            int avg  = Integer.valueOf(m_txtAvg.getText()).intValue();
            int crit = Integer.valueOf(strCritical).intValue();
            int warn = Integer.valueOf(strWarning).intValue();
            if(m_cbMonit.getState().getValue() == TTDMState.UNCHECKED.getValue())
            {
                m_txtAvg.setForeground(clrTxtDefFore);
                m_txtAvg.setBackground(clrTxtDefBack);
            }
            else if(m_cbAlert.getState().getValue() == TTDMState.UNCHECKED.getValue())
            {
                m_txtAvg.setForeground(Color.black);
                m_txtAvg.setBackground(Color.green);
            }
            else
            {
                // Example: warning 100, critical 200. An average of 99 is green, 150 is yellow,
                // and 200 or more is red with white text.
                if(avg < warn)
                {
                    m_txtAvg.setForeground(Color.black);
                    m_txtAvg.setBackground(Color.green);
                }
                else if(avg < crit)
                {
                    m_txtAvg.setForeground(Color.black);
                    m_txtAvg.setBackground(Color.yellow);
                }
                else
                {
                    m_txtAvg.setForeground(Color.white);
                    m_txtAvg.setBackground(Color.red);
                }
            }

       }
       catch(Exception e)
       {
           System.err.println("Caught error: " + e);
           e.printStackTrace(System.out);
       }
       // Always reports success; failures are only logged or handled through the retry count.
       return true;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Pressing Enter in either threshold field resets both backgrounds to the defaults
        // captured in init. Other event ids from these fields are ignored.
        if(event.getSource() == m_txtCritical
           ||
           event.getSource() == m_txtWarning)
        {
           if(event.getID() == ActionEvent.ACTION_PERFORMED)
            {
                m_txtCritical.setBackground(clrTxtDefBack);
                m_txtWarning.setBackground(clrTxtDefBack);
            }
            else
                return;
        }
        else if(event.getSource() == m_btnSet)
        {
            int nhulp;
            int nhulp2;

            try
            {
                // Each field is trimmed and written back before parsing, so the text later sent to
                // the agent has no surrounding spaces.
                m_txtCritical.setText(m_txtCritical.getText().trim());
                nhulp = Integer.valueOf(m_txtCritical.getText()).intValue();
            }
            catch (Exception ec)
            {
                m_txtCritical.selectAll();
                m_txtCritical.requestFocus();
                getToolkit().beep();
                return;
            }

            try
            {
                m_txtWarning.setText(m_txtWarning.getText().trim());
                nhulp2 = Integer.valueOf(m_txtWarning.getText()).intValue();

            }
            catch (Exception ef)
            {
                m_txtWarning.selectAll();
                m_txtWarning.requestFocus();
                getToolkit().beep();
                return;
            }
            // Rules for saving: warning must be a positive integer and strictly below critical.
            // For example, warning 50 and critical 50 puts focus on the critical field and beeps,
            // and nothing is sent.
            if(nhulp2 <= 0)
            {
                m_txtWarning.selectAll();
                m_txtWarning.requestFocus();
                getToolkit().beep();
                return;
            }
            if(nhulp2 >= nhulp)
            {
                m_txtCritical.selectAll();
                m_txtCritical.requestFocus();
                getToolkit().beep();
                return;
            }
            boolean bContinue = true;
            // Suspend fetching values
            m_inquirer.suspend();
            // Change settings
            try
            {
                // The write order keeps warning below critical after the first write, provided the
                // old pair had warning below critical. Example: old 80/100, new 30/50. Since 80 >=
                // 50, warning goes first, leaving 30/100, then 30/50. Writing critical first would
                // give 80/50. A non-numeric strWarning ends in the NumberFormatException branch.
                if(Long.valueOf(strWarning).longValue() >= Long.valueOf(m_txtCritical.getText()).longValue())
                {
                    iRetry = 0;
                    // Each level gets up to five write attempts; if the first level never
                    // succeeds, the second is not sent.
                    do
                    {
                        bContinue = m_req.setValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                                   "WarningLevel",
                                                   m_txtWarning.getText());


                        iRetry++;
                    }
                    while(! bContinue && iRetry < 5);
                    if(bContinue)
                    {
                        iRetry = 0;
                        do
                        {
                            bContinue = m_req.setValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                                       "CriticalLevel",
                                                       m_txtCritical.getText());


                            iRetry++;
                        }
                        while(! bContinue && iRetry < 5);
                    }
                }
                else
                {
                    iRetry = 0;
                    do
                    {
                        bContinue = m_req.setValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                                   "CriticalLevel",
                                                   m_txtCritical.getText());
                        iRetry++;

                    }
                    while(! bContinue && iRetry < 5);
                    if(bContinue)
                    {
                        iRetry = 0;
                        do
                        {
                            bContinue = m_req.setValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                                       "WarningLevel",
                                                       m_txtWarning.getText());
                            iRetry++;
                        }
                        while(! bContinue && iRetry < 5);
                    }
                }
            }
            catch(NumberFormatException nef)
            {
               bContinue = false;
            }
            // Zeroing the sleep count makes the resumed poller cut short its current wait and poll
            // straight away with the new levels.
            m_timeUnits = 0;
            iRetry = 0;
            // Fetch values again
            m_inquirer.resume();



            // Any failed write marks the agent unavailable. Only a full success updates strWarning
            // and strCritical, which later colouring and write ordering rely on.
            if(!bContinue)
            {
                m_bAvailable = false;
                cbMonitChanged(TTDMState.UNCHECKED);
                m_cbMonit.setEnabled(false);
           }
           else
           {
               strWarning = m_txtWarning.getText();
               strCritical = m_txtCritical.getText();
           }
        }
    }

    // -----------------------------------------------------------------
    // Function         : private void cbAlertChanged(TTDMState, boolean)
    // Description      :
    // Note             :
    // -----------------------------------------------------------------
    private void cbAlertChanged(TTDMState st, boolean restartFetch)
    {
        boolean bVal = st.getValue() == TTDMState.CHECKED.getValue();

        // Alerts control the threshold fields and Save Settings together; with alerts off the
        // levels can be neither edited nor saved.
        m_lblCritical.setEnabled(bVal);
        m_txtCritical.setEnabled(bVal);
        m_lblWarning.setEnabled(bVal);
        m_txtWarning.setEnabled(bVal);
        m_btnSet.setEnabled(bVal);
        // When fetching values is resumed previously with a 'resume' command,
        // the cycle should be started from t=0 and not from t=<previous t>
        if (restartFetch == true) m_timeUnits = 0;
    }

	/**
	 * Polling loop of the inquirer thread: it polls, then sleeps m_time in 500 ms slices,
	 * re-reading m_timeUnits on each slice. Example: m_time 30000 gives 60 slices, and setting
	 * m_timeUnits to 0 from another method ends the wait after the current slice. Exceptions are
	 * logged and the loop goes on.
	 */
	public void run()
    {
        while(true)
        {
            try
            {
                 updateInstrData();
                 // Sleep in 500 ms steps, so that resetting m_timeUnits
                 // ends the current wait and starts a new cycle
                 m_timeUnits = m_time / 500;
                 for(long l=0;l<m_timeUnits;l++)
                     Thread.sleep(500);

            }
            catch(Exception ee)
            {
                System.err.println("inquirer.run()");
                System.err.println("Caught error:"+ee);
            }

       }
   }

    // ==============================================================================
    // Function          : public void init()
    // Description       : Initialisatie van de Applet Class
    // Note              : -
    // ==============================================================================
    public void init()
    {
        try
        {
            setLayout(null);
            // m_req and the thread object are created before any parameter is read so both exist
            // in either mode; the thread is only started in monitoring mode.
            m_req = new TTDMSendRequest(this);
            m_inquirer = new Thread(this);
            try
            {
               // A missing parameter makes getParameter return null and throws here; the catch
               // then falls back to monitoring mode. This happens even if "Action" itself was
               // "yes" but a later parameter is missing.
               bAction = (this.getParameter("Action").toLowerCase().compareTo("yes") == 0 ? true : false);
               bActivateMonitoring = (this.getParameter("bActivateMonitoring").toLowerCase().compareTo("true") == 0 ? true : false);
               bEnableAlerts = (this.getParameter("bEnableAlerts").toLowerCase().compareTo("true") == 0 ? true : false);
               bThresholds = (this.getParameter("bThresholds").toLowerCase().compareTo("true") == 0 ? true : false);
               defAlertsState = new TTDMState(Integer.valueOf(this.getParameter("alerts")).intValue());
               defMonitoringState = new TTDMState(Integer.valueOf(this.getParameter("monitoring")).intValue());
               iDefWarning = Integer.valueOf(this.getParameter("warning")).intValue();
               iDefCritical = Integer.valueOf(this.getParameter("critical")).intValue();

            }
            catch(Exception exOuter)
            {
               bAction = false;
            }
            m_cbMonit      = new TTDMTriState("Activate Monitoring",!bAction);
            m_cbAlert      = new TTDMTriState("Enable Alerts",!bAction);
            // The layout map depends on bAction, so it must be built after the parameters are read
            // and before any bounds are set.
            map = new mapSwapActivity(bAction);
            m_fraThresholds = new Rectangle(map.rFrameThresholds);
            setLayout(null);
            if(bAction)
            {
                setBackground(new Color(0xCCCCCC));
            }
            else
                setBackground(Color.white);
            m_lblTitle.setForeground(new Color(0x0080C0));
            m_lblTitle.setFont(new Font("Dialog", Font.PLAIN | Font.BOLD, 14));
            m_lblTitle.setBounds(mapSwapActivity.iXBASE,5,200,20);
            m_lblTitle.setAlignment(Label.LEFT);
            add(m_lblTitle);
            m_cbMonit.setBounds(mapSwapActivity.rCBMONIT.x, mapSwapActivity.rCBMONIT.y, mapSwapActivity.rCBMONIT.width, mapSwapActivity.rCBMONIT.height);
            m_cbMonit.addTriStateListener(this);
            add(m_cbMonit);
            m_cbAlert.setBounds(mapSwapActivity.rCBALERT.x, mapSwapActivity.rCBALERT.y, mapSwapActivity.rCBALERT.width, mapSwapActivity.rCBALERT.height);
            m_cbAlert.addTriStateListener(this);
            add(m_cbAlert);
            if(!bAction)
            {
                m_lblImmed.setBounds(mapSwapActivity.rLblImmed);
                add(m_lblImmed);
                m_txtImmed.setBounds(mapSwapActivity.rTxtImmed);
                m_txtImmed.setAlignment(Label.RIGHT);
                add(m_txtImmed);
                m_lblAvg.setBounds(mapSwapActivity.rLblAvg);
                add(m_lblAvg);
                m_txtAvg.setBounds(mapSwapActivity.rTextBoxAvg);
                m_txtAvg.setAlignment(Label.RIGHT);
                add(m_txtAvg);
            }
            m_lblFraThresholds.setForeground(new Color(0x0080C0));
            m_lblFraThresholds.setBounds(map.rFrameLabel);
            m_lblFraThresholds.setFont(new Font("Dialog", Font.PLAIN | Font.BOLD, 14));
            add(m_lblFraThresholds);
            m_lblCritical.setBounds(map.rLblCritical);
            add(m_lblCritical);
            m_txtCritical.setBounds(map.rTextBoxCritical);
            add(m_txtCritical);
            m_txtCritical.addActionListener(this);
            m_txtCritical.addKeyListener(this);
            m_lblWarning.setBounds(map.rLblWarning);
            add(m_lblWarning);
            m_txtWarning.setBounds(map.rTextBoxWarning);
            add(m_txtWarning);
            m_txtWarning.addActionListener(this);
            m_txtWarning.addKeyListener(this);
            // Default colours are taken from freshly made components, before any colouring, so
            // they can be restored later by keyTyped, cbMonitChanged and updateInstrData.
            clrTxtDefFore = m_txtCritical.getForeground();
            clrTxtDefBack = m_txtCritical.getBackground();
            clrLblDefFore = m_lblCritical.getForeground();
            clrLblDefBack = m_lblCritical.getBackground();

            // Action mode gets an "Edit Thresholds" box in place of the Save Settings button.
            if(bAction)
            {
                //create m_cbThresholds
                m_cbThresholds = new TTDMTriState("Edit Thresholds",true);
                m_cbThresholds.setBounds(map.rCBThresholds);
                m_cbThresholds.addTriStateListener(this);
                add(m_cbThresholds);
            }
            else
            {
                m_btnSet.setBounds(map.rBtnSet);
                m_btnSet.addActionListener(this);
                add(m_btnSet);
            }
            if(!bAction)
            {
                strWarning = m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                            "WarningLevel");
                m_txtWarning.setText(strWarning);
                strCritical = m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP,
                                             "CriticalLevel");
                m_txtCritical.setText(strCritical);
            }
            if(bAction)
            {
                m_cbThresholds.setState(bThresholds ? TTDMState.CHECKED : TTDMState.UNCHECKED);
                m_lblCritical.setEnabled(bThresholds);
                m_txtCritical.setEnabled(bThresholds);
                m_lblWarning.setEnabled(bThresholds);
                m_txtWarning.setEnabled(bThresholds);
            }

            if(!bAction)
            {
                if(m_bAvailable)
                {
                    try
                    {
                        // The alert box is set before the monitoring box on purpose:
                        // cbMonitChanged reads m_cbAlert's state to decide the threshold controls,
                        // so it must already hold the agent's value. Any nonzero answer counts as
                        // checked.
                        TTDMState alertState = new Integer(m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "GenerateEvents")).intValue() == 0
                                           ? TTDMState.UNCHECKED
                                           : TTDMState.CHECKED;
                        m_cbAlert.setState(alertState);
                        cbAlertChanged(alertState, false);
                        TTDMState actiState = new Integer(m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "Enable")).intValue() == 0
                                           ? TTDMState.UNCHECKED
                                           : TTDMState.CHECKED;
                        m_cbMonit.setState(actiState);
                        cbMonitChanged(actiState);
                        // The agent gives the query rate in seconds; for example, 30 becomes 30000
                        // ms, that is 60 sleep slices in run.
                        m_time         = new Long(m_req.getValue(TTDMSendRequest.SWAP_ACTIVITY_GROUP, "ThresholdQueryRate")).longValue() * 1000;
                    }
                    catch(Exception ef)
                    {
                         m_bAvailable = false;
                         cbMonitChanged(TTDMState.UNCHECKED);
                         m_cbMonit.setEnabled(false);
                         System.err.println("Caught error: " + ef);
                         ef.printStackTrace(System.out);
                   }
                   // The poller is started even when the reads above failed; updateInstrData then
                   // skips fetching because monitoring was forced unchecked.
                   m_inquirer.start();
               }
               else
               {
                     // Agent already known to be unavailable: both boxes are cleared and
                     // monitoring is locked, and no polling thread is started.
                     m_cbAlert.setState(TTDMState.UNCHECKED);
                     cbAlertChanged(TTDMState.UNCHECKED, false);
                     m_cbMonit.setState(TTDMState.UNCHECKED);
                     cbMonitChanged(TTDMState.UNCHECKED);
                     m_cbMonit.setEnabled(false);
                }
            }
            else
            {
               // Action mode shows the states and levels passed as parameters, with no agent
               // reads.
               m_cbAlert.setState(defAlertsState);
               m_cbMonit.setState(defMonitoringState);
               m_txtWarning.setText(Integer.toString(iDefWarning));
               m_txtCritical.setText(Integer.toString(iDefCritical));
            }
          }
                    catch(Exception e)
          {
                System.err.println("Caught error: " + e);
                e.printStackTrace(System.out);
        }
    }

    // ==============================================================================
    // Function          : public int getiCritical()
    // Description       : Haal de waarde van iCritical op
    // Note              :
    // ==============================================================================
    public int getiCritical()
    {
        // Returns 0 when the critical text is not a valid integer, like getiWarning.
        try
        {
            return Integer.valueOf(m_txtCritical.getText()).intValue();
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }
}

package hp.tt.dmapplets;

import java.applet.Applet;
import java.awt.Color;

//------------------------------------------------------------------------------
// Class: TTDMApplet
// Description: This is the main Applet that handles the TT/DM Start page.
//------------------------------------------------------------------------------

public class TTDMApplet extends Applet 
       implements TTDMTriStateListener, Runnable {

    // flags
    // bAction is a flag to determine which action this applet shall accomplish
    // false = start page, true = action page
    boolean bAction = false;
    // These values are the default if there is only one TAS Class under SNMP
    // and if a MIF support group hive withoug instanciation
    int tableIndex = 1;
    int mifIndex = 1;
    // this also the default values that does not change in the table
    int iDefWarning, iDefCritical;
    // time parameter
    long time = 0;
    // timeUnit in Milliseconds
    long timeUnits;
    // our request handler
    TTDMSendRequest request;
    // The states for SNMP boxes
    TTDMState defAlertsState, defMonitoringState;
    // checkbox state objects
    TTDMTriState cbMonit, cbAlert, cbThresholds;
    String requestGroup;
    // the thread that polls updateInstrData on a detail page
    Thread inquirer;

    // State variables - flags for all of our requests
    public boolean bActivateMonitoring = false;
    public boolean bEnableAlerts = false;
    public boolean bThresholds = false;
    
    // some methods for derived classes
    protected boolean updateInstrData()
    {
        // Need to be overwritten in the subclass!
        return true;
    }

    /** 
    * @returns true (default) if the title page supports alerts, subclasses override
    */
    public boolean hasAlerts() {
        return true;
    } // hasAlerts

    /**
     * These are hooks called after a start-page change; the base class does nothing.
     */
    public void cbMonitChanged(TTDMState state){};
    public void cbAlertChanged(TTDMState state){};
    
    // Interface TTDMTriStateListener Implementation
    public void performedTriStateAction(TTDMTriState source)
    {
        TTDMState tmp = source.getState();
        
        // Check the monitoring checkbox
        if (source.equals(cbMonit))
        {
            // On the start page each change is sent at once. On the action page only the flag is
            // recorded.
            if (bAction == false)
            {
                // The Enable value is written as "1" or "0" for row tableIndex of requestGroup. If
                // the write fails, the hook is told unchecked and the box is disabled.
                if ((request.setValue(tableIndex,
                    requestGroup, "Enable",
                    (tmp.getValue() == TTDMState.CHECKED.getValue()) ? "1" : "0")) == false)
                {
                    // Operation failed
                    cbMonitChanged(TTDMState.UNCHECKED);
                    cbMonit.setEnabled(false);
                    return;
                }
                cbMonitChanged(tmp);
            }
            else
                bActivateMonitoring = (tmp.getValue() != TTDMState.GRAYED.getValue()) ? true : false;
        }
        // Check the Alerts button
        else if (source.equals(cbAlert))
        {
            if (bAction == false)
            {
                // GenerateEvents follows the same send, then report-or-disable pattern as Enable.
                if ((request.setValue(tableIndex,
                    requestGroup, "GenerateEvents",
                    (tmp.getValue() == TTDMState.CHECKED.getValue()) ? "1" : "0")) == false)
                {
                    // Operation failed
                    cbAlertChanged(TTDMState.UNCHECKED);
                    cbAlert.setEnabled(false);
                    return;
                }
                cbAlertChanged(tmp);
            }
            else
                bEnableAlerts = (tmp.getValue() != TTDMState.GRAYED.getValue()) ? true : false;
        }
        // Check the Thresholds button
        else if (source.equals(cbThresholds))
        {
            // Thresholds matter only on the action page.
            if (bAction == true)
                bThresholds = (tmp.getValue() == TTDMState.CHECKED.getValue()) ? true : false;
        }
    }

    /**
     * A detail page polls on the inquirer thread; the action page only edits defaults.
     */
    public void start()
    {
        if (!bAction)
        {
            inquirer = new Thread(this);
            inquirer.start();
        }
    }

    public void stop()
    {
        if (inquirer != null)
        {
            inquirer.stop();
            inquirer = null;
        }
    }

    /**
     * Inquiry loop: one update, then a wait of time in ticks of 500 ms, cut short when timeUnits is
     * zeroed. It waits at least one tick, so it does not spin while time is still 0.
     */
    public void run()
    {
        long i;
        while (true)
        {
            try
            {
                updateInstrData();

                timeUnits = time / 500;
                i = 0;
                do
                {
                    Thread.sleep(500);
                }
                while (++i < timeUnits);
            }
            catch (Exception e)
            {
                System.err.println("inquirer.run()");
                System.err.println("Caught error:" + e);
            }
        }
    }

    public void init()
    {
        // With a null layout, children keep whatever bounds they are given.
        setLayout(null);

        request = new TTDMSendRequest(this);

        // A missing parameter throws on the first read of it and is ignored. Every field after it
        // keeps its default.
        try {
            // get applet parameters
            bAction = getParameter("Action").toLowerCase().compareTo("yes") == 0 ? true : false;
            bActivateMonitoring = getParameter("bActivateMonitoring").toLowerCase().compareTo("true") == 0 ? true : false;
            defMonitoringState = new TTDMState(Integer.valueOf(getParameter("monitoring")).intValue());

            bEnableAlerts = getParameter("bEnableAlerts").toLowerCase().compareTo("true") == 0 ? true : false;
            bThresholds = getParameter("bThresholds").toLowerCase().compareTo("true") == 0 ? true : false;
            defAlertsState = new TTDMState(Integer.valueOf(getParameter("alerts")).intValue());
            iDefWarning = new Integer(getParameter("warning")).intValue();
            iDefCritical = new Integer(getParameter("critical")).intValue();        
        } catch (Exception e) {
        }

        cbMonit = new TTDMTriState("Activate Monitoring", !bAction);
        if (hasAlerts()) {
            // Without alerts, cbAlert stays null.
            cbAlert = new TTDMTriState("Enable Alerts", !bAction);
        }

        // Integer of null or non-numeric text throws NumberFormatException, so the indexes stay 1.
        // If tableIndex fails, mifIndex is not read.
        try {
            tableIndex = new Integer(getParameter("tableIndex")).intValue();
            mifIndex = new Integer(getParameter("mifIndex")).intValue();
        } catch(NumberFormatException e) {}
        if(bAction) {
            // The action page uses a fixed RGB background, distinct from the start page's white.
            setBackground(new Color(0xCCCCCC));
        } else {
            setBackground(Color.white);
        }

    }

}

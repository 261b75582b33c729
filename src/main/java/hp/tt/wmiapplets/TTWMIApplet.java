/*
 * Sets up a monitoring-settings applet from its page parameters and reacts to changes in its
 * tri-state controls. init reads the mode and the default states, then builds the monitoring
 * control and, when hasAlerts allows, the alerts control. performedTriStateAction finds which
 * control changed. Outside action mode it passes the new state to the cbMonitChanged or
 * cbAlertChanged hooks, which do nothing here. In action mode it stores the state in the public
 * flags.
 */
package hp.tt.wmiapplets;

import java.applet.Applet;
import java.awt.Color;

public class TTWMIApplet extends Applet
   implements TTWMITriStateListener
{
   boolean bAction = false;
   int tableIndex = 1;
   int mifIndex = 1;
   int iDefWarning, iDefCritical;
   long time = 0;
   long timeUnits;

   TTWMIState defAlertsState, defMonitoringState;
   TTWMITriState cbMonit, cbAlert, cbThresholds;

   String requestGroup;
   boolean bEnable;

   public boolean bActivateMonitoring = false;
   public boolean bEnableAlerts = false;
   public boolean bThresholds = false;

   public boolean hasAlerts()
   {
      return true;
   }

   public void cbMonitChanged(TTWMIState newState)
   {
   }

   public void performedTriStateAction(TTWMITriState triState)
   {
      TTWMIState newState = triState.getState();

      // Controls are matched with equals against the stored fields, and a control that matches
      // none of them is ignored.
      if (triState.equals(cbMonit))
      {
         if (!bAction)
         {
            bEnable = (newState.getValue() == TTWMIState.CHECKED.getValue());
            cbMonitChanged(newState);
         }
         else
         {
            // In action mode only GRAYED clears the flag, and any other state sets it.
            bActivateMonitoring = (newState.getValue() !=
                                   TTWMIState.GRAYED.getValue());
         }
      }
      else if (triState.equals(cbAlert))
      {
         if (!bAction)
         {
            cbAlertChanged(newState);
         }
         else
         {
            bEnableAlerts = (newState.getValue() != TTWMIState.GRAYED.getValue());
         }
      }
      else if (triState.equals(cbThresholds))
      {
         // Outside action mode, changes to the thresholds control are ignored.
         if (bAction)
         {
            bThresholds = (newState.getValue() == TTWMIState.CHECKED.getValue());
         }
      }
   }

   protected boolean updateInstrData()
   {
      return true;
   }

   public void cbAlertChanged(TTWMIState newState)
   {
   }

   public void init()
   {
      setLayout(null);

      // Parameters are read in order, and any exception ends the block. A missing parameter gives
      // null, which throws here, so every later field keeps its default.
      try
      {
         // The text is lower-cased before comparing, so "Yes" or "YES" also selects action mode.
         bAction = (getParameter("Action").toLowerCase().compareTo("yes") == 0);
         bActivateMonitoring = (getParameter("bActivateMonitoring").toLowerCase().
                                compareTo("true") == 0);
         defMonitoringState = new TTWMIState((new Integer(getParameter(
            "monitoring")))
            .intValue());
         bEnableAlerts = (getParameter("bEnableAlerts").toLowerCase().
                          compareTo("true") == 0);
         bThresholds = (getParameter("bThresholds").toLowerCase().
                        compareTo("true") == 0);
         defAlertsState = new TTWMIState((new Integer(getParameter("alerts")))
                                         .intValue());
         iDefWarning = new Integer(getParameter("warning"));
         iDefCritical = new Integer(getParameter("critical"));
      }
      catch (Exception e)
      {
      }

      // Make all kinds of things

      cbMonit = new TTWMITriState("Activate Monitoring", !bAction);

      if (hasAlerts())
      {
         cbAlert = new TTWMITriState("Enable Alerts", !bAction);
      }

      // A missing or non-numeric value throws NumberFormatException. If tableIndex fails, both
      // fields keep 1; if only mifIndex fails, only it keeps 1.
      try
      {
         tableIndex = (new Integer(getParameter("tableIndex"))).intValue();
         mifIndex = (new Integer(getParameter("mifIndex"))).intValue();
      }
      catch (NumberFormatException e)
      {
      }

      if (bAction)
      {
         setBackground(Color.white);
      }
      else
      {
         setBackground(Color.white);
      }
   }
}

/*
 * Bar applet for CPU usage in percent. newValue parses each incoming value, sets the title from
 * the first one, and pushes the raw value and its label into avgChart. While avgChart is enabled,
 * updateInstrData writes 0 and 0% for every value into both charts and repaints them.
 */
package hp.tt.dmapplets;

public class  TTWMICPUUsage extends TTDMBarApplet
{
  int m_Value;
  boolean m_bInit;

  public boolean isSingleBar()
  {
    return false;
  }

  public int oldValue()
  {
    return m_Value;
  }

  protected boolean updateInstrData()
  {
    for (int i=1; i <= numberValues; i++)
		{
		  if (avgChart.getEnabled())
		  {
			 try
			 {
		   		String lastVal = "0";
		       	new Integer(lastVal);
				   	String label = "0" + "%";
					   immedChart.setProperty("value" + i, lastVal);
					   immedChart.setProperty("label" + i, label);

					  String lastVal2 = "0";
						new Integer(lastVal2);
			    	label = "0" + "%";
						avgChart.setProperty("value" + i, lastVal2);
						avgChart.setProperty("label" + i, label);
			 }	// try
			 catch (Exception e)
			 {
	       // On any failure both charts show 0 with label ---.
	       immedChart.setProperty("value" + i, "0");
	       immedChart.setProperty("label" + i, "---");
	       avgChart.setProperty("value" + i, "0");
	       avgChart.setProperty("label" + i, "---");
			 }
		  }
		}	// for each avg value

		  if (avgChart.getEnabled())
		  {
        immedChart.rebuildChart();
        immedChart.repaint();
		  	avgChart.rebuildChart();
				avgChart.repaint();
			}
    return true;
	}

	public int timeoutValue()
	{
	  return 1000;
	}

  public void newValue(String pValue)
  {
	 // The title takes the first value received; later calls leave it unchanged.
	 if (!m_bInit)
	 {
		 title = "CPU Usage of " + pValue;
		 m_bInit = true;
	 }
	 // A non-numeric string throws NumberFormatException before any chart update. m_Value turns
	 // values above 100 into 0, yet the chart still receives the raw string.
	 m_Value = java.lang.Integer.parseInt(pValue);
	 if (m_Value > 100)
	 {
		m_Value = 0;
	}

    avgChart.setProperty("value1",pValue);
    avgChart.setProperty("label1", pValue + "%");
    avgChart.rebuildChart();
    avgChart.repaint();
  }

  public void start()
  {
	  super.start();
	  // Outside action mode, the second average title shows the ThresholdWindow seconds from the
	  // request.
	  if (!bAction)
	  {
	 		String s = "(over " + request.getValue(tableIndex, requestGroup, "ThresholdWindow") + " secs" + ")";
	 		lblAvgTitle[1].setText(s);
	 	}
  }

  public void init()
  {
	  title = "CPU Usage of ";
	  requestGroup = "";
	  super.init();
	  m_Value = 0;
	  m_bInit = false;
  }
}

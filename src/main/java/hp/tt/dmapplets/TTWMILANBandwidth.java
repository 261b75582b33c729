/*
 * Shows current and average LAN bandwidth utilization for tableIndex as two percentage bars,
 * refreshing only while avgChart is enabled. start adds the threshold window, in seconds, to the
 * average title.
 */
package hp.tt.dmapplets;

public class TTWMILANBandwidth extends TTDMBarApplet
{
	public boolean isSingleBar() 
	{ 
		return false; 
	}

	protected boolean updateInstrData()
	{
		if( avgChart.getEnabled() )
		{
			try {
				String row =
					request.getValue(tableIndex, requestGroup,"Utilization");
				// The parsed value is not kept. Parsing makes a non-integer string such as ""
				// throw, which sends both charts to the fallback.
				Integer value = new Integer(row);
				immedChart.setProperty("value1",row);
				immedChart.setProperty("label1",row+"%");

				row =	request.getValue(tableIndex, requestGroup,"AverageUtilization");
				value = new Integer(row);
				avgChart.setProperty("value1",row);
				avgChart.setProperty("label1",row+"%");
			}
			catch (Exception e) {
				// Both bars reset, even when Utilization parsed before AverageUtilization failed.
				immedChart.setProperty("value1","0");
				immedChart.setProperty("label1","---");
				avgChart.setProperty("value1","0");
				avgChart.setProperty("label1","---");
			}
		}

		if( avgChart.getEnabled() )
		{
			immedChart.rebuildChart();
			immedChart.repaint();
			avgChart.rebuildChart();
			avgChart.repaint();
		}
		
		return true;
	}

	public void start()
	{
		super.start();
		
		if( bAction )	return;

		String s = "(over "+ 
				request.getValue(tableIndex, requestGroup,"ThresholdWindow") +
			" secs)";
		// A ThresholdWindow of "60" gives "(over 60 secs)".
		lblAvgTitle[1].setText(s);
	}

	public void init()
	{
		title = new String("Bandwidth Utilization");
		requestGroup = TTDMSendRequest.LAN_BANDWIDTH_GROUP;
		numberValues = 1;
		super.init();
	}
}

/*
 * Shows the current and average LAN error rate for tableIndex as two percentage bars, updated only
 * while avgChart is enabled. start puts the averaging window in seconds under the average bar.
 */
package hp.tt.dmapplets;

public class TTWMILANErrorRate extends TTDMBarApplet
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
					request.getValue(tableIndex, requestGroup,"ErrorRate");
				// Only checks that the text is a whole number, since a failed parse jumps to the
				// fallback for both bars.
				Integer value = new Integer(row);
				immedChart.setProperty("value1",row);
				immedChart.setProperty("label1",row+"%");

				row =	request.getValue(tableIndex, requestGroup,"AverageErrorRate");
				value = new Integer(row);
				avgChart.setProperty("value1",row);
				avgChart.setProperty("label1",row+"%");
			}
			catch (Exception e) {
				// Any failure, in either read, leaves both bars at 0 with a "---" label.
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
		// For example, a ThresholdWindow of "30" shows "(over 30 secs)".
		lblAvgTitle[1].setText(s);
	}

	public void init()
	{
		title = new String("Error Rate");
		requestGroup = TTDMSendRequest.LAN_ERROR_RATE_GROUP;
		numberValues = 1;
		super.init();
	}

}

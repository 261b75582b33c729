/*
 * Fetches the current and average LAN error rates and shows each as a bar with a percent label, or
 * as 0 and "---" on failure; start adds the averaging window to the average subtitle.
 */
package hp.tt.dmapplets;

public class TTDMLANErrorRate extends TTDMBarApplet
{
	public boolean isSingleBar() {
		return false;
	}
	
	protected boolean updateInstrData() 
	{
		String strValue = null;
		if (avgChart.getEnabled()) {
			try {
				strValue = request.getValue(tableIndex, requestGroup, "ErrorRate");
				// Parsed only to reject values that are not numbers
				double utilization = new Integer(strValue).intValue();
				immedChart.setProperty("value1", strValue);
				immedChart.setProperty("label1", strValue + "%");
				strValue = request.getValue(tableIndex, requestGroup, "AverageErrorRate");
				utilization = new Integer(strValue).intValue();
				avgChart.setProperty("value1", strValue);
				avgChart.setProperty("label1", strValue + "%");
			} catch (Exception e) {
				// Any failure, such as an empty or non-integer reply like "2.5", sets both charts
				// to 0 and "---", even if the first value had already been stored.
				immedChart.setProperty("value1", "0");
				immedChart.setProperty("label1", "---");
				avgChart.setProperty("value1", "0");
				avgChart.setProperty("label1", "---");
			}
		}
		if (avgChart.getEnabled()) {
			immedChart.rebuildChart();
			immedChart.repaint();
			avgChart.rebuildChart();
			avgChart.repaint();
		}
		return(true);
	}
	
	public void start()
	{
		super.start();
		if (!bAction)
		{
			// A window reply of 30 gives "(over 30 secs)"; the subtitle is set only when bAction
			// is false.
			String strProps = "(over ";
			strProps += request.getValue(tableIndex, requestGroup, "ThresholdWindow");
			strProps += " secs)";
			lblAvgTitle[1].setText( strProps);
		}
	}
	
	public void init()
	{
		title = new String("Error Rate");
		requestGroup = TTDMSendRequest.LAN_ERROR_RATE_GROUP;
		numberValues = 1;
		super.init();
	}
}

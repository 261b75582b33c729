/*
 * Shows physical memory use as one average bar: it reads the total size and the used amount from
 * the physical-memory group, converts both with TTDMUtil.h2l, and draws the used share as a
 * percent, with the size in the subtitle.
 */
package hp.tt.dmapplets;

public class TTDMPhysicalMemory extends TTDMBarApplet
{
	public boolean hasAlerts() {
		return false;
	}
	
	public void cbMonitChanged(TTDMState state)
	{
		super.cbMonitChanged(state);
		if (state.getValue() != TTDMState.CHECKED.getValue()) {
		}
		lblAvgTitle[1].setText("");
	}
	
	public boolean hasBarInAction() {
		return false;
	}
	
	protected boolean updateInstrData() {
		if (avgChart.getEnabled()) {
			try {
				long lPhysMemSize = 1;
				long lUtilization = 1;
				String strValue = request.getValue(TTDMSendRequest.PHYSICAL_MEMORY_GROUP, "PhysicalMemory");
				// getValue returns an empty string on any failure, so this case falls to the
				// catch, which shows 0 and "---".
				if (strValue.compareTo("") == 0) throw new Exception();
				lPhysMemSize = TTDMUtil.h2l(strValue);
				
				strValue = request.getValue(TTDMSendRequest.PHYSICAL_MEMORY_GROUP, "Utilization");
				if (strValue.compareTo("") == 0) throw new Exception();
				lUtilization = TTDMUtil.h2l(strValue);
				// Multiplying before dividing keeps whole percents: a size of 512 with use of 384
				// gives 38400 / 512 = 75, and a size of 0 shows 100.
				long lPer100 = (lPhysMemSize > 0) ? (lUtilization * 100 / lPhysMemSize) : 100;
				strValue = "Size: " + TTDMUtil.size2str(lPhysMemSize);
				lblAvgTitle[1].setText(strValue);
				avgChart.setProperty("value1", lPer100 + "");
				avgChart.setProperty("label1", lPer100 + "%");
				
			} catch (Exception e) {
				avgChart.setProperty("value1", "0");
				avgChart.setProperty("label1", "---");
			}
		}
		if (avgChart.getEnabled()) {
			avgChart.rebuildChart();
			avgChart.repaint();
		}
		return(true);
	}
	
	// Initialize the applet.
	public void init()
	{
		title = new String("Physical Memory Usage");
		requestGroup = TTDMSendRequest.PHYSICAL_MEMORY_GROUP;
		numberValues = 1;
		super.init();
	}
}

/*
 * Shows used physical memory as one average bar, as a whole percentage of the total, with the
 * total size in the average title. Both readings come from the physical memory group without
 * tableIndex. Alerts and in-action bars are off.
 */
package hp.tt.dmapplets;

public class TTWMIPhysicalMemory extends TTDMBarApplet
{
	public boolean hasAlerts() 	{ return false; }
	public void cbMonitChanged(TTDMState state)
	{
		super.cbMonitChanged(state);
	
		if( state.getValue() != TTDMState.CHECKED.getValue() )
		{
		}

		// The size label is cleared on every monitor change, whatever the new state.
		lblAvgTitle[1].setText("");
	}

	public boolean hasBarInAction() { return false;	}

	protected boolean updateInstrData()
	{
		if( !avgChart.getEnabled() )	return true;

		try {
			long total, total_used;
			
			// get size
			String size = request.getValue( TTDMSendRequest.PHYSICAL_MEMORY_GROUP, "PhysicalMemory");
			if( size.compareTo("") == 0 )	throw new Exception();
			total = TTDMUtil.h2l(size);

			// get used
			String used = request.getValue( TTDMSendRequest.PHYSICAL_MEMORY_GROUP, "Utilization");
			if( used.compareTo("") == 0 )	throw new Exception();
			total_used = TTDMUtil.h2l(used);
	
			long total_perc = 1;
			// Integer division truncates, so a total of 8192 with 3000 used gives 36. A total of
			// zero or less reports 100.
			total_perc = (total > 0) ? total_used*100/total : 100;
		
			String s = "Size: "+ TTDMUtil.size2str(total);
			lblAvgTitle[1].setText(s);
	
			avgChart.setProperty("value1", total_perc+"");
			avgChart.setProperty("label1", total_perc+"%");
		}
		catch (Exception e) {
			// The size label is left as is, so it keeps its last successful text.
			avgChart.setProperty("value1","0");
			avgChart.setProperty("label1","---");
		}
		
		avgChart.rebuildChart();
		avgChart.repaint();

		return true;
	}

																							
	public void init()
	{
		title = new String("Physical Memory Usage");
		requestGroup = TTDMSendRequest.PHYSICAL_MEMORY_GROUP;
		numberValues = 1;
		super.init();
	}

}

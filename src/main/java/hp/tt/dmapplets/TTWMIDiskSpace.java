/*
 * Shows how full one drive is. start reads the drive from DrivePath. While avgChart is enabled,
 * updateInstrData reads VolumeSize and Utilization and shows the used percent in the bar, with
 * free space and total size in the titles. Any read failure leaves the bar at 0 with label ---.
 */
package hp.tt.dmapplets;

/**
 * Monitor applet that shows the disk usage of a drive
 */
public class TTWMIDiskSpace extends TTDMBarApplet
{
	private String drivePath;

	public void cbMonitChanged(TTDMState state)
	{
		   super.cbMonitChanged(state);
		   if (state.getValue() != TTDMState.CHECKED.getValue())
		   {
		   }
	 	lblTitle.setText(drivePath);
		lblAvgTitle[1].setText("");
	}

  protected boolean updateInstrData()
  {
  	   if (avgChart.getEnabled())
	   {
	   	 try
	   	 {
	   	   long size = 1, sizeCur = 1;
	   	   String s = request.getValue(tableIndex, requestGroup, "VolumeSize");
	   	   // An empty reading throws so that the catch below shows 0 and ---.
	   	   if (s.compareTo("") == 0)
			    throw new Exception();
	   	   size = TTDMUtil.h2l(s);
	   	   s = request.getValue(tableIndex, requestGroup, "Utilization");
	   	   if (s.compareTo("") == 0)
			    throw new Exception();
	   	   sizeCur = TTDMUtil.h2l(s);
	   	   // Utilization is taken as the used amount: size 200 and 50 used give 25 percent, and a
	   	   // size of 0 shows 100.
	   	   long avgCur = (size > 0)? (sizeCur*100)/size : 100;
	   	   s = TTDMUtil.size2str(size - sizeCur) + " free on " + drivePath;
			   lblTitle.setText(s);
			   s = "Size: " + TTDMUtil.size2str(size);
			   lblAvgTitle[1].setText(s);
	   	   avgChart.setProperty("value1", "" + avgCur + "");
	   	   avgChart.setProperty("label1", "" + avgCur + "%");
	   	 }
	   	 catch (Exception e)
	   	 {
	   	   avgChart.setProperty("value1", "0");
	 	   avgChart.setProperty("label1", "---");
	   	 }
	   }

	   if (avgChart.getEnabled())
	   {
		 avgChart.rebuildChart();
		 avgChart.repaint();
	   }
	   return true;
     }

     public void start()
     {
     	super.start();
 	if (!bAction)
 	{
 	 		String value = request.getValue(tableIndex, requestGroup, "DrivePath");
	 		if (value.length() > 0)
	 		{
	 			value = value.toUpperCase();
	 			// Keeps the first two characters in upper case, so c:\data shows as C:.
	 			drivePath = value.substring(0,2);
	 		}
	 		lblTitle.setText(drivePath);
 	}
     }

	public void init()
	{
		title =  new String("Disk Usage");
		requestGroup = hp.tt.dmapplets.TTDMSendRequest.DISK_SPACE_GROUP;
		numberValues = 1;
		super.init();
	}
}

package hp.tt.dmapplets;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Each call opens a new connection to a page relative to the applet's code base. Failures are
 * printed and come back as "" or false, never as exceptions.
 */
public class TTDMSendRequest
{
	// Request groups
	static final String CPU_USAGE_GROUP = new String("Hewlett-Packard|CPUUSAGE");
	static final String PHYSICAL_MEMORY_GROUP = new String("Hewlett-Packard|PHYSICALMEM");
	static final String SWAP_FILE_GROUP = new String("Hewlett-Packard|SWAPFILE");
	static final String SWAP_ACTIVITY_GROUP = new String("Hewlett-Packard|SWAPACTIVITY");
	static final String DISK_SPACE_GROUP = new String("Hewlett-Packard|DISKSPACE");
	static final String DISK_ACTIVITY_GROUP = new String("Hewlett-Packard|DISKACTIVITY");
	static final String LAN_PACKETS_GROUP = new String("Hewlett-Packard|LANPACKETS");
	static final String LAN_ERROR_RATE_GROUP = new String("Hewlett-Packard|LANERRORRATE");
	static final String LAN_BANDWIDTH_GROUP = new String("Hewlett-Packard|LANBANDWIDTH");
	
	static final String VENDOR_SERVER_PAGE = new String("dmi_vendor_qry.asp");
	static final int DATA_RATE = 1;
	static final int TOTAL_PACKETS = 2;
	static final int TOTAL_BYTES = 3;
	static final int TOTAL_ERRORS = 4;
    private long vendorTime = 0L;
	
	private static final String COUNT_ATTRIBUTE = new String("Count");
	private static final String SERVER_PAGE = new String("dmi_rm_qry.asp");
	private URL	serverURL;
	private String serverPage;
	
	// Send request for a group attribute in table 0 to get instrumentation data
	public String getValue(String strgroup, String strattribute) {
		return getValue(0, strgroup, strattribute);
	}
	
	public String getValue(int itable, String strgroup, String strattribute) {	
		BufferedReader	readStream = null;
		BufferedWriter	writeStream = null;
		URL		servletURL;
		URLConnection	servletConnection;
		
		// Form URL
		String strQuery = new String(serverPage + "?Table=" + itable + "&Group=" + strgroup +
		"&Attribute=" + strattribute + "&Operation=get");
		try 
		{
			// Resolved against the code base, so the page must sit beside the applet's classes.
			servletURL = new URL(serverURL, strQuery);
			servletConnection = servletURL.openConnection();
			// An empty group or attribute returns "" before any request is sent.
			if (strgroup.equals("") || strgroup == null || strattribute.equals("") ||
			strattribute == null) return(new String(""));
			
			// Get outputstream from servlet
			servletConnection.setDoOutput(true);
			// Caching is off so each poll returns fresh values, not a stored reply.
			servletConnection.setDefaultUseCaches(false);
			servletConnection.setUseCaches(false);
			writeStream = new BufferedWriter(
			new OutputStreamWriter(servletConnection.getOutputStream()));
			
			// Write to servlet
			writeStream.write("");
			writeStream.close();
			writeStream = null;
			// Read the response 
			readStream = new BufferedReader(
			new InputStreamReader(servletConnection.getInputStream()));
			
			String strInput;
			// Value requested follows the attribute name on the first line containing it.
			// WARNING: If Servlet behavior changes parsing will need to change.
			while( (strInput = readStream.readLine()) != null ) 
			{
				int lLoc = attributeAt(strInput, strattribute);
				if (lLoc != -1)
				{
					readStream.close();
					readStream = null;
					// Skips the name and one separator character: "ErrorRate 5" yields "5".
					return(new String(strInput.substring(lLoc + strattribute.length() + 
					1).trim()));
				}
			}
			readStream.close();
			readStream = null;
		} 
		catch ( Exception e ) 
		{
			System.out.println("TTSendRequest" + e);
			try 
			{
				if (writeStream != null) {
					writeStream.close();
				}
				if (readStream != null) {
					readStream.close();
					readStream = null;  // Prevents closing twice.
				}
			} 
			catch ( Exception se1 ) 
			{
				System.out.println("Could not close the buffered reader/writer");
			}
		}
		// Reached when no line matches or after any exception; callers see "" either way.
		return(new String(""));
	}
	
	public boolean setValue(String strgroup, String strattribute, String strval) {
		return setValue(0, strgroup, strattribute, strval);
	}
	
	public boolean setValue(int itable, String strgroup, String strattribute, String strval) {	
		BufferedReader	readStream = null;
		BufferedWriter	writeStream = null;
		URL		servletURL;
		URLConnection	servletConnection;
		
		// Form URL
		String strQuery = new String(serverPage + "?Table=" + itable + "&Group=" + strgroup +
		"&Attribute=" + strattribute + "&Operation=set" + "&Value=" + strval);
		try 
		{
			servletURL = new URL(serverURL, strQuery);
			servletConnection = servletURL.openConnection();
			
			if (strgroup.equals("") || strgroup == null || strattribute.equals("") ||
			strattribute == null) return(false);
			
			// Get outputstream from servlet
			servletConnection.setDoOutput(true);
			servletConnection.setDefaultUseCaches(false);
			servletConnection.setUseCaches(false);
			writeStream = new BufferedWriter(
			new OutputStreamWriter(servletConnection.getOutputStream()));
			
			// Write to servlet
			writeStream.write("");
			writeStream.close();
			writeStream = null;
			// Read the response 
			readStream = new BufferedReader(
			new InputStreamReader(servletConnection.getInputStream()));
			
			String strInput;
			// Result follows the attribute name on the first line containing it; "1" means success.
			// WARNING: If Servlet behavior changes parsing will need to change.
			while( (strInput = readStream.readLine()) != null ) 
			{
				int lLoc = attributeAt(strInput, strattribute);
				if (lLoc != -1)
				{
					readStream.close();
					readStream = null;
					// Only a reply of exactly "1" after trimming counts as success.
					return (strInput.substring(lLoc + strattribute.length() + 
					1).trim().equals("1"));
				}
			}
			readStream.close();
			readStream = null;
			return(false);
		} 
		catch ( Exception e ) 
		{
			System.out.println("TTSendRequest" + e);
			try 
			{
				if (writeStream != null) {
					writeStream.close();
				}
				if (readStream != null) {
					readStream.close();
					readStream = null;  // Prevents closing twice.
				}
			} 
			catch ( Exception se1 ) 
			{
				System.out.println("Could not close the buffered reader/writer");
			}
		}
		return(false);
	}
	
	// Initialization
	TTDMSendRequest(Applet a)
	{
		serverURL = a.getCodeBase();
		serverPage = SERVER_PAGE;
	}
	
	TTDMSendRequest(Applet a, String strPage)
	{
		serverURL = a.getCodeBase();
		serverPage = strPage;
	}
	
	// Send request, by attribute and mif index, to servlet in order to get data from 
	// vendor mif table.	
	public String getVendorValue(int iTableIndex, int iattributeIndex, int iMifIndex) 
	{
		BufferedReader	readStream = null;
		BufferedWriter	writeStream = null;
		URL		servletURL;
		URLConnection	servletConnection;
		
		// Indices must be positive; otherwise no request is made.
		if (iattributeIndex <=0 || iMifIndex <= 0) return new String("");
		
		// Form URL
		String strQuery = new String(serverPage + "?Table=" + iTableIndex + 
		"&AttributeIndex=" + iattributeIndex + "&MifIndex=" + iMifIndex);
		try 
		{
			servletURL = new URL(serverURL, strQuery);
			servletConnection = servletURL.openConnection();
			
			// Get outputstream from servlet
			servletConnection.setDoOutput(true);
			writeStream = new BufferedWriter(
			new OutputStreamWriter(servletConnection.getOutputStream()));
			
			// Write to servlet
			writeStream.write("");
			writeStream.close();
			writeStream = null;
			// Read the response 
			readStream = new BufferedReader(
			new InputStreamReader(servletConnection.getInputStream()));
			
			String strInput;
			// Value sits between the attribute index and "Time"; the time value follows "Time".
			// WARNING: If Servlet behavior changes parsing will need to change.
			while( (strInput = readStream.readLine()) != null ) 
			{
				// The index is matched as a whole number before "Time", followed by one
				// separator character. timeoffset + 5 skips "Time" and one character. For
				// "3 abc Time 120", the value is "abc" and vendorTime becomes 120. A line
				// without "Time" is passed over.
				String strIndex = iattributeIndex + " ";
				int offset = (" " + strInput).indexOf(" " + strIndex);
				int timeoffset = strInput.indexOf("Time");
				if (offset != -1 && offset < timeoffset)
				{
					vendorTime = new Long(new String(strInput.substring(timeoffset+5).trim())).longValue();                
					readStream.close();
					readStream = null;
					return new String(strInput.substring(offset + strIndex.length(), timeoffset).trim());
				}
			}
			readStream.close();
			readStream = null;
		} 
		catch ( Exception e ) 
		{
			System.out.println("TTSendRequest" + e);
			try 
			{
				if (writeStream != null) {
					writeStream.close();
				}
				if (readStream != null) {
					readStream.close();
					readStream = null;  // Prevents closing twice.
				}
			} 
			catch ( Exception se1 ) 
			{
				System.out.println("Could not close the buffered reader/writer");
			}
		}
		return new String("");
	}
	
	/**
	 * Time read from the last matching vendor line; 0 until one has been parsed.
	 */
	public long getVendorTime()
	{
	    return vendorTime;
	}

	/**
	 * Where the attribute's name stands in a reply line, or -1. Only the whole name counts: a
	 * line for "AverageErrorRate" does not answer a request for "ErrorRate".
	 */
	private static int attributeAt(String strInput, String strattribute)
	{
		int lLoc = strInput.indexOf(strattribute);
		if (lLoc > 0 && Character.isLetterOrDigit(strInput.charAt(lLoc - 1)))
			return -1;
		return lLoc;
	}

	public String getCount(String attributeGroup) 
	{
		// The count is read from table 0.
		return getValue(attributeGroup, COUNT_ATTRIBUTE);
	}
}

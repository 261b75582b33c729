/*
 * Properties loaded at construction from a file or from a URL relative to the chart maker's base
 * URL, with chart maker parameters as a fallback for absent keys. Every typed getter reads through
 * that lookup and parses the string, usually returning the caller's default when it is absent or
 * unparseable.
 */
package hp.tt.wmiapplets;

import java.awt.Color;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

public class PropertyList extends Properties {
	IChartMaker chartMaker = null;
	/**
	 * Local entries win; chartMaker is asked only when the key is missing and chartMaker is set.
	 */
	public String getProperty(String key) {
		String ret = super.getProperty(key);
		if (ret == null && chartMaker != null)
			ret = chartMaker.getParameter(key);
		return ret;
	}
	public String getStrProperty(String key, String dflt) {
		String val = getProperty(key);
		return (val == null) ? dflt : val;
	}
	/**
	 * A null initParm means the "initstr" parameter is used, and a "local:" prefix makes the rest
	 * a file path. A null, bad URL or read failure is swallowed, leaving the list empty while
	 * getProperty still falls back to chartMaker.
	 */
	public PropertyList(IChartMaker chartMaker, String initParm) {
		super();
		this.chartMaker = chartMaker;
		try {
			if (initParm == null)
				initParm = this.chartMaker.getParameter("initstr");
			StringBuffer sbuf = new StringBuffer(initParm);
			String localName = "local:";
			boolean local = false;
			if (sbuf.toString().startsWith(localName)) {
				local = true;
				sbuf.delete(0, localName.length());
			}
			InputStream is = null;
			if (local) {
				is = new FileInputStream(sbuf.toString());
			}
			else {
				URL url = new URL(this.chartMaker.getBaseURL(),
					sbuf.toString());
				is = url.openStream();
			}
			try {
				load(is);
			}
			finally {
				is.close();
			}
		}
		//These exceptions signify that there is no Init matrix,or resource
		//However, these can be ignored safely
		catch(NullPointerException npe) {
		}
		catch(MalformedURLException mue) {
		}
		catch(IOException ioe) {}
	}
       	/**
       	 * A missing key or non-integer text returns def: "12" gives 12, "12.5" gives def.
       	 */
       	public int getIntProperty(String s, int def) {
		int ret = def;
		try {
			ret = Integer.parseInt(getProperty(s));
		}
		//catch these if either the parameter does not exist or it can't be
		//parsed
		catch(NumberFormatException nfe) {}
		catch(NullPointerException npe) {}
		return ret;
	}
	public double getDblProperty(String s, double def) {
		double ret = def;
		try {
			ret = (Double.valueOf(getProperty(s))).doubleValue();
		}
		catch(NumberFormatException nfe) {}
		catch(NullPointerException npe) {}
		return ret;
	}
	public Date getDateProperty(String s, Locale loc, Date def) {
        	Date ret = def;
		try {
			String date = getProperty(s);
            		ret = new java.util.Date(date);
		}
		catch(NullPointerException npe) {}
		catch(IllegalArgumentException iae) {}
		return ret;
	}
	/**
	 * The value format is name;style;size, where BOLD in any case gives bold and anything else
	 * gives plain, as in "Dialog;bold;12". A missing key, fewer than three fields or a non-numeric
	 * size returns def.
	 */
	public Font getFontProperty(String propname, Font def) {
		Font font = def;
		try {
			StringTokenizer toker = new StringTokenizer(
				getProperty(propname), ";");
			font =
				new Font(
				toker.nextToken(),
				toker.nextToken().equalsIgnoreCase("BOLD") ?
                                                Font.BOLD : Font.PLAIN,
				(Integer.parseInt(toker.nextToken())));
		}
		catch (NullPointerException npe) {}
		catch (NumberFormatException nfe) {}
		catch (NoSuchElementException nse) {}
		return font;
	}
	/**
	 * The value must equal a key of optTable exactly, and that key must map to an Integer;
	 * otherwise defaultO is returned.
	 */
	public int getWordProperty(String propname, Hashtable optTable
                        , int defaultO) {
		int option = defaultO;
		String optStr = getProperty(propname);
		if (optStr != null && (optStr.length() > 0) && (optTable.containsKey(optStr))) {
			Integer optInt = (Integer) optTable.get(optStr);
			option = optInt.intValue();
		}
		return option;
	}
	/**
	 * Reads six hex digits RRGGBB from the start, after dropping everything through the first ';'
	 * when strip is set: "x;FF8000" gives (255,128,0). Only a missing key returns def; a short or
	 * non-hex value throws.
	 */
	public Color getColorProperty(String s, Color def, boolean strip) {
		int[] coldata = new int[3];
		coldata[0] = coldata[1] = coldata[2] = 0;
		Color rv = null;
		String cstring = getProperty(s);
		if (cstring == null)
			rv = def;
		else {
        		String onestring;
			// optionally drop everything up to and including the first ';'
			if (strip) {
				int start = cstring.indexOf(';');
				if (start >= 0) {
					cstring = cstring.substring(start + 1);
            			}
			}
			// three two-digit hex components: red, green, blue
			for (int i = 0; i < 6; i += 2) {
				onestring = cstring.substring(i, i + 2);
            			coldata[i/2] = Integer.parseInt(onestring, 16);
        		}
        		rv = new Color(coldata[0], coldata[1], coldata[2]);
		}
        	return rv;
	}
}

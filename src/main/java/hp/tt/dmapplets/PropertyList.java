/*
 * Settings store that loads a Properties stream from a local file or from a URL resolved against
 * the host's base URL. Any key missing from that stream falls back to the host's named parameters.
 * Typed getters turn the text into an int, double, date, font, color or table-mapped word. When a
 * key is absent or its text does not parse, they return the caller's default, except that
 * malformed color text is not caught.
 */
package hp.tt.dmapplets;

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

public class PropertyList extends Properties
{
    /**
     * Host asked for keys that the loaded stream lacks; it may be null, in which case only the
     * stream answers.
     */
    IChartMaker chartMaker;

    public String getProperty(String key)
    {
        // Looks in the loaded properties first and asks the host only on a miss, so file entries
        // override host parameters; the result is null when neither has the key.
        String propval = super.getProperty(key);
        if (propval == null)
            if (chartMaker != null)
                propval = chartMaker.getParameter(key);
        return propval;
    }

    public String getStrProperty(String name, String defaultstr)
    {
        // The default may itself be null, which callers use as an "unset" marker.
        String str = getProperty(name);
        if (str == null)
            str = defaultstr;
        return str;
    }

    /**
     * A null infile is replaced by the host's "initstr" parameter. A "local:" prefix, as in
     * "local:cfg.txt", opens cfg.txt from the file system; any other name is resolved against the
     * host's base URL. Null, malformed-URL and I/O failures are swallowed, leaving an empty list
     * that still answers through the host.
     */
    public PropertyList(IChartMaker chartmaker, String infile)
    {
        chartMaker = chartmaker;
        try
        {
            boolean Local = false;
            if (infile == null)
                infile = chartMaker.getParameter("initstr");
            String LocalTag = "local:";
            if (infile.startsWith(LocalTag))
            {
                Local = true;
                infile = infile.substring(LocalTag.length());
            }
            InputStream inStr;
            if (Local)
            {
                inStr = new FileInputStream(infile);
            }
            else
            {
                URL url = new URL(chartMaker.getBaseURL(), infile);
                inStr = url.openStream();
            }
            try
            {
                load(inStr);
            }
            finally
            {
                // Closed in finally so the stream is released even when parsing throws.
                inStr.close();
            }
        }
        catch(NullPointerException _ex) { }
        catch(MalformedURLException _ex) { }
        catch(IOException _ex) { }
    }

    public int getIntProperty(String name, int defaultint)
    {
        int result = defaultint;
        try
        {
            String intstr = getProperty(name);
            // A missing key passes null, which parseInt rejects with NumberFormatException, so
            // both absent and bad text fall back to the default.
            result = Integer.parseInt(intstr);
        }
        catch(NumberFormatException _ex) { }
        catch(NullPointerException _ex) { }
        return result;
    }

    public double getDblProperty(String name, double defaultdbl)
    {
        double result = defaultdbl;
        try
        {
            String dblstr = getProperty(name);
            // Double.valueOf throws NullPointerException for a missing key, so that catch covers
            // absence.
            result = Double.valueOf(dblstr).doubleValue();
        }
        catch(NumberFormatException _ex) { }
        catch(NullPointerException _ex) { }
        return result;
    }

    public Date getDateProperty(String name, Locale locale, Date defaultdate)
    {
        Date resultdate = defaultdate;
        try
        {
            String pstr = getProperty(name);
            // Parses with the Date(String) constructor; the locale argument is never consulted.
            resultdate = new Date(pstr);
        }
        catch(NullPointerException _ex) { }
        catch(IllegalArgumentException _ex) { }
        return resultdate;
    }

    /**
     * Expects "face;style;size": "Dialog;BOLD;12" gives 12-point bold Dialog, and any style word
     * other than BOLD (any case) gives plain. Fewer than three tokens or a non-numeric size
     * returns the default; tokens after the third are ignored.
     */
    public Font getFontProperty(String name, Font defaultfont)
    {
        Font result = defaultfont;
        try
        {
            String fontspec = getProperty(name);
            StringTokenizer tokenizer = new StringTokenizer(fontspec, ";");
            String fontFace = tokenizer.nextToken();
            String fontTypeStr = tokenizer.nextToken();
            String fontSizeStr = tokenizer.nextToken();
            boolean Bold = fontTypeStr.equalsIgnoreCase("BOLD");
            int fontSize = Integer.parseInt(fontSizeStr);
            result = new Font(fontFace, Bold ? Font.BOLD : Font.PLAIN, fontSize);
        }
        catch(NullPointerException _ex) { }
        catch(NoSuchElementException _ex) { }
        catch(NumberFormatException _ex) { }
        return result;
    }

    /**
     * Maps the text through wordtable, whose values must be Integers; an absent, empty or unmapped
     * word returns the default, and matching is case-sensitive.
     */
    public int getWordProperty(String name, Hashtable wordtable, int defaultint)
    {
        int result = defaultint;
        String wrdstr = getProperty(name);
        if (wrdstr != null && wrdstr.length() > 0)
            if (wordtable.containsKey(wrdstr))
                result = ((Integer)wordtable.get(wrdstr)).intValue();
        return result;
    }

    /**
     * Reads six hex digits as red, green and blue, so "FF8000" gives (255,128,0). With
     * ignoreAlpha, text up to and including the first ';' is dropped first, so "80;FF8000" gives
     * the same color. Only a missing key returns the default; short or non-hex text raises its
     * exception to the caller.
     */
    public Color getColorProperty(String name, Color defaultcolor, boolean ignoreAlpha)
    {
        String colorSpec0 = getProperty(name);
        int rgbvals[] = {0, 0, 0};
        if (colorSpec0 == null)
            return defaultcolor;
        String colorSpec;
        if (ignoreAlpha)
        {
            int sep = colorSpec0.indexOf(';');
            if (sep >= 0)
                colorSpec = colorSpec0.substring(sep + 1);
            else
                colorSpec = colorSpec0;
        }
        else
        {
            colorSpec = colorSpec0;
        }
        // Three passes with i = 0, 2, 4 fill rgbvals[0..2]; characters after the sixth are
        // ignored.
        int i = 0;
        do
        {
            String hexPair = colorSpec.substring(i, i + 2);
            rgbvals[i / 2] = Integer.parseInt(hexPair, 16);
            i += 2;
        } while (i < 6);
        return new Color(rgbvals[0], rgbvals[1], rgbvals[2]);
    }
}

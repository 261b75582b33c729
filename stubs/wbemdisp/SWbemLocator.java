package wbemdisp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the Windows WMI scripting locator (wbemdisp). ConnectServer reads the class
 * instances from a plain data file, named by the system property "wmi.data" (default
 * stubs/wmi-data.txt): each "[ClassName]" line starts one instance of that class, and the
 * "Property=value" lines under it are its properties; '#' starts a comment line.
 * An unknown class has no instances; an unknown property gives a Variant holding null.
 */
public class SWbemLocator {

    public ISWbemServices ConnectServer(String server, String namespace, String user,
                                        String password, String locale, String authority,
                                        int securityFlags, Object valueSet) {
        Hashtable classes = new Hashtable();
        String file = System.getProperty("wmi.data", "stubs/wmi-data.txt");
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            Hashtable instance = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    String name = line.substring(1, line.length() - 1).trim();
                    Vector list = (Vector) classes.get(name);
                    if (list == null) {
                        list = new Vector();
                        classes.put(name, list);
                    }
                    instance = new Hashtable();
                    list.addElement(new ISWbemObject(instance));
                } else if (instance != null && !line.startsWith("#") && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    instance.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            in.close();
        } catch (IOException e) {
            System.out.println("SWbemLocator: cannot read " + file + ": " + e);
        }
        return new ISWbemServices(classes);
    }
}

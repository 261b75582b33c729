package wbemdisp;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the WMI service of one machine: the classes read by SWbemLocator.
 */
public class ISWbemServices {
    private Hashtable classes;

    ISWbemServices(Hashtable classes) {
        this.classes = classes;
    }

    /**
     * The class object; its Instances_ are the instances read for that name, none if unknown.
     */
    public ISWbemObject Get(String className, int flags, Object context) {
        Vector instances = (Vector) classes.get(className);
        return new ISWbemObject(instances == null ? new Vector() : instances);
    }
}

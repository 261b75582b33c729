package wbemdisp;

import java.util.Hashtable;

/**
 * Stand-in for the properties of one WMI instance.
 */
public class ISWbemPropertySet {
    private Hashtable properties;

    ISWbemPropertySet(Hashtable properties) {
        this.properties = properties;
    }

    public ISWbemProperty Item(String name, int flags) {
        return new ISWbemProperty(properties.get(name));
    }
}

package wbemdisp;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for a WMI object: a class object (its instances) or an instance (its properties).
 */
public class ISWbemObject {
    private Vector instances;
    private Hashtable properties;

    ISWbemObject(Vector instances) {
        this.instances = instances;
        this.properties = new Hashtable();
    }

    ISWbemObject(Hashtable properties) {
        this.instances = new Vector();
        this.properties = properties;
    }

    public ISWbemSecurity getSecurity_() {
        return new ISWbemSecurity();
    }

    public ISWbemObjectSet Instances_(int flags, Object context) {
        return new ISWbemObjectSet(instances);
    }

    public ISWbemPropertySet getProperties_() {
        return new ISWbemPropertySet(properties);
    }
}

package wbemdisp;

import com.ms.com.IEnumVariant;
import java.util.Vector;

/**
 * Stand-in for a set of WMI instances.
 */
public class ISWbemObjectSet {
    private Vector instances;

    ISWbemObjectSet(Vector instances) {
        this.instances = instances;
    }

    public Object get_NewEnum() {
        return new IEnumVariant(instances.elements());
    }
}

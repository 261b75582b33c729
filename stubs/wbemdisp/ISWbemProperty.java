package wbemdisp;

import com.ms.com.Variant;

/**
 * Stand-in for one WMI property; its value is null when the instance has no such property.
 */
public class ISWbemProperty {
    private Object value;

    ISWbemProperty(Object value) {
        this.value = value;
    }

    public Variant getValue() {
        return new Variant(value);
    }
}

package com.ms.com;

/**
 * Stand-in for the Windows COM Variant: holds one value, either a property's text or a WMI
 * instance (see wbemdisp.SWbemLocator). A missing property holds null.
 */
public class Variant {
    private Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public String getString() {
        return value == null ? null : value.toString();
    }

    public Object toObject() {
        return value;
    }

    public String toString() {
        return getString();
    }
}

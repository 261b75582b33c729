package com.ms.com;

import java.util.Enumeration;

/**
 * Stand-in for the Windows COM enumerator: hands out the elements of an Enumeration one Variant
 * at a time (see wbemdisp.SWbemLocator).
 */
public class IEnumVariant {
    private Enumeration elements;

    public IEnumVariant(Enumeration elements) {
        this.elements = elements;
    }

    /**
     * Fetches up to count elements into out; fetched[0] tells how many, 0 after the last one.
     */
    public void Next(int count, Variant[] out, int[] fetched) {
        int n = 0;
        while (n < count && elements.hasMoreElements()) {
            out[n++] = new Variant(elements.nextElement());
        }
        fetched[0] = n;
    }
}

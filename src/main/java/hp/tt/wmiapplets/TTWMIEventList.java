/*
 * An empty public class with no fields or methods.
 */
package hp.tt.wmiapplets;

public class TTWMIEventList {
}

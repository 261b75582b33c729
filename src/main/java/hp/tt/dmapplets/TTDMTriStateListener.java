/*
 * Callback that TTDMTriState invokes with itself after each press it handles.
 */
package hp.tt.dmapplets;

public interface TTDMTriStateListener {
    void performedTriStateAction(TTDMTriState src);
}

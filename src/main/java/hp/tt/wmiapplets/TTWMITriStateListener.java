/*
 * Receives the tri-state box whose state a mouse press just changed.
 */
package hp.tt.wmiapplets;

public interface TTWMITriStateListener
{
  public abstract void performedTriStateAction(TTWMITriState triState);
}

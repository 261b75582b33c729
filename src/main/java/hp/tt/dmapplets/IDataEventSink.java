/*
 * Callback that receives data events as an integer id plus a payload object.
 */
package hp.tt.dmapplets;

public interface IDataEventSink
{
    static final int EVT_DATACHANGED = 1;

    public abstract void handleDataEvent(int evtid, Object o);
}

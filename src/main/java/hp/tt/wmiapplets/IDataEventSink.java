/*
 * Receives data events as a type code with an untyped payload.
 */
package hp.tt.wmiapplets;

public interface IDataEventSink
{
    public static int EVT_DATACHANGED = 1;
    void handleDataEvent(int type, Object data);
}

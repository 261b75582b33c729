/*
 * Receives typed chart events with index, id and payload, and document-display requests.
 */
package hp.tt.wmiapplets;

public interface IChartEventSink {
	public static int CHTEVT_HOTZONECLICKED = 1;
	public static int CHTEVT_THRESHEDITED = 2;
	void sinkEvent(int type, int index, String id, Object data);
	void showDocument(String address, String target);
}

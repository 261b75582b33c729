/*
 * Receives chart events by ID, type and string argument, and requests to show a document in a
 * target.
 */
package hp.tt.dmapplets;

public interface IChartEventSink {
  public static int CHTEVT_HOTZONECLICKED=1;
  public static int CHTEVT_THRESHEDITED=2;

  public void sinkEvent(int eventID, int eventType, String eventArg, Object s);
  public void showDocument(String dest, String tgt);
}

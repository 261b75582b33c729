/*
 * Supplies host services to a chart: media tracker, cached images, base URL, size and string
 * parameters.
 */
package hp.tt.wmiapplets;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public interface IChartMaker
{
    static int NEWTHRESHEVT = 1;
    MediaTracker getMediaTracker();
    Image getCachedImage(String className);
    URL getBaseURL();
    Dimension getSize();
    String getParameter(String key);
}

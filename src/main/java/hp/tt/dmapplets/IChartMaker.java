/*
 * Contract for a chart's host, supplying a media tracker, images by path, named parameters, a base
 * URL and a display size.
 */
package hp.tt.dmapplets;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public interface IChartMaker {
    static final int NEWTHRESHEVT = 1;
    public abstract MediaTracker getMediaTracker();
    public abstract Image getCachedImage(String pathname);
    public abstract String getParameter(String paramname);
    public abstract URL getBaseURL();
    public abstract Dimension getSize();
}

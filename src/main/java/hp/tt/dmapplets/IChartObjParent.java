/*
 * Contract for an object that gives chart parts their locale, property list, data, graphics
 * context and chart host.
 */
package hp.tt.dmapplets;

import java.awt.Graphics;
import java.util.Locale;

public interface IChartObjParent
{
    public abstract Locale getLocale();

    public abstract PropertyList getPropList();

    public abstract TTData getData();

    public abstract Graphics getGraphics();

    public abstract IChartMaker getChartMaker();
}

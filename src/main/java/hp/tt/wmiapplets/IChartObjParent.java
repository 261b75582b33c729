/*
 * Gives chart objects their parent's locale, property list, data, graphics and chart maker.
 */
package hp.tt.wmiapplets;

import java.awt.Graphics;
import java.util.Locale;

public interface IChartObjParent
{
    Locale getLocale();
    PropertyList getPropList();
    TTData     getData();
    Graphics   getGraphics();
    IChartMaker getChartMaker();
}

/*
 * Contract for setting, reading and removing named string properties, and for initializing a
 * chart, with or without a maker and parameter string, and rebuilding it.
 */
package hp.tt.dmapplets;

public interface IChartBuilder {

    public String setProperty(String prop, String val);
    public String getProperty(String prop);
    public String removeProperty(String prop);
    public void removeAllProperties();
    public void initializeChart(IChartMaker parent, String parms);
    public void initializeChart();
    public void rebuildChart();
}

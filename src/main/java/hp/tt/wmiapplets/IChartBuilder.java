/*
 * Declares string property get, set and remove calls, chart initialization and rebuilding.
 */
package hp.tt.wmiapplets;

public interface IChartBuilder {
	String setProperty(String key, String value);
	String getProperty(String key);
	void initializeChart();
	void initializeChart(IChartMaker ichart, String initStr);
	void rebuildChart();
	String removeProperty(String key);
	void removeAllProperties();
}

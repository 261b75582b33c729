/*
 * Declares row-height and column-width lookups, each taking two int indices.
 */
package hp.tt.wmiapplets;

public interface ICellSizeProvider {
	int getRowHeight(int r, int c);
	int getColWidth(int r, int c);
}

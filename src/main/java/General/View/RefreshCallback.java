/*
 * Implementers supply all three; two lists returning the same key share one stored refresh time.
 */
package General.View;

/**
 * Told by XListView when a pull-down refresh or a load-more is released. getRefreshKey names the
 * list, so its last refresh time is stored under its own key.
 */
public interface RefreshCallback
{
	void onRefresh();

	void onLoadMore();

	String getRefreshKey();
}

/*
 * Reports a drawer's loading and refreshing states as booleans.
 */
package app.main;

public interface DrawerStateListener {
	void setLoading(boolean refreshing);

	void setRefreshing(boolean refreshing);
}

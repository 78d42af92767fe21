// Stand-in for the MaterialRefreshListener of the com.cjj MaterialRefreshLayout library (not served).
// The layout calls it when a pull-down refresh or a load-more starts and when a refresh ends.
package com.cjj;

public abstract class MaterialRefreshListener {

    public void onRefresh(MaterialRefreshLayout layout) {
    }

    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
    }

    public void onfinish() {
    }
}

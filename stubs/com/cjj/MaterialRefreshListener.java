// Stand-in for com.cjj.MaterialRefreshListener (pull-to-refresh library, not served).
package com.cjj;

public abstract class MaterialRefreshListener {

    public void onRefresh(MaterialRefreshLayout layout) {
    }

    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
    }

    public void onfinish() {
    }
}

package app.store.view;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

public interface ShopListView {
    void initRefresh();

    void setShopList(List<ShopBean> shopList);

    void showEmptyView();

    void hideEmptyView();
}

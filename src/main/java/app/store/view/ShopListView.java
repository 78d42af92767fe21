/*
 * Declares callbacks to initialise, set a ShopBean list, toggle select-all and make an order.
 */
package app.store.view;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

public interface ShopListView {
    void init();

    void setShopList(List<ShopBean> shopList);

    void toggleAllCheck();

    void makeOrder();
}

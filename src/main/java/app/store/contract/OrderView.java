/*
 * Receives the shops of an order together with a total amount as a double.
 */
package app.store.contract;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * 订单列表页面
 */
public interface OrderView {

    void addOrder(List<ShopBean> shops, double amount);
}

/*
 * Drives the cart screen by totalling the selected items whenever the list is set, tracking
 * whether every item is selected, and turning the selection into an order in OrderPresenter's
 * shared list. setShopList must run before makeOrder, which reads the stored list.
 */
package app.shop;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.store.contract.CartView;
import app.store.view.ShopListView;
import tw.solvetro.android.bean.ShopBean;

/**
 * 购物车页面逻辑
 */

public class CartPresenter implements ShopListView {

	private boolean allChecked;
	private CartView view;
	private List<ShopBean> shopList;

	public CartPresenter(CartView view) {
		this.view = view;
	}

	@Override
	public void init() {
		view.initAdapter();
		view.initListView();
	}

	@Override
	public void setShopList(List<ShopBean> shopList) {
		this.shopList = shopList;
		// allChecked starts true and any unselected item clears it, so an empty list gives true
		// with amount 0. Example: selected items 2.5 x 2 and 10 x 1 give amount 15.
		allChecked = true;
		double amount = 0;
		for (ShopBean shopBean : shopList) {
			if (shopBean.isSelect()) {
				double price = shopBean.getResourcesSalePrice();
				int count = shopBean.getBuyCount();
				amount += price * count;
			} else {
				allChecked = false;
			}
		}
		view.setAllCheck(allChecked, false);
		view.setTvAmount(amount);
	}

	@Override
	public void toggleAllCheck() {
		// allChecked itself is only updated in setShopList, not here.
		view.setAllCheck(!allChecked, true);
	}

	@Override
	public void makeOrder() {
		// The order keeps copies, so later changes in the cart leave it as made.
		List<ShopBean> order = new ArrayList<>();
		Gson gson = new Gson();
		for (ShopBean shopBean : shopList) {
			if (shopBean.isSelect()) {
				order.add(gson.fromJson(gson.toJson(shopBean), ShopBean.class));
			}
		}
		// An empty selection adds no order, but the view still moves on to the order screen.
		if (!order.isEmpty()) {
			OrderPresenter.orders.add(order);
		}
		view.toMakeOrder();
	}

}

package app.shop;

import java.util.ArrayList;
import java.util.List;

import app.store.contract.OrderView;
import app.store.view.OrderPresenterApi;
import tw.solvetro.android.bean.ShopBean;

/**
 * 订单列表页面逻辑
 */

public class OrderPresenter implements OrderPresenterApi {

	/** The orders made while the app runs, oldest first; the cart adds them. */
	static final List<List<ShopBean>> orders = new ArrayList<>();

	private OrderView view;

	/**
	 * Hands each order to the view, newest first, with its total as the cart sums it.
	 */
	@Override
	public void init() {
		for (int i = orders.size() - 1; i >= 0; i--) {
			double amount = 0;
			for (ShopBean shopBean : orders.get(i)) {
				amount += shopBean.getResourcesSalePrice() * shopBean.getBuyCount();
			}
			view.addOrder(orders.get(i), amount);
		}
	}

	public OrderPresenter(OrderView view) {
		this.view = view;
	}

}

package app.shop;

import app.store.contract.OrderView;
import app.store.view.OrderPresenterApi;

/**
 * 订单列表页面逻辑
 */

public class OrderPresenter implements OrderPresenterApi {

	/**
	 * init does nothing, so this presenter only holds its view.
	 */
	private OrderView view;

	@Override
	public void init() {

	}

	public OrderPresenter(OrderView view) {
		this.view = view;
	}

}

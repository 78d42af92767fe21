package app.store.contract;

/**
 * 订单列表页面
 */
public interface OrderView {
}

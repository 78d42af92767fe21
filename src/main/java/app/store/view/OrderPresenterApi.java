/*
 * One init step for the order list logic.
 */
package app.store.view;

/**
 * 订单列表页面业务逻辑抽象
 */
public interface OrderPresenterApi {
    void init();
}

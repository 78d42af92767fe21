/*
 * Declares callbacks for select-all, list and adapter setup, amount display and making an order.
 */
package app.store.contract;

public interface CartView {


    void setAllCheck(boolean isAllCheck, boolean isNotify);

    void initAdapter();

    void initListView();

    void setTvAmount(double amount );

    void toMakeOrder();

}

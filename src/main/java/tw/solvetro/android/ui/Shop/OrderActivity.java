/*
 * Shows a list of orders as plain text rows. The presenter is created in onCreate and started with
 * init, and from then on it decides when addOrder is called back. Each addOrder call appends one
 * black row per item and then a highlighted total row to llOrders. Rows are only ever appended, so
 * they stay in the order the presenter reports them.
 */
package tw.solvetro.android.ui.Shop;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.shop.OrderPresenter;
import app.store.contract.OrderView;
import app.store.view.OrderPresenterApi;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 订单列表页面, opened by the cart's "make order": each order's items and total, newest first.
 */
@ContentView(R.layout.layout_order)
public class OrderActivity extends BaseActivity implements OrderView {

    @ViewInject(R.id.ll_orders)
    private LinearLayout llOrders;

    private OrderPresenterApi presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.order_list));

        presenter = new OrderPresenter(this);
        // init runs right after construction, once the title bar is set.
        presenter.init();
    }

    @Event(R.id.iv_back)
    private void click(View v) {
        finish();
    }

    @Override
    public void addOrder(List<ShopBean> shops, double amount) {
        for (ShopBean shop : shops) {
            // The order_item string resource must take its arguments in this order: name, sale
            // price, buy count.
            addText(getString(R.string.order_item, shop.getResourcesName(), shop.getResourcesSalePrice(), shop.getBuyCount()), R.color.black);
        }
        // The 32 pixel bottom padding on the total row separates this order from the next order's
        // first item.
        addText(getString(R.string.online_payment_pay_money, amount), R.color.shopYellow).setPadding(0, 0, 0, 32);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat. Returns
     * the new view so the caller can adjust it, as addOrder does with padding.
     */
    private AppCompatTextView addText(String text, int color) {
        AppCompatTextView view = new AppCompatTextView(this);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(this, color));
        llOrders.addView(view);
        return view;
    }
}

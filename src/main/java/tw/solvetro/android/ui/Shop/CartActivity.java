/*
 * Keeps the cart in a static list shared across the app and shows it grouped by shop in an
 * expandable list. add puts items in from anywhere. The activity builds ShopCartAdapter over that
 * same list. The adapter reports selection changes through onSelectShopChanged to the presenter.
 * The setters below give the presenter the select-all box, the total and the way to OrderActivity.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.shop.CartPresenter;
import app.store.contract.CartView;
import app.store.view.ShopListView;
import shop.adapter.ShopCartAdapter;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 购物车: the cart's items by shop, their selection, counts and total, and the way to the order.
 */
@ContentView(R.layout.layout_cart)
public class CartActivity extends BaseActivity implements CartView, ShopCartAdapter.OnSelectShopChangedListener {

    /** The cart's items while the app runs; the adapter edits this list itself. */
    static final List<ShopBean> shops = new ArrayList<>();

    /**
     * Duplicates are found by contains, which uses ShopBean.equals. A new item starts at count 1
     * and selected. Adding an item that is already there changes nothing, but the toast still
     * shows.
     */
    public static void add(Context context, ShopBean shop) {
        if (!shops.contains(shop)) {
            shop.setBuyCount(1);
            shop.setSelect(true);
            shops.add(shop);
        }
        ToastUtils.ToastShow(context, "已加入购物车");
    }

    @ViewInject(R.id.lv_cart)
    private AnimatedExpandableListView listView;
    @ViewInject(R.id.cb_all)
    private AppCompatCheckBox cbAll;
    @ViewInject(R.id.tv_total)
    private AppCompatTextView tvTotal;

    private ShopListView presenter;
    private ShopCartAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.shop_cart));

        presenter = new CartPresenter(this);
        presenter.init();
    }

    @Event({R.id.iv_back, R.id.cb_all, R.id.btn_order})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_all:
                presenter.toggleAllCheck();
                break;
            case R.id.btn_order:
                presenter.makeOrder();
                break;
        }
    }

    @Override
    public void setAllCheck(boolean isAllCheck, boolean isNotify) {
        cbAll.setChecked(isAllCheck);
        // false only moves the box, for when the items already hold that state. true also pushes
        // the state to every item through the adapter.
        if (isNotify) {
            adapter.selectAll(isAllCheck);
        }
    }

    @Override
    public void initAdapter() {
        // The adapter gets the shared list itself, so its edits change the cart. It must be built
        // before initListView, which reads adapter.
        adapter = new ShopCartAdapter(this, this, shops);
    }

    @Override
    public void initListView() {
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(adapter);
        // Every group is opened, so all items show at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void setTvAmount(double amount) {
        // The amount fills the payment-money string resource.
        tvTotal.setText(getString(R.string.online_payment_pay_money, amount));
    }

    @Override
    public void toMakeOrder() {
        startActivity(new Intent(this, OrderActivity.class));
    }

    @Override
    public void onSelectShopChanged(List<ShopBean> shops) {
        // The parameter hides the static shops field. Whatever the adapter reports is passed on as
        // it is.
        presenter.setShopList(shops);
    }
}

package tw.solvetro.android.ui.Shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import titlebar.TitleBar;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 购物车: the cart's items grouped by shop, their selection and counts, the total of the selected
 * items, removal through each row's slide-out pane, and the way to the order screen.
 */
@ContentView(R.layout.layout_cart)
public class CartActivity extends BaseActivity implements CartView {

    /**
     * The cart's items while the app runs. The cart screen's adapter edits this list itself.
     */
    static final List<ShopBean> shops = new ArrayList<>();

    /**
     * Puts one piece of the commodity in the cart, selected, unless it is there already.
     */
    public static void add(Context context, ShopBean shop) {
        if (!shops.contains(shop)) {
            shop.setBuyCount(1);
            shop.isSelect(true);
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new DefaultTitleBar(this);
        titleBar.setType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.shop_cart));

        presenter = new CartPresenter(this);
        presenter.initRefresh();
    }

    @Event({R.id.iv_back, R.id.cb_all, R.id.btn_order})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_all:
                presenter.showEmptyView();
                break;
            case R.id.btn_order:
                presenter.hideEmptyView();
                break;
        }
    }

    /**
     * Shows the select-all state; when told to notify, the items follow it.
     */
    @Override
    public void setAllCheck(boolean isAllCheck, boolean isNotify) {
        cbAll.setChecked(isAllCheck);
        if (isNotify) {
            adapter.selectAll(isAllCheck);
        }
    }

    @Override
    public void initAdapter() {
        adapter = new ShopCartAdapter(this, selectListener, shops);
    }

    @Override
    public void initListView() {
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void setTvAmount(double amount) {
        tvTotal.setText(getString(R.string.online_payment_pay_money, amount));
    }

    @Override
    public void toMakeOrder() {
        startActivity(new Intent(this, OrderActivity.class));
    }

    ShopCartAdapter.OnSelectShopChangedListener selectListener = new ShopCartAdapter.OnSelectShopChangedListener() {
        @Override
        public void onSelectShopChanged(List<ShopBean> shops) {
            presenter.setShopList(shops);
        }
    };
}

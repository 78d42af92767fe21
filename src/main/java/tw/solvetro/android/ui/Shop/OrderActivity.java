package tw.solvetro.android.ui.Shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import app.shop.OrderPresenter;
import app.store.contract.OrderView;
import app.store.view.OrderPresenterApi;
import titlebar.TitleBar;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 订单列表页面, opened by the cart's "make order": its title and its presenter.
 */
@ContentView(R.layout.layout_order)
public class OrderActivity extends BaseActivity implements OrderView {

    private OrderPresenterApi presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new DefaultTitleBar(this);
        titleBar.setType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.order_list));

        presenter = new OrderPresenter(this);
        presenter.init();
    }

    @Event(R.id.iv_back)
    private void click(View v) {
        finish();
    }
}

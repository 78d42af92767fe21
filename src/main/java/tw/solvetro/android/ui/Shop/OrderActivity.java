package tw.solvetro.android.ui.Shop;

import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import app.shop.OrderPresenter;
import app.store.contract.OrderView;
import app.store.view.OrderPresenterApi;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 订单列表页面, opened by the cart's "make order".
 */
@ContentView(R.layout.include_title_bar)
public class OrderActivity extends BaseActivity implements OrderView {

    private OrderPresenterApi presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.order_list));

        presenter = new OrderPresenter(this);
        presenter.init();
    }

    @Event(R.id.iv_back)
    private void click(View v) {
        finish();
    }
}

/*
 * Runs the shop home page: three grids of ShopBean filled and shown or hidden through ShopView
 * callbacks from ShopPresenter. initData creates the presenter, and every onResume asks it to load
 * the current community's shops. That load reaches requestShopList, which GETs the commodities;
 * shopsCallback parses the JSON answer and hands it to presenter.showShops. The presenter then
 * drives the set*List and set*ListVisible calls, which fill the three adapters made in initView.
 * The presenter, the adapters and the inherited cancelable handle are the state the callbacks
 * share.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import app.contract.ShopContract;
import app.presenter.ShopPresenter;
import app.view.ShopView;
import http.HttpCallback;
import shop.adapter.ShopAdapter;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * 商城页面: the community's commodities in three lists by type; a tap puts one in the cart.
 */
@ContentView(R.layout.fragment_shop)
public class ShopFragment extends BaseFragment implements ShopView, ShopAdapter.OnShopClickListener {

    @ViewInject(R.id.rv_first)
    private RecyclerView rvFirst;
    @ViewInject(R.id.rv_second)
    private RecyclerView rvSecond;
    @ViewInject(R.id.rv_third)
    private RecyclerView rvThird;
    @ViewInject(R.id.tv_first)
    private AppCompatTextView tvFirst;
    @ViewInject(R.id.tv_second)
    private AppCompatTextView tvSecond;
    @ViewInject(R.id.tv_third)
    private AppCompatTextView tvThird;
    @ViewInject(R.id.tv_cart)
    private AppCompatTextView tvCart;
    @ViewInject(R.id.tv_retry)
    private AppCompatTextView tvRetry;

    private ShopContract presenter;
    private ShopAdapter firstAdapter;
    private ShopAdapter secondAdapter;
    private ShopAdapter thirdAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here, so the
        // views are non-null only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading is not started here; onResume does it, so data is fetched again each time the
        // page comes back.
        presenter = new ShopPresenter(this);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The community may have been chosen or changed on another screen meanwhile.
        presenter.loadCommunityShops();
    }

    @Override
    public void initView() {
        // setFirstList, setSecondList and setThirdList write to these adapters, so this must run
        // before any of them or the adapter is null.
        firstAdapter = initList(rvFirst);
        secondAdapter = initList(rvSecond);
        thirdAdapter = initList(rvThird);
    }

    private ShopAdapter initList(RecyclerView recyclerView) {
        ShopAdapter adapter = new ShopAdapter(getContext(), this);
        // Three columns per row. Nested scrolling is turned off so the grid does not run its own
        // nested scrolling inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void initListener() {
        // One listener serves all five views and dispatches on view id. An id with no case does
        // nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_first:
                        presenter.onShopTypeSelected(ShopPresenter.ShopType.FIRST_TAB);
                        break;
                    case R.id.tv_second:
                        presenter.onShopTypeSelected(ShopPresenter.ShopType.SECOND_TAB);
                        break;
                    case R.id.tv_third:
                        presenter.onShopTypeSelected(ShopPresenter.ShopType.THIRD_TAB);
                        break;
                    case R.id.tv_cart:
                        startActivity(new Intent(getContext(), CartActivity.class));
                        break;
                    case R.id.tv_retry:
                        presenter.onRetry();
                        break;
                }
            }
        };
        // A new clickable view needs both an entry here and a case in the switch above.
        for (View view : new View[]{tvFirst, tvSecond, tvThird, tvCart, tvRetry}) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * The community alone picks the commodities, so the corporation is not sent.
     */
    @Override
    public void requestShopList(int corpId, String communityId) {
        // The request handle is kept in cancelable. The answer arrives in shopsCallback.
        cancelable = x.http().get(ApiClient.getInstance().getCommodities(communityId), shopsCallback);
    }

    /**
     * The page shows no shop data beside the commodities, which requestShopList fetches.
     */
    @Override
    public void requestShopData(int corpId, String communityId) {
    }

    @Override
    public void setFirstListVisible(int visible) {
        rvFirst.setVisibility(visible);
    }

    @Override
    public void setFirstList(List<ShopBean> list) {
        firstAdapter.setShops(list);
    }

    @Override
    public void setSecondListVisible(int visible) {
        rvSecond.setVisibility(visible);
    }

    @Override
    public void setSecondList(List<ShopBean> list) {
        secondAdapter.setShops(list);
    }

    @Override
    public void setThirdListVisible(int visible) {
        rvThird.setVisibility(visible);
    }

    @Override
    public void setThirdList(List<ShopBean> list) {
        thirdAdapter.setShops(list);
    }

    @Override
    public void openShopList(int type) {
        // The type goes in the "Type" extra, which ShopListActivity passes to its presenter
        // through handleIntent.
        startActivity(new Intent(getContext(), ShopListActivity.class).putExtra("Type", type));
    }

    @Override
    public void reload() {
        // Takes the same path as onResume.
        presenter.loadCommunityShops();
    }

    @Override
    public void onShopClicked(ShopBean shop) {
        // A tap adds the commodity to the cart through CartActivity.add without leaving this page.
        CartActivity.add(getContext(), shop);
    }

    /**
     * Built when the fragment is constructed. The body must be a JSON array of ShopBean objects
     * for Gson to produce the list.
     */
    HttpCallback<String> shopsCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            presenter.showShops(new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String msg) {
            // Uses the application context for the toast, so it does not depend on the fragment
            // still being attached.
            ToastUtils.ToastShow(x.app(), msg);
        }
    };
}

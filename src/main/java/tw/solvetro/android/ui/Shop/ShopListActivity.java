/*
 * Shows a paged, sortable list of commodities. onCreate hands the Intent to ShopListPresenter and
 * starts the first load; the presenter then drives this activity through CommodityListView. Its
 * init* callbacks build the list, the sort pop-up and the refresh layout. getCategoryCommodity
 * sends the GET with the sort fields, page and size, and commodityCallback passes each parsed
 * answer to presenter.addShops. The presenter keeps the sort and page state and tells the view
 * which colors, icons, footer and load-more state to show. popupWindow is shared by pop() and
 * every pop-up setter, so initPopView must run before any of them.
 */
package tw.solvetro.android.ui.Shop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import app.shop.ShopListPresenter;
import app.store.contract.CommodityListView;
import app.store.view.ShopManageView;
import http.HttpCallback;
import shop.adapter.ShopListAdapter;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * The commodities of one type (extra "Type" 1 to 3), ten a page; a tap puts one in the cart.
 */
@ContentView(R.layout.layout_shop_list)
public class ShopListActivity extends BaseActivity implements CommodityListView {

    @ViewInject(R.id.iv_store_logo)
    private AppCompatImageView ivStoreLogo;
    @ViewInject(R.id.tv_compre)
    private AppCompatTextView tvCompre;
    @ViewInject(R.id.iv_compre)
    private AppCompatImageView ivCompre;
    @ViewInject(R.id.tv_sales)
    private AppCompatTextView tvSales;
    @ViewInject(R.id.iv_sales)
    private AppCompatImageView ivSales;
    @ViewInject(R.id.tv_price)
    private AppCompatTextView tvPrice;
    @ViewInject(R.id.iv_price)
    private AppCompatImageView ivPrice;
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_shop)
    private ListViewCompat listView;

    /**
     * Stays null until initPopView builds it, and showComprePopupWindow, pop() and
     * dismissPopupWindow all dereference it.
     */
    PopupWindow popupWindow;

    /**
     * A single footer instance is created in initLvShop and attached or detached as the presenter
     * asks.
     */
    private TextView footerView;
    private ShopListAdapter adapter;
    private ShopManageView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.shop_list));

        presenter = new ShopListPresenter(this);
        // The intent is handled before loadShops, so the type is known when the first request is
        // built.
        presenter.handleIntent(getIntent());
        presenter.loadShops();
    }

    /**
     * Sales and price sort straight away, while the compre entry first opens the sort pop-up.
     */
    @Event({R.id.iv_back, R.id.ll_compre, R.id.ll_sales, R.id.ll_price})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_compre:
                presenter.showComprePopup();
                break;
            case R.id.ll_sales:
                presenter.sortBySales(true);
                break;
            case R.id.ll_price:
                presenter.sortByAmount(true);
                break;
        }
    }

    /**
     * The community alone picks the commodities, so its corporation is not sent.
     */
    @Override
    public void getCategoryCommodity(String corpId, String communityId, String type, String distance, String evaluation, String totalSold, String totalAmount, int page, int size) {
        // The same callback serves the first page, a refresh and each further page. The request
        // handle is kept in cancelable.
        cancelable = x.http().get(ApiClient.getInstance().getCategoryCommodity(communityId, type, distance, evaluation, totalSold, totalAmount, page, size),
                commodityCallback);
    }

    /**
     * setShopList and addShopList differ only in the adapter method they call; the presenter picks
     * one for each answer.
     */
    @Override
    public void setShopList(List<ShopBean> shops) {
        adapter.setShops(shops);
    }

    @Override
    public void addShopList(List<ShopBean> shops) {
        adapter.addShops(shops);
    }

    @Override
    public void setIvStoreLogo(int resId) {
        ivStoreLogo.setImageResource(resId);
    }

    @Override
    public void setIvSalesImage(int resId) {
        ivSales.setImageResource(resId);
    }

    /**
     * Every *TextColor setter takes a color resource id and resolves it through ContextCompat.
     */
    @Override
    public void setTvSalesTextColor(int color) {
        tvSales.setTextColor(ContextCompat.getColor(this, color));
    }

    /**
     * Each pop-up setter looks its view up in the pop-up content at call time, so it needs
     * initPopView to have run.
     */
    @Override
    public void setTvDistanceTextColor(int color) {
        ((TextView) pop(R.id.tv_distance)).setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvDistanceImage(int resId) {
        ((ImageView) pop(R.id.iv_distance)).setImageResource(resId);
    }

    @Override
    public void setTvEvalTextColor(int color) {
        ((TextView) pop(R.id.tv_eval)).setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvEvalImage(int resId) {
        ((ImageView) pop(R.id.iv_eval)).setImageResource(resId);
    }

    @Override
    public void setIvDistanceTrueVisible(int visible) {
        pop(R.id.iv_distance_true).setVisibility(visible);
    }

    @Override
    public void setIvEvalTrueVisible(int visible) {
        pop(R.id.iv_eval_true).setVisibility(visible);
    }

    @Override
    public void setTvCompreTextColor(int color) {
        tvCompre.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvCompreImage(int resId) {
        ivCompre.setImageResource(resId);
    }

    @Override
    public void showComprePopupWindow() {
        // The pop-up opens anchored just below the compre label.
        popupWindow.showAsDropDown(tvCompre);
    }

    @Override
    public void setIvNewShopImage(int resId) {
        ((ImageView) pop(R.id.iv_new_shop)).setImageResource(resId);
    }

    @Override
    public void setTvNewShopTextColor(int color) {
        ((TextView) pop(R.id.tv_new_shop)).setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvNewShopTrueVisible(int visible) {
        pop(R.id.iv_new_shop_true).setVisibility(visible);
    }

    @Override
    public void setTvAmountTextColor(int color) {
        tvPrice.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvAmountImage(int resId) {
        ivPrice.setImageResource(resId);
    }

    /**
     * A row of the pop-up picks its tab (distance 1, newness 2, evaluation 3) and loads; closing
     * it repaints the 综合 entry.
     */
    @Override
    public void initPopView() {
        // The layout is inflated with no parent; its width comes from the MATCH_PARENT given to
        // the PopupWindow below.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_sort, null);
        int[] rows = {R.id.ll_distance, R.id.ll_new_shop, R.id.ll_eval};
        // Index i maps to tab i + 1; for example, i = 2 is ll_eval and sends tab 3. The final copy
        // gives each anonymous listener its own value.
        for (int i = 0; i < rows.length; i++) {
            final int tab = i + 1;
            view.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setTabSelected(tab, true);
                }
            });
        }

        // Passing true makes the pop-up focusable, so the back key and outside touches go to it
        // first.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside close the pop-up on every version.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Runs on every dismissal, whether from an outside tap, the back key or
        // dismissPopupWindow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                presenter.onComprePopupDismissed();
            }
        });
    }

    private View pop(int id) {
        // Returns null for an id that is not in pop_shop_sort.
        return popupWindow.getContentView().findViewById(id);
    }

    @Override
    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }

    @Override
    public void initLvShop() {
        adapter = new ShopListAdapter(this);
        listView.setAdapter(adapter);
        // The footer is built here but not attached; addListViewFooter and removeListViewFooter
        // manage it.
        footerView = new TextView(this);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 24, 0, 24);
        footerView.setText("没有更多了");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the clicked position is the adapter index.
                CartActivity.add(ShopListActivity.this, adapter.getShop(position));
            }
        });
    }

    @Override
    public void initMaterialRefresh() {
        // Pull-down reloads from the start and pull-up asks for the next page. Both end in
        // commodityCallback.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                presenter.loadShops();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                presenter.loadMoreShops();
            }
        });
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setLoadMore(enable);
    }

    @Override
    public boolean removeListViewFooter() {
        // Returns whether the footer was attached and has now been removed.
        return listView.removeFooterView(footerView);
    }

    @Override
    public void addListViewFooter() {
        // Not selectable, so a tap on it is no commodity.
        listView.addFooterView(footerView, null, false);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    HttpCallback<String> commodityCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            // Every page, first or later, goes through presenter.addShops.
            presenter.addShops(new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String msg) {
            ToastUtils.ToastShow(x.app(), msg);
        }

        @Override
        protected void doFinish() {
            // Both indicators are stopped because the same callback serves pull-down and pull-up,
            // and nothing here records which one is running.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };
}

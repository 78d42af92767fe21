package tw.solvetro.android.ui.Shop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import titlebar.TitleBar;
import titlebarimpl.DefaultTitleBar;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * The commodities of one type (extra "Type" 1 to 3) in the current community, ten a page: the sort
 * pop-up (distance, newness, evaluation), the sales and price sorts, pull-down reload and
 * load-more. A tap on a commodity puts it in the cart.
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

    /** The sort pop-up, with its rows' icons, names and ticks. */
    PopupWindow popupWindow;
    private ImageView ivDistance;
    private TextView tvDistance;
    private ImageView ivDistanceTrue;
    private ImageView ivNewShop;
    private TextView tvNewShop;
    private ImageView ivNewShopTrue;
    private ImageView ivEval;
    private TextView tvEval;
    private ImageView ivEvalTrue;

    private TextView footerView;
    private ShopListAdapter adapter;
    private ShopManageView presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new DefaultTitleBar(this);
        titleBar.setType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.shop_list));

        presenter = new ShopListPresenter(this);
        presenter.handleIntent(getIntent());
        presenter.showLoading();
    }

    @Event({R.id.iv_back, R.id.ll_compre, R.id.ll_sales, R.id.ll_price})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_compre:
                presenter.showEmptyListView();
                break;
            case R.id.ll_sales:
                presenter.setRefreshEnabled(true);
                break;
            case R.id.ll_price:
                presenter.setAllChecked(true);
                break;
        }
    }

    /**
     * The community alone picks the commodities, so sid (its corporation) is not sent.
     */
    @Override
    public void getCategoryCommodity(String sid, String cid, String brdid, String ukey, String sord, String tags, String tag2, int pag, int size) {
        cancelable = x.http().get(ApiClient.getInstance().getCategoryCommodity(cid, brdid, ukey, sord, tags, tag2, pag, size),
                commodityCallback);
    }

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

    @Override
    public void setTvSalesTextColor(int color) {
        tvSales.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setTvDistanceTextColor(int color) {
        tvDistance.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvDistanceImage(int resId) {
        ivDistance.setImageResource(resId);
    }

    @Override
    public void setTvEvalTextColor(int color) {
        tvEval.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvEvalImage(int resId) {
        ivEval.setImageResource(resId);
    }

    @Override
    public void setIvDistanceTrueVisible(int visible) {
        ivDistanceTrue.setVisibility(visible);
    }

    @Override
    public void setIvEvalTrueVisible(int visible) {
        ivEvalTrue.setVisibility(visible);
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
        popupWindow.showAsDropDown(tvCompre);
    }

    @Override
    public void setIvNewShopImage(int resId) {
        ivNewShop.setImageResource(resId);
    }

    @Override
    public void setTvNewShopTextColor(int color) {
        tvNewShop.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvNewShopTrueVisible(int visible) {
        ivNewShopTrue.setVisibility(visible);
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
     * the pop-up repaints the 综合 entry.
     */
    @Override
    public void initPopView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_sort, null);
        ivDistance = (ImageView) view.findViewById(R.id.iv_distance);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        ivDistanceTrue = (ImageView) view.findViewById(R.id.iv_distance_true);
        ivNewShop = (ImageView) view.findViewById(R.id.iv_new_shop);
        tvNewShop = (TextView) view.findViewById(R.id.tv_new_shop);
        ivNewShopTrue = (ImageView) view.findViewById(R.id.iv_new_shop_true);
        ivEval = (ImageView) view.findViewById(R.id.iv_eval);
        tvEval = (TextView) view.findViewById(R.id.tv_eval);
        ivEvalTrue = (ImageView) view.findViewById(R.id.iv_eval_true);

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_distance:
                        presenter.setTabSelected(ShopListPresenter.NavTab.FIRST, true);
                        break;
                    case R.id.ll_new_shop:
                        presenter.setTabSelected(ShopListPresenter.NavTab.SECOND, true);
                        break;
                    case R.id.ll_eval:
                        presenter.setTabSelected(3, true);
                        break;
                }
            }
        };
        view.findViewById(R.id.ll_distance).setOnClickListener(tabListener);
        view.findViewById(R.id.ll_new_shop).setOnClickListener(tabListener);
        view.findViewById(R.id.ll_eval).setOnClickListener(tabListener);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside close the pop-up on every version.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                presenter.onLoadMoreFinished();
            }
        });
    }

    @Override
    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }

    @Override
    public void initLvShop() {
        adapter = new ShopListAdapter(this);
        listView.setAdapter(adapter);
        footerView = new TextView(this);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 24, 0, 24);
        footerView.setText("没有更多了");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CartActivity.add(ShopListActivity.this, adapter.getShop(position));
            }
        });
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                presenter.showLoading();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                presenter.hideLoading();
            }
        });
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setLoadMore(enable);
    }

    @Override
    public boolean removeListViewFooter() {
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
            super.doSuccess(result);
            List<ShopBean> shops = new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
            }.getType());
            presenter.addShops(shops);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            ToastUtils.ToastShow(x.app(), msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };
}

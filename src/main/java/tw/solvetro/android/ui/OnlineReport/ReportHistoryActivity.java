/*
 * Shows a paged history of the user's reports for a chosen house, with an indoor tab and a public
 * tab. onCreate builds the title bar and the presenter, then calls init. The view overrides build
 * the list and the pull-to-refresh layout, restyle the tabs and fetch pages. Both fetch methods
 * share historyCallback, which parses a JSON array and hands it to onHistoryLoaded. The response
 * therefore carries no note of which tab or page it answered. Pull-down calls loadHistory and
 * pull-up calls loadMore. A page either replaces the list or is appended to it.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.AdapterView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.ReportHistoryAdapter;

import app.report.view.ReportHistoryView;

import app.report.presenter.ReportHistoryPresenter;

import report.presenter.ReportHistoryPresenterImpl;

import http.HttpCallback;

import titlebar.TitleBar;

import titlebarimpl.DefaultTitleBar;

import api.ApiClient;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;

import yh.cust.android.R;

@ContentView(R.layout.layout_report_history)
public class ReportHistoryActivity extends BaseActivity implements ReportHistoryView {

    @ViewInject(R.id.lv_list)
    private ListViewCompat listView;

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.tv_city)
    private AppCompatTextView tvCity;

    @ViewInject(R.id.tv_indoor)
    private AppCompatTextView tvIndoor;

    @ViewInject(R.id.tv_public)
    private AppCompatTextView tvPublic;

    /**
     * Created in initListView. The list setters and the item click listener all use it, so that
     * method must run first.
     */
    private ReportHistoryAdapter listAdapter;

    private ReportHistoryPresenter presenter;

    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        titleBar = new DefaultTitleBar(this);
        titleBar.setType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.online_report_history));

        presenter = new ReportHistoryPresenterImpl(this);
        // The activity does no list or refresh setup of its own. That happens only in initListView
        // and initMaterialRefresh.
        presenter.init();

    }

    /**
     * Both tab views pass a type constant from ReportHistoryPresenterImpl to onTabSelected. No
     * styling happens in this switch; the setTv setters below handle it.
     */
    @Event({R.id.iv_back, R.id.rl_city, R.id.tv_indoor, R.id.tv_public})
    private void click(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_city:
                presenter.loadHouseList();
                break;
            case R.id.tv_indoor:
                presenter.onTabSelected(ReportHistoryPresenterImpl.INDOOR_TYPE);
                break;
            case R.id.tv_public:
                presenter.onTabSelected(ReportHistoryPresenterImpl.PUBLIC_TYPE);
                break;
        }
    }

    @Override
    public void setCurrHouseName(String name) {
        tvCity.setText(name);
    }

    @Override
    public void showHouseList(List<BindCommunityBean> houseList) {
        BaseItemDialog houseDialog = new BaseItemDialog(ReportHistoryActivity.this, houseChoiceListener);
        // The pick comes back through houseChoiceListener.
        houseDialog.setSingleChoiceItems(houseList, "RoomSign").show();
    }

    /**
     * Built at construction, before onCreate assigns presenter, but presenter is only read when a
     * choice is made. The cast throws ClassCastException if the dialog returns any type other than
     * BindCommunityBean.
     */
    BaseItemDialog.OnChoiceLintener houseChoiceListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object item) {
            BindCommunityBean communityBean = (BindCommunityBean) item;
            presenter.onHouseSelected(communityBean);
        }
    };

    @Override
    public void initListView() {
        listAdapter = new ReportHistoryAdapter(ReportHistoryActivity.this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        // Pull-down and pull-up on this layout both go to refreshListener.
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void beginRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void setTvPublicBackground(int res) {
        // res is a drawable resource id.
        tvPublic.setBackgroundResource(res);
    }

    @Override
    public void setTvPublicTextColor(int color) {
        // color is a color resource id, resolved through ContextCompat.getColor. A raw ARGB value
        // would fail that lookup with Resources.NotFoundException.
        tvPublic.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setTvIndoorBackground(int res) {
        tvIndoor.setBackgroundResource(res);
    }

    @Override
    public void setTvIndoorTextColor(int color) {
        tvIndoor.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(ReportHistoryActivity.this, msg);
    }

    @Override
    public void getPublicReportHistoryInfo(String communityId, String custId, String mobile, int page, int rows) {
        // Only the public history takes the mobile. page and rows are passed through unchanged
        // for paging.
        cancelable = org.xutils.x.http().get(ApiClient.getInstance().getPublicReportHistory(communityId, custId, mobile,
                page, rows), historyCallback);
    }

    @Override
    public void getIndoorReportHistoryInfo(String communityId, String custId, int page, int rows) {
        // The indoor query takes no mobile. Both fetches feed the same historyCallback.
        cancelable = org.xutils.x.http().get(ApiClient.getInstance().getIndoorReportHistory(communityId, custId, page, rows),
                historyCallback);
    }

    @Override
    public void enableLoadMore(boolean enable) {
        // Controls whether a pull-up can reach onRefreshLoadMore at all.
        refreshLayout.setLoadMore(enable);
    }

    @Override
    public void addReportHistoryList(List<ReportHistoryBean> data) {
        // Appends one more page to the items already shown. setReportHistoryList below replaces
        // the whole list instead.
        listAdapter.addList(data);
    }

    @Override
    public void setReportHistoryList(List<ReportHistoryBean> data) {
        listAdapter.setList(data);
    }

    @Override
    public void toReportHistoryDetail(ReportHistoryBean data) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // putExtra accepts the bean only because it is Serializable or Parcelable. It travels
        // under the key ReportHistoryBean.
        intent.putExtra("ReportHistoryBean", data);
        intent.setClass(ReportHistoryActivity.this, ReportHistoryDetailActivity.class);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as the adapter index, with no offset.
            presenter.onHistorySelected(listAdapter.getReportItem(position));
        }
    };


    HttpCallback<String> historyCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String data) {
            super.doSuccess(data);
            // The TypeToken keeps the generic element type, so Gson builds ReportHistoryBean
            // objects. An empty body yields null, which onHistoryLoaded receives just as it does
            // on failure.
            Gson gson = new Gson();
            List<ReportHistoryBean> historyBeans =
                    gson.fromJson(data, new TypeToken<List<ReportHistoryBean>>() {}.getType());
            presenter.onHistoryLoaded(historyBeans);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // A failure is reported to the presenter as a null list, which it treats as an empty
            // page.
            presenter.onHistoryLoaded(null);
            ToastUtils.ToastShow(ReportHistoryActivity.this.getApplication(), msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Both indicators stop whichever gesture started the request, because one callback
            // serves refresh and load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };

    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A pull-down reloads the history from the presenter.
            presenter.loadHistory();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            // A pull-up asks the presenter for the next page.
            presenter.loadMore();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };
}

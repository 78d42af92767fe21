/*
 * Screen with two tabs over a pager, one for submitting advice and one for viewing replies, plus a
 * house picker in the header. The activity is a passive view: clicks go to AikaPresenterImpl,
 * which calls back through the AikaView methods to build the pager, switch pages, recolour the tab
 * labels, open the house dialog and show the current house name. A chosen house goes back to the
 * presenter through houseChoiceListener. sendNotifyDataBroadcast lets the presenter announce a
 * change as a broadcast intent.
 */
package tw.solvetro.android.ui.Aika;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import shop.adapter.AikaPagerAdapter;

import aikaview.AikaView;
import fragment.AdviceFragment;
import fragment.AdviceReplyFragment;
import presenter.AikaPresenter;
import presenter.TitleBar;
import presenterimpl.AikaPresenterImpl;
import presenterimpl.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;
import tw.solvetro.android.view.MyViewPager;

import yh.cust.android.R;

@ContentView(R.layout.layout_aika)
public class AikaActivity extends BaseActivity implements AikaView {

    private TitleBar titleBar;

    @ViewInject(R.id.tv_city)
    private AppCompatTextView cityText;

    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;

    @ViewInject(R.id.tv_advice)
    private AppCompatTextView adviceText;
    @ViewInject(R.id.tv_advice_reply)
    private AppCompatTextView adviceReplyText;

    private AikaPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    private AdviceFragment adviceFragment;
    private AdviceReplyFragment adviceReplyFragment;

    private AikaPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Builds the presenter with this activity as its view and starts it, then sets up the title
     * bar. Any view callback made during init() therefore runs before titleBar is assigned.
     */
    private void initPresenter() {
        presenter = new AikaPresenterImpl(this);
        presenter.init();
        titleBar = new DefaultTitleBar(this);
        titleBar.setLeftType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.index_aika));
    }

    /**
     * The tab indexes passed to onTabClick, 0 for advice and 1 for replies, match the order in
     * which initViewPage adds the fragments.
     */
    @Event({R.id.rl_city, R.id.iv_back, R.id.tv_advice, R.id.tv_advice_reply})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_city:
                presenter.loadHouseList();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_advice:
                presenter.onTabClick(0);
                break;
            case R.id.tv_advice_reply:
                presenter.onTabClick(1);
                break;
        }
    }

    /**
     * Builds the two-page pager. Swiping is turned off, so pages change only through selectView.
     * The offscreen limit equals the page count (2), so both fragments stay alive when the user
     * switches tabs and are not rebuilt.
     */
    @Override
    public void initViewPage() {
        fragments = new ArrayList<>();
        adviceFragment = new AdviceFragment();
        adviceReplyFragment = new AdviceReplyFragment();
        fragments.add(adviceFragment);
        fragments.add(adviceReplyFragment);
        pagerAdapter = new AikaPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0, false);
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * The cast holds because showHouseList fills the dialog only with BindCommunityBean items. The
     * chosen house is handed straight to the presenter.
     */
    BaseItemDialog.OnChoiceLintener houseChoiceListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object o) {
            BindCommunityBean communityBean = (BindCommunityBean) o;
            presenter.onHouseChosen(communityBean);
        }
    };

    @Override
    public void showHouseList(List<BindCommunityBean> beanList) {
        // A new single-choice dialog over the given houses is built on every call.
        new BaseItemDialog(this, houseChoiceListener).setSingleChoiceItems(beanList, "RoomSign").show();
    }

    @Override
    public void setCurrHouseName(String name) {
        cityText.setText(name);
    }

    @Override
    public void sendNotifyDataBroadcast() {
        // The intent carries only the action and no extras. A receiver must register for this
        // exact action string to get it.
        Intent intent = new Intent("tw.solvetro.android.NOTIFY_DATA");
        sendBroadcast(intent);
    }

    @Override
    public void selectView(int item) {
        viewPager.setCurrentItem(item, false);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through ContextCompat
     * against this activity.
     */
    @Override
    public void setTvAdviceTextColor(int textColorId) {
        adviceText.setTextColor(ContextCompat.getColor(this, textColorId));
    }

    /**
     * Takes a drawable resource id and resolves it through ContextCompat before setting it as the
     * tab background.
     */
    @Override
    public void setTvAdviceBackground(int backgroundResId) {
        adviceText.setBackgroundDrawable(ContextCompat.getDrawable(this, backgroundResId));
    }

    @Override
    public void setTvReplyTextColor(int textColorId) {
        adviceReplyText.setTextColor(ContextCompat.getColor(this, textColorId));
    }

    @Override
    public void setTvReplyBackground(int backgroundResId) {
        adviceReplyText.setBackgroundDrawable(ContextCompat.getDrawable(this, backgroundResId));
    }
}

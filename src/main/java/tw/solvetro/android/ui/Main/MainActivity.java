/*
 * Hosts the four pages of the main screen in one pager and keeps the bottom tabs in step with it.
 * The presenter is created and started in onCreate. initViewPage, initOnClick and checkUpdate are
 * view callbacks for it. Tapping a tab, or swiping to any page but the shop page, sends that tab's
 * id to presenter.onTabSelected. The setters below let the presenter repaint each tab's icon and
 * text and move the pager.
 */
package tw.solvetro.android.ui.Main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import app.contract.MainContract;
import app.presenter.MainPresenter;
import app.view.MainView;
import http.HttpCallback;
import shop.adapter.AikaPagerAdapter;

import tw.solvetro.android.bean.UpdatePatchInfo;
import tw.solvetro.android.ui.Shop.ShopFragment;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.MyViewPager;

import yh.cust.android.R;

/**
 * The main screen: four pages under bottom tabs; the mall page is reached only by swiping.
 */
@ContentView(R.layout.layout_main)
public class MainActivity extends BaseActivity implements MainView, View.OnClickListener {

    /**
     * Tab ids in page order. Index i must match the i-th fragment in initViewPage, because
     * onPageSelected maps a page position straight to TABS[position].
     */
    private static final int[] TABS = {R.id.ll_index, R.id.ll_lease, R.id.ll_shop, R.id.ll_my};

    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    @ViewInject(R.id.iv_index)
    private ImageView indexImage;
    @ViewInject(R.id.tv_index)
    private TextView indexText;
    @ViewInject(R.id.iv_lease)
    private ImageView leaseImage;
    @ViewInject(R.id.tv_lease)
    private TextView leaseText;
    @ViewInject(R.id.iv_shop)
    private ImageView shopImage;
    @ViewInject(R.id.tv_shop)
    private TextView shopText;
    @ViewInject(R.id.iv_my)
    private ImageView myImage;
    @ViewInject(R.id.tv_my)
    private TextView myText;

    private MainContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainPresenter(this);
        presenter.initPage();
    }

    @Override
    public void initViewPage() {
        List<Fragment> fragments = Arrays.asList(new IndexFragment(), new LeaseFragment(), new ShopFragment(),
                new UserFragment());
        viewPager.setAdapter(new AikaPagerAdapter(getSupportFragmentManager(), viewPager, fragments));
        // A limit equal to the page count keeps all four fragments in memory, so switching pages
        // never rebuilds one.
        viewPager.setOffscreenPageLimit(fragments.size());
        // A swipe paints the tab of the page it lands on; the mall page has no tab of its own.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Landing on position 2, the shop page, does not call the presenter, so the tabs
                // keep their last painting. Tapping the shop tab still reaches the presenter
                // through onClick.
                if (TABS[position] != R.id.ll_shop) {
                    presenter.onTabSelected(TABS[position]);
                }
            }
        });
    }

    @Override
    public void initOnClick() {
        // Every id in TABS reports to onClick, the shop tab included.
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped view's id is the same tab id that swiping sends.
        presenter.onTabSelected(view.getId());
    }

    @Override
    public void checkUpdate() {
        cancelable = x.http().get(ApiClient.getInstance().getUpdateInfo(), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String body) {
                List<UpdatePatchInfo> list = new Gson().fromJson(body, new TypeToken<List<UpdatePatchInfo>>() {
                }.getType());
                // Only the first entry is checked, and only a code strictly above the installed
                // one shows the message. For example, installed 12 and offered 13 shows it, while
                // 12 and 12 does not. A null or empty reply shows nothing.
                if (list != null && list.size() > 0 && list.get(0).getVersionCode() > versionCode()) {
                    showMsg("发现新版本" + list.get(0).getVersionName());
                }
            }
        });
    }

    /**
     * Falls back to 0 if the package cannot be looked up, in which case any offered code above 0
     * counts as newer.
     */
    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void setIvIndexImageResource(int resId) {
        indexImage.setImageResource(resId);
    }

    @Override
    public void setTvIndexTextColor(int color) {
        // color is a color resource id, resolved to a color value here. The same holds for the
        // other tab text setters.
        indexText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvLeaseImageResource(int resId) {
        leaseImage.setImageResource(resId);
    }

    @Override
    public void setTvLeaseTextColor(int color) {
        leaseText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvShopImageResource(int resId) {
        shopImage.setImageResource(resId);
    }

    @Override
    public void setTvShopTextColor(int color) {
        shopText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvMyImageResource(int resId) {
        myImage.setImageResource(resId);
    }

    @Override
    public void setTvMyTextColor(int color) {
        myText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setCurrentItem(int index) {
        // Passing false jumps straight to the page without the slide animation.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }
}

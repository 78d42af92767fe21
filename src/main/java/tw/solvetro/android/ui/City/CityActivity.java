/*
 * Runs the city-and-community picker as the passive view of a CityContract presenter. Clicks, list
 * taps and location fixes are passed to the presenter. The presenter calls back the view methods
 * here to fill the two adapters, swap between the city panel and the community list, run Baidu
 * location and fetch both lists over xUtils HTTP. The adapters, the cities and communities lists
 * and the location field are shared between those callbacks, so initLvAdapter has to run before
 * the lists are bound or filled. Picking a community records it with the presenter and then
 * replaces this screen with the main activity.
 */
package tw.solvetro.android.ui.City;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import app.contract.CityContract;
import app.presenter.CityPresenter;
import app.view.CityView;
import http.HttpCallback;
import presenter.TitleBar;
import presenterimpl.DefaultTitleBar;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.ui.Main.MainActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.CitySortModel;

import yh.cust.android.R;

/**
 * Picks a city (listed, by index letter or located), then one of its communities, and reopens main.
 */
@ContentView(R.layout.layout_city)
public class CityActivity extends BaseActivity implements CityView {

    /**
     * Shown as the title on first start and again whenever the user goes back from a city's
     * communities to the city list.
     */
    private static final String CITY_TITLE = "选择城市";

    @ViewInject(R.id.ll_city)
    private View cityLayout;
    @ViewInject(R.id.tv_location)
    private TextView locationText;
    @ViewInject(R.id.lv_city)
    private ListView cityList;
    @ViewInject(R.id.ll_sidebar)
    private LinearLayout sideBar;
    @ViewInject(R.id.lv_community)
    private ListView communityList;
    @ViewInject(R.id.tv_right)
    private TextView rightText;

    /**
     * Created in onCreate before the presenter, so setTitle can use it from the first callback on.
     */
    private TitleBar titleBar;
    private CityContract presenter;
    private LocationClient locationClient;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> communityAdapter;
    /**
     * Same order as the rows in cityAdapter; the side bar scans it by index, so it must be set by
     * setCityList before the letters are touched.
     */
    private List<CitySortModel> cities;
    /**
     * Row positions in communityAdapter index this list, because setCommunityList fills both from
     * the same list in the same order.
     */
    private List<CommunityBean> communities;
    /** The located city, null while none is found. */
    private String location;
    /** Whether the title bar's action reloads the cities (else it goes back to them). */
    private boolean retryCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new DefaultTitleBar(this);
        presenter = new CityPresenter(this);
        // initView runs before the picker and title are requested, so everything it sets up is in
        // place before the first list is shown.
        presenter.initView();
        presenter.showCityPicker();
        presenter.onTitleChanged(CITY_TITLE);
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before super.onDestroy, so a late fix is not delivered into a
        // finished screen.
        presenter.stopLocation();
        super.onDestroy();
    }

    @Event({R.id.iv_back, R.id.tv_right, R.id.tv_location})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The right-hand button has two roles. After showReTryCity it reloads the cities;
                // after showSwitchCity it leaves a city's communities and shows the city list
                // again under the default title.
                if (retryCity) {
                    presenter.reloadCities();
                } else {
                    presenter.showCityPicker();
                    presenter.onTitleChanged(CITY_TITLE);
                }
                break;
            case R.id.tv_location:
                // A null location doubles as the failed state, so tapping the location line either
                // retries the fix or goes straight to that city's communities.
                if (location == null) {
                    presenter.startLocation();
                } else {
                    chooseCity(location);
                }
                break;
        }
    }

    /**
     * Shared by city-row taps and the located city. The title becomes the city name until the
     * switch-city button restores CITY_TITLE.
     */
    private void chooseCity(String cityName) {
        presenter.showCommunityPicker(cityName);
        presenter.onTitleChanged(cityName);
    }

    /**
     * Both adapters start empty and must exist before initLvCity, initLvCommunity, setCityList or
     * setCommunityList, all of which use them.
     */
    @Override
    public void initLvAdapter() {
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        communityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
    }

    @Override
    public void initLvCity() {
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's text is the city name added by setCityList, so the name shown is the
                // name sent for the community lookup.
                chooseCity(cityAdapter.getItem(position));
            }
        });
    }

    @Override
    public void initLvCommunity() {
        communityList.setAdapter(communityAdapter);
        communityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The community is stored with the presenter before openMain, so the main screen
                // is opened with the new choice already recorded.
                presenter.onCommunitySelected(communities.get(position));
                presenter.openMain();
            }
        });
    }

    @Override
    public void initBDLocation(LocationClientOption option) {
        // Built on the application context, so the client does not keep a reference to this
        // activity.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                presenter.onLocationChanged(bdLocation.getCity());
                // Stopping after each fix means one start yields one city report rather than a
                // stream of updates.
                presenter.stopLocation();
            }
        });
    }

    @Override
    public void stopBDLocation() {
        locationClient.stop();
    }

    @Override
    public void startBDLocation() {
        locationClient.start();
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
        // Null shows the retry prompt; any name is shown after the located-city label and becomes
        // tappable through the click handler.
        locationText.setText(location == null ? "定位失败，点击重试" : "定位城市: " + location);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void showProgress(String msg) {
        ProgressDialogUtils.getInstance(this).show(msg);
    }

    @Override
    public void setIndexText(List<String> letters) {
        // Old letters are removed first, so a repeated call replaces the index instead of
        // appending to it.
        sideBar.removeAllViews();
        for (String letter : letters) {
            TextView letterView = new TextView(this);
            letterView.setText(letter);
            letterView.setGravity(Gravity.CENTER);
            // Children are added in list order; initSideBar maps touch height to this child order.
            sideBar.addView(letterView);
        }
    }

    @Override
    public void setCityList(List<CitySortModel> list) {
        // The list is kept as well as the names, because the side bar needs each city's sort
        // letter at the same index as its row.
        cities = list;
        cityAdapter.clear();
        for (CitySortModel city : list) {
            cityAdapter.add(city.getName());
        }
    }

    @Override
    public void hideCommunity() {
        communityList.setVisibility(View.GONE);
    }

    @Override
    public void showCity() {
        cityLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initSideBar() {
        sideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bar is split into equal bands, one per letter, with the multiplication done
                // before the division. For example, with 26 letters on a 520-pixel bar, a touch at
                // y = 100 gives 100 × 26 / 520 = 5, which is the sixth letter.
                int index = (int) (event.getY() * sideBar.getChildCount() / sideBar.getHeight());
                // A drag above or below the bar gives an index outside the children and is
                // ignored.
                if (index >= 0 && index < sideBar.getChildCount()) {
                    String letter = ((TextView) sideBar.getChildAt(index)).getText().toString();
                    // The first city with that sort letter is selected, so this jumps to the start
                    // of the letter's group when the list is ordered by letter.
                    for (int i = 0; i < cities.size(); i++) {
                        if (letter.equals(cities.get(i).getSortLetters())) {
                            cityList.setSelection(i);
                            break;
                        }
                    }
                }
                // Consuming every event keeps the move events of the same drag coming, so sliding
                // along the bar keeps jumping.
                return true;
            }
        });
    }

    @Override
    public void getCityList() {
        // The request handle goes into the inherited cancelable field; the community request
        // writes the same field, so it holds only the latest request.
        cancelable = x.http().get(ApiClient.getInstance().getCities(), new Answer() {
            @Override
            protected void doSuccess(String body) {
                // The TypeToken carries the generic List<CityBean> type, which Gson cannot learn
                // from a class literal.
                presenter.buildCityList(new Gson().fromJson(body, new TypeToken<List<CityBean>>() {
                }.getType()));
            }
        });
    }

    @Override
    public void hideCity() {
        cityLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCommunity() {
        communityList.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCommunityList(String cityName) {
        // The community request is keyed by the city name, whether it came from a list row or from
        // location.
        cancelable = x.http().get(ApiClient.getInstance().getCommunities(cityName), new Answer() {
            @Override
            protected void doSuccess(String body) {
                presenter.onCommunitiesLoaded(new Gson().fromJson(body, new TypeToken<List<CommunityBean>>() {
                }.getType()));
            }
        });
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitle(true, title);
    }

    @Override
    public void showReTryCity() {
        // The flag and the label change together, so the button's action always matches its text.
        retryCity = true;
        rightText.setText("重新加载");
    }

    @Override
    public void showSwitchCity() {
        retryCity = false;
        rightText.setText("切换城市");
    }

    @Override
    public void setCommunityList(List<CommunityBean> list) {
        communities = list;
        communityAdapter.clear();
        for (CommunityBean community : list) {
            // Only the community name is shown, while the full beans stay in communities for the
            // tap handler.
            communityAdapter.add(community.getCommName());
        }
    }

    @Override
    public void setJPushTags(Set<String> tags) {
        // Sent with the application context, so the registration does not depend on this screen
        // staying alive.
        JPushInterface.setTags(getApplicationContext(), tags);
    }

    /**
     * Base for this screen's two requests: failures go to presenter.showError and the finish hook
     * to presenter.hideLoading, so each request only supplies doSuccess.
     */
    abstract class Answer extends HttpCallback<String> {
        @Override
        protected void doFailure(String msg) {
            presenter.showError(msg);
        }

        @Override
        protected void doFinish() {
            presenter.hideLoading();
        }
    }

    @Override
    public void toMainActivity() {
        // The main screen under this one is started afresh, so its pages show the new community.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing removes the picker from the back stack, so pressing back from main does not
        // return here.
        finish();
    }
}

/*
 * Lets the user bind a house by picking a city, a community, a building, a unit and a room in
 * turn, then moving on to a verification screen. Each row sends a section number to the presenter,
 * which decides what to load or show. Loads go through getCity, getCommunity, getBuild and
 * getUnit: each opens the loading dialog and starts an xUtils GET, and the callback parses a JSON
 * array with Gson and hands the list to the presenter. The presenter opens single-choice dialogs
 * through the show*List methods, and each choice comes back through a matching listener. getUnit
 * fetches every room of a building, and getRoom splits them by unit locally.
 */
package tw.solvetro.android.ui.Bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import bindpresenter.BindCommunityPresenter;
import bindpresenterimpl.BindCommunityPresenterImpl;
import bindview.BindCommunityView;
import http.HttpCallback;
import presenter.TitleBar;
import presenterimpl.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.task.AbsTask;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;

import yh.cust.android.R;

@ContentView(R.layout.layout_bind)
public class BindCommunityActivity extends BaseActivity implements BindCommunityView {

    private TitleBar titleBar;

    @ViewInject(R.id.tv_city)
    private AppCompatTextView cityText;

    @ViewInject(R.id.tv_community)
    private AppCompatTextView communityText;

    @ViewInject(R.id.tv_build)
    private AppCompatTextView buildText;

    @ViewInject(R.id.tv_unit)
    private AppCompatTextView unitText;

    @ViewInject(R.id.tv_house_num)
    private AppCompatTextView roomText;

    /**
     * Handle of the most recent request only. Each new load overwrites it, so onKeyDown can cancel
     * only the latest one.
     */
    private Cancelable cancelable;

    private BindCommunityPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * The title bar is set up, with its right-hand item hidden, before the presenter starts with
     * the launching intent.
     */
    private void initViews() {
        titleBar = new DefaultTitleBar(this);
        titleBar.setLeftType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.bind_house));
        titleBar.setRightVisible(false);
        presenter = new BindCommunityPresenterImpl(this);
        presenter.init(getIntent());
    }

    /**
     * Sections are numbered 1 for city, 2 for community, 3 for building, 4 for unit and 5 for
     * room, in the order of the selection chain. These numbers go to the presenter, so they must
     * stay in step with it.
     */
    @Event({R.id.rl_city, R.id.iv_back, R.id.rl_community, R.id.rl_build, R.id.rl_unit, R.id.rl_house, R.id.btn_next})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_city:
                presenter.onSectionClick(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_community:
                presenter.onSectionClick(2);
                break;
            case R.id.rl_build:
                presenter.onSectionClick(3);
                break;
            case R.id.rl_unit:
                presenter.onSectionClick(4);
                break;
            case R.id.rl_house:
                presenter.onSectionClick(5);
                break;
            case R.id.btn_next:
                presenter.onNextClick();
                break;
        }
    }

    /**
     * Closes the loading dialog that the get* methods open.
     */
    @Override
    public void hideProgress() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void getCity() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ApiClient.getInstance().getCities(), cityCallback);
    }

    /**
     * Each listener casts the chosen item back to the type that its show method listed, so each
     * list and its listener must stay paired.
     */
    BaseItemDialog.OnChoiceLintener cityListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object o) {
            CityBean city = (CityBean) o;
            presenter.onCitySelected(city);
        }
    };

    @Override
    public void showCityList(List<CityBean> cityList) {
        new BaseItemDialog(this, cityListener).setSingleChoiceItems(cityList, "City").show();
    }

    BaseItemDialog.OnChoiceLintener communityListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object o) {
            CommunityBean community = (CommunityBean) o;
            presenter.onCommunitySelected(community);
        }
    };

    @Override
    public void showCommunityList(List<CommunityBean> communityList) {
        new BaseItemDialog(this, communityListener).setSingleChoiceItems(communityList, "CommName").show();
    }

    BaseItemDialog.OnChoiceLintener buildListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object o) {
            BindBuildBean bind = (BindBuildBean) o;
            presenter.onBuildSelected(bind);
        }
    };

    @Override
    public void showBuildList(List<BindBuildBean> buildBeanList) {
        new BaseItemDialog(this, buildListener).setSingleChoiceItems(buildBeanList, "BuildName").show();
    }

    BaseItemDialog.OnChoiceLintener unitListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object o) {
            // Units arrive as a Set<Integer>, so the chosen item is an Integer. Its text form is
            // parsed back to a number, for example 3 becomes "3" and then 3 again. An item that is
            // not a number would make parseInt throw NumberFormatException.
            int unitNum = Integer.parseInt(o.toString());
            presenter.onUnitSelected(unitNum);
        }
    };

    @Override
    public void showUnitList(Set<Integer> unitList) {
        // Because the unit list is a Set, each unit number appears only once in the dialog.
        new BaseItemDialog(this, unitListener).setSingleChoiceItems(unitList, "单元").show();
    }

    BaseItemDialog.OnChoiceLintener roomListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object o) {
            BindRoomBean room = (BindRoomBean) o;
            presenter.onRoomSelected(room);
        }
    };

    @Override
    public void showRoomList(List<BindRoomBean> roomList) {
        new BaseItemDialog(this, roomListener).setSingleChoiceItems(roomList, "RoomSign").show();
    }

    @Override
    public void setTvRoomText(String text) {
        roomText.setText(text);
    }

    @Override
    public void setTvUnitText(String text) {
        unitText.setText(text);
    }

    /**
     * Keeps only the rooms whose unit number equals unitNum. For example, rooms in units 1, 1 and
     * 2 with unitNum 1 give two rooms. If none match, an empty list goes to the presenter.
     */
    @Override
    public void getRoom(List<BindRoomBean> allRoom, int unitNum) {
        List<BindRoomBean> roomList = new ArrayList<>();
        for (BindRoomBean r : allRoom) {
            if (r.getUnitSNum() == unitNum)
                roomList.add(r);
        }
        presenter.onRoomsFiltered(roomList);
    }

    @Override
    public void setTvCityText(String text) {
        cityText.setText(text);
    }

    @Override
    public void setTvCommunityText(String text) {
        communityText.setText(text);
    }

    @Override
    public void setTvBuildText(String text) {
        buildText.setText(text);
    }

    /**
     * The clear methods reset a level by sending null, or 0 for the unit, through the same
     * presenter handler that a real choice uses.
     */
    @Override
    public void clearCommunity() {
        presenter.onCommunitySelected(null);
    }

    @Override
    public void clearBuild() {
        presenter.onBuildSelected(null);
    }

    @Override
    public void clearUnit() {
        presenter.onUnitSelected(0);
    }

    @Override
    public void clearRoom() {
        presenter.onRoomSelected(null);
    }

    /**
     * SINGLE_TOP reuses a verify screen that is already on top. This screen then finishes, so
     * going back from verification does not return here.
     */
    @Override
    public void toNext(Bundle bundle) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, BindCommunityVerifyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void getCommunity(CityBean city) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Communities are requested by the City field of the chosen city.
        cancelable = x.http().get(ApiClient.getInstance().getCommunities(city.City), communityCallback);
    }

    @Override
    public void getBuild(CommunityBean community) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ApiClient.getInstance().getBuilds(community.getId()), buildCallback);
    }

    /**
     * Requests every room of the chosen building by community id and building number. Units are
     * not fetched separately.
     */
    @Override
    public void getUnit(CommunityBean community, BindBuildBean build) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ApiClient.getInstance().getRooms(community.getId(), build.getBuildSNum()), roomCallback);
    }


    /**
     * If back is pressed while a request is neither cancelled nor finished, the request is
     * cancelled and the key event is consumed. The first press stops the load and a second press
     * closes the screen. The cast requires the handle from x.http() to be an AbsTask.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && cancelable != null && !cancelable.isCancelled() && !((AbsTask<?>) cancelable).isFinished()) {
            cancelable.cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The four callbacks share one shape: parse the body as a JSON array of the matching bean,
     * pass the list to the presenter, report failures through onLoadFailed and call onLoadFinished
     * at the end.
     */
    HttpCallback<String> cityCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type. An empty body gives null rather than
            // an empty list.
            List<CityBean> beans = gson.fromJson(s, new TypeToken<List<CityBean>>() {
            }.getType());
            presenter.onCitiesLoaded(beans);
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            presenter.onLoadFailed(message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.onLoadFinished();
        }
    };

    HttpCallback<String> communityCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            Gson gson = new Gson();
            List<CommunityBean> beans = gson.fromJson(s, new TypeToken<List<CommunityBean>>() {
            }.getType());
            presenter.onCommunitiesLoaded(beans);
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            presenter.onLoadFailed(message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.onLoadFinished();
        }
    };

    HttpCallback<String> buildCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            Gson gson = new Gson();
            List<BindBuildBean> beans = gson.fromJson(s, new TypeToken<List<BindBuildBean>>() {
            }.getType());
            presenter.onBuildsLoaded(beans);
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            presenter.onLoadFailed(message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.onLoadFinished();
        }
    };

    HttpCallback<String> roomCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            Gson gson = new Gson();
            List<BindRoomBean> beans = gson.fromJson(s, new TypeToken<List<BindRoomBean>>() {
            }.getType());
            // This list holds every room of the building. Splitting it by unit happens later in
            // getRoom.
            presenter.onRoomsLoaded(beans);
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            presenter.onLoadFailed(message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.onLoadFinished();
        }
    };
}

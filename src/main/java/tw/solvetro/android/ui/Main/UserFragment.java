/*
 * Shows the signed-in user and the current community on the my page, and passes each entry tap to
 * the presenter. initData wires pull-to-refresh to requestUserInfo. It then calls refreshUser,
 * which has the presenter show the stored user and load the community. requestUserInfo fetches the
 * user by the stored mobile and sends the parsed list to presenter.onUsersLoaded, with onError and
 * onComplete around it. The login and user-info screens open for a result with code 2, and each
 * result is forwarded to the presenter.
 */
package tw.solvetro.android.ui.Main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import app.contract.UserContract;
import app.presenter.UserPresenter;
import app.ui.UserView;
import http.HttpCallback;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.City.CityActivity;
import tw.solvetro.android.ui.Fees.BillActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserInfoActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * The main screen's my page: the user, the community and the entries that need a user.
 */
@ContentView(R.layout.fragment_user)
public class UserFragment extends BaseFragment implements UserView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.iv_user_pic)
    private ImageView userPic;
    @ViewInject(R.id.tv_nickname)
    private TextView nickNameText;
    @ViewInject(R.id.tv_gender)
    private TextView genderText;
    @ViewInject(R.id.tv_mobile)
    private TextView mobileText;
    @ViewInject(R.id.tv_community)
    private TextView communityText;
    @ViewInject(R.id.btn_logout)
    private View logoutButton;

    private UserContract presenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // requestUserInfo uses the presenter only inside its callbacks, and those run after the
        // presenter below has been set.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout layout) {
                requestUserInfo();
            }
        });
        // refreshUser calls the presenter, so this assignment must come first.
        presenter = new UserPresenter(this);
        refreshUser();
    }

    @Event({R.id.ll_user, R.id.rl_switch_community, R.id.rl_community_intro, R.id.rl_user_info, R.id.rl_bind,
            R.id.rl_bill, R.id.btn_logout})
    private void click(View view) {
        // Each entry only tells the presenter, which decides what it opens. An id outside these
        // cases does nothing.
        switch (view.getId()) {
            case R.id.ll_user:
                presenter.requireLogin();
                break;
            case R.id.rl_switch_community:
                presenter.routeIfLoggedIn();
                break;
            case R.id.rl_community_intro:
                presenter.openCommunityIntro();
                break;
            case R.id.rl_user_info:
                presenter.openUserInfo();
                break;
            case R.id.rl_bind:
                presenter.openBindHouse();
                break;
            case R.id.rl_bill:
                presenter.openBill();
                break;
            case R.id.btn_logout:
                presenter.logout();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets every request code and result, not only code 2.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.finishRefresh();
        // Ends both the pull spinner and any dialog opened by showLoading, so one call covers
        // either way of loading.
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void setUserPic(String url) {
        // An empty url shows the launcher icon, and a url that fails to load falls back to the
        // same icon.
        if (BaseUtils.isEmpty(url)) {
            userPic.setImageResource(R.mipmap.ic_launcher);
        } else {
            x.image().bind(userPic, url, new ImageOptions.Builder().setFailureDrawableId(R.mipmap.ic_launcher).build());
        }
    }

    @Override
    public void setNickName(String name) {
        nickNameText.setText(name);
    }

    @Override
    public void setGender(boolean isMale) {
        // Any value other than male shows 女.
        genderText.setText(isMale ? "男" : "女");
    }

    @Override
    public void setCommunityName(String name) {
        communityText.setText(name);
    }

    @Override
    public void setMobile(String mobile) {
        mobileText.setText(mobile);
    }

    @Override
    public void setAccount(String account) {
        // Writes the same text view as setMobile, so whichever of the two runs last is what shows.
        mobileText.setText(account);
    }

    @Override
    public void requestUserInfo() {
        UserBean user = new UserModelImpl().getUser();
        // With no stored user there is nothing to ask for, so the pull spinner is stopped here
        // instead of by onComplete.
        if (user == null) {
            refreshLayout.finishRefresh();
            return;
        }
        // The user is looked up by the stored mobile number, and the request handle is kept in
        // cancelable.
        cancelable = x.http().get(ApiClient.getInstance().getUserInfo(user.getMobile()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String body) {
                // The body is read as a JSON array of UserBean. Gson returns null for an empty
                // body, so onUsersLoaded can receive null.
                presenter.onUsersLoaded(new Gson().fromJson(body, new TypeToken<List<UserBean>>() {
                }.getType()));
            }

            @Override
            protected void doFailure(String msg) {
                presenter.onError();
            }

            @Override
            protected void doFinish() {
                // Runs after success and after failure alike.
                presenter.onComplete();
            }
        });
    }

    @Override
    public void setLoginState(boolean isLogin) {
        // GONE rather than INVISIBLE, so the button takes no space when logged out.
        logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openCommunitySelect() {
        startActivity(new Intent(getContext(), CityActivity.class));
    }

    @Override
    public void toLogin() {
        // Uses the same request code as openUserInfo, so the two results cannot be told apart by
        // code.
        startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
    }

    @Override
    public void openUserInfo() {
        startActivityForResult(new Intent(getContext(), UserInfoActivity.class), 2);
    }

    /**
     * Nothing on this page asks for the default page.
     */
    @Override
    public void showDefaultPage() {
    }

    @Override
    public void openWebPage(String url) {
        // Hands the url to whichever app handles ACTION_VIEW for it. If no app does, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void refreshUser() {
        // The stored user is shown first, and then the community load starts.
        presenter.showUserInfo();
        presenter.loadCommunityInfo();
    }

    @Override
    public void openBindHouse() {
        startActivity(new Intent(getContext(), BindCommunityActivity.class));
    }

    @Override
    public void showLoading() {
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
    }

    @Override
    public void openBill() {
        startActivity(new Intent(getContext(), BillActivity.class));
    }
}

package app.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.UserBean;

/**
 * 我的页面业务逻辑抽象
 */
public interface UserContract {
    void showUserInfo();

    void loadCommunityInfo();

    void routeIfLoggedIn();

    void requireLogin();

    void requireLoginAndOpen();

    void showDefault();

    void openCommunityIntro();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openLoginOrProceed();

    void logout();

    void openLoggedInFeature();

    void onUsersLoaded(List<UserBean> list);

    void onComplete();

    void onError();
}

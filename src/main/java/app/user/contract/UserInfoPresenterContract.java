/*
 * Presenter actions for a user profile: view setup, loading and saving fields, changing the head
 * image, and activity results.
 */
package app.user.contract;

import android.content.Intent;

public interface UserInfoPresenterContract {

    void initViews();

    void loadUserInfo();

    void saveUserInfo(String nickname, boolean isMan, String email, String birthday);

    void changeHeadImage();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

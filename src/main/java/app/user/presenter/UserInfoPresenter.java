/*
 * Moves profile data between UserModel and a UserInfoView. Loading fills the view from the stored
 * user, or with empty defaults when there is none, and turns the birthday from "yyyy-MM-dd" into
 * "yyyy年MM月dd日". Saving validates the nickname, needs a stored user with a mobile, and converts
 * the birthday back before calling view.onSave. A head image picked by the user comes back through
 * onActivityResult, which uploads a single chosen path.
 */
package app.user.presenter;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

import app.user.contract.UserInfoPresenterContract;
import app.user.view.UserInfoView;

public class UserInfoPresenter implements UserInfoPresenterContract {

    private UserInfoView view;
    private UserModel userModel;
    private CommunityModel communityModel;
    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        userModel= new UserModelImpl();
        communityModel=new CommunityModelImpl();
    }

    @Override
    public void initViews() {
        view.initEtBirthDay();
    }

    @Override
    public void loadUserInfo() {
        UserBean user=userModel.getUser();
        if (user!=null){
            view.setHeadImg(user.getUserPic());
            view.setUserName(user.getNickName());
            // Sex code 1 maps to true; saveUserInfo sends true back as "1" and false as "0".
            view.setSex(user.getSex()==1);
            view.setEmail(user.getEmail());
            view.setBirthDay(DateUtils.ConvertTime(user.getBirthday(),"yyyy-MM-dd","yyyy年MM月dd日"));
        }else{
            view.setHeadImg(null);
            view.setUserName("");
            view.setSex(true);
            view.setEmail("");
            view.setBirthDay("");
        }
    }

    @Override
    public void saveUserInfo(String nickname, boolean isMan, String email, String birthday) {
        // 昵称不能为空
        if (BaseUtils.isEmpty(nickname)) {
            view.showMsg("昵称不能为空!");
            return;
        }
        // length() counts UTF-16 units, so 16 passes and 17 is rejected.
        if (nickname.length() > 16) {
            view.showMsg("昵称长度不能大于16个字符!");
            return;
        }
        UserBean userBean = userModel.getUser();
        if (userBean == null) {
            view.showMsg("数据异常!");
            return;
        }
        String mobile=userBean.getMobile();

        if (BaseUtils.isEmpty(mobile)) {
            view.showMsg("帐号不存在!");
            return;
        }

        // The birthday is reformatted with the reverse of the pattern pair used in loadUserInfo.
        view.onSave(mobile, nickname, isMan ? "1" : "0", email, DateUtils.ConvertTime(birthday,"yyyy年MM月dd日","yyyy-MM-dd"));

    }

    @Override
    public void changeHeadImage() {
        view.changeHeadImg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 选择图片返回
            case 5:
                // Progress is hidden for every result of request 5, including a cancel, which
                // shows no message.
                view.hideProgress();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    // Exactly one path is accepted; none or several show the failure message.
                    if (paths != null && paths.size() == 1) {
                        String path = paths.get(0);
                        view.showProgress();
                        view.uploadHeadImg(path);
                        return;
                    }
                    view.showMsg("选择图片失败!");
                }
                break;
        }
    }

}

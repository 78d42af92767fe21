/*
 * Checks login input and sends phone, QQ and WeChat logins to a LoginView, which runs them and
 * reports back through onLoginResult, onLoginFailed and onQQTokenResult. The loginType field ties
 * these steps together. Each entry point records its mode before calling view.logining, and
 * onLoginFailed later reads that mode to choose the message and the follow-up. On success the user
 * is saved through UserModel and its mobile becomes the push alias.
 */
package app.user.presenter;

import java.util.List;

import org.xutils.x;

import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DbDaoUtils;

import yh.cust.android.R;

import app.user.contract.LoginPresenterContract;
import app.user.view.LoginView;

public class LoginPresenter implements LoginPresenterContract {

    private LoginView view;
    private UserModel userModel;

    /**
     * 0:手机号码登录
     * 1:qq登录
     * 2:微信登录
     */
    private int loginType = 0;

    public LoginPresenter(LoginView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void initViews() {
        view.initQQLogin();
        view.initWeiChat();
        view.initEditText();
    }

    @Override
    public void showCleanMobile() {
        view.showCleanMobile();
    }

    @Override
    public void hideCleanMobile() {
        view.hideCleanMobile();
    }

    @Override
    public void showCleanPwd() {
        view.showCleanPwd();
    }

    @Override
    public void hideCleanPwd() {
        view.hideCleanPwd();
    }

    @Override
    public void cleanMobile() {
        view.cleanMobile();
    }

    @Override
    public void cleanPwd() {
        view.cleanPwd();
    }

    /**
     * The keyboard is hidden before any check. Checks then stop at the first failure: empty
     * mobile, length other than 11, empty password.
     */
    @Override
    public void login(String m, String pwd) {
        view.hideBoard();
        if (BaseUtils.isEmpty(m)) {
            view.showMsg(x.app().getString(R.string.tips_mobile));
            return;
        }
        // Only the length is checked, so any 11 characters pass here.
        if (m.length() != 11) {
            view.showMsg(x.app().getString(R.string.tips_correct_mobile));
            return;
        }
        if (BaseUtils.isEmpty(pwd)) {
            view.showMsg(x.app().getString(R.string.tips_password));
            return;
        }
        // Set only after validation passes, so a rejected attempt keeps the previous mode.
        loginType = 0;
        view.logining(m, pwd);
    }

    @Override
    public void loginWithQQ(String openId) {
        if (BaseUtils.isEmpty(openId)) {
            view.showMsg(x.app().getString(R.string.tips_qq));
            return;
        }
        loginType = 1;
        view.logining(openId);
    }

    /**
     * No input check is made here, and the token is stored through DbDaoUtils before the view
     * starts the login.
     */
    @Override
    public void loginWithWechat(WxTokenBean wxTokenBean) {
        loginType = 2;
        DbDaoUtils.getInstance().updateWxTokenBean(wxTokenBean);
        view.logining(wxTokenBean);
    }

    @Override
    public void toRegister() {
        view.toRegister();
    }

    @Override
    public void toRegisterWithInfo(String m, String pwd, String nickName, String icon, String gender) {
        view.toRegister(m, pwd, nickName, icon, gender);
    }

    /**
     * A null or empty list counts as a failure. Only the first user is used, and a null first
     * entry returns with no message or callback.
     */
    @Override
    public void onLoginResult(List<UserBean> users) {
        if (users == null || users.size() <= 0) {
            // 登录失败
            onLoginFailed();
            return;
        }
        UserBean bean = users.get(0);
        if (bean == null) {
            return;
        }
        // 登录成功
        userModel.saveOrUpdate(bean);
        view.setJPushAlias(bean.getMobile());

        view.loginSuccess();
    }

    @Override
    public void onLoginFailed() {
        // A failed QQ or WeChat login shows a registration hint and asks the view for that
        // account's user info. Any other value, including 0, gets the generic failure text.
        switch (loginType) {
            case 1://qq登录
                view.showMsg(x.app().getString(R.string.tips_qq_reg));
                view.getQQUserInfo();
                break;
            case 2://微信登录
                view.showMsg(x.app().getString(R.string.tips_wechat_reg));
                view.getWxUserInfo();
                break;
            default://手机号码登录
                view.showMsg(x.app().getString(R.string.login_failure));
                break;
        }
    }

    /**
     * data must not be null. ret 0 stores the token, gives it to the view and logs in with its
     * openid. ret 100030 calls view.QQRefLogin(). Any other ret, for example 5, is formatted as
     * "5" into the login_qq_err text.
     */
    @Override
    public void onQQTokenResult(QQTokenBean data) {
        switch (data.ret) {
            case 0:
                DbDaoUtils.getInstance().updateQQToken(data);
                view.initOpenidAndToken(data);
                view.loginForQQ(data.openid);
                break;
            case 100030:
                view.QQRefLogin();
                break;
            default:
                view.showMsg(String.format(x.app().getString(R.string.login_qq_err), String.valueOf(data.ret)));
                break;
        }
    }

    @Override
    public void toFindPwd() {
        view.toFindPwd();
    }
}

/*
 * Checks the verification screen's data and input, hands the request to the view, and after the
 * view reports success refreshes the stored user before leaving. init must run first: it loads the
 * three room keys that onSubmit passes on, and it stops with dataErr if any of them is empty.
 * onSubmit checks only that the mobile is present and 11 characters long. onSubmitSuccess closes
 * at once when no user is stored; otherwise it fetches the user's info and closes in doFinish,
 * which HttpCallback runs after either success or failure.
 */
package bindpresenterimpl;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.x;

import java.util.List;

import api.ApiClient;
import bindpresenter.BindCommunityVerifyPresenter;
import bindview.BindCommunityVerifyView;
import http.HttpCallback;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

/**
 * <p>desc:绑定房屋验证</p>
 * The room comes from BindCommunityPresenterImpl in the extras "CommID", "BuildSNum" and "RmSN".
 */
public class BindCommunityVerifyPresenterImpl implements BindCommunityVerifyPresenter {

    private BindCommunityVerifyView view;

    /**
     * Read from the launch intent in init and passed to view.submit unchanged.
     */
    private String commId;
    private String buildSNum;
    private String rmSN;

    public BindCommunityVerifyPresenterImpl(BindCommunityVerifyView view) {
        this.view = view;
    }

    @Override
    public void init(Intent intent) {
        commId = intent.getStringExtra("CommID");
        buildSNum = intent.getStringExtra("BuildSNum");
        rmSN = intent.getStringExtra("RmSN");
        // Any empty key stops here, before initEditText, so the input field is not set up for
        // incomplete data.
        if (BaseUtils.isEmpty(commId) || BaseUtils.isEmpty(buildSNum) || BaseUtils.isEmpty(rmSN)) {
            view.dataErr("数据异常!");
            return;
        }
        view.initEditText();
    }

    @Override
    public void onSubmit(String mobile) {
        if (BaseUtils.isEmpty(mobile)) {
            view.showMsg(x.app().getString(R.string.tips_mobile));
            return;
        }
        // Only the length is checked: a 10-character value is rejected, and any 11-character
        // string such as "12345678901" passes, digits or not.
        if (mobile.length() != 11) {
            view.showMsg(x.app().getString(R.string.tips_correct_mobile));
            return;
        }
        view.submit(commId, buildSNum, rmSN, mobile);
    }

    @Override
    public void onMobileFilled() {
        // Only toggles the clear-mobile button; no state is kept.
        view.showCleanMobile();
    }

    @Override
    public void onMobileEmpty() {
        view.hideCleanMobile();
    }

    /**
     * The server now lists the room among the user's houses, so a signed-in user is fetched again
     * and saved as the login saves it before the screen closes.
     */
    @Override
    public void onSubmitSuccess() {
        final UserModel userModel = new UserModelImpl();
        // Without a stored user there is nothing to refresh, so the screen closes straight away.
        if (userModel.getUser() == null) {
            closeBound();
            return;
        }
        x.http().get(ApiClient.getInstance().getUserInfo(userModel.getUser().getMobile()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String s) {
                // The reply is parsed as a JSON array of users, and only the first one is saved.
                List<UserBean> users = new Gson().fromJson(s, new TypeToken<List<UserBean>>() {
                }.getType());
                // A null or empty list leaves the stored user unchanged, and the screen still
                // closes in doFinish.
                if (users != null && users.size() > 0) {
                    userModel.saveOrUpdate(users.get(0));
                }
            }

            @Override
            protected void doFinish() {
                // Closing here rather than in doSuccess means a failed refresh still ends the
                // flow.
                closeBound();
            }
        });
    }

    /**
     * Both exits share this method, so the success message and the navigation are the same either
     * way.
     */
    private void closeBound() {
        view.showMsg("绑定成功!");
        view.toMain();
    }
}

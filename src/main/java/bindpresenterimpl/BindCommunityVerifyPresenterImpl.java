package bindpresenterimpl;

import android.content.Intent;

import org.xutils.x;

import bindpresenter.BindCommunityVerifyPresenter;
import bindview.BindCommunityVerifyView;

import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

/**
 * <p>desc:绑定房屋验证</p>
 * The room comes from BindCommunityPresenterImpl in the extras "CommID", "BuildSNum" and "RmSN".
 */
public class BindCommunityVerifyPresenterImpl implements BindCommunityVerifyPresenter {

    private BindCommunityVerifyView view;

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
        if (mobile.length() != 11) {
            view.showMsg(x.app().getString(R.string.tips_correct_mobile));
            return;
        }
        view.submit(commId, buildSNum, rmSN, mobile);
    }

    @Override
    public void onMobileFilled() {
        view.showCleanMobile();
    }

    @Override
    public void onMobileEmpty() {
        view.hideCleanMobile();
    }

    @Override
    public void onSubmitSuccess() {
        view.showMsg("绑定成功!");
        view.toMain();
    }
}

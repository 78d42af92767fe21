/*
 * Drives the prepayment screen. It checks the current community, user and bound house, then asks
 * the view for prepay balances and for the subjects that can be chosen. It builds one display row
 * per subject with its amount, and it checks a chosen subject and amount before the view starts a
 * prepayment. init clears the old rows and shows loading before loadRoomInfo runs. showSubjects
 * puts a placeholder with an empty value at the top of the picker list, and submitPayment passes
 * the chosen value to BaseUtils.isEmpty before checking the amount. Loading and exit are also
 * exposed as pass-through methods.
 */
package app.fees.presenter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.payment.PropertyFeeView;
import app.payment.contract.PrepayContract;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

/**
 * 在线预存款业务逻辑实现
 */
public class PrepayPresenter implements PrepayContract {
    private CommunityModel communityModel;
    private UserModel userModel;
    private PropertyFeeView view;

    public PrepayPresenter(PropertyFeeView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // Loading is shown and the balances cleared before the room lookup. Every failure path
        // below calls hideLoading, while the success path leaves that to the view.
        view.showLoading();
        view.clearSubjectViews();
        loadRoomInfo();
    }

    @Override
    public void loadRoomInfo() {
        //当前选择的小区
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            //当前没有选择小区
            view.showMsg("请先选择小区!");
            view.hideLoading();
        } else {
            String communityId = communityBean.getId();
            //当前用户
            UserBean userBean = userModel.getUser();
            if (userBean == null) {
                view.showMsg("异常操作!");
                view.hideLoading();
            } else {

                BindCommunityBean bindCommunityBean = userBean.getCurrBindCommunityBean();
                if (bindCommunityBean == null) {
                    //当前没有选择房屋
                    view.showMsg("请先选择房屋!");
                    view.hideLoading();
                } else {
                    // custId is used here as read, without the hold-id fallback that submitPayment
                    // applies.
                    String roomId = bindCommunityBean.getRoomId();
                    String custId = bindCommunityBean.getCustId();
                    // The two calls order their arguments differently: balances take custId first,
                    // subjects take communityId first.
                    view.loadPrepayBalances(custId, communityId, roomId);
                    view.loadPrepaySubjects(communityId, custId, roomId);
                }
            }
        }
    }

    @Override
    public void submitPayment(Object subject, String amount) {
        // subject must be null or a KeyValueBean; any other type throws ClassCastException at the
        // cast below.
        if (subject == null) {
            view.showMsg("请先选择费项!");
            return;
        }
        KeyValueBean keyValueBean = (KeyValueBean) subject;
        if (keyValueBean == null) {
            view.showMsg("请先选择费项!");
            return;
        }
        // The placeholder from showSubjects carries an empty value, and so does any other item
        // with no value.
        if (BaseUtils.isEmpty(keyValueBean.getValue())) {
            view.showMsg("请先选择费项!");
            return;
        }

        if (BaseUtils.isEmpty(amount)) {
            view.showMsg("输入金额有误!");
            return;
        }

        try {
            // Amounts below 0.01 are refused, so "0.005" and negatives stop here while "0.01"
            // passes. Text that is not a number, such as "abc", ends in the catch.
            float amountValue = Float.parseFloat(amount);
            if (amountValue < 0.01f) {
                view.showMsg("缴费金额最低为0.01元!");
                return;
            }

        } catch (Exception e) {
            view.showMsg("输入金额有误!");
            return;
        }

        // User and house are read again at submit time instead of reusing what loadRoomInfo read.
        UserBean userBean = userModel.getUser();
        if (userBean == null) {
            view.showMsg("数据异常!");
            return;
        }

        BindCommunityBean bindCommunityBean = userBean.getCurrBindCommunityBean();
        if (bindCommunityBean == null) {
            view.showMsg("请先选择房屋!");
            return;

        }
        String customerId = bindCommunityBean.getCustId();
        String roomId = bindCommunityBean.getRoomId();
        // An empty or "0" custId falls back to the hold id.
        if (BaseUtils.isEmpty(customerId) || customerId.equals("0")) {
            customerId = bindCommunityBean.getCustHoldId();

        }
        // The amount text already checked above is parsed again here, and the subject's value is
        // passed before its key.
        view.startPrepayment(customerId, roomId, keyValueBean.getValue(), keyValueBean.getKey(), Float.parseFloat(amount));
    }

    /**
     * 显示预存款项列表
     *
     * @param subjects 预存款项列表
     */
    @Override
    public void showSubjects(List<KeyValueBean> subjects) {
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        // The placeholder goes in at index 0 of the list passed in, so the caller's list itself
        // grows by one.
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey("请选择预缴费项");
        keyValueBean.setValue("");
        subjects.add(0, keyValueBean);
        view.showKeyValues(subjects);
    }

    @Override
    public void showSubjectViews(Context context, List<KeyValueBean> subjects) {
        // With no list, one row shows the same text as key and value. That value is not a number,
        // so the catch below shows it unformatted.
        if (subjects == null) {
            subjects = new ArrayList<>();
            KeyValueBean keyValueBeanTemp = new KeyValueBean();
            keyValueBeanTemp.setKey("暂无");
            keyValueBeanTemp.setValue("暂无");
            subjects.add(keyValueBeanTemp);
        }
        //逐条显示费项列表的预缴费项金额
        for (KeyValueBean keyValueBean : subjects) {
            // Each subject is inflated without a parent and added as its own row.
            View subjectView = LayoutInflater.from(context).inflate(R.layout.include_prec_subject, null);
            AppCompatTextView keyTextView = (AppCompatTextView) subjectView.findViewById(R.id.tv_subject);
            AppCompatTextView valueTextView = (AppCompatTextView) subjectView.findViewById(R.id.tv_subject_value);
            keyTextView.setText(keyValueBean.getKey());
            try {
                // Number values are formatted with the online_payment_pay_money string and the
                // parsed float; a value that fails to parse is shown as raw text.
                valueTextView.setText(String.format(context.getString(R.string.online_payment_pay_money), Float.parseFloat(keyValueBean.getValue())));
            } catch (Exception e) {
                valueTextView.setText(keyValueBean.getValue());
            }
            view.addSubjectView(subjectView);
        }
    }

    /**
     * Pass-throughs that let a caller holding only the contract show or hide loading and leave the
     * page.
     */
    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void finishPage() {
        view.exit();
    }
}

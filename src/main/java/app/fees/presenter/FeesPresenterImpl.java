/*
 * Drives a fee screen that has four tabs and a picker for the houses the user has bound in the
 * current community. init sets up the pages, then either selects the first bound house through a
 * delayed onHouseSelected or clears the selection and shows the placeholder label. setStep
 * switches the page and restyles all four tab buttons. loadHouseList offers the bound houses for
 * picking, and onHouseSelected applies a pick. The selected house is shared state: it is stored on
 * the UserBean returned by userModel, and each method re-reads the user and community from the
 * models instead of caching them.
 */
package app.fees.presenter;

import java.util.List;

import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

import yh.cust.android.R;

import app.payment.BillView;
import app.payment.contract.BindCommunityContract;

/**
 * <p>desc:账单</p>
 */
public class FeesPresenterImpl implements BindCommunityContract {
    /**
     * 当前缴费Tab标识
     */
    public static final int TAB_CURRENT_FEES = 0x01;
    /**
     * 月账单Tab标识
     */
    public static final int TAB_MONTH_BILL = 0x02;
    /**
     * 缴费记录Tab标识
     */
    public static final int TAB_PAY_HISTORY = 0x03;
    /**
     * 当前预收Tab标识
     */
    public static final int TAB_CURRENT_ADVANCE = 0x04;

    /**
     * Every method of this presenter drives this view.
     */
    private BillView view;

    /**
     * Created in the constructor; init, loadHouseList and onHouseSelected query these models on
     * each call, so they see the latest stored user and community.
     */
    private UserModel userModel;
    private CommunityModel communityModel;

    public FeesPresenterImpl(BillView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        view.initViewPage();

        //设置当前显示楼盘
        final UserBean userBean = userModel.getUser();
        CommunityBean mCom = communityModel.getCommunity();

        // Both must be present to look up bound houses. For example, with a user but no community,
        // the outer else clears the user's stored house and shows the placeholder.
        if(null != userBean && null != mCom){
            List<BindCommunityBean> listHouse = userBean.getBindCommunity(mCom);
            // An empty list is handled the same as a null list.
            if(null != listHouse && listHouse.size() > 0){
                //显示我绑定的第一个项目
                final BindCommunityBean firstCommunity = listHouse.get(0);
                // onHouseSelected runs 500 ms later on the xUtils task handler, so the label and
                // stored selection keep their old values until then, and the broadcast goes out
                // after initViewPage.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onHouseSelected(firstCommunity);
                    }
                }, 500);
            } else {
                // Clearing here means no house from an earlier selection stays stored on the user.
                userBean.setCurrBindCommunityBean(null);
                view.setCurrHouseName("请选择");
            }
        } else {
            if (null != userBean) {
                userBean.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
        }
    }

    @Override
    public void setStep(int step) {
        // Page index is the tab constant minus one, so TAB_MONTH_BILL (2) gives switchView(1).
        // Each branch restyles all four tabs, giving the chosen one the select drawable and white
        // text and the rest the unselect drawable and styleBg. The first and last tabs use left
        // and right drawables, the middle two use center ones. Any other step value changes
        // nothing.
        switch (step) {
            case TAB_CURRENT_FEES:
                view.switchView(0);
                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_select);
                view.setTvCurrentFeesTextColor(R.color.white);
                view.setTvMonthBillBackground(R.drawable.btn_aika_center_unselect);
                view.setTvMonthBillTextColor(R.color.styleBg);
                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_unselect);
                view.setTvPayMentHistoryTextColor(R.color.styleBg);
                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvCurrentAdvanceTextColor(R.color.styleBg);
                break;
            case TAB_MONTH_BILL:
                view.switchView(1);
                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_unselect);
                view.setTvCurrentFeesTextColor(R.color.styleBg);
                view.setTvMonthBillBackground(R.drawable.btn_aika_center_select);
                view.setTvMonthBillTextColor(R.color.white);
                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_unselect);
                view.setTvPayMentHistoryTextColor(R.color.styleBg);
                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvCurrentAdvanceTextColor(R.color.styleBg);
                break;
            case TAB_PAY_HISTORY:
                view.switchView(2);
                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_unselect);
                view.setTvCurrentFeesTextColor(R.color.styleBg);
                view.setTvMonthBillBackground(R.drawable.btn_aika_center_unselect);
                view.setTvMonthBillTextColor(R.color.styleBg);
                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_select);
                view.setTvPayMentHistoryTextColor(R.color.white);
                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvCurrentAdvanceTextColor(R.color.styleBg);
                break;
            case TAB_CURRENT_ADVANCE:
                view.switchView(3);
                view.setTvCurrentFeesBackground(R.drawable.btn_aika_left_unselect);
                view.setTvCurrentFeesTextColor(R.color.styleBg);
                view.setTvMonthBillBackground(R.drawable.btn_aika_center_unselect);
                view.setTvMonthBillTextColor(R.color.styleBg);
                view.setTvPayMentHistoryBackground(R.drawable.btn_aika_center_unselect);
                view.setTvPayMentHistoryTextColor(R.color.styleBg);
                view.setTvCurrentAdvanceBackground(R.drawable.btn_aika_right_select);
                view.setTvCurrentAdvanceTextColor(R.color.white);
                break;
        }
    }

    @Override
    public void loadHouseList() {
        UserBean userBean = userModel.getUser();
        CommunityBean mCom = communityModel.getCommunity();

        // Without a user, a community, or at least one bound house, no list is shown and nothing
        // tells the user why.
        if(null != userBean && null != mCom){
            List<BindCommunityBean> listHouse = userBean.getBindCommunity(mCom);
            if(null != listHouse && listHouse.size() > 0){
                view.showHouseList(listHouse);
            }
        }
    }

    @Override
    public void onHouseSelected(BindCommunityBean mCommunity) {
        if (null != mCommunity) {
            // The label is the community name joined directly to the room sign, with no separator.
            view.setCurrHouseName(mCommunity.getCommName()
                + mCommunity.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }

        //设置当前被我选中的楼盘
        UserBean userBean = userModel.getUser();
        // A null house is stored too, which clears the current selection. The broadcast below is
        // sent in every case, even when there is no user.
        if(null != userBean){
            userBean.setCurrBindCommunityBean(mCommunity);
        }

        //发送广播
        view.sendNotifyDataBroadcast();
    }
}

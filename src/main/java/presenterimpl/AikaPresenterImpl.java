/*
 * Drives the advice/reply screen: it sets up the pager, picks the user's current house and
 * switches between the two tabs. The houses are the ones the stored user has in the community
 * returned by CommunityModel. init chooses the first house after a 500 ms delay, or marks that
 * none is chosen. Choosing a house writes it into the user bean as the current house and asks the
 * view to broadcast, and the fragments answer that broadcast by reading the current house from the
 * stored user.
 */
package presenterimpl;

import java.util.List;

import org.xutils.x;

import aikaview.AikaView;
import presenter.AikaPresenter;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

import yh.cust.android.R;

/**
 * <p>desc:建议/回复</p>
 */
public class AikaPresenterImpl implements AikaPresenter {

    private AikaView view;

    private UserModel userModel;
    private CommunityModel communityModel;

    public AikaPresenterImpl(AikaView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        // The pager is set up before any house is chosen.
        view.initViewPage();

        final UserBean userBean = userModel.getUser();
        List<BindCommunityBean> listHouse = houses(userBean);
        if (null != listHouse && listHouse.size() > 0) {
            // Only the first house is chosen automatically; others are picked through
            // loadHouseList.
            final BindCommunityBean firstCommunity = listHouse.get(0);
            // Delayed as in the fees screen, so the broadcast reaches both pages after they attach.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHouseChosen(firstCommunity);
                }
            }, 500);
        } else {
            // With no houses the current house is cleared and the label shows 请选择; no broadcast is
            // sent in this case.
            if (null != userBean) {
                userBean.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
        }
    }

    @Override
    public void loadHouseList() {
        // The user is read again here, so a house bound after init is listed; an empty result
        // shows nothing.
        List<BindCommunityBean> listHouse = houses(userModel.getUser());
        if (null != listHouse && listHouse.size() > 0) {
            view.showHouseList(listHouse);
        }
    }

    /** The user's houses in the chosen community, null without a user. */
    private List<BindCommunityBean> houses(UserBean userBean) {
        return userBean == null ? null : userBean.getBindCommunity(communityModel.getCommunity());
    }

    @Override
    public void onTabClick(int index) {
        // Index 0 is the advice page, 1 the reply page; any other index changes nothing.
        if (index == 0 || index == 1) {
            // Index 1 gives advice = false: the left tab is unselected with styleBg text, and the
            // right tab is selected with white text.
            boolean advice = index == 0;
            view.selectView(index);
            view.setTvAdviceBackground(advice ? R.drawable.btn_aika_left_select : R.drawable.btn_aika_left_unselect);
            view.setTvAdviceTextColor(advice ? R.color.white : R.color.styleBg);
            view.setTvReplyBackground(advice ? R.drawable.btn_aika_right_unselect : R.drawable.btn_aika_right_select);
            view.setTvReplyTextColor(advice ? R.color.styleBg : R.color.white);
        }
    }

    @Override
    public void onHouseChosen(BindCommunityBean bindCommunityBean) {
        // The community name and the room sign are joined with no separator; null shows 请选择.
        view.setCurrHouseName(null != bindCommunityBean
                ? bindCommunityBean.getCommName() + bindCommunityBean.getRoomSign() : "请选择");
        UserBean userBean = userModel.getUser();
        if (null != userBean) {
            // The house is saved on the user bean before the broadcast, so receivers read the new
            // one.
            userBean.setCurrBindCommunityBean(bindCommunityBean);
        }

        // Sent for null as well, so the reply list empties itself.
        view.sendNotifyDataBroadcast();
    }
}

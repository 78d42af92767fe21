package presenterimpl;

import java.util.List;

import org.xutils.x;

import aikaview.AikaView;
import presenter.AikaPresenter;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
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
        view.initViewPage();

        //设置当前显示楼盘
        final UserBean userBean = userModel.getUser();
        CommunityBean mCom = communityModel.getCommunity();
        List<BindCommunityBean> listHouse = null;
        if (null != userBean && null != mCom) {
            listHouse = userBean.getBindCommunity(mCom);
        }
        if (null != listHouse && listHouse.size() > 0) {
            //显示我绑定的第一个项目
            final BindCommunityBean firstCommunity = listHouse.get(0);
            // Delayed as in the fees screen, so the broadcast reaches both pages after they attach.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHouseChosen(firstCommunity);
                }
            }, 500);
        } else {
            if (null != userBean) {
                userBean.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
        }
    }

    @Override
    public void onCityClick() {
        UserBean userBean = userModel.getUser();
        CommunityBean mCom = communityModel.getCommunity();
        if (null != userBean && null != mCom) {
            List<BindCommunityBean> listHouse = userBean.getBindCommunity(mCom);
            if (null != listHouse && listHouse.size() > 0) {
                view.showHouseList(listHouse);
            }
        }
    }

    @Override
    public void onTabClick(int index) {
        // Index 0 is the advice page, 1 the reply page; any other index changes nothing.
        switch (index) {
            case 0:
                view.selectView(0);
                view.setTvAdviceBackground(R.drawable.btn_aika_left_select);
                view.setTvAdviceTextColor(R.color.white);
                view.setTvReplyBackground(R.drawable.btn_aika_right_unselect);
                view.setTvReplyTextColor(R.color.styleBg);
                break;
            case 1:
                view.selectView(1);
                view.setTvAdviceBackground(R.drawable.btn_aika_left_unselect);
                view.setTvAdviceTextColor(R.color.styleBg);
                view.setTvReplyBackground(R.drawable.btn_aika_right_select);
                view.setTvReplyTextColor(R.color.white);
                break;
        }
    }

    @Override
    public void onHouseChosen(BindCommunityBean bindCommunityBean) {
        if (null != bindCommunityBean) {
            view.setCurrHouseName(bindCommunityBean.getCommName() + bindCommunityBean.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }

        //设置当前被我选中的楼盘
        UserBean userBean = userModel.getUser();
        if (null != userBean) {
            userBean.setCurrBindCommunityBean(bindCommunityBean);
        }

        //发送广播
        view.sendNotifyDataBroadcast();
    }
}

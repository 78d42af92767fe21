/*
 * Declares a page with a house chooser fed BindCommunityBean entries, a selectView switch by
 * index, and separate text colour and background setters for the advice and reply labels.
 */
package aikaview;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

/**
 * 建议/回复页面
 */
public interface AikaView {
    void initViewPage();

    void showHouseList(List<BindCommunityBean> beanList);

    void setCurrHouseName(String name);

    void sendNotifyDataBroadcast();

    void selectView(int item);

    void setTvAdviceTextColor(int textColorId);

    void setTvAdviceBackground(int backgroundResId);

    void setTvReplyTextColor(int textColorId);

    void setTvReplyBackground(int backgroundResId);
}

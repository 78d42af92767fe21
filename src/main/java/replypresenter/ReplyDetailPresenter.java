/*
 * Declares the reply detail logic: reading the launch extras, submitting a star rating, and
 * handling the rating result and the loaded detail.
 */
package replypresenter;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;

/**
 * 建议回复详情页面业务逻辑抽象
 */
public interface ReplyDetailPresenter {
    void init(Intent intent);

    void submit(float rating);

    void onSubmitSuccess(String result);

    void onDetailLoaded(List<AikaReplyBean> list);
}

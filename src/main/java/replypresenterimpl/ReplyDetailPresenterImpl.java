/*
 * Shows one advice reply and lets the user rate it once. init checks the extras, applies the
 * passed rating and asks the view for the detail, and onDetailLoaded fills the fields from the
 * first entry. submit rounds the star value, keeps it in rating and asks the view to send it;
 * onSubmitSuccess then locks the bar at that value.
 */
package replypresenterimpl;

import android.content.Intent;

import java.util.List;

import aikaview.ReplyDetailView;
import replypresenter.ReplyDetailPresenter;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.utils.BaseUtils;

/**
 * <p>desc:建议回复详情</p>
 * Launch extras: "Type" and "ID" of the advice, "Rating" (0 = not rated yet).
 */
public class ReplyDetailPresenterImpl implements ReplyDetailPresenter {

    private ReplyDetailView view;

    /**
     * aikaId is set in init and required by submit; rating holds the last submitted value for
     * onSubmitSuccess.
     */
    private String aikaId;
    private int rating;

    public ReplyDetailPresenterImpl(ReplyDetailView view) {
        this.view = view;
    }

    @Override
    public void init(Intent intent) {
        String type = intent.getStringExtra("Type");
        aikaId = intent.getStringExtra("ID");
        // A missing Type or ID stops here, so neither the rating nor the detail request is set up.
        if (BaseUtils.isEmpty(type) || BaseUtils.isEmpty(aikaId)) {
            view.showMsg("数据异常!");
            return;
        }
        // A Rating of 4 locks the bar at 4 stars; 0 leaves it editable with submit enabled.
        showRating(intent.getIntExtra("Rating", 0));
        view.getReplyDetail(type, aikaId);
    }

    @Override
    public void submit(float rating) {
        if (BaseUtils.isEmpty(aikaId)) {
            view.showMsg("数据异常!");
            return;
        }
        // The bar gives 0 when no star is chosen.
        if (rating <= 0) {
            view.showMsg("请选择评分!");
            return;
        }
        // Math.round turns half-star values upward: 3.5 becomes 4 and 2.5 becomes 3.
        this.rating = Math.round(rating);
        view.submitRating(aikaId, this.rating);
    }

    @Override
    public void onSubmitSuccess(String result) {
        // An empty server reply falls back to 评价成功!.
        view.showMsg(BaseUtils.isEmpty(result) ? "评价成功!" : result);
        // Uses the rounded value stored in submit.
        showRating(rating);
    }

    @Override
    public void onDetailLoaded(List<AikaReplyBean> list) {
        if (list == null || list.size() == 0) {
            view.showMsg("暂无数据!");
            return;
        }
        // Only the first entry is shown.
        AikaReplyBean bean = list.get(0);
        view.setSubmitDate(bean.getSubmitDate());
        view.setSubmitContent(bean.getContent());
        view.setReplyState(bean.getReplyState());
        view.setReplyDate(bean.getReplyDate());
        view.setReplyContent(bean.getReplyContent());
        view.setReplyPeople(bean.getReplyPeople());
        // The server's rating wins over the launch extra, which may be older.
        if (bean.getRating() > 0) {
            showRating(bean.getRating());
        }
    }

    /**
     * A rated reply shows its stars read-only and hides the submit button.
     */
    private void showRating(int rating) {
        boolean rated = rating > 0;
        if (rated) {
            view.setRating(rating);
        }
        // Also called for unrated replies, which get an editable bar and an enabled submit button.
        view.setRatingBarIsIndicator(rated);
        view.setCanSubmit(!rated);
    }
}

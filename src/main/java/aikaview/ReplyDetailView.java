/*
 * Declares setters for a submitted item, its reply and the rating bar. It also declares
 * getReplyDetail and submitRating, whose arguments match ApiClient.getReplyDetail and
 * ApiClient.submitRating.
 */
package aikaview;

/**
 * 建议回复详情页面
 */
public interface ReplyDetailView {
    void getReplyDetail(String type, String id);

    void setSubmitDate(String date);

    void setSubmitContent(String content);

    void setReplyState(String state);

    void setReplyDate(String date);

    void setReplyContent(String content);

    void setReplyPeople(String people);

    void setRatingBarIsIndicator(boolean isIndicator);

    void setRating(float rating);

    void setCanSubmit(boolean isCanSub);

    void showMsg(String msg);

    void submitRating(String aikaId, int rating);
}

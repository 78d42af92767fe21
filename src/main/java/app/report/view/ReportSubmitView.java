/*
 * Declares setters for one report's date, type, room sign, content, state, amount and comments,
 * visibility of its sections, and three separate quality buttons. It also declares submit, whose
 * four arguments match ApiClient.submitReportEvaluation in order.
 */
package app.report.view;

/**
 * 报事详情与评价页面
 */
public interface ReportSubmitView {
    void dataErr(String msg);

    void setReportDate(String date);

    void setReportType(String type);

    void setLLRoomSignVisible(int visible);

    void setReportRoomSign(String roomSign);

    void setReportContent(String content);

    void setReportState(String state);

    void setReportAmount(float amount);

    void setLLIndoorControlVisible(int visible);

    void setReportcomments(String comments);

    void setGreatRadioButtonSelect(boolean is);

    void setGoodRadioButtonSelect(boolean is);

    void setBadRadioButtonSelect(boolean is);

    void setEnableReportcomments(boolean is);

    void setSubmitVisible(int visible);

    void setLLToastVisible(int visible);

    void showMsg(String msg);

    void submit(String communityId, String incidentId, String quality, String comments);
}

/*
 * Shows one report history entry passed in the intent and collects the customer's rating of it.
 * handleIntent must run first: it stores the report, fills the view fields and sets which sections
 * and controls are visible from the report's place type and state. submitContent later reads the
 * stored report's id. Rating results come back through onEvaluationSubmitted and go to the same
 * dataErr path as a missing report.
 */
package report.presenter;

import android.content.Intent;
import android.view.View;

import app.report.presenter.ReportSubmitPresenter;
import app.report.view.ReportSubmitView;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

public class ReportHistoryDetailPresenterImpl implements ReportSubmitPresenter {
    private ReportHistoryBean report;

    private ReportSubmitView view;

    private CommunityModel communityModel;

    public ReportHistoryDetailPresenterImpl(ReportSubmitView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void handleIntent(Intent intent) {
        // The report arrives as a Serializable extra; if it is missing, all setup is skipped and
        // dataErr is called.
        report = (ReportHistoryBean) intent.getSerializableExtra("ReportHistoryBean");
        if (report == null) {
            view.dataErr("数据异常!");
        } else {
            // Reformats the incident date from slash-separated to dash-separated form before
            // display.
            view.setReportDate(DateUtils.ConvertTime(report.getIncidentDate(), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
            String type = report.getIncidentPlace();
            view.setReportType(type);
            // The public-area type hides both the room-sign and indoor-control rows; any other
            // type shows the room sign as community-building-room.
            if ("公区报事".equals(type)) {
                view.setLLRoomSignVisible(View.GONE);
                view.setLLIndoorControlVisible(View.GONE);
            } else {
                view.setLLRoomSignVisible(View.VISIBLE);
                view.setReportRoomSign(report.getCommName()+"-"+report.getBuildSNum()+"栋-"+report.getRoomSign());
            }
            view.setReportContent(report.getIncidentContent());
            String state = report.getState();
            view.setReportState(state);
            // For a finished report the hint row is hidden and the amount and comments are shown.
            // A stored quality matching one of the three known labels selects that radio button,
            // locks the comment box and hides submit. Any other value, such as an empty one,
            // leaves all three unselected, enables comments and shows submit so a rating can be
            // given.
            if ("已完结".equals(state)) {
                view.setLLToastVisible(View.GONE);
                view.setReportAmount(report.getDueAmount());
                String quality = report.getServiceQuality();
                view.setReportcomments(report.getCustComments());
                if ("非常满意".equals(quality)) {
                    view.setGreatRadioButtonSelect(true);
                    view.setGoodRadioButtonSelect(false);
                    view.setBadRadioButtonSelect(false);
                    view.setEnableReportcomments(false);
                    view.setSubmitVisible(View.GONE);
                } else if ("满意".equals(quality)) {
                    view.setGreatRadioButtonSelect(false);
                    view.setGoodRadioButtonSelect(true);
                    view.setBadRadioButtonSelect(false);
                    view.setEnableReportcomments(false);
                    view.setSubmitVisible(View.GONE);
                } else if ("不满意".equals(quality)) {
                    view.setGreatRadioButtonSelect(false);
                    view.setGoodRadioButtonSelect(false);
                    view.setBadRadioButtonSelect(true);
                    view.setEnableReportcomments(false);
                    view.setSubmitVisible(View.GONE);
                } else {
                    view.setGreatRadioButtonSelect(false);
                    view.setGoodRadioButtonSelect(false);
                    view.setBadRadioButtonSelect(false);
                    view.setEnableReportcomments(true);
                    view.setSubmitVisible(View.VISIBLE);
                }
            } else {
                // Unfinished reports show the hint row and leave the rating controls untouched.
                view.setLLToastVisible(View.VISIBLE);
            }

            // Runs after the type branch, so it has the final say on the indoor control: visible
            // only for a finished report of the indoor type.
            if ("已完结".equals(state) && "户内报事".equals(type)) {
                view.setLLIndoorControlVisible(View.VISIBLE);
            } else {
                view.setLLIndoorControlVisible(View.GONE);
            }
        }
    }

    @Override
    public void submitContent(String quality, String content) {
        // Checks quality, then content, then community, and shows only the first failing message.
        if (BaseUtils.isEmpty(quality)) {
            view.showMsg("服务评价不能为空!");
        } else if (BaseUtils.isEmpty(content)) {
            view.showMsg("评价内容不能为空!");
        } else {
            CommunityBean communityBean = communityModel.getCommunity();
            if (communityBean == null) {
                view.showMsg("请先选择小区!");
            } else {
                // Uses the report loaded by handleIntent.
                view.submit(communityBean.getId(), report.getIncidentID(), quality, content);
            }
        }
    }

    @Override
    public void onEvaluationSubmitted(String result) {
        view.dataErr(result);
    }
}

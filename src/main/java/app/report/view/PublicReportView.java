/*
 * Declares the public report form: an image grid with dragging, a picker and a viewer, house and
 * subject lists, the mobile field, a title, messages and exit.
 */
package app.report.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;

/**
 * 公共报事页面
 */
public interface PublicReportView {
    void initRecyclerView(List<String> list);

    void startDrag(RecyclerView.ViewHolder holder);

    void setImageList(List<String> list);

    void toSelectImage(ArrayList<String> list);

    void toImageView(String url);

    void showMsg(String msg);

    /**
     * Matches ApiClient.uploadImage argument for argument.
     */
    void uploadImage(String communityId, List<String> files);

    void showHouseList(List<BindCommunityBean> houseList);

    void setCurrHouseName(String name);

    /**
     * Same arguments in the same order as ApiClient.submitPublicReport, where imgPath becomes the
     * Images field.
     */
    void uploadContent(String communityId, String custId, String content, String mobile, String imgPath, String typeKey, String regionalId);

    void exit();

    void initMobile(String mobile);

    void initPublicSubject(String communityId);

    void setSubjectList(List<PublicReportSubject> list);

    void initPublicSubjectView();

    void setTitle(String title);
}

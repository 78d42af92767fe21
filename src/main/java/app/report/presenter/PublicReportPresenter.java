/*
 * Declares the logic of the public report screen: it reads the launching Intent and handles an
 * image list whose items are clicked, dragged and removed by holder and position. It also covers
 * choosing a house and a subject and sending text and phone through submitContent. Results come
 * back as a String through submitReport and onReportSubmitted, or as a subject list.
 */
package app.report.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import shop.adapter.ImageListAdapter;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;

/**
 * 公共报事页面业务逻辑抽象
 */
public interface PublicReportPresenter {
    void handleIntent(Intent intent);

    void onImageClick(RecyclerView.ViewHolder viewHolder, int position);

    void startDragHolder(RecyclerView.ViewHolder viewHolder);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void removeImage(ImageListAdapter.ImageViewHolder holder, int position);

    void submitContent(String content, String phone);

    void submitReport(String result);

    void loadHouseList();

    void onHouseSelected(BindCommunityBean houseBean);

    void onReportSubmitted(String msg);

    void onSubjectSelected(PublicReportSubject subject);

    void onSubjectsLoaded(List<PublicReportSubject> list);
}

/*
 * Handles the launching Intent, sends a quality with comment text, and takes a result string.
 */
package app.report.presenter;

import android.content.Intent;

/**
 * 报事详情与评价页面业务逻辑抽象
 */
public interface ReportSubmitPresenter {
    void handleIntent(Intent intent);

    void submitContent(String quality, String content);

    void onEvaluationSubmitted(String result);
}

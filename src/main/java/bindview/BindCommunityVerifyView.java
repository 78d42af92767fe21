/*
 * Declares the verification screen actions that BindCommunityVerifyPresenterImpl calls, from data
 * errors to submitting and returning to the main screen.
 */
package bindview;

/**
 * 绑定房屋验证页面
 */
public interface BindCommunityVerifyView {
    void dataErr(String msg);

    void initEditText();

    void showCleanMobile();

    void hideCleanMobile();

    void showMsg(String msg);

    void submit(String communityId, String buildSNum, String roomSNum, String mobile);

    void toMain();
}

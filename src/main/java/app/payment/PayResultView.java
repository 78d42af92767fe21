/*
 * Display contract for a payment result: outcome text and color, tips, phone and time.
 */
package app.payment;

public interface PayResultView {

	void showResultView(int payType);

	void setTvResultTextColor(boolean result);

	void setTvResultText(String result);

	void setTvTipsText(int payType);

	void setTvTelText(String tel);

	void showResultTime(String time);

}

package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * The signed order the server prepares for an Alipay payment.
 */
public class AliPayInfoBean implements Serializable {

    private String OrderInfo;


    /** The whole signed order string, as the payment call takes it. */
    @Override
    public String toString() {
        return OrderInfo;
    }
}

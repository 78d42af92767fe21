/*
 * One payment as PaymentHistoryAdapter shows it. All four fields are strings that the adapter puts
 * into its text views unformatted.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * One payment made for a house.
 */
public class PayMentHistoryBean implements Serializable {

    private String CostName;
    private String PaidAmount;
    /** yyyy-MM-dd HH:mm:ss */
    private String PayDate;
    private String OrderNo;


    public String getCostName() {
        return CostName;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public String getPayDate() {
        return PayDate;
    }

    public String getOrderNo() {
        return OrderNo;
    }
}

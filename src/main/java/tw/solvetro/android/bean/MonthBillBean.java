package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * One fee of a month's bill.
 */
public class MonthBillBean implements Serializable {

    private String DueAmount;

    public MonthBillBean() {
    }

    public String getDueAmount() {
        return DueAmount;
    }
}

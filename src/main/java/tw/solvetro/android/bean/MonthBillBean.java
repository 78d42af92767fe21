package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * One fee of a month's bill.
 */
public class MonthBillBean implements Serializable {

    private String CostName;
    /** yyyy-MM-dd */
    private String FeesDueDate;
    private String DueAmount;


    public String getDueAmount() {
        return DueAmount;
    }

    /** A list row: fee, due date and amount. */
    @Override
    public String toString() {
        return CostName + " " + FeesDueDate + "  " + DueAmount;
    }
}

/*
 * Holds a list of unpaid fees as Content entries. Each entry pairs the server's due and waived
 * amounts with a select flag that starts false and changes only through setSelect.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of unpaid fees of a house.
 */
public class PayMentFeesBean implements Serializable {

    private List<Content> Content;


    public List<Content> getContent() {
        return Content;
    }

    /**
     * One unpaid fee.
     */
    public static class Content implements Serializable {

        private String FeesID;
        private String CostName;
        /** yyyy-MM-dd */
        private String FeesDueDate;
        private double DueAmount;
        private double WaivAmount;
        private boolean select;


        public String getFeesID() {
            return FeesID;
        }

        public double getDueAmount() {
            return DueAmount;
        }

        public double getWaivAmount() {
            return WaivAmount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /** A list row: fee, due date, due and waived amounts. */
        @Override
        public String toString() {
            // The doubles print through string concatenation, so a due amount of 12.5 with nothing
            // waived ends as "12.5 (减免 0.0)", and a null CostName prints as "null".
            return CostName + " " + FeesDueDate + "  " + DueAmount + " (减免 " + WaivAmount + ")";
        }
    }
}

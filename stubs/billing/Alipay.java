/*
 * Stand-in for the Alipay payment SDK, a billing service that is not rebuilt here. Like the real
 * channel it takes the order string and answers with a result string
 * resultStatus={..};memo={..};result={..}. It answers unpaid (6001, the payer left) unless a test
 * has called answerPaid(), which makes the next answer 9000 (paid).
 */
package billing;

public class Alipay {

    private static boolean paid;

    public static void answerPaid() {
        paid = true;
    }

    public static String pay(String orderInfo) {
        String status = paid ? "9000" : "6001";
        paid = false;
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}

/*
 * Stand-in for the Alipay payment SDK, a billing service that is not rebuilt here. Like the real
 * channel it takes the order string and answers with a result string
 * resultStatus={..};memo={..};result={..}, always unpaid (6001, the payer left).
 */
package billing;

public class Alipay {

    public static String pay(String orderInfo) {
        return "resultStatus={6001};memo={};result={" + orderInfo + "}";
    }
}

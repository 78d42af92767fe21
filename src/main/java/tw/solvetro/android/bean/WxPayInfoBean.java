package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * The prepared order the server sends for a WeChat payment.
 */
public class WxPayInfoBean implements Serializable {
}

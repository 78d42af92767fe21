package tw.solvetro.android.utils;

import java.util.Random;

public class BaseUtils {

    /**
     * True for null or "" (callers trim themselves).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A random string of len digits, e.g. for a guest nickname.
     */
    public static String getRandom(int len) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}

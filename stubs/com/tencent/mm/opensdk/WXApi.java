// Stand-in for the WeChat sign-in SDK (a sign-in service): each login answers the next token JSON a
// test's own call queued (none: cancelled); getUserInfo answers the profile set for the openid.
package com.tencent.mm.opensdk;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WXApi {

    public interface Listener {
        void onComplete(String json);
    }

    private static final LinkedList<String> logins = new LinkedList<>();
    private static final Map<String, String> profiles = new HashMap<>();

    public static void answerLogin(String json) {
        logins.add(json);
    }

    public static void setProfile(String openId, String json) {
        profiles.put(openId, json);
    }

    public void login(Listener listener) {
        String json = logins.poll();
        if (json != null) {
            listener.onComplete(json);
        }
    }

    public void getUserInfo(String openId, Listener listener) {
        String json = profiles.get(openId);
        if (json != null) {
            listener.onComplete(json);
        }
    }
}

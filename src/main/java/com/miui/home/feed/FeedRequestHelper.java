package com.miui.home.feed;

import com.miui.newhome.base.Settings;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AccountUtil;

/**
 * Brings a feed request up to date before it is sent: Request reads its OAID only once, at class
 * load, so a request made after the user agreed to CTA gets the current values here.
 */
public class FeedRequestHelper {

    public static Request addCommonParams(Request request) {
        // Without CTA agreement no identifier is added.
        if (Settings.isCTAAgreed()) {
            request.put(Request.KEY_OAID, AccountUtil.getOAID());
            request.put(Request.KEY_FAKE_OAID, AccountUtil.getFakeOAID());
        }
        return request;
    }

    public static Request prepare(Request request) {
        return addCommonParams(request);
    }

    public static Request prepareRequest(Request request) {
        return prepare(request);
    }
}

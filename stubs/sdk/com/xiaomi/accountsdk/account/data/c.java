// Stand-in for the Xiaomi account SDK user info (not served by any registry).
package com.xiaomi.accountsdk.account.data;

public class c {
    private final String mAvatar;
    private final String mUserId;
    private final String mUserName;

    public c(String userId, String userName, String avatar) {
        mUserId = userId;
        mUserName = userName;
        mAvatar = avatar;
    }

    /** Avatar URL. */
    public String a() {
        return mAvatar;
    }

    /** User id. */
    public String b() {
        return mUserId;
    }

    /** User name. */
    public String c() {
        return mUserName;
    }
}

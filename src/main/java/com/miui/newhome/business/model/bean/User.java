/*
 * User holds a profile: follow, fan and content counts, two ids, a name, an avatar and optional
 * authentication details in AuthInfo. equals compares every field, including AuthInfo by its three
 * strings. hashCode mixes every field except authInfo, so users that are equal still share a hash
 * code. The remaining members are plain getters and setters.
 */
package com.miui.newhome.business.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class User {

    private long followCount;
    private long fansCount;
    private long contentCount;
    private String userId;
    private String userName;
    private String userAvatar;
    private String xiaomiId;
    private AuthInfo authInfo;

    @Override
    public boolean equals(Object object) {
        // Null and non-User objects are never equal; a User is compared by all fields below.
        if (!(object instanceof User)) {
            return false;
        } else {
            User user = (User) object;
            // String fields go through TextUtils.equals, which counts two nulls as equal; authInfo
            // matches when both are null or when both are set and equal, and a null against a set
            // value gives false.
            return contentCount == user.contentCount
                    && followCount == user.followCount
                    && fansCount == user.fansCount
                    && TextUtils.equals(userAvatar, user.userAvatar)
                    && TextUtils.equals(userName, user.userName)
                    && TextUtils.equals(xiaomiId, user.xiaomiId)
                    && TextUtils.equals(userId, user.userId)
                    && ((authInfo == null && user.authInfo == null) || authInfo != null && user.authInfo != null && authInfo.equals(user.authInfo));

        }
    }

    @Override
    public int hashCode() {
        // authInfo is left out because AuthInfo keeps the identity hash code.
        return Arrays.hashCode(new Object[]{followCount, fansCount, contentCount, userId, userName, userAvatar, xiaomiId});
    }

    /**
     * AuthInfo is an inner, non-static class, so constructing one needs an enclosing User
     * instance.
     */
    public class AuthInfo implements Serializable {
        private String authIcon;
        private String authTagIcon;
        private String authTag;

        public String getAuthTagIcon() {
            return authTagIcon;
        }

        public String getAuthTag() {
            return authTag;
        }

        public String getAuthIcon() {
            return authIcon;
        }

        public void setAuthTagIcon(String authTagIcon) {
            this.authTagIcon = authTagIcon;
        }

        public void setAuthTag(String authTag) {
            this.authTag = authTag;
        }

        public void setAuthIcon(String authIcon) {
            this.authIcon = authIcon;
        }

        @Override
        public boolean equals(Object object) {
            // Compares all three strings, treating two nulls as equal; any one field that differs
            // makes the two unequal.
            return object instanceof AuthInfo &&
                    (TextUtils.equals(authIcon, ((AuthInfo) object).authIcon)
                    && TextUtils.equals(authTagIcon, ((AuthInfo) object).authTagIcon)
                    && TextUtils.equals(authTag, ((AuthInfo) object).authTag));
        }
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }


    public long getFollowCount() {
        return followCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getContentCount() {
        return contentCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getXiaomiId() {
        return xiaomiId;
    }

    /**
     * The setter stores the reference it is given, so later changes to that AuthInfo show up in
     * this user's equals.
     */
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public void setContentCount(long contentCount) {
        this.contentCount = contentCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setXiaomiId(String xiaomiId) {
        this.xiaomiId = xiaomiId;
    }
}

/*
 * A followable entry that always reports the author type, plus a null-safe helper that tells
 * whether any followable model is followed. getType ignores the stored type field, so isAuthor()
 * holds even when that field is unset.
 */
package com.miui.home.feed.model.bean.follow;

import java.io.Serializable;

public class AuthorModel extends FollowAbleModel implements Serializable {

    public AuthorModel(String name) {
        this.name = name;
    }

    public static boolean isAuthorFollowed(FollowAbleModel model) {
        return model != null && model.getFollowStatus() == FollowAbleModel.STATUS_FOLLOWED;
    }

    @Override
    public String toString() {
        return "AuthorModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", followStatus=" + followStatus +
                '}';
    }

    @Override
    public String getType() {
        return TYPE.author.toString();
    }
}

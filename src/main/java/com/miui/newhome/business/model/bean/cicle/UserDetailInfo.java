/*
 * Carries a user's profile data on top of FollowAbleModel, including age, follower and following
 * counts, an edit switch and a flag for the current user.
 */
package com.miui.newhome.business.model.bean.cicle;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;

public class UserDetailInfo extends FollowAbleModel {

    public int age;
    public String birthday;
    public String address;
    public String sex;
    public String desc;
    public int fansCount;
    public String background;
    public int followUserCount;
    public int followCircleCount;
    public boolean editSwitch;
    public boolean myself;

    @Override
    public String getType() {
        // Every instance reports the fixed type tag "user", overriding the parent's getType.
        return "user";
    }
}

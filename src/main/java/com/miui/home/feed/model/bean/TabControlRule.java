/*
 * Describes one tab's visibility rule. isOnline combines the forced-offline flag with the current
 * time measured against onlineTime, and equals compares all six fields, so two rules match only
 * when every one agrees.
 */
package com.miui.home.feed.model.bean;

import androidx.annotation.Nullable;

import java.util.Objects;

public class TabControlRule {
    public long id;           // tab id
    public String name;
    public String channelType;
    public long onlineTime;     // 上线时间点，毫秒
    public boolean finished;

    public boolean offline;     // 是否缩tab, true 强制缩tab

    public boolean isOffline() {
        return offline;
    }

    public boolean isOnline() {
        // Offline always wins over time. For example, onlineTime 0 is online at once unless
        // offline is set. The comparison is strict, so at exactly onlineTime the tab is not yet
        // online.
        return !offline && System.currentTimeMillis() > onlineTime;
    }

    @Override
    public String toString() {
        return "TabControlRule{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", channelType='" + channelType + '\'' +
                ", onlineTime=" + onlineTime +
                ", finished=" + finished +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TabControlRule)) {
            return false;
        }
        TabControlRule other = (TabControlRule) obj;
        // Strings are compared with Objects.equals, so two null names or two null channel types
        // count as equal.
        return id == other.id && onlineTime == other.onlineTime && finished == other.finished
                && offline == other.offline && Objects.equals(name, other.name)
                && Objects.equals(channelType, other.channelType);
    }
}

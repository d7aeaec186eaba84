/*
 * Game topic model holding one list of TopicCardVo entries, stored and returned as the same list
 * reference.
 */
package com.miui.home.feed.model.bean.vertical;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class GameTopicVo extends HomeBaseModel {
    private List<TopicCardVo> topicCardList;

    public List<TopicCardVo> getTopicCardList() {
        return topicCardList;
    }

    public void setTopicCardList(List<TopicCardVo> topicCardList) {
        this.topicCardList = topicCardList;
    }
}

/*
 * Hot video game item, identical in fields to GameForumVo.
 */
package com.miui.home.feed.model.bean.vertical;

public class GameHotVideoVo extends GameForumVo {
}

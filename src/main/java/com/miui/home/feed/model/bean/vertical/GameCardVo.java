/*
 * Game card model with the same topic card list as GameTopicVo.
 */
package com.miui.home.feed.model.bean.vertical;

public class GameCardVo extends GameTopicVo{
}

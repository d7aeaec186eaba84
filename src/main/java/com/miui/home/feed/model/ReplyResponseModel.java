/*
 * Holds a reply result: the reply as a CommentModel and an integer status.
 */
package com.miui.home.feed.model;

import com.miui.newhome.business.model.bean.comment.CommentModel;

public class ReplyResponseModel {
    public CommentModel replyVO;
    public int status;
}

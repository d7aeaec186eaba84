/*
 * One page of comments with its after cursor, a stragerId string, and the creation time of the
 * last top-level comment.
 */
package com.miui.newhome.business.model.bean.comment;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
    public List<CommentModel> items;
    public String after;
    public String stragerId;
    //最后一条一级评论的时间
    public double lastCreateTime;
}

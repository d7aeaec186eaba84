/*
 * Comment detail result: a supported flag and the list of comment items.
 */
package com.miui.newhome.business.model.bean.comment;

import java.util.List;

public class CommentDetailResponse {
    public boolean supported;
    public List<CommentModel> items;
}

/*
 * Result of adding a comment: the created comment and an integer status.
 */
package com.miui.newhome.business.model.bean.comment;

import java.io.Serializable;

public class AddSuccessCommentModel implements Serializable{
    public CommentModel commentVO;
    public int status;
}

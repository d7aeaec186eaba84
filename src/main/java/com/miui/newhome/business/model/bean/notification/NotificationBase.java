/*
 * Plain data bean for one message entry. It holds identifiers, text, send time, the sender as a
 * CommentModel, attached images, a NotificationSubject, and highlight and validity flags. It has
 * no logic; every method reads or writes one field. NotificationComment, NotificationFans,
 * NotificationForward and NotificationLike extend it. Only NotificationFans adds fields of its
 * own.
 */
package com.miui.newhome.business.model.bean.notification;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;

import java.util.List;

/**
 * 消息基础类
 */

public class NotificationBase {
    /**
     * commentDocId and commentReviewId are opaque ids, stored and returned unchanged.
     */
    private String commentDocId;
    private String commentReviewId;
    /**
     * May be null until setImages is called. The getter returns the stored list itself.
     */
    private List<Image> images;
    /**
     * itemType and stragerId have getters but no setters in this class.
     */
    private String itemType;
    private String msg;
    private String msgId;
    /**
     * Defaults to 0 until set. The value is stored as given, with no unit conversion.
     */
    private long sendTime;
    private CommentModel sender;
    private String sequenceId;
    private String stragerId;
    /**
     * Holds the content the message refers to; see NotificationSubject.
     */
    private NotificationSubject subject;
    private String type;
    /**
     * The field is named isHighLight, so its accessors are isHighLight() and
     * setHighLight(boolean).
     */
    private boolean isHighLight;
    /**
     * Starts false until setMsgValid is called.
     */
    private boolean msgValid;

    public String getCommentDocId() {
        return commentDocId;
    }

    public String getCommentReviewId() {
        return commentReviewId;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getItemType() {
        return itemType;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public CommentModel getSender() {
        return sender;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public String getStragerId() {
        return stragerId;
    }

    public NotificationSubject getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public boolean isMsgValid() {
        return msgValid;
    }

    public void setCommentDocId(String commentDocId) {
        this.commentDocId = commentDocId;
    }

    public void setCommentReviewId(String commentReviewId) {
        this.commentReviewId = commentReviewId;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgValid(boolean msgValid) {
        this.msgValid = msgValid;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSender(CommentModel sender) {
        this.sender = sender;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setSubject(NotificationSubject subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }
}

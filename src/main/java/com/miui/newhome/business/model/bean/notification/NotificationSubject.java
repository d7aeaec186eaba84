/*
 * Data bean for the item a message points to: type strings, a document id, publisher details, a
 * title, a URL, one Image, and a Header. The Header holds an author, text, an id and its own list
 * of images. Both classes only store and return values. The contentValid and headerValid flags are
 * kept as given for callers to check.
 */
package com.miui.newhome.business.model.bean.notification;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;

import java.util.List;

/**
 * 消息主体
 */

public class NotificationSubject {
    /**
     * actionType and type are free strings; nothing in this class restricts their values.
     */
    private String actionType;
    /**
     * Starts false until setContentValid is called.
     */
    private boolean contentValid;
    private String docId;
    /**
     * Null until setHeader is called.
     */
    private Header header;
    /**
     * A single Image, unlike Header, which carries a list.
     */
    private Image image;
    private String publisherId;
    private String publisherName;
    private String title;
    private String type;
    /**
     * Stored as given; nothing here checks its format.
     */
    private String url;

    public String getActionType() {
        return actionType;
    }

    public String getDocId() {
        return docId;
    }

    public Header getHeader() {
        return header;
    }

    public Image getImage() {
        return image;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isContentValid() {
        return contentValid;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setContentValid(boolean contentValid) {
        this.contentValid = contentValid;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-static inner class, so each Header needs an enclosing NotificationSubject instance,
     * created as subject.new Header().
     */
    public class Header {
        private CommentModel author;
        private String content;
        private String headerId;
        /**
         * Starts false until setHeaderValid is called.
         */
        private boolean headerValid;
        /**
         * Has a getter but no setter in this class, so it stays null unless filled by direct field
         * access.
         */
        private List<Image> images;

        public CommentModel getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public String getHeaderId() {
            return headerId;
        }

        public List<Image> getImages() {
            return images;
        }

        public boolean isHeaderValid() {
            return headerValid;
        }

        public void setAuthor(CommentModel author) {
            this.author = author;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHeaderId(String headerId) {
            this.headerId = headerId;
        }

        public void setHeaderValid(boolean headerValid) {
            this.headerValid = headerValid;
        }
    }
}

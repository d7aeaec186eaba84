/*
 * Carries the options for one image request. Builder collects them through chained calls, and
 * build copies every value into a new ImageConfig, so the builder can be reused without changing
 * configs already built. Object values such as the ImageView, Drawable, Stroke and Target are
 * copied by reference, so later changes to those objects show through. Every field except target
 * keeps a setter, so a built config can still be adjusted before use.
 */
package com.miui.newhome.util.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

public class ImageConfig {

    private String url;//图片路径
    private int resId;//图片资源id
    private ImageView imageView;//控件
    private int placeholder;//占位图
    private Drawable placeholderDrawable;// 占位图 drawable
    private int errorPic;// 错误图
    /**
     * Like the other flags, false unless the Builder set it.
     */
    private boolean isNeedTransition;
    private boolean isCircle;//圆形
    private boolean isBlur;// 模糊效果
    private boolean isRound;//圆角
    private boolean isNeedStroke;//是否需要描边操作
    private boolean isSkip;
    private boolean isGif;
    private boolean isPreload;
    /**
     * -1 is the default here and in Builder, so a config built without cornersSize reports -1
     * rather than 0.
     */
    private int cornerSize = -1;

    /**
     * Width and color for an outline, held apart from the isNeedStroke flag; null when
     * Builder.stoke was never called.
     */
    private Stroke stroke;
    /**
     * Null unless given through Builder.cornerType or setCornerType.
     */
    private GlideRoundCornersTransformation.CornerType cornerType;

    /**
     * Only Builder.target sets this; the class offers a getter but no setter.
     */
    private Target target;
    private ImageScaleType scaleType;//缩放类型

    /**
     * Private, so configs come only from Builder.build; each field is read from the builder once,
     * at build time.
     */
    private ImageConfig(Builder builder) {
        url = builder.url;
        resId = builder.resId;
        imageView = builder.imageView;
        placeholder = builder.placeholder;
        placeholderDrawable = builder.placeholderDrawable;
        errorPic = builder.errorPic;
        isNeedTransition = builder.isNeedTransition;
        isCircle = builder.isCircle;
        isRound = builder.isRound;
        isNeedStroke = builder.isNeedStroke;
        isBlur = builder.isBlur;
        isSkip = builder.isSkip;
        stroke = builder.stroke;
        cornerType = builder.cornerType;
        isGif = builder.isGif;
        target = builder.target;
        isPreload = builder.isPreload;
        cornerSize = builder.cornerSize;
        scaleType = builder.imageScaleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
    }

    public int getErrorPic() {
        return errorPic;
    }

    public void setErrorPic(int errorPic) {
        this.errorPic = errorPic;
    }

    public boolean isBlur() {
        return isBlur;
    }

    public void setBlur(boolean isBlur) {
        this.isBlur = isBlur;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    public boolean isRound() {
        return isRound;
    }

    public void setRound(boolean isRound) {
        this.isRound = isRound;
    }

    public boolean isNeedStroke() {
        return isNeedStroke;
    }

    public void setNeedStroke(boolean isNeedStroke) {
        this.isNeedStroke = isNeedStroke;
    }

    public boolean isNeedTransition() {
        return isNeedTransition;
    }

    public void setNeedTransition(boolean isNeedTransition) {
        this.isNeedTransition = isNeedTransition;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public void setSkip(boolean isSkip) {
        this.isSkip = isSkip;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public Target getTarget() {
        return target;
    }

    public ImageScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public GlideRoundCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    public void setCornerType(GlideRoundCornersTransformation.CornerType cornerType) {
        this.cornerType = cornerType;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public void setPreload(boolean isPreload) {
        this.isPreload = isPreload;
    }

    public int getCornerSize() {
        return cornerSize;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    /**
     * Mutable pair with public fields that both start at 0; a config keeps a reference, so editing
     * the object after build changes what getStroke returns.
     */
    public static class Stroke {
        public int width;
        public int color;
    }

    /**
     * Each method stores one value and returns this so calls chain; unset values keep Java
     * defaults (0, false, null) except cornerSize and imageScaleType.
     */
    public static final class Builder {
        private String url;
        private int resId;
        private ImageView imageView;
        private int placeholder;
        private Drawable placeholderDrawable;
        private int errorPic;
        private boolean isNeedTransition;
        private boolean isCircle;
        private boolean isBlur;
        private boolean isRound;
        private boolean isNeedStroke;
        private boolean isSkip;
        private boolean isGif;
        private Target target;
        private boolean isPreload;

        private Stroke stroke;
        private GlideRoundCornersTransformation.CornerType cornerType;
        private int cornerSize = -1;

        private ImageScaleType imageScaleType = ImageScaleType.CENTER_CROP;//缩放类型默认为 centerCrop

        public Builder() {
        }

        public Builder url(String val) {
            url = val;
            return this;
        }

        public Builder resId(int val) {
            resId = val;
            return this;
        }

        public Builder imageView(ImageView val) {
            imageView = val;
            return this;
        }

        public Builder placeholder(int val) {
            placeholder = val;
            return this;
        }

        public Builder placeholderDrawable(Drawable val) {
            placeholderDrawable = val;
            return this;
        }

        public Builder errorPic(int val) {
            errorPic = val;
            return this;
        }

        public Builder isBlur(boolean val) {
            isBlur = val;
            return this;
        }

        public Builder isCircle(boolean val) {
            isCircle = val;
            return this;
        }

        public Builder isRound(boolean val) {
            isRound = val;
            return this;
        }

        public Builder isNeedStroke(boolean val) {
            isNeedStroke = val;
            return this;
        }

        public Builder isNeedTransition(boolean val) {
            isNeedTransition = val;
            return this;
        }

        public Builder isSkip(boolean val) {
            isSkip = val;
            return this;
        }

        public Builder isGif(boolean val) {
            isGif = val;
            return this;
        }

        public Builder target(Target val) {
            target = val;
            return this;
        }

        /**
         * Passing null replaces the CENTER_CROP default, and getScaleType then returns null.
         */
        public Builder scaleType(ImageScaleType val) {
            imageScaleType = val;
            return this;
        }

        /**
         * Stores only the width and color; whether they are wanted is the separate isNeedStroke
         * flag.
         */
        public Builder stoke(Stroke val) {
            stroke = val;
            return this;
        }

        public Builder cornerType(GlideRoundCornersTransformation.CornerType val) {
            cornerType = val;
            return this;
        }

        public Builder isPreload(boolean val) {
            isPreload = val;
            return this;
        }

        /**
         * Stored unchecked, so any int, including -1, passes straight into cornerSize.
         */
        public Builder cornersSize(int corner) {
            cornerSize = corner;
            return this;
        }

        /**
         * Can be called more than once; each call returns a fresh ImageConfig built from the
         * builder's current values.
         */
        public ImageConfig build() {

            return new ImageConfig(this);
        }
    }

    /**
     * Builder starts at CENTER_CROP, so the other constants take effect only when scaleType or
     * setScaleType picks them.
     */
    public enum ImageScaleType {
        /**
         * 图片填充整个ImageView,按ImageView大小,居中显示,超出部分会被切掉
         */
        CENTER_CROP,
        FIT_CENTER,
        CENTER_INSIDE,
        NONE
    }
}

package com.miui.newhome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.miui.home.feed.model.bean.CircleVideo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.image.ExifUtil;
import com.miui.newhome.util.image.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaUtil {
    public static final String TAG = "MediaUtil";
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_HEIF = "image/heif";
    public static final String MIME_BMP = "image/bmp";
    /**
     * Pixel-count limit (1920 × 1080 = 2,073,600); an image with more pixels than this is a
     * thumbnail candidate in needBuildThumbnail.
     */
    private static final long MAX_IMAGE_SIZE = 1920L * 1080L;
    /**
     * File-size limit in bytes (500 × 1024 = 512,000); a larger file is also a thumbnail
     * candidate.
     */
    private static final long MAX_IMAGE_FILE_SIZE = 500L * 1024L;

    public static final String PATH_IMAGE = "image_cache";
    public static final String PATH_VIDEO = "video_cache";

    /**
     * Prefix that marks a local file; the delete and draft-mark methods ignore any URL without it,
     * so remote URLs are never turned into file paths.
     */
    public static final String SEHECM_FILE = "file://";
    /**
     * Name of an empty marker file kept in the directory that holds a video's cover.
     */
    public static final String VIDEO_DRAFT_FILE_MARK = "draft.mark";
    // 长宽比 宽高比不处于0.56~1.78之间的 认为是长图
    public static final float LONG_PIC_RATION = 1.78F;

    public static void delete(Image image) {
        if (image == null) return;
        // The deletion runs on a background thread, so the file may still exist when this method
        // returns.
        ThreadDispatcher.getInstance().runInBackground(() ->
                deleteLocalFile(image.url)
        );
    }

    public static void delete(CircleVideo video) {
        if (video == null) return;
        ThreadDispatcher.getInstance().runInBackground(() -> {
            deleteLocalFile(video.coverUrl);
            deleteLocalFile(video.url);
        });
    }

    public static void delete(List<Image> images) {
        if (images == null) return;
        // The list is iterated on the background thread after this method returns, so changes the
        // caller makes to it in the meantime are seen by the loop.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            for (int i = 0; i < images.size(); i++) {
                deleteLocalFile(images.get(i).url);
            }
        });
    }

    private static void deleteLocalFile(String path) {
        if (path != null && path.startsWith(SEHECM_FILE)) {
            new File(Uri.parse(path).getPath()).delete();
        }
    }

    public static void markAsDraft(CircleVideo video) {
        if (video == null) return;
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (video.coverUrl != null && video.coverUrl.startsWith(SEHECM_FILE)) {
                try {
                    // The marker goes beside the cover, not the video, so removeDraftMark must
                    // derive the same directory from coverUrl; createNewFile leaves an existing
                    // marker untouched.
                    File file = new File(new File(Uri.parse(video.coverUrl).getPath()).getParentFile(),
                            VIDEO_DRAFT_FILE_MARK);
                    file.createNewFile();
                } catch (IOException e) {
                    LogUtil.e(TAG, "markAsDraft failed", e);
                }
            }
        });
    }

    public static void removeDraftMark(CircleVideo video) {
        if (video == null) return;
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (video.coverUrl != null && video.coverUrl.startsWith(SEHECM_FILE)) {
                try {
                    File file = new File(new File(Uri.parse(video.coverUrl).getPath()).getParentFile(),
                            VIDEO_DRAFT_FILE_MARK);
                    // Deleting a marker that is not there just returns false, so calling this for
                    // a video that was never marked has no effect.
                    file.delete();
                } catch (Exception e) {
                    LogUtil.e(TAG, "markAsDraft failed", e);
                }
            }
        });
    }

    /**
     * check whether the image is gif format
     */
    public static boolean isGif(File file) {
        if (file == null) return false;
        return isGif(file.getAbsolutePath());
    }

    /**
     * check whether the image is gif format
     */
    public static boolean isGif(String localPath) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the header, filling outMimeType
            // without allocating pixels; an undecodable file leaves outMimeType null, so the
            // result is false.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, opts);
            return MIME_GIF.equals(opts.outMimeType);
        } catch (Exception ex) {
            return false;
        }
    }

    public static CircleVideo paraseVideo(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or unsupported file makes setDataSource throw; the retriever is released
            // and the exception goes to the caller, unlike later failures, which return null.
            retriever.setDataSource(filePath);
        } catch (RuntimeException e) {
            releaseQuietly(retriever);
            throw e;
        }
        try {
            // extractMetadata returns null for a key it cannot find; parseLong or parseInt then
            // throws, and the catch below logs it and returns null.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String cover = "";
            // The frame is saved as a JPEG named by the current time in the video's own directory,
            // which is why delete(CircleVideo) removes coverUrl as well as url.
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap != null) {
                File cur = new File(filePath);
                File coverFile = ImageUtil.saveBitmapToFile(bitmap, cur.getParent(), System.currentTimeMillis() + ".jpg");
                if (coverFile != null) {
                    cover = coverFile.getAbsolutePath();
                }
            }
            CircleVideo video = new CircleVideo();
            video.url = SEHECM_FILE + filePath;
            video.coverUrl = SEHECM_FILE + cover;
            // Duration arrives in milliseconds and is stored in whole seconds, truncated: 65,432
            // ms becomes 65.
            video.duration = duration / 1000L;
            File file = new File(filePath);
            video.size = file.length();
            video.width = width;
            video.height = height;
            return video;
        } catch (Exception e) {
            LogUtil.e(TAG, "paraseVideo error", e);
        } finally {
            // The finally block releases the retriever on both the success path and the error
            // path.
            releaseQuietly(retriever);
        }
        return null;
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtil.e(TAG, "release retriever error", e);
        }
    }


    /**
     * parse file to Image
     */
    public static Image parseImageFile(String localPath) {
        try {
            BitmapFactory.Options optionsDecoder = new BitmapFactory.Options();
            optionsDecoder.inJustDecodeBounds = true;
            // This first pass reads only the width, height and MIME type.
            BitmapFactory.decodeFile(localPath, optionsDecoder);

            // build thumbnail if needed
            if (needBuildThumbnail(optionsDecoder, localPath)) {
                File thumbnailFile = ImageUtil.buildThumbnailForImage(localPath);
                if (thumbnailFile != null && thumbnailFile.exists()) {
                    // Once a thumbnail exists, the original file is deleted and the rest of the
                    // method works on the thumbnail, so callers must not reuse the path they
                    // passed in.
                    new File(localPath).delete();
                    localPath = thumbnailFile.getAbsolutePath();

                    optionsDecoder = new BitmapFactory.Options();
                    optionsDecoder.inJustDecodeBounds = true;
                    // Bounds are decoded again because the thumbnail's size, and possibly its
                    // type, differ from the original's.
                    BitmapFactory.decodeFile(localPath, optionsDecoder);
                }
            }

            // build rotation info
            ExifUtil.ExifInfo exif = ExifUtil.parseRotationInfo(localPath);
            Image image = new Image();
            // A rotation of 90 or 270 degrees swaps the stored dimensions, so width and height
            // describe the image as displayed: a 4000×3000 file with rotation 90 becomes width
            // 3000, height 4000.
            if (exif.rotation % 180 == 0) {
                image.width = optionsDecoder.outWidth;
                image.height = optionsDecoder.outHeight;
            } else {
                image.width = optionsDecoder.outHeight;
                image.height = optionsDecoder.outWidth;
            }
            // imageType is 1 for GIF and 0 for every other format.
            image.imageType = MIME_GIF.equals(optionsDecoder.outMimeType) ? 1 : 0;
            image.mimeType = optionsDecoder.outMimeType;
            image.url = SEHECM_FILE + localPath;
            image.localPath = localPath;
            // The url, scaleUrl and originUrl all point at the same local file.
            image.scaleUrl = image.url;
            image.originUrl = image.url;
            return image;
        } catch (Exception ex) {
            LogUtil.e("SNSImage parse", "parse file error :", ex);
            return null;
        }
    }

    /**
     * check whether the image file need reduced.
     */
    private static boolean needBuildThumbnail(BitmapFactory.Options optionsDecoder, String localPath) {
        // The ratio is the long side over the short side, so it is at least 1 whatever the
        // orientation.
        float ratio;
        if (optionsDecoder.outWidth < optionsDecoder.outHeight) {
            ratio = optionsDecoder.outHeight / (float) optionsDecoder.outWidth;
        } else {
            ratio = optionsDecoder.outWidth / (float) optionsDecoder.outHeight;
        }
        ExifUtil.ExifInfo exif = ExifUtil.parseRotationInfo(localPath);

        // BMP and HEIF always get a thumbnail and GIF never does. Any other type needs a ratio of
        // at most 1.78 plus one of: a non-zero rotation, more than 2,073,600 pixels, or more than
        // 512,000 bytes. A 3000×2000 JPEG (ratio 1.5, 6,000,000 pixels) gets one; a 1080×2400 one
        // (ratio about 2.22) does not, however large.
        return MIME_BMP.equals(optionsDecoder.outMimeType)
                || MIME_HEIF.equals(optionsDecoder.outMimeType)
                || (!MIME_GIF.equals(optionsDecoder.outMimeType)
                // 过长的图不生成缩略图
                && (ratio <= LONG_PIC_RATION)
                && ((exif != null && exif.rotation != 0)
                || optionsDecoder.outWidth * optionsDecoder.outHeight > MAX_IMAGE_SIZE
                || new File(localPath).length() > MAX_IMAGE_FILE_SIZE));
    }
}

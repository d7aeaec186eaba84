package com.miui.newhome.util.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;

/**
 * A feed image comes from the server through Glide (GlideApp) into its view: a plain load shows
 * the picture edge to edge, a circle load crops it to a circle. Strokes of another colour keep
 * their own cache entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void serverImageLoadsPlainAndAsCircle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView[] views = shownViews(activity);
        ImageView plain = views[0];
        ImageView circle = views[1];
        String url = System.getProperty("feed.server.url") + "img/0000ff.png";

        ImageLoader.loadImage(activity, url, plain);
        ImageLoader.loadCircleImage(activity, url, circle);
        waitForPictures(plain, circle);

        Bitmap shownPlain = draw(plain);
        assertEquals(0xFF0000FF, shownPlain.getPixel(45, 45));
        assertEquals(0xFF0000FF, shownPlain.getPixel(1, 1));
        Bitmap shownCircle = draw(circle);
        assertEquals(0xFF0000FF, shownCircle.getPixel(45, 45));
        assertEquals(0, shownCircle.getPixel(1, 1) >>> 24);
    }

    /** A photo the server doesn't have reports onFailure, so a share falls back to the logo. */
    @Test
    public void missingPhotoReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] failed = {false};
        ImageLoader.loadPhoto(activity, System.getProperty("feed.server.url") + "upload/none.png",
                new ImageLoader.OnProgressListener() {
                    @Override
                    public void onSuccess(Bitmap resource) {
                    }

                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }
                });
        for (int i = 0; i < 500 && !failed[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed[0]);
    }

    /** Two strokes that differ only in colour draw differently, so they neither share a disk cache key nor compare equal. */
    @Test
    public void strokesOfOtherColourKeepApart() throws Exception {
        GlideStrokeTransformation black = new GlideStrokeTransformation(GlideStrokeTransformation.Shape.CIRCLE, 2, 0xFF000000);
        GlideStrokeTransformation red = new GlideStrokeTransformation(GlideStrokeTransformation.Shape.CIRCLE, 2, 0xFFFF0000);
        MessageDigest blackKey = MessageDigest.getInstance("SHA-256");
        MessageDigest redKey = MessageDigest.getInstance("SHA-256");
        black.updateDiskCacheKey(blackKey);
        red.updateDiskCacheKey(redKey);
        assertFalse(Arrays.equals(blackKey.digest(), redKey.digest()));
        assertFalse(black.equals(red));
    }

    /** Two circle loads with strokes of other colours, issued together, each show their own colour. */
    @Test
    public void strokesLoadedTogetherKeepTheirColours() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView[] views = shownViews(activity);
        ImageView red = views[0];
        ImageView green = views[1];
        String url = System.getProperty("feed.server.url") + "img/0000ff.png";
        ImageConfig.Stroke redStroke = new ImageConfig.Stroke();
        redStroke.width = 8;
        redStroke.color = 0xFFFF0000;
        ImageConfig.Stroke greenStroke = new ImageConfig.Stroke();
        greenStroke.width = 8;
        greenStroke.color = 0xFF00FF00;

        ImageLoader.loadCircleImageWithStroke(activity, url, red, redStroke);
        ImageLoader.loadCircleImageWithStroke(activity, url, green, greenStroke);
        waitForPictures(red, green);

        assertEquals(0xFFFF0000, draw(red).getPixel(45, 4));
        assertEquals(0xFF00FF00, draw(green).getPixel(45, 4));
    }

    /** A stroke on an immutable picture is drawn on a copy, and the picture itself stays as it was. */
    @Test
    public void strokeLeavesItsInputAlone() {
        int[] blue = new int[20 * 20];
        Arrays.fill(blue, 0xFF0000FF);
        Bitmap picture = Bitmap.createBitmap(blue, 20, 20, Bitmap.Config.ARGB_8888);
        Bitmap stroked = new GlideStrokeTransformation(GlideStrokeTransformation.Shape.RECTANGLE, 4, 0xFFFF0000)
                .transform(new BitmapPoolAdapter(), picture, 20, 20);
        assertEquals(0xFFFF0000, stroked.getPixel(0, 10));
        assertEquals(0xFF0000FF, stroked.getPixel(10, 10));
        assertEquals(0xFF0000FF, picture.getPixel(0, 10));
    }

    /** Two 90 x 90 image views shown side by side as the activity's content. */
    private static ImageView[] shownViews(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        ImageView[] views = {new ImageView(activity), new ImageView(activity)};
        for (ImageView view : views) {
            root.addView(view, new ViewGroup.LayoutParams(90, 90));
        }
        return views;
    }

    /** Lets the loads run until both views have a picture, or five seconds have passed. */
    private static void waitForPictures(ImageView first, ImageView second) throws InterruptedException {
        for (int i = 0; i < 500 && (first.getDrawable() == null || second.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the view's picture once the cross-fade, which starts at the first draw, is over. */
    private static Bitmap draw(ImageView view) {
        view.getDrawable().setBounds(0, 0, 90, 90);
        view.getDrawable().draw(new Canvas(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap;
    }
}

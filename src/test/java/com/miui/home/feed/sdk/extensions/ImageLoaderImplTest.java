/*
 * The feed SDK's card is expected to use the app's services: the cover loads through the app's
 * image loader with rounded corners, the title follows the bold-font setting, and the card's item
 * maps back to the app's model. The first test builds a card from a HomeVideoModel through
 * FeedModelMapper and an SDK provider. It shows the card in a RecyclerView, waits for the cover,
 * then draws it into a bitmap to read its pixels. The second test checks the URL resizing the SDK
 * asks the image loader for.
 */
package com.miui.home.feed.sdk.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.action.ListenerHub;
import com.galterex.pro.author.FeedBaseModel;
import com.galterex.pro.feedmapping.FeedModelMapper;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.ViewObjectProvider2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/**
 * The app's services behind the feed SDK's card: the cover comes from the server through the
 * app's image loader with rounded corners, the title follows the app's bold-font setting, and the
 * card's feed item maps back to the app's own model.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderImplTest {

    @Test
    public void sdkCardUsesTheAppsImageLoaderAndFontSetting() throws Exception {
        // Set before any view is built, so the title is created with the bold font.
        Settings.setUseBoldFont(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        HomeVideoModel video = new HomeVideoModel();
        video.setTitle("一分钟看完全场精彩进球");
        Image cover = new Image();
        // The image is served by the test server whose base URL comes from the feed.server.url
        // system property; it is expected to be opaque green.
        cover.url = System.getProperty("feed.server.url") + "img/00ff00.png";
        video.setImages(Collections.singletonList(cover));
        // The "relate_video_right" style chooses which SDK card layout the item gets.
        FeedBaseModel item = FeedModelMapper.createFeedItem(video, "relate_video_right");
        // An anonymous provider with only FeedBaseModel registered is enough for createViewObject
        // to build the card for this item.
        ViewObjectProvider2 provider = new ViewObjectProvider2() { };
        provider.registerModelType(FeedBaseModel.class);

        adapter.add(provider.createViewObject(item, activity, new ListenerHub()));
        // One idle lets the RecyclerView lay out and bind the new card, so getChildAt(0) is the
        // card.
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.getChildAt(0);
        ImageView coverView = card.findViewById(R.id.iv_cover);
        // The cover loads asynchronously, so the loop sleeps and idles up to 500 times, about five
        // seconds, until a drawable is set.
        for (int i = 0; i < 500 && coverView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap shown = draw(coverView);
        // The centre pixel is expected to be opaque green, the image's own colour.
        assertEquals(0xFF00FF00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // An alpha of 0 in the corner pixel shows that the corners were cut away by rounding.
        assertEquals(0, shown.getPixel(0, 0) >>> 24);
        assertTrue(((TextView) card.findViewById(R.id.tv_title)).getTypeface().isBold());
        // The mapping is expected to return the same model instance that was given to
        // createFeedItem, not a copy.
        assertSame(video, FeedModelMapper.extractModel(item));
    }

    /** The SDK gets the cover url sized for its view back from the app's image utilities. */
    @Test
    public void changedImageUrlReachesTheCaller() {
        // For a width of 300 the test expects the w100 segment to be replaced by l300q80, and the
        // height of 200 does not appear in the result.
        assertEquals("http://images.cdn.example/l300q80/a.jpg",
                new ImageLoaderImpl().changeImageUrls("http://images.cdn.example/w100/a.jpg", 300, 200));
    }

    /** Draws the view's picture once the cross-fade, which starts at the first draw, is over. */
    private static Bitmap draw(ImageView view) {
        // The bounds are set to the view's size so that both draws cover the same area as the
        // shown view.
        view.getDrawable().setBounds(0, 0, view.getWidth(), view.getHeight());
        // This first draw, onto a throwaway bitmap, starts the cross-fade.
        view.getDrawable().draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // One second of virtual time lets the cross-fade end, so the second draw shows only the
        // loaded image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap;
    }
}

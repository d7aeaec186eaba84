/*
 * Two checks of the photo viewer. The first passes PhotoActivity a GallaryData with two images
 * from the test server and position 1, then checks that the pager holds two pages, shows the
 * second, labels it 2/2, fills the window's height and offers a Save button. The second puts a
 * GestureImage on a plain activity and gives it a 10 by 20 thumbnail and a 40 by 80 PNG file. It
 * checks that the reported width is the thumbnail's at once and changes to the file's once
 * decoding finishes.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.view.GestureImage;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The photo viewer, opened on an article's second image as the detail page opens it, pages through the images; the pager fills the screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    public void opensOnTheChosenImage() throws Exception {
        GallaryData gallery = new GallaryData();
        gallery.imageList = new ArrayList<>();
        for (String color : new String[] {"4477dd", "5588ee"}) {
            Image image = new Image();
            // The base URL is read from the feed.server.url system property, and the shown URL and
            // the original URL point at the same file.
            image.url = image.originUrl = System.getProperty("feed.server.url") + "img/" + color + ".png";
            gallery.imageList.add(image);
        }
        // The position is zero-based, so 1 opens the second image, which the counter shows as 2/2.
        gallery.position = 1;
        Intent intent = new Intent("com.qxr.feed.action.PHOTO").putExtra("key_gallery_data", gallery);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Runs posted work before the pager and the counter are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_pager_number)).getText().toString());
        assertEquals(activity.getWindow().getDecorView().getHeight(), pager.getHeight());
        assertEquals("Save", ((TextView) activity.findViewById(R.id.tv_save_image)).getText().toString());
    }

    /** A downloaded photo is opened over its thumbnail: the thumbnail shows at once, the photo once it is decoded. */
    @Test
    public void thumbnailShowsUntilThePhotoIsDecoded() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GestureImage image = new GestureImage(activity);
        activity.setContentView(image);
        // A real 40 by 80 PNG is written so that decoding gives a width different from the
        // thumbnail's.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image.setThumbnail(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888)));
        image.setImage(file);
        // Right after setImage the width is still the thumbnail's 10, which shows the file is
        // decoded later and not inside the call.
        assertEquals(10, image.getImageWidth());
        // Polls until the decoded photo replaces the thumbnail and the width becomes 40.
        assertTrue(Screens.waitFor(() -> image.getImageWidth() == 40));
    }
}

/*
 * Uploads one image through ImageUploader once consent is given. The test waits for the completion
 * code, then downloads the stored file from the server URL given as a system property and compares
 * bytes. An empty image list must complete with 103 before the call returns.
 */
package com.galterex.pro.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.miui.newhome.business.model.bean.image.Image;
import com.miui.home.feed.model.bean.ImageBean;
import com.miui.newhome.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * After consent, an image gets its upload token from the server, is PUT to the token's URL, and the single
 * completion reports success with the stored file name; no images reports 103 at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    @Test
    public void imageIsUploadedWithItsToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.setCTAAgreedOnly(true);
        File file = new File(context.getCacheDir(), "avatar.png");
        // The PNG signature byte plus a few extra bytes make a small, recognisable payload for the
        // byte comparison.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(file.toPath(), bytes);
        Image image = new Image();
        image.url = Uri.fromFile(file).toString();
        image.mimeType = "image/png";
        // -1 marks that no completion has arrived yet, and the loop below waits while it is
        // negative.
        AtomicInteger code = new AtomicInteger(-1);
        AtomicReference<List<ImageBean>> uploaded = new AtomicReference<>();

        // The list is wrapped in an ArrayList, so the uploader gets a mutable list and not the
        // fixed singleton.
        new ImageUploader(new ArrayList<>(Collections.singletonList(image))).requestUploadTokens((c, list) -> {
            uploaded.set(list);
            code.set(c);
        });
        // Polls up to 200 × 20 ms, idling the main looper so completions posted there can run.
        for (int i = 0; i < 200 && code.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(0, code.get());
        String fileName = uploaded.get().get(0).fileName;
        // The file is fetched back by the fileName the completion reported. It must match what was
        // written, byte for byte.
        try (InputStream in = new URL(System.getProperty("feed.server.url") + "upload/" + fileName).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        new ImageUploader(new ArrayList<>()).requestUploadTokens((c, list) -> code.set(c));
        // This is asserted without waiting, so an empty list must report 103 synchronously, inside
        // requestUploadTokens.
        assertEquals(103, code.get());
    }
}

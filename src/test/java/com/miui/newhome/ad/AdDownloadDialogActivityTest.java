/*
 * Opens the dialog activity on a served image URL and reads the name and size fields of the latest
 * dialog, then presses the positive button and counts the requests handed to the shadow
 * DownloadManager. The first test grants storage before opening the dialog. The second grants it
 * only after the click and feeds the grant back through the permission result callback. In both
 * cases exactly one request should reach Downloads and the activity should finish.
 */
package com.miui.newhome.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.miui.newhome.util.RuntimePermissionsUtil;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad's download dialog names the file after its URL, shows the size that the server gives,
 * and once confirmed hands the download to the system's Downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadDialogActivityTest {

    @Test
    public void confirmedDownloadGoesToDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With write access already granted, the confirm click can hand the download over at once,
        // with no permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = System.getProperty("feed.server.url") + "img/3366FF.png";
        Intent intent = new Intent(app, AdDownloadDialogActivity.class).putExtra("ad_download_apk_url", url);

        AdDownloadDialogActivity activity = Robolectric.buildActivity(AdDownloadDialogActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.file_name_et);
        TextView length = dialog.findViewById(R.id.file_length_tv);
        // The name field holds the last path segment of the URL.
        assertEquals("3366FF.png", name.getText().toString());
        // The size arrives some time after setup, so this polls up to 100 times, draining the main
        // looper and sleeping 20 ms each round, about two seconds in all, until the text ends in
        // "KB".
        for (int i = 0; i < 100 && !length.getText().toString().endsWith("KB"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(length.getText().toString(), length.getText().toString().endsWith("KB"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request means a single confirm enqueues a single download.
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadStartsOnceStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        String url = System.getProperty("feed.server.url") + "img/3366FF.png";
        Intent intent = new Intent(app, AdDownloadDialogActivity.class).putExtra("ad_download_apk_url", url);
        AdDownloadDialogActivity activity = Robolectric.buildActivity(AdDownloadDialogActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand with the same request code the activity uses, which is
        // how the postponed download is resumed.
        activity.onRequestPermissionsResult(RuntimePermissionsUtil.REQUEST_CODE_STORAGE_WRITE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        assertTrue(activity.isFinishing());
    }
}

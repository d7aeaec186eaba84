/*
 * Asks the user to confirm downloading a file whose URL arrives in the ad_download_apk_url extra.
 * onCreate takes a default name from the URL, and showDownloadDialog wires the editable name
 * field, starts an asynchronous size lookup and shows the dialog. Confirming needs storage
 * permission. Without it, a request is made, and onRequestPermissionsResult retries when the
 * permission is granted. startDownload checks the chosen name against the public Downloads
 * directory before handing the URL to DownloadTask.
 */
package com.miui.newhome.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ToastUtil;
import com.galterex.pro.download.DownloadTask;
import com.galterex.pro.download.FileSizeTask;
import com.qxr.feed.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import miuix.appcompat.app.k;
import miuix.appcompat.app.AppCompatActivity;

public class AdDownloadDialogActivity extends AppCompatActivity {

    private static final File downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS);
    private TextView fileLengthView;
    private EditText fileNameEdit;
    private ImageView editButton;
    private k dialog;
    private String downloadUrl;
    private DownloadTask downloader;
    private Context context;
    private FileSizeTask lengthTask;
    private String fileName;

    private void loadFileLength() {
        lengthTask = new FileSizeTask();
        // Zero or negative lengths show the placeholder text instead of a size.
        lengthTask.setCallback(fileLength -> {
            if (fileLengthView != null) {
                if (fileLength <= 0) {
                    fileLengthView.setText(context.getString(R.string.tips_download_file_length));
                } else {
                    fileLengthView.setText(formatFileSize(fileLength));
                }
            }
        });

        lengthTask.execute(downloadUrl);
    }

    private void setupEditButton() {
        // The name field starts non-focusable, so this button is what makes it editable.
        // Requesting focus triggers the name selection, the button hides, and the keyboard is
        // forced open.
        editButton.setOnClickListener(v -> {
            fileNameEdit.setFocusable(true);
            fileNameEdit.setFocusableInTouchMode(true);
            fileNameEdit.setSelectAllOnFocus(true);
            fileNameEdit.requestFocus();
            editButton.setVisibility(View.GONE);
            View v1 = fileNameEdit;
            v1.setFocusable(true);
            v1.setFocusableInTouchMode(true);
            v1.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v1, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    private void setupFileNameEdit() {
        fileNameEdit.setText(TextUtils.isEmpty(fileName)
                ? context.getString(R.string.tips_ad_download_file_name) : fileName);
        fileNameEdit.setFocusable(false);
        fileNameEdit.setBackground(null);
        fileNameEdit.setPadding(0, fileNameEdit.getPaddingTop(), 0, fileNameEdit.getPaddingBottom());
        // Selects the name without its extension. For app.apk the last dot is at 3, so the
        // selection is 0..3 over app; a name with no dot is selected whole.
        fileNameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            String name = fileNameEdit.getText().toString();
            if (hasFocus && !TextUtils.isEmpty(name)) {
                int pos = name.lastIndexOf('.');
                if (pos == -1) {
                    pos = name.length();
                }
                fileNameEdit.setSelection(0, pos);
            }
        });
    }

    private void showDownloadDialog() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_ad_download_dialog, null);
        fileNameEdit = rootView.findViewById(R.id.file_name_et);
        editButton = rootView.findViewById(R.id.file_name_edit_btn);
        fileLengthView = rootView.findViewById(R.id.file_length_tv);

        setupFileNameEdit();
        setupEditButton();
        loadFileLength();

        k.b builder = new k.b(this, R.style.AlertDialog_Theme_DayNight);
        builder.b(rootView);
        builder.c(context.getString(R.string.tips_ad_download_confirm),
                (dialog, which) -> {
                    if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(this)) {
                        RuntimePermissionsUtil.requestStoragePermission(this);
                        return;
                    }
                    startDownload();
                    finish();
                });
        builder.a(context.getString(R.string.tips_ad_download_cancel),
                ((dialog, which) -> {
                    finish();
                }));
        builder.a(false);
        dialog = builder.a();
        fileNameEdit.clearFocus();
        dialog.show();
    }

    private void startDownload() {
        if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(this)) {
            RuntimePermissionsUtil.requestStoragePermission(this);
            return;
        }

        fileName = fileNameEdit.getText().toString();
        // An existing file stops the download with a toast naming the folder. A name that resolves
        // outside the folder, such as one using .., is refused without a message.
        File targetFile = new File(downloadDir.getPath(), "/" + fileName);
        if (targetFile.exists()) {
            ToastUtil.show(this, getString(R.string.tips_download_file_exits, targetFile.getParentFile().toString()));
            return;
        }
        if (!isInsideDownloadDir(targetFile)) {
            return;
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The task is built only on the first call that gets this far, using the URL and the name
        // at that moment.
        if (downloader == null) {
            downloader = new DownloadTask(downloadUrl, "/" + fileName);
        }

        ToastUtil.show(this, context.getString(R.string.tips_ad_download_start));
        downloader.startInDownloads();
    }

    /**
     * Requires the canonical base path plus a separator as a prefix, so Download2/x.apk does not
     * count as inside Download. An I/O error counts as outside.
     */
    private static boolean isInsideDownloadDir(File file) {
        try {
            String base = downloadDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (RuntimePermissionsUtil.hasReadExternalStoragePermission(this)) {
            startDownload();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getBaseContext();
        if (getIntent() != null) {
            downloadUrl = getIntent().getStringExtra("ad_download_apk_url");
        }
        if (downloadUrl != null) {
            // split drops trailing empty strings, so a URL ending in /dl/app.apk yields app.apk,
            // and one ending in /dl/ yields dl.
            fileName = downloadUrl.split("/")[downloadUrl.split("/").length - 1];
        }
        showDownloadDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity; the size lookup is
        // cancelled too.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (lengthTask != null && !lengthTask.isCancelled()) {
            lengthTask.cancel(true);
        }
    }

    private String formatFileSize(long length) {
        if (length < 0) {
            return context.getString(R.string.tips_download_file_length);
        }

        BigDecimal sizeBD = new BigDecimal(length);
        BigDecimal kb = new BigDecimal(1024);
        BigDecimal mb = new BigDecimal(1024 * 1024);
        // KB values are rounded up to two decimals. 2048 bytes gives 2.0KB and 1 byte gives
        // 0.01KB, so only a length of 0 reaches the placeholder branch.
        float kbSize = sizeBD.divide(kb, 2, BigDecimal.ROUND_UP).floatValue();

        if (kbSize <= 0) {
            return context.getString(R.string.tips_download_file_length);
        } else if (kbSize > 1024) {
            float mbSize = sizeBD.divide(mb, 2, BigDecimal.ROUND_UP).floatValue();
            return mbSize + "MB";
        } else {
            return kbSize + "KB";
        }
    }
}

/*
 * Lets the signed-in user view and edit their profile: avatar, background image, name, slogan,
 * birthday, sex and address. The profile comes from the launching intent under "key_model", or
 * else from the presenter, and refreshUserInfo copies it into the views. Text fields are edited in
 * a separate input screen and come back through onActivityResult. Images go pick, crop, parse on a
 * background thread, then presenter upload; sex and birthday use in-place dialogs. Saves go
 * through the presenter, whose saveInfoSuccess callback updates the shared userDetail model and
 * views and sets resultChanged, which finish reports back to the caller.
 */
package com.miui.newhome.business.ui.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.presenter.circle.IUserInfoPresenter;
import com.miui.newhome.business.presenter.circle.IUserInfoView;
import com.miui.newhome.business.presenter.circle.UserInfoPresenter;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MediaUtil;
import com.miui.newhome.util.PhotoPickUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.GlideRequest;
import com.bumptech.glide.request.target.Target;
import com.qxr.feed.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.DatePickerDialog;

public class EditUserInfoActivity extends SwipeBackActivity implements IUserInfoView, View.OnClickListener {
    /**
     * Stored values for the sex field; getSexText and the sex dialog map them to and from display
     * text, and the dialog assumes male at index 0 and female at index 1.
     */
    public static String SEX_FEMALE = "female";
    /**
     * Markers kept in pendingPermissionRequest so onRequestPermissionsResult knows which picker to
     * open after storage access is granted; they are not passed to the permission request itself.
     */
    private static int REQUEST_CODE_AVATAR_PERMISSION = 666;
    private static int REQUEST_CODE_BG_PERMISSION = 777;
    public static String SEX_MALE = "male";
    private LinearLayout topBar;
    /**
     * dateFormat is the "yyyy-MM-dd" form exchanged with the model and presenter;
     * displayDateFormat is the localized pattern shown in birthdayView.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat displayDateFormat;
    private View backButton;
    private ImageView infoBgView;
    private ImageView avatarView;
    private TextView editAvatarView;
    private TextView editBgView;
    private TextView nameView;
    private TextView sloganView;
    private TextView birthdayView;
    private TextView sexView;
    private TextView addressView;
    private View nameLayout;
    private View sloganLayout;
    private View birthdayLayout;
    private View sexLayout;
    private View addressLayout;

    private IUserInfoPresenter presenter;
    private UserDetailInfo userDetail;
    /**
     * Holds the current birthday and seeds the date picker, so when no birthday is known the
     * picker opens on the date the screen was created.
     */
    private Calendar calendar;

    /**
     * Zero until a storage permission request is made from onClick, then one of the two marker
     * codes.
     */
    private int pendingPermissionRequest;
    /**
     * Set once any save succeeds; finish sends it back so the caller can tell whether the profile
     * changed.
     */
    private boolean resultChanged = false;

    /**
     * 10004 is the background pick code; its result is sent to cropping under 10002.
     */
    private void pickBackground() {
        startPhotoPick(10004);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        editAvatarView.setOnClickListener(this);
        editBgView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sloganLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * With no model in the intent, the views stay blank until onLoadDetailSuccess supplies one;
     * the presenter must already exist, which is why onCreate calls initPresenter first.
     */
    private void initData() {
        userDetail = (UserDetailInfo) getIntent().getSerializableExtra("key_model");
        if (userDetail == null) {
            presenter.loadUserDetail(AccountUtil.getUserd());
        } else {
            refreshUserInfo();
        }
    }

    private void initPresenter() {
        presenter = new UserInfoPresenter(this);
    }

    private void initView() {
        topBar = ((LinearLayout)findViewById(R.id.rl_top_bar));
        backButton = findViewById(R.id.iv_back);
        infoBgView = ((ImageView) findViewById(R.id.iv_info_bg));
        avatarView = ((ImageView) findViewById(R.id.iv_avatar));
        editAvatarView = ((TextView) findViewById(R.id.tv_edit_avatar));
        editBgView = ((TextView) findViewById(R.id.tv_edit_bg));
        nameView = ((TextView) findViewById(R.id.tv_edit_name));
        sloganView = ((TextView) findViewById(R.id.tv_edit_slogan));
        birthdayView = ((TextView) findViewById(R.id.tv_edit_birthday));
        sexView = ((TextView) findViewById(R.id.tv_edit_sex));
        addressView = ((TextView) findViewById(R.id.tv_edit_address));
        nameLayout = findViewById(R.id.ll_name);
        sloganLayout = findViewById(R.id.ll_slogan);
        birthdayLayout = findViewById(R.id.ll_birthday);
        sexLayout = findViewById(R.id.ll_sex);
        addressLayout = findViewById(R.id.ll_address);

        // Uses the status bar height as the top margin, pushing the top bar below the status bar.
        int top = BarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);
        topBar.setLayoutParams(layoutParams);

        // Clips the background image to a rounded rectangle with 8dp corners, sized from the
        // view's measured size when the outline is requested.
        infoBgView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, infoBgView.getMeasuredWidth(),
                        infoBgView.getMeasuredHeight(), getResources().getDimensionPixelSize(R.dimen.dp_8));
            }
        });
        infoBgView.setClipToOutline(true);
    }

    /**
     * Empty or unrecognised values show as an empty string rather than a label.
     */
    private String getSexText(String sex) {
        if (TextUtils.isEmpty(sex)) {
            return "";
        }
        if (SEX_MALE.equals(sex)) {
            return getString(R.string.user_edit_sex_male);
        } else if (SEX_FEMALE.equals(sex)) {
            return getString(R.string.user_edit_sex_female);
        }

        return "";
    }

    /**
     * A birthday that is empty or fails to parse leaves calendar unchanged; for example
     * "1990-05-17" sets calendar to that day and, with the fallback pattern, shows "1990/05/17".
     */
    private void refreshUserInfo() {
        try {
            if (!TextUtils.isEmpty(userDetail.birthday)) {
                Date date = dateFormat.parse(userDetail.birthday);
                calendar.setTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The avatar gets a circle crop; the background keeps its shape and is clipped by the
        // outline set in initView.
        loadImage(userDetail.getAvatar(), avatarView, true);
        loadImage(userDetail.background, infoBgView, false);

        nameView.setText(userDetail.getName());
        sloganView.setText(userDetail.desc);
        birthdayView.setText(TextUtils.isEmpty(userDetail.birthday) ? "" : displayDateFormat.format(calendar.getTime()));
        sexView.setText(getSexText(userDetail.sex));
        addressView.setText(userDetail.address);
    }

    /**
     * URLs of the most recently parsed crop files, written on a background thread in
     * cropAndUploadImage and shown once the matching upload succeeds.
     */
    private String newBackgroundUrl;
    private String newAvatarUrl;

    /**
     * 10003 is the avatar pick code; its result is sent to cropping under 10001.
     */
    private void pickAvatar() {
        startPhotoPick(10003);
    }

    /**
     * Always reports RESULT_OK, so the caller reads the outcome from the "key_result" flag rather
     * than from the result code.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("key_result", resultChanged);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, crops and edit screens are ignored, leaving the model and views as
        // they were.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Request codes pair up: the 10003 avatar pick leads to the 10001 avatar crop, and the
            // 10004 background pick leads to the 10002 background crop. The crop intent is built
            // on a background thread before the crop screen is started.
            case 10003:
                if (data != null) {
                    ThreadDispatcher.getInstance().runInBackground(() -> {
                        Uri cropPhotoUri = PhotoPickUtil.generateTempCroppedPhotoUri(EditUserInfoActivity.this);
                        Intent intent = PhotoPickUtil.getPhotoCropIntent(EditUserInfoActivity.this, data.getData(), cropPhotoUri, requestCode);
                        startActivityForResult(intent, 10001);
                    });
                }
                break;
            case 10001:
                if (data != null) {
                    // cropAndUploadImage reads the file from PhotoPickUtil.getCropFile; the intent
                    // here only needs to be non-null and its contents are not read.
                    cropAndUploadImage(true);
                }
                break;
            case 10004:
                if (data != null) {
                    ThreadDispatcher.getInstance().runInBackground(() -> {
                        Uri cropPhotoUri = PhotoPickUtil.generateTempCroppedPhotoUri(EditUserInfoActivity.this);
                        Intent intent = PhotoPickUtil.getPhotoCropIntent(EditUserInfoActivity.this, data.getData(), cropPhotoUri, requestCode);
                        startActivityForResult(intent, 10002);
                    });
                }
                break;
            case 10002:
                if (data != null) {
                    cropAndUploadImage(false);
                }
                break;
            // 31 to 33 are the edit-input screens for name, slogan and address; each returns its
            // text under "key_text".
            case 31:
                String name = data.getStringExtra("key_text");
                // The view is not updated here; saveInfoSuccess does that once the presenter
                // confirms.
                presenter.saveInfo("userName", name);
                break;
            case 32:
                String slogan = data.getStringExtra("key_text");
                presenter.saveInfo("desc", slogan);
                break;
            case 33:
                String address = data.getStringExtra("key_text");
                // The address is applied only to the local model and view, with no presenter call,
                // so this path does not set resultChanged.
                userDetail.address = address;
                addressView.setText(address);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that QuickClickUtils reports as too close to the previous one, so a double
        // tap cannot open two editors.
        if (QuickClickUtils.isQuick()) {
            return;
        }
        // These four actions read fields of userDetail, so they wait until the profile has loaded;
        // birthday works from calendar alone and is let through.
        if (userDetail == null && (v == nameLayout || v == sloganLayout || v == addressLayout || v == sexLayout)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_edit_avatar:
                // Without read access the permission request is made and the intended picker is
                // remembered; the picker is then opened from onRequestPermissionsResult.
                if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(this)) {
                    RuntimePermissionsUtil.requestStoragePermission(this);
                    pendingPermissionRequest = REQUEST_CODE_AVATAR_PERMISSION;
                } else {
                    pickAvatar();
                }
                break;
            case R.id.tv_edit_bg:
                if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(this)) {
                    RuntimePermissionsUtil.requestStoragePermission(this);
                    pendingPermissionRequest = REQUEST_CODE_BG_PERMISSION;
                } else {
                    pickBackground();
                }
                break;
            case R.id.ll_name:
                Intent intent = new Intent("com.qxr.feed.action.EDIT_INPUT");
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_type", getString(R.string.user_edit_name));
                bundle.putSerializable("key_hint", getString(R.string.user_edit_name_input_hint));
                bundle.putSerializable("key_text", userDetail.getName());
                // The name is limited to one line and 20 characters; the slogan below allows five
                // lines and 100.
                bundle.putSerializable("key_max_lines", 1);
                bundle.putSerializable("key_max_length", 20);
                intent.putExtras(bundle);
                startActivityForResult(intent, 31);
                break;
            case R.id.ll_slogan:
                intent = new Intent("com.qxr.feed.action.EDIT_INPUT");
                bundle = new Bundle();
                bundle.putSerializable("key_type", getString(R.string.user_edit_slogan));
                bundle.putSerializable("key_hint", getString(R.string.user_edit_slogan_input_hint));
                bundle.putSerializable("key_text", userDetail.desc);
                bundle.putSerializable("key_max_lines", 5);
                bundle.putSerializable("key_max_length", 100);
                intent.putExtras(bundle);
                startActivityForResult(intent, 32);
                break;
            // No hint or limits are passed, so the input screen falls back to its own defaults.
            case R.id.ll_address:
                intent = new Intent("com.qxr.feed.action.EDIT_INPUT");
                intent.putExtra("key_type", getString(R.string.user_edit_address));
                intent.putExtra("key_text", userDetail.address);
                startActivityForResult(intent, 33);
                break;
            case R.id.ll_sex:
                // Preselects female (index 1) only when the stored value is "female"; any other
                // value, including none, preselects male (index 0).
                showChoiceDialog(R.array.user_edit_sex, SEX_FEMALE.equals(userDetail.sex) ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            presenter.saveInfo("sex", which == 0 ? SEX_MALE : SEX_FEMALE);
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.ll_birthday:
                Dialog datePickerDialog = new DatePickerDialog(this,
                        (view, year, month, dayOfMonth) -> {
                            // DatePickerDialog and Calendar both count months from 0, so month is
                            // stored unchanged; picking May gives 4, which dateFormat writes as
                            // "05", e.g. "1990-05-17".
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DATE, dayOfMonth);

                            // calendar is changed here before the save is confirmed;
                            // saveInfoSuccess parses the returned value back into it.
                            presenter.saveInfo("birthday", dateFormat.format(calendar.getTime()));
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Any exception from showing the dialog is swallowed, so a failure leaves the
                // screen as it was.
                try {
                    datePickerDialog.show();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        try {
            // A pattern resource that SimpleDateFormat rejects falls back to "yyyy/MM/dd".
            displayDateFormat = new SimpleDateFormat(getString(R.string.user_edit_birthday_format));
        } catch (Exception e) {
            displayDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        // Order matters: initData may call the presenter and refreshUserInfo, which need the
        // presenter, formats, calendar and views to be set up first.
        initPresenter();
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Replaces the model wholesale and redraws every field.
     */
    @Override
    public void onLoadDetailSuccess(UserDetailInfo data) {
        userDetail = data;
        refreshUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the picker recorded in pendingPermissionRequest; if neither marker is set, a grant
        // opens nothing.
        if (RuntimePermissionsUtil.isRequestStorageWritePermissionSuccessful(
                requestCode, permissions, grantResults)) {
            if (pendingPermissionRequest == REQUEST_CODE_AVATAR_PERMISSION) {
                pickAvatar();
            } else if (pendingPermissionRequest == REQUEST_CODE_BG_PERMISSION) {
                pickBackground();
            }
        }
    }

    @Override
    public void saveInfoFailed(String zone) {
        // Shows the same toast for every zone, and the views keep their previous values.
        ToastUtil.show(this, "保存失败");
    }

    @Override
    public void saveInfoSuccess(String zone, String value) {
        // The presenter may answer after the screen is gone; in that case the view updates are
        // skipped.
        if (isDestroyed()) {
            return;
        }
        switch (zone) {
            // The model takes the value returned by the save, but the view shows the parsed crop
            // file from cropAndUploadImage.
            case "avatar":
                userDetail.setAvatar(value);
                loadImage(newAvatarUrl, avatarView, true);
                break;
            case "background":
                userDetail.background = value;
                loadImage(newBackgroundUrl, infoBgView, false);
                break;
            // Address saves only mark the result as changed; nothing else is updated.
            case "address":
                break;
            case "userName":
                userDetail.setName(value);
                nameView.setText(userDetail.getName());
                break;
            case "desc":
                userDetail.desc = value;
                sloganView.setText(userDetail.desc);
                break;
            case "sex":
                userDetail.sex = value;
                sexView.setText(getSexText(userDetail.sex));
                break;
            case "birthday":
                try {
                    // An empty birthday returns before resultChanged is set.
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }

                    userDetail.birthday = value;
                    Date date = dateFormat.parse(value);
                    calendar.setTime(date);
                    birthdayView.setText(TextUtils.isEmpty(userDetail.birthday) ? "" : displayDateFormat.format(calendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Reached for every zone, including unrecognised ones.
        resultChanged = true;
    }

    /**
     * Parses the crop file off the main thread; if parsing throws, img stays null and the upload
     * is skipped without notice. The presenter call is posted back to the main thread.
     */
    private void cropAndUploadImage(boolean isAvatar) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Image img = null;
            try {
                img = MediaUtil.parseImageFile(PhotoPickUtil.getCropFile(EditUserInfoActivity.this).getPath());
                if (isAvatar) {
                    newAvatarUrl = img.url;
                } else {
                    newBackgroundUrl = img.url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Image finalImg = img;

            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (finalImg != null) {
                    if (isAvatar) {
                        presenter.saveImageInfo("avatar", finalImg);
                    } else {
                        presenter.saveImageInfo("background", finalImg);
                    }
                }
            });
        });
    }

    private void startPhotoPick(int requestCode) {
        startActivityForResult(PhotoPickUtil.getPhotoPickIntent(), requestCode);
    }

    private void showChoiceDialog(int array, int checked, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setSingleChoiceItems(array, checked, listener);
        builder.b(R.string.setting_dialog_cancel, null);
        try {
            builder.b();
        } catch (Exception e) {
        }
    }


    private void loadImage(String url, ImageView imageView, boolean isAvatar) {
        // Creates a fresh token per call and stores it as the view's tag; a finished load is
        // applied only if the tag still holds its token, so an older, slower load cannot overwrite
        // a newer one.
        final Object loadToken = new Object();
        imageView.setTag(loadToken);
        // Both memory and disk caches are bypassed, so a URL whose content changed after an upload
        // is fetched again.
        GlideRequest<Drawable> request = GlideApp.with(getContext())
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(new RequestListener<Drawable>() {
                    // Returning true tells Glide the result was handled; with no view target, a
                    // failure simply leaves the old image in place.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            ThreadDispatcher.getInstance().postToMainThread(() -> {
                                if (isDestroyed() || imageView.getTag() != loadToken) {
                                    return;
                                }
                                try {
                                    // Touches the drawable inside the try so a broken resource
                                    // fails here and is logged instead of crashing.
                                    resource.getIntrinsicWidth();
                                    imageView.setImageDrawable(resource);
                                } catch (Exception e) {
                                    LogUtil.e("EditUserInfoActivity", "set resource error", e);
                                }
                            });
                        }

                        return true;
                    }
                });

        if (isAvatar) {
            request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }

        // submit loads with no view target; the listener above is what puts the image on screen.
        request.submit();
    }

    @Override
    protected boolean checkActivityOnTop() {
        return true;
    }

    /**
     * Supplies this activity as the context for IUserInfoView and for the Glide requests in
     * loadImage.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Replaces the presenter created in initPresenter; later saves go to the new one.
     */
    @Override
    public void setPresenter(IUserInfoPresenter presenter) {
        this.presenter = presenter;
    }
}

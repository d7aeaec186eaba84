/*
 * Shows a bottom dialog for an installed package, with that package's icon and label taken from
 * PackageManager. Tapping the icon, the name or the open control tries the deep link and falls
 * back to launching the package, and cancel just dismisses. show() also schedules an automatic
 * dismiss three seconds later on the main thread.
 */
package com.miui.newhome.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

public class InstallSuccessDialog extends Dialog implements View.OnClickListener {
    private String packageName;
    private String deepLink;

    public InstallSuccessDialog(@NonNull Context context, String packageName, String deepLink) {
        super(context, R.style.DialogAdInstallToast);
        this.packageName = packageName;
        this.deepLink = deepLink;
        View view = LayoutInflater.from(context).inflate(R.layout.toast_ad_install_success, null);
        // The content is as wide as the screen and wraps its height.
        setContentView(view,new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            Drawable icon = pm.getApplicationIcon(applicationInfo);
            ((ImageView) view.findViewById(com.kwad.sdk.R.id.icon)).setImageDrawable(icon);
            ((TextView) view.findViewById(R.id.name)).setText(pm.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the icon and name keep the layout's defaults and the
            // dialog still works.
            e.printStackTrace();
        }

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.open).setOnClickListener(this);
        view.findViewById(com.kwad.sdk.R.id.icon).setOnClickListener(this);
        view.findViewById(R.id.name).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case com.kwad.sdk.R.id.icon:
            case R.id.name:
            case R.id.open:
                // An empty deep link, or one that openDeepLinkForResult reports as failed, leads
                // to launching the package by name. The application context is used for both.
                if (TextUtils.isEmpty(deepLink) || !AppUtil.openDeepLinkForResult(ApplicationUtil.getApplication(), deepLink)) {
                    AppUtil.launchPackage(ApplicationUtil.getApplication(), packageName);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from showing is ignored, and the delayed dismiss is posted either way.
            // Exceptions from that dismiss are ignored as well.
            super.show();
        } catch (Exception e) {}
        ThreadDispatcher.getInstance().postDelayToMainThread(()->{
            try {
                dismiss();
            } catch (Exception e) {}
        },3000L);
    }
}

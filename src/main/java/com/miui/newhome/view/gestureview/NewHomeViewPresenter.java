package com.miui.newhome.view.gestureview;

import android.content.Context;

import com.miui.home.feed.model.CloudConfig;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.UpgradeVersion;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TopBackgroundHelper;

public class NewHomeViewPresenter {

    private static final String TAG = "NewHomeViewPresenter";

    public interface IView{

    }

    /**
     * Prompts for an upgrade at most once per server version. Privacy info is removed from the
     * request.
     */
    public void getUpgradeVersion(Context context) {
        Request request = Request.get();
        request.removePrivacyInfo();
        NetApi.getApi().checkAppUpgrade(request).enqueue(new HttpCallback<UpgradeVersion>() {
            @Override
            public void onSuccess(UpgradeVersion upgradeVersion) {
                if (upgradeVersion != null) {
                    int serverVerCode = upgradeVersion.getImportantAppVersionCode();
                    int localVerCode = AppUtil.getNewHomeVersionCode(context);
                    LogUtil.d("Upgrade", "serverVerCode=" + serverVerCode + ", localVerCode=" + localVerCode);
                    // Example: local 100 and server 105 with 105 already stored means no prompt.
                    // Server 106 prompts and stores 106.
                    if (serverVerCode > localVerCode && serverVerCode != Settings.getNoUpgradeVersionCode() && ApplicationUtil.isNewHomeShow()) {
                        AppUtil.openUpgradeActivity(context, false);
                        Settings.setNoUpgradeVersionCode(serverVerCode);
                    }
                }
            }
        });
    }

    public interface onDcFeedForcedListener{
        void onDcFeedForced(CloudConfig cloudConfig);
    }

    /**
     * The listener gets null on failure and may get null on success. It is called before the
     * preferences below are written.
     */
    public void getUserForceType(onDcFeedForcedListener listener) {
        Request request = Request.get();
        NetApi.getApi().getSlideUpConfig(request).enqueue(true, new HttpCallback<CloudConfig>() {
            @Override
            public void onSuccess(CloudConfig cloudConfig) {
                if(listener != null){
                    listener.onDcFeedForced(cloudConfig);
                }
                if (cloudConfig != null) {
                    LogUtil.v("Background", "NewHomeViewPresenter", "onSuccess: " + cloudConfig.backgroundUrl);
                    TopBackgroundHelper.getInstance().setBackgroundUrl(cloudConfig.backgroundUrl);

                    PreferenceUtil.getGlobalInstance().setBoolean("key_is_first_day_imei_expose", cloudConfig.firstTodayImeiExpose);
                    PreferenceUtil.getGlobalInstance().setBoolean("key_is_first_day", cloudConfig.firstDay);

                    // These two flags are only ever set to true here, never cleared.
                    if (cloudConfig.hfToNewHome) {
                        PreferenceUtil.getLocalInstance().setBoolean("key_is_hf_to_new_home", true);
                    }
                    if (cloudConfig.mecCardToNewHome) {
                        PreferenceUtil.getLocalInstance().setBoolean("key_is_entertain_hf_to_new_home", true);
                    }
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                if(listener != null){
                    listener.onDcFeedForced(null);
                }
            }
        });
    }
}

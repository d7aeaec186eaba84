/*
 * Static accessors that keep user and app settings as preference keys. Most go through one local
 * PreferenceUtil captured at class load, and a few keys use the global instance; each getter
 * supplies its own default for a key that was never written. Some getters do more than read: basic
 * mode and the Constants.IS_XINRE constant override stored values, the scroll mode remaps older
 * numbers, and the two CTA-from-activity flags reset themselves when read. The privacy-update keys
 * are linked: marking an update pending clears its agreement and sync flags, agreeing clears the
 * pending mark, and isCTAAgreed needs both the base CTA flag and that agreement.
 */
package com.miui.newhome.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.galterex.pro.feedprefs.FeedStylePrefs;
import com.qxr.feed.R;

public class Settings {
    /**
     * Captured once when the class loads, so methods that use it share one local store; methods
     * that call getLocalInstance or getGlobalInstance directly do not go through this field.
     */
    private static PreferenceUtil sPreferenceUtil = PreferenceUtil.getLocalInstance();

    public static void setPullToRefreshEnable(boolean enable) {
        sPreferenceUtil.setBoolean("key_need_pull_to_refresh", enable);
    }

    /**
     * Basic mode is checked first and then the IS_XINRE constant, and either forces true; only
     * otherwise is the stored choice used, with true when unset.
     */
    public static boolean isPullToRefreshEnable() {
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return true;
        }
        if (Constants.IS_XINRE) {
            return true;
        }
        return sPreferenceUtil.getBoolean("key_need_pull_to_refresh", true);
    }

    public static void setUseBoldFont(boolean enable) {
        sPreferenceUtil.setBoolean("key_font_bold", enable);
    }

    public static boolean isUseBoldFont() {
        return sPreferenceUtil.getBoolean("key_font_bold", false);
    }

    public static void setFontSizeBigger(boolean enable) {
        sPreferenceUtil.setBoolean("key_font_size_bigger", enable);
    }

    public static boolean isFontSizeBigger() {
        return sPreferenceUtil.getBoolean("key_font_size_bigger", false);
    }

    /**
     * Marking an update pending also resets the agreement and its sync flag, so the user must
     * agree again. This cannot loop, because setPrivacyUpdateAgreed(false) does not call back
     * here.
     */
    public static void setPrivacyUpdated(boolean update) {
        sPreferenceUtil.setBoolean("key_privacy_update_status", update);
        if (update) {
            setPrivacyUpdateAgreed(false);
            setPrivacyUpdateAgreeSynced(false);
        }
    }

    /**
     * Without an application context the answer is true. Otherwise the system-wide Settings.Global
     * value, default 1, is tested on its lowest bit only: 1 and 3 give true, 0 and 2 give false.
     */
    public static boolean isPersonalizedAdEnabled() {
        Context context = ApplicationUtil.getApplication();
        if (context == null) return true;

        return (android.provider.Settings.Global.getInt(context.getContentResolver(),
                "personalized_ad_enabled", 1) & 1) != 0;
    }

    public static boolean isPrivacyUpdated() {
        return sPreferenceUtil.getBoolean("key_privacy_update_status", false);
    }

    /**
     * The first-agreement flag and its time live in the global preference instance, not in the
     * local store used by most keys here.
     */
    public static void setDayFirstCTAAgreed(boolean agreed) {
        PreferenceUtil.getGlobalInstance().setBoolean("is_first_agree_cta", agreed);
    }

    public static boolean isDayFirstCTAAgreed() {
        return PreferenceUtil.getGlobalInstance().getBoolean("is_first_agree_cta", false);
    }

    public static void setCTAAgreedDay(long time) {
        PreferenceUtil.getGlobalInstance().setLong("is_first_agree_cta_time", time);
    }

    /**
     * Returns 0 when no agreement time was ever stored.
     */
    public static long getCTAAgreedDay() {
        return PreferenceUtil.getGlobalInstance().getLong("is_first_agree_cta_time", 0L);
    }

    public static boolean isHideTabTop() {
        return true;
    }

    /**
     * The stored agreement matters only while an update is pending; with no pending update this
     * reports agreed, even if the agreement key holds false.
     */
    public static boolean isPrivacyUpdateAgreed() {
        if (isPrivacyUpdated()) {
            return sPreferenceUtil.getBoolean("key_privacy_update_agree", false);
        }
        return true;
    }

    /**
     * Agreeing also clears the pending-update mark, and that call stops there because
     * setPrivacyUpdated(false) skips its reset branch; disagreeing leaves the pending mark as it
     * is.
     */
    public static void setPrivacyUpdateAgreed(boolean agree) {
        sPreferenceUtil.setBoolean("key_privacy_update_agree", agree);
        if (agree) {
            setPrivacyUpdated(false);
        }
    }

    @Nullable
    public static String getPrivacyContent() {
        return sPreferenceUtil.getString("key_privacy_update_content", null);
    }

    public static void setPrivacyContent(String content) {
        sPreferenceUtil.setString("key_privacy_update_content", content);
    }

    /**
     * The default comes from the url_privacy string resource and is resolved before the lookup, so
     * context must be non-null even when a URL is stored.
     */
    public static String getPrivacyUrl(Context context) {
        return sPreferenceUtil.getString("key_privacy_url", context.getString(R.string.url_privacy));
    }

    public static void setPrivacyUrl(String url) {
        sPreferenceUtil.setString("key_privacy_url", url);
    }

    /**
     * An empty or null stored value falls back to the same built-in version as an unset key, so
     * the result is never empty.
     */
    public static String getPrivacyVersion() {
        String version = sPreferenceUtil.getString("key_privacy_version_code", "v20210915");
        if (TextUtils.isEmpty(version)) {
            version = "v20210915";
        }
        return version;
    }

    public static void setPrivacyVersion(String version) {
        sPreferenceUtil.setString("key_privacy_version_code", version);
    }

    public static boolean isForceCloseCTA() {
        return sPreferenceUtil.getBoolean("key_force_close_cta", false);
    }

    /**
     * Only true can be written here, so this class offers no way to clear the flag again.
     */
    public static void setForceCloseCTA() {
        sPreferenceUtil.setBoolean("key_force_close_cta", true);
    }

    /**
     * Both must hold: for example, the base CTA flag true with a pending update not yet agreed
     * gives false.
     */
    public static boolean isCTAAgreed() {
        return isCTAAgreedOnly() && isPrivacyUpdateAgreed();
    }

    public static boolean isCTAAgreedOnly() {
        return sPreferenceUtil.getBoolean("key_cta_show", false);
    }

    public static void setCTAAgreedOnly(boolean agree) {
        sPreferenceUtil.setBoolean("key_cta_show", agree);
    }

    /**
     * Defaults to true, so nothing counts as unsynced until setPrivacyUpdated(true) writes false.
     */
    public static boolean isPrivacyUpdateAgreeSynced() {
        return sPreferenceUtil.getBoolean("key_privacy_update_agree_synced", true);
    }

    public static void setPrivacyUpdateAgreeSynced(boolean agree) {
        sPreferenceUtil.setBoolean("key_privacy_update_agree_synced", agree);
    }

    public static void setCloseRecommand(boolean closeRecommand) {
        sPreferenceUtil.setBoolean("key_close_recommand", closeRecommand);
    }

    public static boolean isCloseRecommand() {
        return sPreferenceUtil.getBoolean("key_close_recommand", false);
    }

    /**
     * The IS_XINRE constant forces false whatever is stored; otherwise the stored value is used,
     * with true when unset.
     */
    public static boolean isRefreshButtonEnable() {
        if (Constants.IS_XINRE) {
            return false;
        }
        return sPreferenceUtil.getBoolean("key_need_refresh_button", true);
    }

    public static void setRefreshButtonEnable(boolean enable) {
        sPreferenceUtil.setBoolean("key_need_refresh_button", enable);
    }

    /**
     * The IS_XINRE constant forces true; otherwise the stored value is used, with true when unset.
     */
    public static boolean isRefreshOnBack() {
        if (Constants.IS_XINRE) {
            return true;
        }
        return sPreferenceUtil.getBoolean("setting_key_refresh_on_back", true);
    }

    public static void setRefreshOnBack(boolean refreshOnBack) {
        sPreferenceUtil.setBoolean("setting_key_refresh_on_back", refreshOnBack);
    }

    public static boolean isVibrateOnTouchEnable() {
        return sPreferenceUtil.getBoolean("setting_key_vibrate", true);
    }

    public static void setVibrateOnTouchEnable(boolean enable) {
        sPreferenceUtil.setBoolean("setting_key_vibrate", enable);
    }

    /**
     * The speed is kept as text, "1.0" when unset; Float.parseFloat throws NumberFormatException
     * if the stored string is not a number.
     */
    public static float getMusicSpeed() {
        String speed = sPreferenceUtil.getString("key_music_speed", "1.0");
        return Float.parseFloat(speed);
    }

    /**
     * Written through string concatenation, so 1.5f is stored as "1.5" and reads back as the same
     * float.
     */
    public static void setMusicSpeed(float speed) {
        sPreferenceUtil.setString("key_music_speed", "" + speed);
    }

    public static boolean isVoiceOnTouchEnable() {
        return sPreferenceUtil.getBoolean("setting_key_voice", true);
    }

    public static void setVoiceOnTouchEnable(boolean enable) {
        sPreferenceUtil.setBoolean("setting_key_voice", enable);
    }

    /**
     * Feed style is kept by FeedStylePrefs and not in the store used by the rest of this class.
     */
    public static void setHomeFeedStyle(int feedStyle) {
        FeedStylePrefs.INSTANCE.setFeedStyle(feedStyle);
    }

    public static int getHomeFeedStyle() {
        return FeedStylePrefs.INSTANCE.getFeedStyle();
    }

    /**
     * True only for styles 2, 3 and 6; any other value, such as 1 or 4, gives false.
     */
    public static boolean isEntertainFeedStyle() {
        int feedStyle = getHomeFeedStyle();
        return feedStyle == 2
                || feedStyle == 3
                || feedStyle == 6;
    }

    /**
     * Both upgrade version getters return -1 when nothing was stored.
     */
    public static int getUpgradeVersionCode() {
        return sPreferenceUtil.getInt("key_upgrade_version", -1);
    }

    public static void setUpgradeVersionCode(int versionCode) {
        sPreferenceUtil.setInt("key_upgrade_version", versionCode);
    }

    public static int getNoUpgradeVersionCode() {
        return sPreferenceUtil.getInt("key_no_upgrade_version", -1);
    }

    public static void setNoUpgradeVersionCode(int versionCode) {
        sPreferenceUtil.setInt("key_no_upgrade_version", versionCode);
    }

    public static boolean getUpgradeMineClicked() {
        return sPreferenceUtil.getBoolean("key_upgrade_mine_clicked", true);
    }

    public static void setUpgradeMineClicked(boolean mineClicked) {
        sPreferenceUtil.setBoolean("key_upgrade_mine_clicked", mineClicked);
    }

    public static void setScrollMode(int mode) {
        sPreferenceUtil.setInt("setting_key_scroll_mode", mode);
    }

    /**
     * The default 3 goes through the same remap, so an unset key reads as 0; stored 0 and 2 pass
     * through unchanged, as does any other value.
     */
    public static int getScrollMode() {
        int mode = sPreferenceUtil.getInt("setting_key_scroll_mode", 3);

        // 兼容旧值：3 映射为 0，1 映射为 2
        if (3 == mode) {
            mode = 0;
        }

        if (1 == mode) {
            mode = 2;
        }

        return mode;
    }

    public static boolean isDarkModeEnable() {
        return sPreferenceUtil.getBoolean("key_setting_darkmode_data", false);
    }

    public static void setDarkModeEnable(boolean darkModeEnable) {
        sPreferenceUtil.setBoolean("key_setting_darkmode_data", darkModeEnable);
    }

    /**
     * This switch lives in the global preference instance, unlike setCloseRecommand, which writes
     * the local store.
     */
    public static void setCloseRecommendAd(boolean closeRecommand) {
        PreferenceUtil.getGlobalInstance().setBoolean("key_close_recommend_ad", closeRecommand);
    }

    public static boolean isCloseRecommendAd() {
        return PreferenceUtil.getGlobalInstance().getBoolean("key_close_recommend_ad", false);
    }

    /**
     * The IS_XINRE constant forces false; otherwise the stored value is used, with true when
     * unset.
     */
    public static boolean isPullToHome() {
        if (Constants.IS_XINRE) {
            return false;
        }
        return sPreferenceUtil.getBoolean("setting_pull_to_home", true);
    }

    public static void setPullToHome(boolean enable) {
        sPreferenceUtil.setBoolean("setting_pull_to_home", enable);
    }

    public static boolean isLitePullToHome() {
        return sPreferenceUtil.getBoolean("key_lite_pull_to_home", true);
    }

    public static void setLitePullToHome(boolean enable) {
        sPreferenceUtil.setBoolean("key_lite_pull_to_home", enable);
    }

    public static boolean isLitePullToRefreshEnable() {
        return sPreferenceUtil.getBoolean("key_lite_need_pull_to_refresh", true);
    }

    public static void setLitePullToRefreshEnable(boolean enable) {
        sPreferenceUtil.setBoolean("key_lite_need_pull_to_refresh", enable);
    }

    public static boolean isLiteRefreshOnBack() {
        return sPreferenceUtil.getBoolean("key_lite_refresh_on_back", true);
    }

    public static void setLiteRefreshOnBack(boolean refreshOnBack) {
        sPreferenceUtil.setBoolean("key_lite_refresh_on_back", refreshOnBack);
    }

    public static boolean isLiteSettingRedClicked() {
        return sPreferenceUtil.getBoolean("key_lite_setting_red_clicked", true);
    }

    public static void setLiteSettingRedClicked(boolean clicked) {
        sPreferenceUtil.setBoolean("key_lite_setting_red_clicked", clicked);
    }

    public static void setAuthByUser(boolean authed) {
        sPreferenceUtil.setBoolean("key_auth_by_user", authed);
    }

    public static boolean isAuthByUser() {
        return sPreferenceUtil.getBoolean("key_auth_by_user", false);
    }

    public static void setUserInfoAutoSync(boolean synced) {
        sPreferenceUtil.setBoolean("key_use_info_auto_sync", synced);
    }

    public static boolean isUserInfoAutoSync() {
        return sPreferenceUtil.getBoolean("key_use_info_auto_sync", true);
    }

    public static int getLauncherType() {
        return sPreferenceUtil.getInt("key_launch_type", 1);
    }

    public static int getAdTagTest() {
        return sPreferenceUtil.getInt("key_mini_video_ad_test", 0);
    }

    public static void setLauncherType(int type) {
        sPreferenceUtil.setInt("key_launch_type", type);
    }

    public static boolean isBackNewHome() {
        return false;
    }

    public static boolean isVideoMobileTipShowed() {
        return sPreferenceUtil.getBoolean("key_video_mobile_tip_showed", false);
    }

    public static void setVideoMobileTipShowed(boolean shown) {
        sPreferenceUtil.setBoolean("key_video_mobile_tip_showed", shown);
    }

    /**
     * A one-shot flag: a true value is cleared as it is read, so the first call after
     * setCTAAgreedFromActivity(true) returns true and the next returns false until it is set
     * again.
     */
    public static boolean isCTAAgreedFromActivity() {
        boolean agreed = sPreferenceUtil.getBoolean("key_cta_agree_activity", false);
        if (agreed) {
            sPreferenceUtil.setBoolean("key_cta_agree_activity", false);
        }
        return agreed;
    }

    public static void setCTAAgreedFromActivity(boolean agree) {
        sPreferenceUtil.setBoolean("key_cta_agree_activity", agree);
    }

    /**
     * Same one-shot behaviour as isCTAAgreedFromActivity, on its own key.
     */
    public static boolean isCTAAgreedFromBaseActivity() {
        boolean agreed = sPreferenceUtil.getBoolean("key_cta_agree_base_activity", false);
        if (agreed) {
            sPreferenceUtil.setBoolean("key_cta_agree_base_activity", false);
        }
        return agreed;
    }

    public static void setCTAAgreedFromBaseActivity(boolean agree) {
        sPreferenceUtil.setBoolean("key_cta_agree_base_activity", agree);
    }

    public static boolean isShowVideoTab() {
        return sPreferenceUtil.getBoolean("key_is_show_video_tab", true);
    }

    public static void setShowVideoTab(boolean isShowVideoTab) {
        sPreferenceUtil.setBoolean("key_is_show_video_tab", isShowVideoTab);
    }


    /**
     * Reads the key that setToBePremium writes, through a direct getLocalInstance call rather than
     * the cached field.
     */
    public static boolean debugIsPremium() {
        return PreferenceUtil.getLocalInstance().getBoolean("key_debug_to_be_premium", false);
    }

    public static void setToBePremium(boolean toBePremium) {
        PreferenceUtil.getLocalInstance().setBoolean("key_debug_to_be_premium", toBePremium);
    }

    public static int getContentFrom() {
        return PreferenceUtil.getLocalInstance().getInt("key_content_from", 0);
    }

    public static void setCongtentFrom(int from) {
        PreferenceUtil.getLocalInstance().setInt("key_content_from", from);
    }

    public static int getFeedsListStyleOptimize() {
        return sPreferenceUtil.getInt("key_feeds_List_Style_Optimize", 0);
    }

    /**
     * Keys for the install-shortcut prompt, all kept in the local preference instance.
     */
    public static class InstallShortcutSettings {

        public static boolean isInstallShortcutShown() {
            return PreferenceUtil.getLocalInstance().getBoolean("key_install_shortcut_shown", false);
        }

        /**
         * Saving the prompt state also stamps the current time, whether show is true or false.
         */
        public static void saveInstallShortcutShown(boolean show) {
            PreferenceUtil.getLocalInstance().setBoolean("key_install_shortcut_shown", show);
            setInstallShortcutTimestamp(System.currentTimeMillis());
        }

        public static void setInstallShortcutTimestamp(long timestamp) {
            PreferenceUtil.getLocalInstance().setLong("key_install_shortcut_timestamp", timestamp);
        }

        public static void setInstallShortcutAgreed(boolean res) {
            PreferenceUtil.getLocalInstance().setBoolean("key_install_shortcut_agreed", res);
        }
    }
}

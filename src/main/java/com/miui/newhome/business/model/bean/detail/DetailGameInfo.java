/*
 * Holds a game card's data and turns it into report JSON, button text and launches. The first call
 * to either report method copies bookedGame into initBookedGame, and later reports keep sending
 * that first value as game_originalstatus. getGameButtonText also sets the flag that isToJump
 * returns, so isToJump only reflects a decision after that call. equals and hashCode look only at
 * the package name.
 */
package com.miui.newhome.business.model.bean.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONObject;

public class DetailGameInfo {

    /**
     * Value of publishType for which getGameButtonText picks start, install or play text. Any
     * other value falls through to the booking text.
     */
    public static final int GAME_PUBLISH_TYPE = 0;
    /**
     * gameType value for an installable package; clickJump and getGameButtonText branch on it.
     */
    public static final int GAME_TYPE_APK = 1;

    public static final String TYPE_ACTDESC = "actDesc";
    public static final String TYPE_DOWNLOADDESC= "downloadDesc";
    public static final String TYPE_SHORTDESC = "shortDesc";
    public static final String TYPE_SRANKDESC = "sRankDesc";
    public static final String TYPE_WELFAREPACKAGEDESC = "welfarePackageDesc";
    public static final int TYPE_NONE = -1; //默认类型

    public String gameDeepLink;
    public String gameDownloadLink;
    public String gameDownloadPage;

    public String gameName;
    public String gameIcon;
    public String gamePackageName;
    // if gameType  == 1，then it is a apk game
    public int gameType = -1;
    /**
     * Both gameType and publishType start at -1, which isGameInfoError treats as missing data.
     */
    public int publishType = -1;
    public boolean bookedGame;
    public String landingPageUrl;
    /**
     * Copy of bookedGame taken at the first report; it stays fixed afterwards unless written
     * directly.
     */
    public boolean initBookedGame;
    //手游游戏
    public int isMobileGame;
    // 游戏中心是否上架
    public int isInGameCenter;
    public String channelNumber;
    public int localPosition;

    // 卡片描述类型，取值见 TYPE_* 常量
    public String cardDescType;

    public String cardDesc;

    /**
     * Cleared by the first report call; while it is true, the next report copies bookedGame into
     * initBookedGame.
     */
    public boolean isFirstReport = true;

    /**
     * Set by getGameButtonText. It ends false only when the order text is returned, and true on
     * every other path.
     */
    private boolean mIsClickJump = false;

    public List<DetailGameInfo> bannerGames;
    public DetailGameInfo topAdGameDownInfo;

    public JSONObject getDetailGameJsonObject(String game_status, String content_type) {
        // Only the first report captures the booked state. For example, if bookedGame is false at
        // the first report and the user books later, game_originalstatus is still sent as false.
        if (isFirstReport) {
            isFirstReport = false;
            initBookedGame = bookedGame;
        }
        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject.put removes the key when given a null value, so unset strings such
        // as gameName are left out rather than sent as null. A put failure is logged and the
        // partly filled object is returned.
        try {
            jsonObject.put("game_status", game_status);
            jsonObject.put("game_name", gameName);
            jsonObject.put("game_PackageName", gamePackageName);
            jsonObject.put("content_type", content_type);
            jsonObject.put("game_type", gameType);
            jsonObject.put("game_originalstatus", initBookedGame);
            jsonObject.put("cardDescType", cardDescType);
            jsonObject.put("location", localPosition);
        } catch (Exception e) {
            LogUtil.e("DetailGameInfo", "Exception", e);
        }
        return jsonObject;
    }

    /**
     * Serializes the card's display fields; unlike the report methods, it leaves the first-report
     * snapshot alone.
     */
    public JSONObject getTopAdJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameName", gameName);
            jsonObject.put("gameIcon", gameIcon);
            jsonObject.put("bookedGame", bookedGame);
            jsonObject.put("gameDownloadLink", gameDownloadLink);
            jsonObject.put("landingPageUrl", landingPageUrl);
            jsonObject.put("cardDesc", cardDesc);
            jsonObject.put("cardDescType", cardDescType);
        } catch (Exception e) {
            LogUtil.e("DetailGameInfo", "Exception", e);
        }
        return jsonObject;
    }

    /**
     * Shares isFirstReport with getDetailGameJsonObject, so whichever report runs first captures
     * the booked state for both.
     */
    public JSONObject getTopAdReportJsonObject(String contentId) {
        if (isFirstReport) {
            isFirstReport = false;
            initBookedGame = bookedGame;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content_id", contentId);
            jsonObject.put("game_name", gameName);
            jsonObject.put("cardDescType", cardDescType);
            jsonObject.put("game_originalstatus", initBookedGame);
            // This call also updates the isToJump flag as a side effect, and looks up strings
            // through the application context.
            jsonObject.put("game_status", getGameButtonText(ApplicationUtil.getApplication()));
        } catch (Exception e) {
            LogUtil.e("DetailGameInfo", "Exception", e);
        }
        return jsonObject;
    }

    /**
     * Returns the graphic page string when not in simple mode, and the video page string in simple
     * mode.
     */
    public String getReportContentType(Context context, boolean isSimpleMode) {
        String graphic_news = context.getResources().getString(R.string.detail_activity_page);
        String video_news = context.getResources().getString(R.string.detail_video_activity_page);
        if (!isSimpleMode) {
            return graphic_news;
        } else {
            return video_news;
        }
    }

    /**
     * For apk games, opens the installed package's launch intent when the app is installed.
     * Otherwise it opens gameDownloadLink or gameDownloadPage, depending on
     * AppUtil.isToGameCenter. Non-apk games always open gameDownloadLink.
     */
    public void clickJump(Context context) {
        if (isGameTypeApk()) {
            if (AppUtil.isAppInstalled(context, gamePackageName)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(gamePackageName);
                AppUtil.startActivity(context, intent, null);
            } else {
                if (AppUtil.isToGameCenter(context)) {
                    AppUtil.startActivityByUri(context, gameDownloadLink);
                } else {
                    AppUtil.startActivityByUri(context, gameDownloadPage);
                }
            }
        } else {
            AppUtil.startActivityByUri(context, gameDownloadLink);
        }
    }

    /**
     * Chooses the button text as follows. With publishType 0, an apk game gives start text if
     * installed and install text if not, and a non-apk game gives play text. With any other
     * publishType, a booked game gives the view text and an unbooked one gives the order text. For
     * example, publishType 1 with bookedGame false returns the order string and leaves isToJump
     * false.
     */
    public String getGameButtonText(Context context) {
        // Set first so that every return path except the unbooked one leaves the flag true.
        mIsClickJump = true;
        if (publishType == GAME_PUBLISH_TYPE) {
            if (isGameTypeApk()) {
                if (AppUtil.isAppInstalled(context, gamePackageName)) {
                    return context.getResources().getString(R.string.detail_game_start);
                } else {
                    return context.getResources().getString(R.string.detail_game_install);
                }
            } else {
                return context.getResources().getString(R.string.detail_game_play);
            }
        }
        if (bookedGame) {
            return context.getResources().getString(R.string.fiction_view);
        } else {
            mIsClickJump = false;
            return context.getResources().getString(R.string.detail_game_order);
        }
    }

    public boolean isToJump() {
        return mIsClickJump;
    }

    /**
     * Runs every check without returning early and reports true if any required data is missing:
     * any of the three links empty, publishType or gameType still -1, or the icon or name empty.
     */
    public boolean isGameInfoError() {
        boolean gameInfoError = false;
        if (TextUtils.isEmpty(gameDownloadLink) || TextUtils.isEmpty(gameDownloadPage) || TextUtils.isEmpty(gameDeepLink)) {
            gameInfoError = true;
        }
        if (publishType == -1) {
            gameInfoError = true;
        }
        if (gameType == -1) {
            gameInfoError = true;
        }
        if (TextUtils.isEmpty(gameIcon) || TextUtils.isEmpty(gameName)) {
            gameInfoError = true;
        }
        return gameInfoError;
    }

    public boolean isGameTypeApk() {
        return GAME_TYPE_APK == gameType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two infos are equal when their package names match, including when both are null,
        // because TextUtils.equals treats two nulls as equal; all other fields are ignored.
        if (obj != null && obj instanceof DetailGameInfo) {
            DetailGameInfo detailGameInfo = (DetailGameInfo) obj;
            return TextUtils.equals(this.gamePackageName, detailGameInfo.gamePackageName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null package hashes to 0, so all infos without a package share one
        // hash and also compare equal.
        return gamePackageName == null ? 0 : gamePackageName.hashCode();
    }

    public boolean isShowStartBtn() {
        // Only the value 1 shows the start button; any other value, including the default 0, hides
        // it.
        return isMobileGame == 1;
    }

    public boolean isShowDownLoadIcon() {
        // TextUtils.equals accepts null, so a missing cardDescType returns false instead of
        // throwing.
        return TextUtils.equals(cardDescType, TYPE_DOWNLOADDESC);
    }

    public boolean isShowGiftIcon() {
        return TextUtils.equals(cardDescType, TYPE_ACTDESC) || TextUtils.equals(cardDescType, TYPE_WELFAREPACKAGEDESC);
    }
}

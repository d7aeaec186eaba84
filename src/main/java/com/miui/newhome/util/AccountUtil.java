/*
 * Keeps the app's device and user identifiers in preferences and fetches user ids from the server.
 * A device key is taken from a stored value, the device id, an OAID or a random UUID, and saved in
 * MD5, SHA-1 and RSA forms. On first class load the static initializer wipes old stored forms
 * once, then builds the key if none is stored. initId decides whether to reuse the stored
 * anonymous id and user id or request new ones, then starts push and records the login. Several
 * getters fall back through stored, provider and random values so callers get a non-empty key.
 */
package com.miui.newhome.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.InitModel;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.business.model.account.LoginBeforeBean;
import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.decypt.AesStringCipher;
import com.miui.newhome.service.RemoteCallHelper;
import com.galterex.pro.oaid.OaidProvider;

import java.util.Random;
import java.util.UUID;

import miui.telephony.TelephonyManager;

/**
 * 账户相关的逻辑
 */
public class AccountUtil {
    private static final String TAG = "AccountUtil";

    private AccountUtil() {

    }

    static {
        // Runs before the empty check below, so when the old forms are wiped the check then sees
        // an empty MD5 key and initImei rebuilds it in the same class load.
        deleteOldVersionIMEI();
        if (TextUtils.isEmpty(getImeiByTask("key_user_i_md5"))) {
            initImei();
        }
    }

    private static void deleteOldVersionIMEI() {
        // Nothing is wiped when no MD5 key is stored yet or the one-time flag is already set.
        // Otherwise the stored forms are cleared and the flag set, so the wipe happens only once.
        if (TextUtils.isEmpty(getImeiByTask("key_user_i_md5"))) {
            return;
        }
        if (PreferenceUtil.getGlobalInstance().getBoolean("key_is_delete_old_version_imei", false)) {
            return;
        }
        swipeImeiKey();
        PreferenceUtil.getGlobalInstance().setBoolean("key_is_delete_old_version_imei", true);
    }

    public static void initId(Context context) {
        // With the content center setting off, push is unregistered and no ids are checked or
        // fetched.
        if (!ApplicationUtil.isOpenMccInHomeSettings(context)) {
            LogUtil.i(TAG, "content center close");
            PushManager.unregisterPush();
        } else {
            String anonymousId = getUserAnonymousId();
            String userId = getUserd();
            // 匿名id超过30天则重新请求
            if ((System.currentTimeMillis() - PreferenceUtil.getLocalInstance().getLong("key_last_anonymousid_time", 0L) > 2592000000L)) {
                anonymousId = null;
            }
            // Both ids must be present to skip the network; one missing id is enough to refetch
            // both.
            if (!TextUtils.isEmpty(anonymousId) && !TextUtils.isEmpty(userId)) {
                initSensorAndPush();
                doLogin(userId);
            } else {
                LogUtil.i(TAG, "initId is empty");
                requestInitData(new HttpCallback<InitModel>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtil.i(TAG, "initId onFailure msg = " + errorMessage);
                    }

                    @Override
                    public void onSuccess(InitModel response) {
                        // The timestamp is stored only on success, so a failed request leaves the
                        // old age in place and the next initId retries. requestInitData has
                        // already saved both ids before this callback runs.
                        PreferenceUtil.getLocalInstance().setLong("key_last_anonymousid_time", System.currentTimeMillis());
                        AccountUtil.setUserAnonymousId(response.anonymousId);
                        AccountUtil.initSensorAndPush();
                        AccountUtil.doLogin(response.userId);
                    }
                });
            }
        }
    }

    /**
     * 初始化本地的imei，如果为空，生成临时的
     */
    public static void initImei() {
        // Any exception from id generation or hashing is logged and leaves the stored keys as they
        // were.
        try {
            final String imei = generateIMEI();
            saveImei(imei);
        } catch (Exception e) {
            LogUtil.e(TAG, "newhome can not get IMEI, generate one");
        }
    }

    public static void initRsaUserId() {
        // Nothing is written when no account is logged in, so an earlier stored value stays. A
        // null or empty result is stored as is; only a non-empty one is trimmed.
        if (AccountLoginManager.isAccountLoggedIn()) {
            String encryRsaUserId = encryptRsaUserId(AccountHelper.getAccountName());
            if (!TextUtils.isEmpty(encryRsaUserId)) {
                encryRsaUserId = encryRsaUserId.trim();
            }
            PreferenceUtil.getLocalInstance().setString("key_user_rsa_uid", encryRsaUserId);
        }
    }

    public static String encryptRsaUserId(String userId) {
        return CoderUtil.base64AesEncode(userId, "AES_KEY_16_CHARS");
    }

    private static void doLogin(String userId) {
        setUserd(userId);
        // In a non-main process the main process is told through RemoteCallHelper; in the main
        // process only the stored user id changes.
        if (!AppUtil.isMainProcess()) {
            RemoteCallHelper.getInstance().loginSuccess();
        }
    }

    private static void initSensorAndPush() {
        LogUtil.i(TAG, "init Sensor And Push");
        PushManager.initPushIfMainProcess();
    }

    public static void requestInitData(HttpCallback<InitModel> httpCallback) {
        // In basic mode nothing is requested and the callback is never called, neither success nor
        // failure.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        // Both ids are saved before the caller's callback runs, so callers find them already
        // stored. A null response is passed on as a failure rather than a null success.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Request initRequest = Request.get();
            NetApi.getApi().initApp(initRequest).enqueue(new HttpCallback<InitModel>() {
                @Override
                public void onFailure(String errorMessage) {
                    if (httpCallback != null) {
                        httpCallback.onFailure(errorMessage);
                    }
                }

                @Override
                public void onSuccess(InitModel response) {
                    if (response != null) {
                        setUserd(response.userId);
                        setUserAnonymousId(response.anonymousId);
                        if (httpCallback != null) {
                            httpCallback.onSuccess(response);
                        }
                    } else {
                        if (httpCallback != null) {
                            httpCallback.onFailure("data is empty");
                        }
                    }
                }
            });
        });
    }

    public static void requestCancelAccount(HttpCallback<Boolean> callBack) {
        Request request = Request.get();
        NetApi.getApi().cancelAccount(request).enqueue(new HttpCallback<Boolean>() {
            @Override
            public void onFailure(String errorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(Boolean response) {
                // Only an explicit TRUE counts as success; false or null are reported as a failure
                // with the message data is empty.
                if (Boolean.TRUE.equals(response)) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure("data is empty");
                    }
                }
            }
        });
    }


    public static void requestLoginBefore(HttpCallback<LoginBeforeBean> callBack) {
        Request loginBeforeRequest = Request.get();
        NetApi.getApi().loginBefore(loginBeforeRequest).enqueue(new HttpCallback<LoginBeforeBean>() {
            @Override
            public void onFailure(String errorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(LoginBeforeBean response) {
                if (response != null) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure("data is empty");
                    }
                }
            }
        });
    }

    /**
     * 获取上传的account_ID
     */
    public static String getRsaUserId() {
        return PreferenceUtil.getLocalInstance().getString("key_user_rsa_uid");
    }

    public static void setRsaUserIdNull() {
        PreferenceUtil.getLocalInstance().setString("key_user_rsa_uid", null);
    }

    public static String getNoEmptyUserKey() {
        // Tries the MD5 device key first, then the real OAID, then the fake OAID, which is created
        // and stored on first use. When a test suffix is set, getImeiMd5 returns a non-empty
        // string even if no hash is stored.
        String imeiMd5 = getImeiMd5();

        // 对识别符 不允许为空处理
        if (TextUtils.isEmpty(imeiMd5)) {
            if (TextUtils.isEmpty(getOAID())) {
                imeiMd5 = AccountUtil.getFakeOAID();
            } else {
                imeiMd5 = AccountUtil.getOAID();
            }
        }
        return imeiMd5;
    }

    public static String getNoEmptyOAID() {
        String oaid = getOAID();
        if (TextUtils.isEmpty(oaid)) {
            return getFakeOAID();
        } else {
            return getOAID();
        }
    }

    public static String getOaidExactly() {
        // The first non-empty OAID is cached under its own key and that copy is returned from then
        // on, even if the OAID later changes. With nothing found it returns an empty string, not
        // the fake OAID.
        if (!TextUtils.isEmpty(PreferenceUtil.getGlobalInstance().getString("key_entertain_oaid", ""))) {
            return PreferenceUtil.getGlobalInstance().getString("key_entertain_oaid", "");
        } else {
            String oaid = getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                PreferenceUtil.getGlobalInstance().setString("key_entertain_oaid", oaid);
                return oaid;
            } else {
                return "";
            }
        }
    }

    public static String getOaidRightNow() {
        Context appContext = ApplicationUtil.getApplication();
        // Reads from the provider on every call, bypassing the stored copies that getOAID uses.
        return OaidProvider.getOaid(appContext);
    }

    public static String getImeiKey() {
        String imeiKey = PreferenceUtil.getLocalInstance().getString("key_imei_key");
        if (TextUtils.isEmpty(imeiKey)) {
            // On first use the current time in milliseconds becomes the key, and that value is
            // kept from then on.
            imeiKey = System.currentTimeMillis() + "";
            PreferenceUtil.getLocalInstance().setString("key_imei_key", imeiKey);
        }
        return imeiKey;
    }

    /**
     * 获取android_id 作为aid用
     */
    @SuppressLint("HardwareIds")
    public static String getAId() {
        Context context = ApplicationUtil.getApplication();
        // Without an application context an empty string is returned and nothing is cached.
        if (context == null) {
            return "";
        }

        // The system ANDROID_ID is read and stored only while nothing is stored yet; every return
        // passes the stored value through AesStringCipher.encrypt.
        String ssid = PreferenceUtil.getGlobalInstance().getString("key_device_a_id_aes");
        if (TextUtils.isEmpty(ssid)) {
            ssid = AesStringCipher.decrypt(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            PreferenceUtil.getGlobalInstance().setString("key_device_a_id_aes", ssid);
        }

        return AesStringCipher.encrypt(ssid);
    }

    public static String getOAID() {
        // A non-empty key_oaid value is blanked on each call, so only the key_oaid_aes copy is
        // used below.
        if (!TextUtils.isEmpty(PreferenceUtil.getGlobalInstance().getString("key_oaid"))) {
            PreferenceUtil.getGlobalInstance().setString("key_oaid", "");
        }
        String oaidAes = PreferenceUtil.getGlobalInstance().getString("key_oaid_aes");
        // The stored value is fetched again from OaidProvider when it is empty or when encrypting
        // it yields more than 16 characters; otherwise the stored value is reused.
        if (TextUtils.isEmpty(oaidAes)
                || (AesStringCipher.encrypt(oaidAes)).length() > 16) { // 发现是明文
            oaidAes = AesStringCipher.decrypt(OaidProvider.getOaid(ApplicationUtil.getApplication()));
            PreferenceUtil.getGlobalInstance().setString("key_oaid_aes", oaidAes);
        }

        return AesStringCipher.encrypt(oaidAes);
    }

    public static String getFakeOAID() {
        String oaidForAb = PreferenceUtil.getGlobalInstance().getString("key_fake_oaid");
        if (TextUtils.isEmpty(oaidForAb)) {
            // The MD5 of a random UUID is stored once, so the fake OAID stays the same across
            // calls until preferences are cleared.
            oaidForAb = CoderUtil.getMD5Digest(UUID.randomUUID().toString());
            PreferenceUtil.getGlobalInstance().setString("key_fake_oaid", oaidForAb);
        }
        return oaidForAb;
    }

    public static String getUserAnonymousId() {
        return PreferenceUtil.getLocalInstance().getString("key_user_anonymous_id");
    }

    /**
     * 保存用户的userId
     */
    public static void setUserd(String userId) {
        PreferenceUtil.getLocalInstance().setString("key_user_userid", userId);
    }

    public static String getUserd() {
        return PreferenceUtil.getLocalInstance().getString("key_user_userid");
    }

    public static void setUserAnonymousId(String anonymousId) {
        PreferenceUtil.getLocalInstance().setString("key_user_anonymous_id", anonymousId);
    }

    private static String getImeiByTask(String key) {
        // The native store is read first and the global preferences only when it holds nothing.
        // This matches saveImeiByTask, which writes to one store or the other depending on the
        // process.
        String result = PrefNativeUtil.getString(ApplicationUtil.getApplication(), key, null);
        if (TextUtils.isEmpty(result)) {
            result = PreferenceUtil.getGlobalInstance().getString(key, "");
        }
        return result;
    }

    public static String getImeiMd5() {
        String imei = getImeiByTask("key_user_i_md5");
        String testSuffix = PreferenceUtil.getGlobalInstance().getString("key_imei_suffix");
        if (!TextUtils.isEmpty(testSuffix)) {
            // For example, a stored hash abc with suffix 123456 gives abctest123456.
            imei = imei + "test" + testSuffix;
        }
        return imei;
    }

    public static String getImeiSha1() {
        String imei = getImeiByTask("key_user_i_sha1");
        String testSuffix = PreferenceUtil.getGlobalInstance().getString("key_imei_suffix");
        if (!TextUtils.isEmpty(testSuffix)) {
            imei = imei + "test" + testSuffix;
        }
        return imei;
    }

    public static String getImeiRsa() {
        String imei = getImeiByTask("key_user_i_rsa");
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public static String getImeiSuffix() {
        return PreferenceUtil.getGlobalInstance().getString("key_imei_suffix");
    }

    public static String getUserImeiId() {
        String imeiId = getImeiByTask("key_user_i_md5");
        if (imeiId == null) {
            imeiId = "";
        }
        return imeiId;
    }

    public static boolean getRestrictImei() {
        // True only when the system property reads exactly 1; any other value gives false.
        return ("1".equals(SystemProperties.get("ro.miui.restrict_imei_p")));
    }

    public static boolean isNormalImei() {
        // An id counts as normal when no test suffix is set.
        return (TextUtils.isEmpty(PreferenceUtil.getGlobalInstance().getString("key_imei_suffix")));
    }

    /**
     * 设置测试imei的后缀
     */
    public static void setImeiSuffix(String suffix) {
        PreferenceUtil.getGlobalInstance().setString("key_imei_suffix", suffix);
        // The suffix is added on read by getImeiMd5 and getImeiSha1, not folded into the stored
        // hashes.
        initImei();
    }

    /**
     * 随机生成新的imei后缀
     */
    public static void recreateImeiSuffix() {
        Random random = new Random(System.currentTimeMillis());
        // Keeps the first six digits of the absolute random long, for example 9876543210123 gives
        // 987654.
        String imeiSuffix = String.valueOf(Math.abs(random.nextLong())).substring(0, 6);
        AccountUtil.setImeiSuffix(imeiSuffix);
    }

    private static String generateIMEI() {
        // Sources are tried in order: the stored generated value, the device id from
        // TelephonyManager, getOAID, the key_oaid preference, then a random UUID with prefix
        // UUID_. The result is stored so later calls reuse it.
        String imei = PreferenceUtil.getGlobalInstance().getString("key_generate_imei");
        if (TextUtils.isEmpty(imei)) {
            imei = TelephonyManager.getDefault().getSmallDeviceId();
        }

        if (TextUtils.isEmpty(imei)) {
            imei = getOAID();
        }

        if (TextUtils.isEmpty(imei)) {
            imei = PreferenceUtil.getGlobalInstance().getString("key_oaid");
        }

        if (TextUtils.isEmpty(imei)) {
            imei = "UUID_" + UUID.randomUUID();
        }

        PreferenceUtil.getGlobalInstance().setString("key_generate_imei", imei);
        return imei;
    }

    private static void saveImei(final String imei) {
        // Hashes are lower-cased before storing. The RSA form is written later on a background
        // thread, so it can still be missing right after this returns.
        saveImeiByTask("key_user_i_md5", CoderUtil.getDigest("MD5", imei).toLowerCase());
        saveImeiByTask("key_user_i_sha1", CoderUtil.getDigest("SHA-1", imei).toLowerCase());
        saveImeiRSA(imei);
    }

    private static void saveImeiByTask(String key, String md5) {
        // Non-main processes write to the native store and the main process to the global
        // preferences; getImeiByTask reads both, so the value is found either way.
        if (!AppUtil.isMainProcess(ApplicationUtil.getApplication())) {
            PrefNativeUtil.setString(ApplicationUtil.getApplication(), key, md5);
        } else {
            PreferenceUtil.getGlobalInstance().setString(key, md5);
        }
    }

    /**
     * 用公钥对imei做RSA加密，base64后保存
     */
    private static void saveImeiRSA(final String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(() -> {
            try {
                // The public key comes from the publickey.keystore asset, and the Base64
                // ciphertext is stored under key_user_i_rsa. Any failure, such as a missing asset,
                // only prints a stack trace and stores nothing.
                String rsaPublicKey = StringUtil.inputStream2String(ApplicationUtil.getApplication().getAssets().open("publickey.keystore"));
                byte[] rsaByte = RSA.encryptByPublicKey(imei.getBytes(), rsaPublicKey);
                saveImeiByTask("key_user_i_rsa", new String(Base64.encode(rsaByte, Base64.DEFAULT)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 清空imei key
     */
    public static void swipeImeiKey() {
        // Each key is blanked in both stores, so getImeiByTask cannot fall back to a leftover
        // copy. Blanking key_generate_imei makes the next generateIMEI choose a source again.
        PrefNativeUtil.setString(ApplicationUtil.getApplication(), "key_user_i_md5", "");
        PreferenceUtil.getGlobalInstance().setString("key_user_i_md5", "");
        PrefNativeUtil.setString(ApplicationUtil.getApplication(), "key_user_i_sha1", "");
        PreferenceUtil.getGlobalInstance().setString("key_user_i_sha1", "");
        PrefNativeUtil.setString(ApplicationUtil.getApplication(), "key_imei_key_2", "");
        PreferenceUtil.getGlobalInstance().setString("key_imei_key_2", "");
        PreferenceUtil.getGlobalInstance().setString("key_entertain_imei1", "");
        PreferenceUtil.getGlobalInstance().setString("key_entertain_imei2", "");
        PreferenceUtil.getGlobalInstance().setString("key_generate_imei", "");
    }

}

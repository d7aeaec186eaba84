/*
 * Reports device facts as short strings: the carrier group of the SIM, total RAM in whole
 * gigabytes from /proc/meminfo, and the data partition size bucketed to a power-of-two tier. The
 * RAM and storage results are computed on first call and cached in static fields, so later calls
 * return the same string without reading the system again. The lite-version flag is read once,
 * from whether a marker file exists, when the class loads.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class DeviceInfoUtil {

    public static final boolean IS_MIUI_LITE_VERSION = new File("/data/system/nh_lite").exists();

    private static String romInfo;
    private static String ramInfo;

    private static final String CARRIER_NAME_LIAN_TONG = "liantong";
    private static final String CARRIER_NAME_YI_DONG = "yidong";
    private static final String CARRIER_NAME_DIAN_XIN = "dianxin";
    private static final String CARRIER_NAME_GUANG_DIAN = "guangdian";
    private static final String CARRIER_NAME_DEFAULT = "unknown";

    /**
     * 获取运营商名字
     */
    public static String getCarrierName() {
        // Matches the SIM operator code by prefix against four fixed groups in order. A missing
        // application, an empty code, an unmatched code or any exception gives unknown.
        try {
            if (ApplicationUtil.getApplication() != null) {
                TelephonyManager telephonyManager = (TelephonyManager) ApplicationUtil.getApplication().
                        getSystemService(Context.TELEPHONY_SERVICE);
                String carrier = telephonyManager.getSimOperator();
                if (!TextUtils.isEmpty(carrier)) {
                    if (carrier.startsWith("46000") || carrier.startsWith("46002") || carrier.startsWith("46004") || carrier.startsWith("46007")||carrier.startsWith("46008")) {
                        return CARRIER_NAME_YI_DONG;
                    } else if (carrier.startsWith("46001") || carrier.startsWith("46006")|| carrier.startsWith("46009")) {
                        return CARRIER_NAME_LIAN_TONG;
                    } else if (carrier.startsWith("46003") || carrier.startsWith("46005") || carrier.startsWith("46011")) {
                        return CARRIER_NAME_DIAN_XIN;
                    } else if (carrier.startsWith("46013") || carrier.startsWith("46015")) {
                        return CARRIER_NAME_GUANG_DIAN;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CARRIER_NAME_DEFAULT;
    }

    public static String getTotalRAM() {
        if (TextUtils.isEmpty(ramInfo)) {
            String path = "/proc/meminfo";
            String firstLine = null;
            int totalRam = 0;
            String temp = null;

            try {
                FileReader fileReader = new FileReader(path);
                BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
                firstLine = bufferedReader.readLine();
                // The first line of /proc/meminfo is the MemTotal entry in kB, so the second
                // whitespace-separated token is the number.
                temp = firstLine.split("\\s+")[1];
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != temp) {
                // kB divided by 1024*1024 gives GB, rounded up: 5800000 kB is about 5.53, reported
                // as 6GB. If reading failed, temp stays null and 0GB is cached, so it is not read
                // again.
                totalRam = new Float(Math.ceil(new Float(Float.valueOf(temp) / (1024 * 1024)).doubleValue())).intValue();
            }
            ramInfo = totalRam + "GB";
        }
        return ramInfo;
    }

    public static String getTotalROM() {
        if (TextUtils.isEmpty(romInfo)) {
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getBlockCountLong();
            long rom = blockSize * blockCount;
            // Tiers double from 2 GiB to 512 GiB. The loop stops at the first tier at least as
            // large as the partition, so 100 GiB reports 128G, and anything over 512 GiB is
            // clamped to the last tier by the check below.
            long[] ints = {2 * 1024 * 1024 * 1024L,
                    4 * 1024 * 1024 * 1024L,
                    8 * 1024 * 1024 * 1024L,
                    16 * 1024 * 1024 * 1024L,
                    32 * 1024 * 1024 * 1024L,
                    64 * 1024 * 1024 * 1024L,
                    128 * 1024 * 1024 * 1024L,
                    256 * 1024 * 1024 * 1024L,
                    512 * 1024 * 1024 * 1024L};
            String[] sLevel = {"2G", "4G", "8G", "16G", "32G", "64G", "128G", "256G", "512G"};
            int index = 0;
            for (; index < ints.length; index++) {
                if (rom <= ints[index]) {
                    break;
                }
            }
            if (index == ints.length) {
                index = index - 1;
            }
            romInfo = sLevel[index];
        }
        return romInfo;
    }

    /**
     * Always returns false; it does not read IS_MIUI_LITE_VERSION.
     */
    public static  boolean isMiuiLiteVersion() {
        return false;
    }
}

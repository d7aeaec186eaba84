/*
 * Opens the app's newhome.db once through MyOpenHelper and hands out greenDAO sessions over that
 * single writable connection. getInstance uses double-checked locking on the volatile field, so
 * only one DaoManager and one open helper are built even when threads race on the first call.
 */
package com.miui.newhome.db;

import android.content.Context;

import com.miui.newhome.db.generate.DaoMaster;
import com.miui.newhome.db.generate.DaoSession;
import com.miui.newhome.util.ApplicationUtil;
import org.greenrobot.greendao.database.Database;

public class DaoManager {
    private static final String TAG = "DaoManager";
    private DaoMaster mDaoMaster;
    public static final String DB_NAME = "newhome.db";

    private static volatile DaoManager sInstance = null;

    private DaoManager(Context context) {
        MyOpenHelper helper = new MyOpenHelper(context, DB_NAME);
        Database db = helper.getWritableDb();
        mDaoMaster = new DaoMaster(db);
    }

    public static DaoManager getInstance() {
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager(ApplicationUtil.getApplication());
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取Dao,每次获取的都是最新数据
     */
    public DaoSession getDaoSession() {
        // Each call builds a new session, so no entity cache is shared between callers and every
        // query reads the rows as they are stored now.
        return mDaoMaster.newSession();
    }
}

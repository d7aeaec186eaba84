// Stand-in for the MiPush system push service (not served by any registry). There is no push
// channel here: messages handed to it are kept in memory.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class XMPushService extends Service {
    private final List<byte[]> mSent = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized void sendMessage(String packageName, byte[] data, boolean encrypt) {
        mSent.add(data);
    }
}

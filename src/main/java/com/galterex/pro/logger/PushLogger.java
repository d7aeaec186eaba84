package com.galterex.pro.logger;

import com.xiaomi.mipush.sdk.LoggerInterface;

/**
 * Where the push SDK writes its log, set through {@code com.xiaomi.mipush.sdk.Logger.setLogger}.
 */
public interface PushLogger extends LoggerInterface {
}

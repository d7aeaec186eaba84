package com.galterex.pro.timeout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Timeouts of one Retrofit service method, read by {@link TimeoutInterceptor}. -1 leaves a value
 * as the client has it; {@code timeout} sets all three, the specific ones override it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TimeoutConfig {
    int timeout() default -1;

    TimeUnit timeoutUnit() default TimeUnit.MILLISECONDS;

    int connectTimeout() default -1;

    TimeUnit connectTimeoutUnit() default TimeUnit.MILLISECONDS;

    int readTimeout() default -1;

    TimeUnit readTimeoutUnit() default TimeUnit.MILLISECONDS;

    int writeTimeout() default -1;

    TimeUnit writeTimeoutUnit() default TimeUnit.MILLISECONDS;
}

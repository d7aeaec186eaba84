// Stand-in for the Xiaomi ad-mediation SDK error (not served by any registry).
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** No ad is available for the request. */
    public static final int LOAD_NO_AD = -100;

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", externalErrorCode=" + externalErrorCode + "}";
    }
}

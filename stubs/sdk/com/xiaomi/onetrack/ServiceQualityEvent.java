// Stand-in for the OneTrack SDK network quality event (not served by any registry).
package com.xiaomi.onetrack;

import java.util.Map;

public class ServiceQualityEvent {
    public enum ResultType { SUCCESS, FAILED, TIMEOUT }

    public String scheme;
    public String host;
    public int port;
    public String path;
    public long duration;
    public long requestTimestamp;
    public ResultType resultType;
    public int responseCode;
    public int statusCode;
    public String exceptionTag;
    public Map<String, Object> extraParams;

    public static class Builder {
        private final ServiceQualityEvent mEvent = new ServiceQualityEvent();

        public Builder setScheme(String scheme) {
            mEvent.scheme = scheme;
            return this;
        }

        public Builder setHost(String host) {
            mEvent.host = host;
            return this;
        }

        public Builder setPort(int port) {
            mEvent.port = port;
            return this;
        }

        public Builder setPath(String path) {
            mEvent.path = path;
            return this;
        }

        public Builder setDuration(long duration) {
            mEvent.duration = duration;
            return this;
        }

        public Builder setRequestTimestamp(long requestTimestamp) {
            mEvent.requestTimestamp = requestTimestamp;
            return this;
        }

        public Builder setResultType(ResultType resultType) {
            mEvent.resultType = resultType;
            return this;
        }

        public Builder setResponseCode(int responseCode) {
            mEvent.responseCode = responseCode;
            return this;
        }

        public Builder setStatusCode(int statusCode) {
            mEvent.statusCode = statusCode;
            return this;
        }

        public Builder setExceptionTag(String exceptionTag) {
            mEvent.exceptionTag = exceptionTag;
            return this;
        }

        public Builder setExtraParams(Map<String, Object> extraParams) {
            mEvent.extraParams = extraParams;
            return this;
        }

        public ServiceQualityEvent build() {
            return mEvent;
        }
    }
}

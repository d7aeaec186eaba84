package com.miui.newhome.statistics;

/**
 * 曝光埋点的接口: 定义是否满足曝光条件
 *
 * @deprecated
 */
@Deprecated
public interface ExposureReportable {
    /**
     * @return if the criteria is fulfilled to send reports.
     */
    @Deprecated
    boolean isShowEnough();

    /**
     * 上报后回调
     */
    @Deprecated
    void reportShow();
}

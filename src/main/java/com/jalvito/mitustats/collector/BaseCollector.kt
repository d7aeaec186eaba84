/*
 * Default collector path: collect2 hands any DetailData to the Dispatcher, which casts it and
 * calls report; report here sends it through a fresh DetailDataReporter.
 */
package com.jalvito.mitustats.collector

import com.jalvito.mitustats.data.DetailData
import com.jalvito.mitustats.http.DetailDataReporter

/**
 * @Description:  提供了统一的采集逻辑实现，默认直接上报数据
 */
abstract class BaseCollector<T : DetailData> : Collector<T> {

  override fun collect2(data: DetailData) {
    Collector.Dispatcher.dispatch(this, data)
  }

  override fun report(data: T) { //上报数据
    val reporter = DetailDataReporter()
    reporter.report(data)
  }
}

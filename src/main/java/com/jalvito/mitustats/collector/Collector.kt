/*
 * collect2 takes untyped DetailData; Dispatcher narrows it to the collector's own type and then
 * calls report.
 */
package com.jalvito.mitustats.collector

import com.jalvito.mitustats.data.DetailData

/**
 * @Description:  每一个Collector约束了它所处理的DetailData以及如何送去给分析端
 */
interface Collector<T : DetailData> {
  /**
   * 采集端获取数据
   */
  fun collect2(data: DetailData)

  /**
   * 采集的数据进行上报
   */
  fun report(data: T)

  /**
   * 根据指定类型派发给真实的处理入口
   */
  object Dispatcher {
    @SuppressWarnings("unchecked")
    fun <T : DetailData> dispatch(c: Collector<T>, data: DetailData) {
      if (data == null) {
        throw IllegalArgumentException("Invalid type " + DetailData::class.java.name)
      }
      // Unchecked cast: T is erased, so a wrong subtype fails only inside the subclass's report.
      c.report(data as T)
    }
  }
}

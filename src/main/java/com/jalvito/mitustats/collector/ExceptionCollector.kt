/*
 * Handles exception data: it turns on a strict thread policy, caches the full record, updates its
 * extension field, then reports it tagged as coming from a crash.
 */
package com.jalvito.mitustats.collector

import android.os.StrictMode
import com.jalvito.mitustats.data.ExceptionData
import com.jalvito.mitustats.http.DetailDataReporter
import com.jalvito.mitustats.utils.LogWrapper
import com.galterex.pro.cache.DataCache

/**
 * @Description: 提供Exception的特殊处理逻辑
 */
class ExceptionCollector : BaseCollector<ExceptionData>() {

  override fun report(data: ExceptionData) {
    //打开StrictMode模式
    val builder = StrictMode.ThreadPolicy.Builder()
    builder.detectAll()
    // The policy applies to the calling thread and stays in force after report returns.
    StrictMode.setThreadPolicy(builder.build())
    if (LogWrapper.instance.isDebugEnabled) {
      LogWrapper.instance.debug(TAG, "-->collect(), change strict mode style")
    }
    cacheAndSendData(data)
  }

  /**
   * 异常数据先进行全量缓存，再标记来源为crash进行上报
   */
  private fun cacheAndSendData(data: ExceptionData) {
    // Caching comes before changeExt, so the save happens before the extension field changes.
    DataCache.save(data)
    data.changeExt() //发送之前更新扩展字段
    val params: MutableMap<String, Any> = HashMap(3)
    params["report_from"] = "crash"
    val reporter = DetailDataReporter()
    reporter.reportData(data, false, params)
  }

  companion object {
    private const val TAG = "ExceptionCollector"
  }
}

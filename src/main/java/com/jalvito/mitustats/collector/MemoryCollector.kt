/*
 * Reports memory data: saves it to the cache on the IO dispatcher, then sends it, all within one
 * blocking 20-second limit.
 */
package com.jalvito.mitustats.collector

import com.jalvito.mitustats.data.MemoryData
import com.jalvito.mitustats.http.DetailDataReporter
import com.galterex.pro.cache.DataCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * @Description:   提供内存数据的缓存与上报逻辑
 */
class MemoryCollector : BaseCollector<MemoryData>() {

  override fun report(data: MemoryData) {
    cacheAndSendData(data)
  }

  /**
   * 在IO线程缓存数据后进行上报，整体超时20秒
   */
  private fun cacheAndSendData(data: MemoryData) {
    // Blocks the calling thread until the save and send finish; past 20000 ms, withTimeout throws
    // TimeoutCancellationException out of report.
    runBlocking {
      withTimeout(20000) {
        withContext(Dispatchers.IO) {
          DataCache.save(data)
        }
        val reporter = DetailDataReporter()
        reporter.report(data)
      }
    }
  }

  companion object {

  }
}

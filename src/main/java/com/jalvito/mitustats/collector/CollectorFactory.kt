/*
 * Maps an integer code to a collector; each call builds a fresh instance.
 */
package com.jalvito.mitustats.collector

import com.jalvito.mitustats.data.DetailData

class CollectorFactory {
    companion object {
        /**
         * 创建Collector
         * @param type 参数类型
         * @return 对应类型的Collector
         */
        fun createCollector(type: Int): Collector<out DetailData> {
            // Only codes 1 to 4 are accepted, and 0 or 5 throws. The out-projected result takes
            // data only through collect2.
            return when (type) {
                1 -> ExceptionCollector()
                2 -> DetailCollector()
                3 -> MemoryCollector()
                4 -> UiThreadCollector()
                else -> throw Exception("Collector is Null !!!! Please check your type")
            }
        }
    }
}

/*
 * Sends one DetailData as a single-element batch, using a new BatchDataRequest for each call.
 */
package com.jalvito.mitustats.http

import com.jalvito.mitustats.data.DetailData

/**
 * 上报服务
 */
class DetailDataReporter {

    /**
     * Passing true makes sendList take the asynchronous coroutine path.
     */
    fun report(content: DetailData) {
        //默认使用Batch上传
        reportData(content,true)
    }

    /**
     * 上报
     * @param content
     * @param isPost
     * @param map
     */
    fun reportData(content: DetailData,
                   isPost:Boolean,
                   map:Map<String, Any>? = null){
        val request: BatchDataRequest = BatchDataRequest()
        val arrayList = ArrayList<DetailData>()
        arrayList.add(content)
        request.sendList(arrayList, isPost, map)
    }

}

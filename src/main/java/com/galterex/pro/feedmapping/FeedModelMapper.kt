/*
 * Converts a home-feed HomeBaseModel into a FeedBaseModel by copying its fields into author,
 * content, feedback and tracking sections. Target fields with no source value are filled with
 * empty strings, zero, false or null. createFeedItem is the entry point: it runs four private
 * builders, each reading only the model passed in, and stores that model in oldModel. extractModel
 * later reads oldModel back, so the original model can be recovered from the mapped item. The
 * object keeps no state, so its methods can be called in any order.
 */
package com.galterex.pro.feedmapping

import com.miui.home.feed.model.bean.FeedbackSubItem
import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.home.feed.model.bean.recommend.HomeVideoModel
import com.galterex.pro.author.AuthorInfo
import com.galterex.pro.author.ContentInfo
import com.galterex.pro.author.FeedBaseModel
import com.galterex.pro.author.Feedback
import com.galterex.pro.author.FeedbackItem
import com.galterex.pro.author.Image
import com.galterex.pro.author.TrackInfo

object FeedModelMapper {
    @JvmStatic
    fun createFeedItem(
        model: HomeBaseModel?,
        viewStyle: String
    ): FeedBaseModel? {
        // A null model gives a null result, so callers must handle null. viewStyle is copied into
        // viewType unchanged.
        if (null == model) return null
        // Every new item starts with isHasClicked false and adInfo null. oldModel holds the source
        // model so that extractModel can return it.
        return FeedBaseModel(
            itemId = model.id,
            viewType = viewStyle,
            authorInfo = buildFollowInfo(model),
            contentInfo = buildContent(model),
            feedback = buildFeedback(model),
            adInfo = null,
            trackInfo = buildTrackInfo(model),
            isHasClicked = false,
            oldModel = model
        )
    }

    private fun buildContent(model: HomeBaseModel): ContentInfo {
        // If model.images is null, imageList stays empty rather than null.
        val imageList = ArrayList<Image>()
        if (null != model.images) {
            for (image in model.images) {
                // The URL, type and both sets of dimensions are copied from each source image,
                // while desc is left empty.
                imageList.add(
                    Image(
                        
                        url = image.url,
                        desc = "",
                        imageType = image.imageType,
                        width = image.width,
                        height = image.height,
                        originWidth = image.originWidth,
                        originHeight = image.originHeight
                    )
                )
            }
        }
        // The video fields are read only through a safe cast to HomeVideoModel. Any other model
        // gets videoPlayCount 0, videoDuration 0L and videoUrl "". subSource reuses userName, the
        // same value that buildFollowInfo puts in the author's subSource.
        return ContentInfo(
            title = model.title,
            imageList = imageList,
            url = model.url,
            source = model.source,
            publishTime = model.publishTime.toString(),
            commentCount = model.getCommentCnt(),
            likeCount = model.getLikeCnt(),
            videoPlayCount = (model as? HomeVideoModel)?.videoPlayCnt ?: 0,
            videoDuration = (model as? HomeVideoModel)?.duration ?: 0L,
            cardType = model.cardType,
            summary = "",
            subSource = model.userName,
            videoUrl = (model as? HomeVideoModel)?.videoUrl ?: "",
            detailUrl = "",
            shareUrl = model.shareInfo?.shareUrl,
            updateTime = model.updateTime,
            actionType = model.actionType,
            actionUrl = model.action,
            recommendLevel = model.recommendLevel,
            recommendType = model.recommendType,
            lastRefreshTime = model.lastRefreshTime.toInt(),
            sourceLevel = model.sourceLevel,
            opRecomType = 0,
            opRecomLevel = model.opRecomLevel,
            cmsContentLevel = 0,
            topCardInterface = "",
            unlikeCount = 0,
            angle = "",
            angleColor = "",
            publishTimeText = "",
            0,
            "",
            "",
            intoImmer =false,
            freshUrl = false,
            innerTitile = 0,
            isContinuousPlay = false,
            feedsContentId = "",
            itemType = "",
            urlType = "",
            forwardCount = 0,
            loadCSR = false,
        )
    }

    private fun buildFeedback(model: HomeBaseModel): Feedback {
        // If feedbackV2 is null, every option list is empty, source is a FeedbackItem with a null
        // title and null backInfo, and the three flags are null rather than false.
        return Feedback(
            dislikeReason = null,
            categories = buildFeedbackOptions(model.feedbackV2?.categories),
            subCategories = buildFeedbackOptions(model.feedbackV2?.subCategories),
            source = FeedbackItem(
                title = model.feedbackV2?.source?.title,
                backInfo = model.feedbackV2?.source?.backInfo
            ),
            keywords = buildFeedbackOptions(model.feedbackV2?.keywords),
            itemQuality = buildFeedbackOptions(model.feedbackV2?.itemQuality),
            showUninterested = model.feedbackV2?.isShowUninterested,
            showScreenKeywords = model.feedbackV2?.isShowScreenKeywords,
            disable = model.feedbackV2?.isHideActionButton,
            from = model.feedbackV2?.from,
            itemId = model.feedbackV2?.itemId,
        )
    }

    private fun buildTrackInfo(model: HomeBaseModel): TrackInfo {
        // cardId repeats model.id, so the tracking data matches the item's itemId. When
        // oneTrackedItemVO is null, all the fields read from it are null. pos is always null here.
        return TrackInfo(
            cardId = model.id,
            cpType = "",
            contentCpType = 0,
            cpId = "",
            cpSubId = "",
            category = model.category,
            subCategory = model.subCategory,
            cp = model.cp,
            feed_channel = model.oneTrackedItemVO?.feedChannel,
            feed_alg_source = model.oneTrackedItemVO?.feedAlgSource,
            item_type = model.oneTrackedItemVO?.itemType,
            item_style = model.oneTrackedItemVO?.itemStyle,
            word_count = model.oneTrackedItemVO?.wordCount,
            img_count = model.oneTrackedItemVO?.imgCount,
            pos =null,
            tt_category = model.oneTrackedItemVO?.toutiaoCategoryName,
            ent_alg_source = model.oneTrackedItemVO?.miniVideoAlgSource,
            keyword = model.oneTrackedItemVO?.keywords,
        )
    }

    private fun buildFollowInfo(model: HomeBaseModel): AuthorInfo {
        // The author identity, counts and follow state come from followableRole and become null
        // when it is absent. source and subSource are read from the model itself, so they are
        // filled even without followableRole.
        return AuthorInfo(
            authorId = model.followableRole?.id,
            authorName = model.followableRole?.name,
            avatar = model.followableRole?.avatar,
            slogan = model.followableRole?.slogan,
            source = model.source,
            subSource = model.userName,
            "",
            "",
            0,
            followerCount = model.followableRole?.followerCount,
            0,
            newsCount = model.followableRole?.newsCount,
            videoCount = model.followableRole?.videoCount,
            hasNew = model.followableRole?.isHasNew,
            followStatus = model.followableRole?.followStatus
        )
    }

    /**
     * A null list gives an empty mutable list. Otherwise each entry maps to one FeedbackItem in
     * the same order, and duplicates are kept.
     */
    private fun buildFeedbackOptions(list: List<FeedbackSubItem>?): MutableList<FeedbackItem> {
        val items = ArrayList<FeedbackItem>()
        list?.forEach {
            items.add(FeedbackItem(title = it.title, backInfo = it.backInfo))
        }
        return items
    }

    @JvmStatic
    fun extractModel(model: Any?): HomeBaseModel? {

        // Returns null for a null input, for a value that is not a FeedBaseModel, or when that
        // item's oldModel is not a HomeBaseModel.
        return (model as? FeedBaseModel)?.oldModel as? HomeBaseModel
    }

}

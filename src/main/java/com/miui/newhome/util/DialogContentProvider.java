/*
 * Builds the option lists for feedback dialogs on a feed item from the item's feedback model and
 * follow role, using strings from the application Context. The older methods return raw
 * FeedbackSubItem lists or plain strings. The methods ending in 2 wrap each option in a
 * DialogItemContent holding visible text, a tag naming its source list and the item's backInfo.
 * getDislikeList chains getUninterestedType2, getUninterestedList2 and getBlacklistAuthorName2
 * into one list, and each method that takes a model accepts null.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.FeedBackModelV2;
import com.miui.home.feed.model.bean.FeedbackSubItem;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class DialogContentProvider {
    /**
     * Returns the blacklist text naming the author when the model has a follow role with a
     * non-empty name, and the generic blacklist text otherwise.
     */
    public static String getBlacklistAuthorName(HomeBaseModel model) {
        FollowAbleModel followAbleModel = null;
        if (model != null) {
            followAbleModel = model.getFollowableRole();
        }
        Context context = ApplicationUtil.getApplication();
        if (followAbleModel != null && !TextUtils.isEmpty(followAbleModel.getName())) {
            return String.format(context.getString(R.string.dialog_blacklist_author), followAbleModel.getName());
        }
        return context.getString(R.string.dialog_blacklist);

    }

    /**
     * Chooses the same text as getBlacklistAuthorName, tagged source. The payload is the feedback
     * source's backInfo when that is non-empty, else the author name; with no named author the
     * payload is an empty string.
     */
    public static DialogItemContent getBlacklistAuthorName2(HomeBaseModel model) {
        FollowAbleModel followAbleModel = null;
        if (model != null) {
            followAbleModel = model.getFollowableRole();
        }
        Context context = ApplicationUtil.getApplication();
        if (followAbleModel != null && !TextUtils.isEmpty(followAbleModel.getName())) {
            String authorName = followAbleModel.getName();
            // model is non-null here, since followAbleModel can only have been set from it.
            if (model.getFeedbackV2() != null && model.getFeedbackV2().getSource() != null) {
                if (!TextUtils.isEmpty(model.getFeedbackV2().getSource().backInfo)) {
                    return new DialogItemContent(
                            String.format(context.getString(R.string.dialog_blacklist_author), authorName),
                            "source",
                            model.getFeedbackV2().getSource().backInfo
                    );
                } else {
                    return new DialogItemContent(
                            String.format(context.getString(R.string.dialog_blacklist_author), authorName),
                            "source",
                            authorName
                    );
                }
            } else {
                return new DialogItemContent(
                        String.format(context.getString(R.string.dialog_blacklist_author), authorName),
                        "source",
                        authorName
                );
            }
        } else {
            return new DialogItemContent(
                    context.getString(R.string.dialog_blacklist),
                    "source",
                    ""
            );
        }
    }

    /**
     * Returns the feedback's item-quality list itself, which may be null, and returns null when
     * there is no feedback model.
     */
    public static List<FeedbackSubItem> getComplaintType(HomeBaseModel model) {

        FeedBackModelV2 feedBackModelV2 = null;

        if (model != null) {
            feedBackModelV2 = model.getFeedbackV2();
        }

        if (feedBackModelV2 != null) {
            return feedBackModelV2.getItemQuality();
        }

        return null;
    }

    /**
     * Never returns null: null entries are skipped, and each remaining item keeps its title and
     * backInfo under the itemQuality tag.
     */
    public static List<DialogItemContent> getComplaintType2(HomeBaseModel model) {
        List<DialogItemContent> complaintItems = new ArrayList<>();
        FeedBackModelV2 feedBackModelV2 = null;

        if (model != null) {
            feedBackModelV2 = model.getFeedbackV2();
        }

        if (feedBackModelV2 != null && feedBackModelV2.getItemQuality() != null
                && feedBackModelV2.getItemQuality().size() > 0) {
            for (FeedbackSubItem complaintType : feedBackModelV2.getItemQuality()) {
                if (complaintType == null) {
                    continue;
                }
                complaintItems.add(new DialogItemContent(complaintType.title, "itemQuality",
                        complaintType.backInfo));
            }
        }

        return complaintItems;
    }

    /**
     * 不喜欢
     */
    public static List<DialogItemContent> getDislikeList(HomeBaseModel model) {
        // Up to two uninterested options come first and the blacklist option is appended last, so
        // the list holds two or three entries.
        List<DialogItemContent> items = getUninterestedList2(getUninterestedType2(model));
        items.add(getBlacklistAuthorName2(model));
        return items;
    }


    /**
     * 屏蔽关键字列表
     */
    public static List<FeedbackSubItem> getKeywordList(HomeBaseModel model) {
        List<FeedbackSubItem> keywords = new ArrayList<>();
        FeedBackModelV2 feedBackModelV2 = null;
        if (model != null) {
            feedBackModelV2 = model.getFeedbackV2();
        }


        // Keywords are offered only when the feedback model enables screen keywords; the result is
        // a new list, so changing it does not change the model's list.
        if (feedBackModelV2 != null
                && feedBackModelV2.isShowScreenKeywords()
                && feedBackModelV2.getKeywords() != null) {

            keywords.addAll(feedBackModelV2.getKeywords());
        }

        return keywords;
    }


    public static List<DialogItemContent> getKeywordList2(HomeBaseModel model) {
        List<DialogItemContent> keywords = new ArrayList<>();
        FeedBackModelV2 feedBackModelV2 = null;
        if (model != null) {
            feedBackModelV2 = model.getFeedbackV2();
        }

        if (feedBackModelV2 != null
                && feedBackModelV2.isShowScreenKeywords()
                && feedBackModelV2.getKeywords() != null) {

            // Null keywords are skipped; each other keyword keeps its title as visible text and
            // its backInfo under the keywords tag.
            for (FeedbackSubItem keyword : feedBackModelV2.getKeywords()) {
                if (keyword == null) {
                    continue;
                }
                keywords.add(new DialogItemContent(keyword.title, "keywords", keyword.backInfo));
            }
        }

        return keywords;
    }

    /**
     * 对不喜欢的分类文本进行处理，没有分类时使用默认文本
     */
    public static List<String> getUninterestedList(List<FeedbackSubItem> uninterestedInfos) {
        // An empty or null input gives the single default text; otherwise there is one entry per
        // item, with the item's title inserted into the category string.
        List<String> uninterestedTexts = new ArrayList<>();

        Context context = ApplicationUtil.getApplication();
        if (uninterestedInfos == null || uninterestedInfos.size() == 0) {
            uninterestedTexts.add(context.getString(R.string.dialog_uninterested));
        } else {
            for (FeedbackSubItem uninterestedInfo : uninterestedInfos) {
                uninterestedTexts.add(String.format(context.getString(R.string.dialog_uninterested_category), uninterestedInfo.title));
            }
        }
        return uninterestedTexts;
    }

    /**
     * Rewrites visibleContent of each passed item in place and returns the same list, so calling
     * it twice on one list formats the text twice. A null or empty input gets a new single-item
     * list with the default text, the categories tag and an empty payload.
     */
    public static List<DialogItemContent> getUninterestedList2(List<DialogItemContent> uninterestedInfos) {

        Context context = ApplicationUtil.getApplication();
        if (uninterestedInfos == null || uninterestedInfos.size() == 0) {
            uninterestedInfos = new ArrayList<>();
            uninterestedInfos.add(new DialogItemContent(context.getString(R.string.dialog_uninterested), "categories", ""));
        } else {
            for (DialogItemContent content : uninterestedInfos) {
                content.visibleContent = String.format(context.getString(R.string.dialog_uninterested_category), content.visibleContent);
            }
        }
        return uninterestedInfos;
    }

    /**
     * 不喜欢的内容相关内容
     * categories subCategories 最多返回2个categories 优先展示
     */
    public static List<FeedbackSubItem> getUninterestedType(HomeBaseModel model) {

        // Collects at most two items, categories before subCategories. It keeps only items whose
        // title and backInfo are both non-empty and skips duplicates found by contains. For
        // example, one valid category and three valid subcategories yield the category and the
        // first subcategory.
        List<FeedbackSubItem> items = new ArrayList<>();

        FeedBackModelV2 feedBackModelV2 = null;

        if (model != null) {
            feedBackModelV2 = model.getFeedbackV2();
        }


        if (feedBackModelV2 != null && (feedBackModelV2.getCategories() != null)) {
            for (FeedbackSubItem category : feedBackModelV2.getCategories()) {
                if (category == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(category.title) && !TextUtils.isEmpty(category.backInfo) && items.size() < 2 && !items.contains(category)) {
                    items.add(category);
                }
            }
        }

        if (feedBackModelV2 != null && (feedBackModelV2.getSubCategories() != null)) {
            for (FeedbackSubItem subCategory : feedBackModelV2.getSubCategories()) {
                if (subCategory == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(subCategory.title) && !TextUtils.isEmpty(subCategory.backInfo) && items.size() < 2 && !items.contains(subCategory)) {
                    items.add(subCategory);
                }
            }
        }

        return items;
    }

    /**
     * Works like getUninterestedType but needs only a non-empty title, so backInfo may be empty,
     * and wraps each pick with its source tag. addedItems tracks the original items so that
     * duplicates are judged on FeedbackSubItem rather than on the wrapper.
     */
    public static List<DialogItemContent> getUninterestedType2(HomeBaseModel model) {
        List<DialogItemContent> items = new ArrayList<>();
        List<FeedbackSubItem> addedItems = new ArrayList<>();
        FeedBackModelV2 feedBackModelV2 = null;

        if (model != null) {
            feedBackModelV2 = model.getFeedbackV2();
        }
        if (feedBackModelV2 != null && (feedBackModelV2.getCategories() != null)) {
            for (FeedbackSubItem category : feedBackModelV2.getCategories()) {
                if (category == null) {
                    continue;
                }
                // The size check caps the result, so once two categories are taken every
                // subcategory is passed over.
                if (!TextUtils.isEmpty(category.title) && items.size() < 2 && !addedItems.contains(category)) {
                    items.add(new DialogItemContent(category.title, "categories", category.backInfo));
                    addedItems.add(category);
                }
            }
        }

        if (feedBackModelV2 != null && (feedBackModelV2.getSubCategories() != null)) {
            for (FeedbackSubItem subCategory : feedBackModelV2.getSubCategories()) {
                if (subCategory == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(subCategory.title) && items.size() < 2 && !addedItems.contains(subCategory)) {
                    items.add(new DialogItemContent(subCategory.title, "subCategories", subCategory.backInfo));
                    addedItems.add(subCategory);
                }
            }
        }

        return items;
    }

}

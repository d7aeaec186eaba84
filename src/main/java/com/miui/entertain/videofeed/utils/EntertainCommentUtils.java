/*
 * Keeps in static in-memory maps the comments, replies and supports this user made during the
 * process, keyed by video id, and persists liked keys as one colon-joined preference string.
 * Replies are grouped under the comment they answer, wrapped in EntertainCommentModelWraper; every
 * lookup builds a new wrapper, so matching depends on that class's equals and hashCode. Getters
 * return the stored lists themselves, so changes made by callers change the stored data.
 */
package com.miui.entertain.videofeed.utils;

import com.miui.entertain.videofeed.model.EntertainCommentModelWraper;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EntertainCommentUtils {
    public static final String ENTERTAIN_LIKE_KEY = "entertain_like_key";
    public static final String SPLIT_CHAR = ":";
    /**
     * Video id to the user's top-level comments, newest first because putDocComment adds at the
     * head.
     */
    private static HashMap<String, LinkedList<CommentModel>> AllMyDocComments = new HashMap<>();
    /**
     * Video id to a map from the wrapped answered comment to its replies, in the order they were
     * added.
     */
    private static HashMap<String, HashMap<EntertainCommentModelWraper, LinkedList<CommentModel>>> AllMyReplys = new HashMap<>();
    /**
     * Comments the user supported, across all videos.
     */
    private static HashSet<EntertainCommentModelWraper> allMySupported = new HashSet<>();

    /**
     * Null for a video never commented on, but an empty list once all its comments were removed,
     * since removal never deletes the key.
     */
    public static LinkedList<CommentModel> getDocCommentModelList(String videoId) {
        if (!AllMyDocComments.containsKey(videoId)) {
            return null;
        }
        return AllMyDocComments.get(videoId);
    }

    public static int getDocCommentSize(String videoId) {
        LinkedList<CommentModel> list = AllMyDocComments.get(videoId);
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Sums replies over every answered comment of the video, counting null lists as 0; two
     * comments with 2 and 3 replies give 5.
     */
    public static int getDocReplySize(String videoId) {
        int size = 0;
        HashMap<EntertainCommentModelWraper, LinkedList<CommentModel>> map = AllMyReplys.get(videoId);
        if (map != null) {
            for (Map.Entry<EntertainCommentModelWraper, LinkedList<CommentModel>> entry : map.entrySet()) {
                size += entry.getValue() == null ? 0 : entry.getValue().size();
            }
        }
        return size;
    }

    /**
     * Replies stored under one comment; 0 when the video or that comment has none.
     */
    public static int getMyReplieSizeForTheComment(String videoId, CommentModel model) {
        int size = 0;
        HashMap<EntertainCommentModelWraper, LinkedList<CommentModel>> map = AllMyReplys.get(videoId);
        if (map == null) {
            return size;
        }

        LinkedList<CommentModel> list = map.get(new EntertainCommentModelWraper(model));
        return size + (list == null ? 0 : list.size());
    }

    public static LinkedList<CommentModel> getReply(String videoId, CommentModel model) {
        HashMap<EntertainCommentModelWraper, LinkedList<CommentModel>> map = AllMyReplys.get(videoId);
        if (map != null) {
            return map.get(new EntertainCommentModelWraper(model));
        }
        return null;
    }

    /**
     * Splits the stored string on the colon and compares whole entries, so a stored "a:ab:"
     * matches "a" and "ab" but not "b".
     */
    public static boolean isLiked(String key) {
        if (key == null) {
            return false;
        }
        String value = PreferenceUtil.getLocalInstance().getString(ENTERTAIN_LIKE_KEY, null);
        if (value == null) {
            return false;
        }
        List list = Arrays.asList(value.split(SPLIT_CHAR));
        for (Object likedKey : list) {
            if (key.equals(likedKey)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSuppotedByMe(CommentModel model) {
        return allMySupported.contains(new EntertainCommentModelWraper(model));
    }

    public static void putDocComment(String videoId, CommentModel comment) {
        LinkedList<CommentModel> linkedList = AllMyDocComments.get(videoId);
        if (linkedList == null) {
            linkedList = new LinkedList<>();
        }
        linkedList.addFirst(comment);
        AllMyDocComments.put(videoId, linkedList);
    }

    /**
     * Appends the key and a colon without checking for duplicates, so "a:" followed by
     * putLiked("b") gives "a:b:", and liking "b" again stores it twice.
     */
    public static void putLiked(String key) {
        String value = PreferenceUtil.getLocalInstance().getString(ENTERTAIN_LIKE_KEY, null);
        if (value == null) {
            PreferenceUtil.getLocalInstance().setString(ENTERTAIN_LIKE_KEY, key.concat(SPLIT_CHAR));
        } else {
            PreferenceUtil.getLocalInstance().setString(ENTERTAIN_LIKE_KEY, value.concat(key.concat(SPLIT_CHAR)));
        }
    }

    /**
     * Creates the video's map and the list for end on first use, then appends commentModel at the
     * tail.
     */
    public static void putReply(String videoId, CommentModel end, CommentModel commentModel) {
        LinkedList<CommentModel> tempList;
        HashMap<EntertainCommentModelWraper, LinkedList<CommentModel>> map = AllMyReplys.get(videoId);
        EntertainCommentModelWraper modelWraper = new EntertainCommentModelWraper(end);
        if (map == null) {
            map = new HashMap<>();
            tempList = new LinkedList<>();
            map.put(modelWraper, tempList);

            AllMyReplys.put(videoId, map);
        } else {
            if (map.containsKey(modelWraper)) {
                tempList = map.get(modelWraper);
            } else {
                tempList = new LinkedList<>();
                map.put(modelWraper, tempList);
            }
        }

        if (tempList != null) {
            tempList.add(commentModel);
        }
    }

    public static void putSupport(CommentModel model) {
        allMySupported.add(new EntertainCommentModelWraper(model));
    }

    /**
     * The list stays in the map even when it becomes empty.
     */
    public static void removeDocComment(String videoId, CommentModel comment) {
        LinkedList<CommentModel> linkedList = AllMyDocComments.get(videoId);
        if (linkedList != null) {
            linkedList.remove(comment);
        }
    }

    /**
     * Rebuilds the string from every entry not equal to key, so all duplicates go at once:
     * "a:b:a:" without "a" becomes "b:".
     */
    public static void removeLiked(String key) {
        if (key == null) {
            return;
        }
        String value = PreferenceUtil.getLocalInstance().getString(ENTERTAIN_LIKE_KEY, null);
        if (value == null) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        List list = new ArrayList<>(Arrays.asList(value.split(":")));
        for (int i = 0; i < list.size(); i++) {
            if (!key.equals(list.get(i))) {
                stringBuffer.append(((String) list.get(i)).concat(SPLIT_CHAR));
            }
        }
        PreferenceUtil.getLocalInstance().setString(ENTERTAIN_LIKE_KEY, stringBuffer.toString());
    }

    /**
     * Removes only from the list under end; the list stays even when empty.
     */
    public static void removeReply(String videoId, CommentModel end, CommentModel commentModel) {
        HashMap<EntertainCommentModelWraper, LinkedList<CommentModel>> map = AllMyReplys.get(videoId);
        if (map != null) {
            LinkedList<CommentModel> list = map.get(new EntertainCommentModelWraper(end));
            if (list != null) {
                list.remove(commentModel);
            }
        }
    }

    public static void removeSupport(CommentModel model) {
        allMySupported.remove(new EntertainCommentModelWraper(model));
    }

}

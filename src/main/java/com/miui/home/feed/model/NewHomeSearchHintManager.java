/*
 * Keeps the latest search hint words from the server and rotates through them for display.
 * requsetSearchQueryWord refreshes mResponse at most once every ten minutes. getNextData advances
 * a shared index with wrap-around, and getShowModel reads the word at that index without moving
 * it. start, reset, stop and resume set the stopped flag, and start and reset also clear the
 * index; all state is static and shared by every caller.
 */
package com.miui.home.feed.model;

import com.miui.home.feed.model.bean.SearchQueryResponse;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;

public class NewHomeSearchHintManager {
    /**
     * Time of the last successful fetch; it is 0 before any fetch, so the first request is never
     * throttled.
     */
    private static long sLastUpdateTime;
    /**
     * -1 means no word has been shown yet, so the next getNextData returns index 0.
     */
    private static int mCurrentIndex = -1;
    private static boolean mIsStop;
    private static SearchQueryResponse mResponse;

    public static long getDuration() {
        // Rotation interval in ms: pollingTime seconds from the server, so 5 gives 5000, or 2000
        // while no response is stored.
        return mResponse == null ? 2000 : (mResponse.pollingTime * 1000L);
    }

    public static SearchQueryResponse.Words getNextData() {
        if (!AppUtil.isShowSearchHint()) return null;
        if (mResponse == null || mResponse.pollingWords == null || mResponse.pollingWords.isEmpty()) {
            return null;
        }
        // Advance and wrap: with three words, index 2 becomes 3, which resets to 0; the stopped
        // flag is not checked here.
        mCurrentIndex++;
        mCurrentIndex = mCurrentIndex >= mResponse.pollingWords.size() ? 0 : mCurrentIndex;
        return mResponse.pollingWords.get(mCurrentIndex);
    }

    public static SearchQueryResponse.Words getShowModel() {
        if (mResponse == null || mResponse.pollingWords == null || mResponse.pollingWords.isEmpty() || mIsStop) {
            return null;
        }
        // Returns null before the first getNextData after start or reset, because the index is
        // still -1.
        if (mCurrentIndex < 0 || mCurrentIndex >= mResponse.pollingWords.size()) {
            return null;
        }
        return mResponse.pollingWords.get(mCurrentIndex);
    }

    public static boolean isStop() {
        return mIsStop;
    }

    public static void requsetSearchQueryWord(HttpCallback<SearchQueryResponse> callBack) {
        // Skips the request when the last success was under 600,000 ms (ten minutes) ago; abs
        // keeps a clock set backwards from holding refreshes off until it catches up.
        if (Math.abs(System.currentTimeMillis() - sLastUpdateTime) < 10 * 60 * 1000) {
            return;
        }
        final Request request = Request.get();
        request.remove("deviceId");
        NetApi.getApi().getSearchWords(request)
                .enqueue(new HttpCallback<SearchQueryResponse>() {
                    @Override
                    public void onSuccess(SearchQueryResponse response) {
                        sLastUpdateTime = System.currentTimeMillis();
                        // When the new list has the same size as the stored one and all its words
                        // are already in it, the stored response and index are kept and callBack
                        // is not called, so the rotation carries on undisturbed.
                        if (response != null && mResponse != null && response.pollingWords != null && mResponse.pollingWords != null
                                && !response.pollingWords.isEmpty() && !mResponse.pollingWords.isEmpty() &&
                                mResponse.pollingWords.containsAll(response.pollingWords) && mResponse.pollingWords.size() == response.pollingWords.size()) {
                            return;
                        }
                        mResponse = response;
                        callBack.onSuccess(response);
                    }
                });
    }

    public static void reset() {
        mCurrentIndex = -1;
        // Unlike start, reset leaves the hints stopped.
        mIsStop = true;
    }

    public static void resume() {
        mIsStop = false;
    }

    public static void start() {
        mCurrentIndex = -1;
        mIsStop = false;
    }

    public static void stop() {
        mIsStop = true;
    }
}

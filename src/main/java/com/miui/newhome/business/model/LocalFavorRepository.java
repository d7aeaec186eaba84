/*
 * Runs favourite-table operations through FavorFeedHelper off the main thread. Each method calls
 * onStart on the caller's thread, does the database work via ThreadDispatcher.runInBackground,
 * then posts onSuccess or onFailure followed by onFinish to the main thread. A null callback is
 * allowed and the work still runs. Only saveFavor catches exceptions.
 */
package com.miui.newhome.business.model;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.db.FavorFeedHelper;
import com.miui.newhome.util.ThreadDispatcher;

import java.util.List;

public class LocalFavorRepository implements ModelContract {

    public void deleteFavor(HomeBaseModel item, ModelCallback<HomeBaseModel> callback) {

        if (callback != null) {
            callback.onStart();
        }

        ThreadDispatcher.getInstance().runInBackground(() -> {
            // The delete finishes before the main-thread post, so onSuccess is delivered only
            // after the row is gone.
            FavorFeedHelper.delete(item);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (callback != null) {
                    callback.onSuccess(item);
                    callback.onFinish();
                }
            });
        });

    }

    public void saveFavor(HomeBaseModel item, ModelCallback<HomeBaseModel> callback) {

        if (callback != null) {
            callback.onStart();
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // If saving throws, failure and finish follow onStart: no success.
            try {
                FavorFeedHelper.save(item);
                // The post happens only after save returns, so callers see success only once the
                // write has completed.
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    if (callback != null) {
                        callback.onSuccess(item);
                        callback.onFinish();
                    }
                });
            }catch (Exception e){
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                        callback.onFinish();
                    }
                });
            }
        });
    }

    public void saveFavorList(List<ModelRecord> recordList, ModelCallback<List<HomeBaseModel>> callback) {

        if (callback != null) {
            callback.onStart();
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // The whole record list is handed to FavorFeedHelper in one call.
            FavorFeedHelper.save(recordList);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                // Only onFinish is delivered here; this method never calls onSuccess, so
                // completion is signalled by onFinish alone.
                if (callback != null) {
                    callback.onFinish();
                }
            });
        });

    }

    /**
     * The number of favors stored locally.
     */
    public void queryRecordCount(ModelCallback<Integer> callback) {

        if (callback != null) {
            callback.onStart();
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // The helper's count is cast to int before it is passed to the main thread.
            int count = (int) FavorFeedHelper.count();
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (callback != null) {
                    callback.onSuccess(count);
                    callback.onFinish();
                }
            });
        });
    }

    public void clearFavors(ModelCallback<Integer> callback) {

        if (callback != null) {
            callback.onStart();
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            FavorFeedHelper.deleteAll();
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (callback != null) {
                    // After deleteAll the count is reported as 0 rather than queried again.
                    callback.onSuccess(0);
                    callback.onFinish();
                }
            });
        });
    }
}

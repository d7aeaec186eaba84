/*
 * Coordinates favourite changes. favor and unfavor call the server through RemoteModelRepository
 * and, only on success, update the local database via LocalFavorRepository and FavouriteManager,
 * then notify the caller. A failure shows a toast when a context was given and passes the message
 * on. removeRecords sends a batch removal of ids to the server and forwards a successful result.
 */
package com.miui.newhome.business.model;

import android.content.Context;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.NHApplication;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.util.FavouriteManager;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

import java.util.Set;

public class FavorModelRepository implements ModelContract {

    private RemoteModelRepository remoteModel;
    private LocalFavorRepository localModel;
    private Context context;

    public FavorModelRepository(Context context) {
        this.context = context;
        remoteModel = new RemoteModelRepository();
        localModel = new LocalFavorRepository();
    }

    public RemoteModelRepository getRemoteModel() {
        return remoteModel;
    }

    public LocalFavorRepository getLocalModel() {
        return localModel;
    }

    public void unfavor(HomeBaseModel item, ModelCallback<HomeBaseModel> callback) {

        if (item == null) {
            // A null item returns without sending a request and without invoking the callback.
            return;
        }
        remoteModel.dislikeItem(item, new ModelCallback<HomeBaseModel>() {
            @Override
            public void onFailure(String errorMessage) {
                if (context != null) {
                    ToastUtil.show(context, R.string.action_do_fail);
                }

                if(callback != null){
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(HomeBaseModel feedData) {
                // The local delete runs in the background with no callback, so the onSuccess below
                // may arrive before the row is removed.
                localModel.deleteFavor(item, null);
                // feedData is the same item that RemoteModelRepository.dislikeItem passes back, so
                // FavouriteManager and the caller see one object.
                FavouriteManager.getInstance().removeFav(NHApplication.getAppContext(), feedData);

                if(callback != null){
                    callback.onSuccess(item);
                }
            }
        });
    }

    public void favor(HomeBaseModel item, ModelCallback<HomeBaseModel> callback) {

        if (item == null) {
            return;
        }
        remoteModel.reportItem(item, new ModelCallback<HomeBaseModel>() {
            @Override
            public void onFailure(String errorMessage) {
                if (context != null) {
                    ToastUtil.show(context, R.string.action_do_fail);
                }

                if(callback != null){
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(HomeBaseModel feedData) {
                // The local save is fire-and-forget: LocalFavorRepository reports a save error
                // only to a callback, and none is passed here.
                localModel.saveFavor(item, null);
                FavouriteManager.getInstance().addFav(NHApplication.getAppContext(), feedData);

                if(callback != null){
                    callback.onSuccess(item);
                }
            }
        });
    }

    public void removeRecords(Set<String> ids, HttpCallback callback) {
        // All ids go to the server in one request.
        remoteModel.removeRecordItems(ids, new HttpCallback<Object>() {
            @Override
            public void onFailure(String errorMessage) {
                if (context != null) {
                    ToastUtil.show(context, R.string.action_do_fail);
                }
                if(callback != null)callback.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(Object data) {
                if(callback != null)callback.onSuccess(data);
            }
        });

    }
}

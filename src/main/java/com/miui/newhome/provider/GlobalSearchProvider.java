/*
 * Serves search suggestions built from saved favorite feeds. query takes the first selection
 * argument as the search text and passes it to buildSuggestionCursor. That method looks up
 * favorites by title and returns one suggestion row per match. The URI, projection, selection and
 * sort order are ignored, and insert, delete and update throw UnsupportedOperationException.
 */
package com.miui.newhome.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.db.FavorFeedHelper;

import java.util.List;

public class GlobalSearchProvider extends ContentProvider {

  private static final String[] SUGGEST_COLUMNS = {
      (SearchManager.SUGGEST_COLUMN_TEXT_1),
      (SearchManager.SUGGEST_COLUMN_TEXT_2),
      (SearchManager.SUGGEST_COLUMN_ICON_1),
      (SearchManager.SUGGEST_COLUMN_INTENT_ACTION),
      (SearchManager.SUGGEST_COLUMN_INTENT_DATA),
      (SearchManager.SUGGEST_COLUMN_SHORTCUT_ID)
  };

  @Override
  public boolean onCreate() {
    return false;
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    String query = null;
    // Null or empty selectionArgs, or a first argument of only whitespace, leaves query empty, and
    // the method returns a null cursor rather than an empty one.
    if (selectionArgs != null && selectionArgs.length != 0) {
      query = selectionArgs[0].trim();
    }
    if (TextUtils.isEmpty(query)) {
      return null;
    }
    return buildSuggestionCursor(query);
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final String getType(@NonNull Uri uri) {
    return null;
  }

  /**
   * Builds a suggestion cursor from favorite feeds whose title matches the query.
   */
  private Cursor buildSuggestionCursor(String query) {
    List<HomeBaseModel> list = FavorFeedHelper.findByTitleLike(query);
    if (list != null && list.size() > 0) {
      // Each row's values must stay in the same order as SUGGEST_COLUMNS.
      MatrixCursor cursor = new MatrixCursor(SUGGEST_COLUMNS);
      for (int i = 0; i < list.size(); i++) {
        HomeBaseModel model = list.get(i);
        // The last value "_-1" matches SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT, so the search UI
        // is told not to keep a shortcut for these rows.
        cursor.addRow(
            new String[]{
                list.get(i).getTitle(),/*SearchManager.SUGGEST_COLUMN_TEXT_1*/
                "",/*SearchManager.SUGGEST_COLUMN_TEXT_2*/
                "android.resource://com.qxr.feed/drawable/appicon_content" /*SearchManager.SUGGEST_COLUMN_ICON_1*/,
                Intent.ACTION_VIEW,
                new Gson().toJson(model),
                "_-1" /*SearchManager.SUGGEST_COLUMN_SHORTCUT_ID*/
            }
        );
      }
      return cursor;
    }
    // A null or empty lookup result also gives a null cursor.
    return null;
  }
}

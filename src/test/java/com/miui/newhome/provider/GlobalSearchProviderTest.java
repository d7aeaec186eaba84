/*
 * Saves one favourite through FavorFeedHelper, then queries the search provider by its content URI
 * through the application's ContentResolver, as system search would. It reads the standard
 * SearchManager suggestion columns from the result. A term that matches gives a single row. A term
 * that matches nothing gives a null cursor rather than an empty one.
 */
package com.miui.newhome.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.db.FavorFeedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's global search finds the favourites that the app saved in its greenDAO database. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedFavouriteIsFoundByGlobalSearch() {
        HomeBaseModel feed = new HomeBaseModel();
        feed.setId("n42");
        feed.setTitle("Autumn harvest festival opens");
        feed.viewType = "item_news_text";
        FavorFeedHelper.save(feed);

        Uri uri = Uri.parse("content://com.qxr.feed.globalSearchProvider/search_suggest_query");
        // The search term travels in selectionArgs with spaces on both sides, and the test expects
        // " harvest " to still match the saved title. try-with-resources closes the cursor even if
        // an assertion fails.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[] {" harvest "}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Autumn harvest festival opens", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // The intent data is expected to carry the id as a quoted string, "n42", not just the
            // bare characters.
            assertTrue(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)).contains("\"n42\""));
        }
        // "winter" is not in the saved title. The expected result is null, which is why this query
        // sits outside any try-with-resources.
        assertNull(context.getContentResolver().query(uri, null, null, new String[] {"winter"}, null));
    }
}

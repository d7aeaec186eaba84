/*
 * Launches the home, accepts the consent dialog and waits until the channel tab strip holds at
 * least three TabViews, then taps a tab two places away from the current page. It checks that the
 * pager moves there, that the selected and plain title colors swap between the two tabs, and that
 * the indicator line sits within the new tab's bounds. The line's position is found by rendering
 * it into a bitmap, and the tabs and line are gathered with a generic recursive collect over the
 * tab strip.
 */
package com.miui.newhome.view.indicator;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.TabView;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channel tabs: tapping a far tab moves the channel pager there, and the indicator line
 * follows the pager under that tab while the tab takes the selected style.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicIndicatorTest {

    @Test
    public void lineAndSelectionFollowThePager() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        inWindows(R.id.btn_dialog_btn_positive).performClick();
        List<TabView> titles = new ArrayList<>();
        MagicIndicator tabs = null;
        // Polls up to 200 times at 50 ms; titles is cleared each round so it only holds the tabs
        // found in the latest pass.
        for (int i = 0; i < 200 && titles.size() < 3; i++) {
            run(50);
            tabs = activity.findViewById(R.id.tabs);
            titles.clear();
            collect(tabs, TabView.class, titles);
        }
        assertTrue("home channel tabs", titles.size() >= 3);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        List<LinePagerIndicator> lines = new ArrayList<>();
        collect(tabs, LinePagerIndicator.class, lines);
        int from = pager.getCurrentItem();
        // Picks the tab two to the right when one exists, otherwise two to the left. Example: with
        // 5 tabs, from 0 gives 2; from 4, 6 is not below 5, so 4 - 2 = 2.
        int to = from + 2 < titles.size() ? from + 2 : from - 2;
        // Both colors are read before the click: the current tab's is the selected style and the
        // target's the plain one; they must differ for the swap check below to mean anything.
        int selectedColor = text(titles.get(from)).getCurrentTextColor();
        int plainColor = text(titles.get(to)).getCurrentTextColor();
        assertTrue(selectedColor != plainColor);
        // The line's pixel center, measured in the line's own drawing, is compared with the
        // current tab's left and right edges taken from its layout.
        assertTrue(lineCenter(lines.get(0)) >= titles.get(from).getLeft());
        assertTrue(lineCenter(lines.get(0)) <= titles.get(from).getRight());

        titles.get(to).performClick();
        // 100 ms of looper time lets the pager move and the indicator follow before anything is
        // measured.
        run(100);

        assertEquals(to, pager.getCurrentItem());
        assertEquals(selectedColor, text(titles.get(to)).getCurrentTextColor());
        assertEquals(plainColor, text(titles.get(from)).getCurrentTextColor());
        int center = lineCenter(lines.get(0));
        assertTrue(center + " in " + titles.get(to).getLeft(), center >= titles.get(to).getLeft());
        assertTrue(center <= titles.get(to).getRight());
    }

    /** The middle of the drawn line, along the indicator's bottom row. */
    private static int lineCenter(LinePagerIndicator line) {
        // Draws the line into an ARGB bitmap and scans its bottom row for pixels whose alpha (the
        // top byte, shifted unsigned) is non-zero, keeping the first and last such x. Example:
        // drawn pixels from 40 to 60 give (40 + 60) / 2 = 50; gaps in between do not move the
        // result.
        Bitmap bitmap = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        int first = -1;
        int last = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() - 1) >>> 24 != 0) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        assertTrue("a line is drawn", first >= 0);
        return (first + last) / 2;
    }

    /**
     * The title TextView inside a TabView has the id tab_tittle.
     */
    private static TextView text(TabView tab) {
        return tab.findViewById(R.id.tab_tittle);
    }

    /**
     * Adds every view of the given type in depth-first order; a matching view's children are not
     * searched, so a match nested inside another match is not collected.
     */
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}

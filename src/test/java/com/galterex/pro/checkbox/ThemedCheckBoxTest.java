/*
 * Checks the button tint a ThemedCheckBox builds from a Material theme. The test resolves the
 * theme's activated colour and then compares three entries of the tint: checked, unchecked and
 * disabled.
 */
package com.galterex.pro.checkbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A material-style check box in a Material theme: its button takes the theme's activated colour
 * when checked, and the on-surface colour at 54% over the surface when unchecked, 38% when
 * disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemedCheckBoxTest {

    @Test
    public void themeColorsTintTheButtonByState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wrapping the activity in a Material Light theme lets the theme attributes resolve; the
        // bare activity theme may not define them.
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light);
        TypedValue activated = new TypedValue();
        // Passing true resolves references, so activated.data holds the final colour and not a
        // resource id.
        themed.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        ThemedCheckBox box = new ThemedCheckBox(themed, null);

        // The tint is read only after this call, so the asserts cover what
        // setUseMaterialThemeColors(true) installs.
        box.setUseMaterialThemeColors(true);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int enabled = android.R.attr.state_enabled;
        int checked = android.R.attr.state_checked;
        // The state set is {enabled, checked}, so it must pick the checked entry; the default 0
        // would show up only if no entry matched.
        assertEquals(activated.data, tint.getColorForState(new int[] {enabled, checked}, 0));
        // Enabled but not checked gives the unchecked colour, and checked but not enabled gives
        // the disabled one.
        assertEquals(0xFF757575, tint.getColorForState(new int[] {enabled}, 0));
        assertEquals(0xFF9E9E9E, tint.getColorForState(new int[] {checked}, 0));
    }
}

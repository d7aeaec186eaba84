package com.miui.newhome.business.ui.favorite;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Favourites: a list that fails to load (here before consent) shows the empty tip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavorActivityTest {

    @Test
    public void failedLoadShowsTheTip() throws Exception {
        FavorActivity activity = Robolectric.buildActivity(FavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavorActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[Loading failed]")));
    }
}

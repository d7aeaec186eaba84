/*
 * Grants consent, asks for the city list through a listener, and idles the main looper until the
 * success callback stores the list. The failure callback does nothing, so a failed load shows up
 * as null at the first assertion. The search afterwards runs synchronously over the loaded list.
 */
package com.miui.newhome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.city.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** After consent, the city list of the local channel comes from the server, and a search finds a city in it by name. */
@RunWith(RobolectricTestRunner.class)
public class CityHelperTest {

    @Test
    public void cityListLoadsAndIsSearched() throws Exception {
        Settings.setCTAAgreedOnly(true);
        AtomicReference<List<CityBean>> loaded = new AtomicReference<>();

        CityHelper.getInstance().loadCityList(new CityHelper.ICityLoadListener() {
            @Override
            public void onLoadCitySuccess(List<CityBean> cityList) {
                loaded.set(cityList);
            }

            @Override
            public void onLoadCityFail(String errorMsg) {
            }
        });
        // The loop polls for up to 100 rounds of about 20 ms, roughly 2 seconds.
        for (int i = 0; i < 100 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(loaded.get());
        // The server is expected to return three cities.
        assertEquals(3, loaded.get().size());
        // A one-character query is expected to match exactly one of the three cities, identified
        // by its city code.
        List<CityBean> found = CityHelper.getInstance().loadSearchList("深");
        assertEquals(1, found.size());
        assertEquals("440300", found.get(0).getCityCode());
    }
}

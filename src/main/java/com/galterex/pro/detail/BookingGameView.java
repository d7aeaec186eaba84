/*
 * A detail view that can receive game booking results; by default it ignores them.
 */
package com.galterex.pro.detail;

import com.miui.newhome.business.model.bean.detail.DetailGameInfo;

public interface BookingGameView extends DetailView {
    default void onBookingGame(DetailGameInfo result) {

    }
}

/*
 * Turns a stream of home-view states into listener callbacks for the transitions between them. The
 * last state seen and the last settled state live in static fields shared by every caller. Each
 * call compares the stored current state with the new one: scroll transitions fire SCROLL_TO_SHOW
 * or SCROLL_TO_HIDE, and arrivals at SHOW or HIDE fire those callbacks and record the new settled
 * state. Pairs not handled fire nothing, but the new state is still stored.
 */
package com.galterex.pro.feedview;

import com.miui.newhome.view.gestureview.NewHomeState;

public class HomeStateDispatcher {
    // last settled state (SHOW or HIDE)
    private static NewHomeState previousState;
    // last state passed to dispatchState
    private static NewHomeState currentState = previousState = NewHomeState.HIDE;
    /**
     * Starts true, is cleared by any scroll transition and set back when SHOW or HIDE is reached;
     * the scroll callbacks receive it, so the first scroll after a settled state reports true and
     * a reversal mid-scroll reports false.
     */
    private static boolean stateSettled = true;

    /**
     * The listener may be null; the stored states are updated all the same.
     */
    public static void dispatchState(NewHomeState newState, StateListener listener) {
        if (currentState == NewHomeState.HIDE && newState == NewHomeState.SCROLL_TO_SHOW) {
            if (listener != null) {
                listener.SCROLL_TO_SHOW(stateSettled);
            }
            stateSettled = false;
        }
        if (currentState == NewHomeState.SHOW && newState == NewHomeState.SCROLL_TO_HIDE) {
            if (listener != null) {
                listener.SCROLL_TO_HIDE(stateSettled);
            }
            stateSettled = false;
        }
        if (currentState == NewHomeState.SCROLL_TO_SHOW && newState == NewHomeState.SCROLL_TO_HIDE) {
            if (listener != null) {
                listener.SCROLL_TO_HIDE(stateSettled);
            }
            stateSettled = false;
        }
        if (currentState == NewHomeState.SCROLL_TO_HIDE && newState == NewHomeState.SCROLL_TO_SHOW) {
            if (listener != null) {
                listener.SCROLL_TO_SHOW(stateSettled);
            }
            stateSettled = false;
        }
        // HIDE receives whether SHOW was the last settled state, e.g. SHOW, SCROLL_TO_HIDE, HIDE
        // reports true, while HIDE, SCROLL_TO_SHOW, SCROLL_TO_HIDE, HIDE reports false.
        if (currentState == NewHomeState.SCROLL_TO_HIDE && newState == NewHomeState.HIDE) {
            if (listener != null) {
                listener.HIDE(previousState == NewHomeState.SHOW);
            }
            previousState = newState;
            stateSettled = true;
        }
        if (currentState == NewHomeState.SHOW && newState == NewHomeState.HIDE) {
            if (listener != null) {
                listener.HIDE(previousState == NewHomeState.SHOW);
            }
            previousState = newState;
            stateSettled = true;
        }
        if (currentState == NewHomeState.SCROLL_TO_SHOW && newState == NewHomeState.SHOW) {
            if (listener != null) {
                listener.SHOW(previousState == NewHomeState.HIDE);
            }
            previousState = newState;
            stateSettled = true;
        }
        if (currentState == NewHomeState.HIDE && newState == NewHomeState.SHOW) {
            if (listener != null) {
                listener.SHOW(previousState == NewHomeState.HIDE);
            }
            previousState = newState;
            stateSettled = true;
        }
        // A scroll toward hide can still land on SHOW; it reports whether HIDE was the last
        // settled state, like the other SHOW arrivals.
        if (currentState == NewHomeState.SCROLL_TO_HIDE && newState == NewHomeState.SHOW) {
            if (listener != null) {
                listener.SHOW(previousState == NewHomeState.HIDE);
            }
            previousState = newState;
            stateSettled = true;
        }
        // Updated only after every check, so the checks all compare against the same old state and
        // at most one of them matches per call.
        currentState = newState;
    }

    /**
     * The boolean differs per callback: scroll callbacks get the settled flag, SHOW gets whether
     * the last settled state was HIDE, and HIDE gets whether it was SHOW.
     */
    public interface StateListener {

        void SCROLL_TO_SHOW(boolean settled);

        void SCROLL_TO_HIDE(boolean settled);

        void SHOW(boolean settled);

        void HIDE(boolean settled);

    }
}

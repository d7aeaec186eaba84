package com.miui.newhome.view;

/**
 * Holder of BackPressListener registrations. Unregister with the same instance that was
 * registered.
 */
public  interface Backable {
    /**
     * register back press listener
     * @param backPressListener the listener to register
     */
    void registerBackPressListener(BackPressListener backPressListener);

    /**
     * unregister back press listener
     * @param backPressListener the listener to unregister
     */
    void unRegisterBackPressListener(BackPressListener backPressListener);

}

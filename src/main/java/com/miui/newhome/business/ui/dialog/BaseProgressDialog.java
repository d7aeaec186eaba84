/*
 * Progress dialog base whose defaults are a range of 0..100, a starting progress of 0 and no title
 * resource.
 */
package com.miui.newhome.business.ui.dialog;

public abstract class BaseProgressDialog extends BaseDialog implements ProgressDialog {

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int max() {
        return 100;
    }

    @Override
    public int getProgress() {
        return 0;
    }
}

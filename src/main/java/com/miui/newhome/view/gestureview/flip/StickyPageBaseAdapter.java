/*
 * Base adapter defaulting to zero items and null entries. onCreateView stores the parent page
 * view, which notifyDataSetChanged then asks to refresh, so notifications sent before onCreateView
 * do nothing.
 */
package com.miui.newhome.view.gestureview.flip;

public abstract class StickyPageBaseAdapter<T> {
    private StickyPageView parent;

    public void onChangePosition(StickyPageView.ViewHolder holder, int position, boolean active, boolean animate) {
    }

    public void notifyDataSetChanged() {
        if (this.parent != null) {
            this.parent.refreshAdapter();
        }

    }

    public StickyPageView.ViewHolder onCreateView(StickyPageView parent) {
        this.parent = parent;
        return null;
    }

    protected int getCount() {
        return 0;
    }

    protected T getItem(int position) {
        return null;
    }
}

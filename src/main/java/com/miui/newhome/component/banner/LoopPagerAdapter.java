/*
 * Wraps another PagerAdapter so a ViewPager can loop: when the wrapped adapter has more than one
 * item, an extra page before the first shows its last item and an extra page after the last shows
 * its first. instantiateItem maps wrapper positions to real ones itself, while destroyItem and
 * setPrimaryItem translate through toRealPosition before forwarding. Update, state and
 * view-matching calls are passed straight through.
 */
package com.miui.newhome.component.banner;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {
    /**
     * Source of the real pages; several methods guard against it being null, but destroyItem,
     * instantiateItem and isViewFromObject use it directly.
     */
    private PagerAdapter adapter;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    /**
     * With three items, wrapper positions 0 to 4 map to 2, 0, 1, 2, 0; with one item or none,
     * positions pass through unchanged because no extra pages exist.
     */
    private int toRealPosition(int position) {
        int count = adapter.getCount();
        if (count <= 1) {
            return position;
        }
        if (position == 0) {
            return count - 1;
        }
        if (position == count + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        if (adapter != null) {
            adapter.finishUpdate(container);
        }
    }

    @Override
    public int getCount() {
        if (adapter == null) {
            return 0;
        } else {
            // Three real items give five pages, while a single item gives one page and no loop
            // pages are added.
            if (adapter.getCount() > 1) {
                return adapter.getCount() + 2;
            } else {
                return adapter.getCount();
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // First and last positions are copies of the wrapped adapter's last and first items
        if (position == 0) {
            return adapter.instantiateItem(container, adapter.getCount() - 1);
        } else if (position == adapter.getCount() + 1) {
            return adapter.instantiateItem(container, 0);
        } else {
            // Only middle pages get a tag, built from the real index, so wrapper position 2 is
            // tagged item1.
            View view = (View) adapter.instantiateItem(container, position - 1);
            view.setTag("item" + (position - 1));
            return view;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (adapter != null) {
            adapter.restoreState(state, loader);
        }
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        if (null != adapter) {
            return adapter.saveState();
        }
        return super.saveState();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (adapter != null) {
            adapter.setPrimaryItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (adapter != null) {
            adapter.startUpdate(container);
        }
    }
}

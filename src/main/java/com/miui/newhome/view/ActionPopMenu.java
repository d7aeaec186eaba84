/*
 * Shows a single row of text actions in a PopupWindow, centered above an anchor view. A Menu holds
 * the MenuItem list, and the constructor builds the popup and a RecyclerView whose adapter reads
 * that same Menu for its count and rows. Each row carries its MenuItem as its view tag and sends
 * clicks back to this object. The click handler finds the item's index, notifies the optional
 * MenuClickListener and dismisses the popup. Callers fill the Menu first, then construct this
 * object, optionally set listeners, and then call show.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class ActionPopMenu implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private View mContentView;
    private RecyclerView mMenuRecyclerView;
    /**
     * The adapter reads this list directly, so the row count and row contents come from it rather
     * than from a copy.
     */
    private Menu mMenu;
    private Context mContext;
    private MenuClickListener mMenuClickListener;

    public ActionPopMenu(Context context, Menu menu) {
        mContext = context;
        mPopupWindow = new PopupWindow(mContext);
        mMenu = menu;
        initView();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_action_pop_menu, null);
        mMenuRecyclerView = mContentView.findViewById(R.id.menus);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mMenuRecyclerView.setAdapter(new MenuAdapter());
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    @Override
    public void onClick(View v) {
        // The tag is the MenuItem stored in onBindViewHolder. MenuItem keeps Object's equals, so
        // indexOf returns the position of that exact instance. The popup is dismissed whether or
        // not a listener is set.
        Object tag = v.getTag();
        if (tag instanceof MenuItem && mMenuClickListener != null) {
            mMenuClickListener.onMenuClicked((MenuItem) tag, mMenu.indexOf((MenuItem) tag));
        }
        mPopupWindow.dismiss();
    }

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     *  通过 Tag 获取被点击的 Menu Item
     *
     */
    public static class MenuItem {
        private String title;
        private int menuId;

        public MenuItem(String title, int menuId) {
            this.title = title;
            this.menuId = menuId;
        }

        public int getMenuId() {
            return menuId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 可以使用这个类维护一个 MenuList
     * Call sequence:
     * 1. Menu menu =  new Menu()
     * 2. MenuItem item = menu.addMenu(....)
     * 3. ActionPopMenu actionPopMenu = new ActionPopMenu(context, menu)
     */
    public static class Menu {
        private List<MenuItem> mMenus;
        public Menu() {
            mMenus = new ArrayList<>();
        }

        public MenuItem addMenu(String title, int menuId) {
            MenuItem item = new MenuItem(title, menuId);
            mMenus.add(item);
            return item;
        }

        public MenuItem getItem(int position) {
            // A position at or past the end gives null instead of throwing. The adapter only asks
            // for positions below size(), so it always gets an item.
            return position < mMenus.size() ? mMenus.get(position) : null;
        }

        public int indexOf(MenuItem item) {
            return mMenus.indexOf(item);
        }

        public int size() {
            return mMenus.size();
        }
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorX = location[0] + anchor.getWidth() / 2;
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is shown,
        // which the x and y offsets below need.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = anchorX - mContentView.getMeasuredWidth()/2;
        // Example: an anchor at window x 100 with width 60 gives anchorX 130, and content 200px
        // wide gives x 30, which centers it. y puts the popup's bottom edge at the anchor's top,
        // then moves it down by the dp_45_33 dimension.
        int y = location[1] - mContentView.getMeasuredHeight() + mContext.getResources().getDimensionPixelSize(R.dimen.dp_45_33);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private class MenuAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return mMenu.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MenuItem item = mMenu.getItem(position);
            holder.title.setText(item.getTitle());
            holder.itemView.setTag(item);
            // The divider shows after every row but the last. With three items, positions 0 and 1
            // show it and position 2 hides it.
            if (position < mMenu.size() - 1) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_menu, parent, false));
            // Every row shares this object as its click listener. The item is read from the view
            // tag at click time, so recycled holders need no new listener.
            viewHolder.itemView.setOnClickListener(ActionPopMenu.this);
            return viewHolder;
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView title;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(com.kwad.sdk.R.id.title);
            line = itemView.findViewById(R.id.divide_line);
        }
    }

    public interface MenuClickListener {
        void onMenuClicked(MenuItem menuItem, int index);
    }
}

/*
 * Shows the available home feed styles as a two-column grid in settings and tracks which one the
 * user picks. On each bind it creates the adapter, reads the saved style from Settings into
 * homeFeedStyle, and rebuilds the option list. Style 0 is always offered, and the saved style is
 * added when it is not 0, each only if HomeFeedSources has both an icon and a title for it.
 * Tapping an option marks it selected and updates homeFeedStyle. applyHomeFeedStyle separately
 * reads Settings to register or unregister push and to record the switch.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.feed.utils.EntertainConstants.HomeFeedSources;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.view.adapter.EntertainChangeStyleAdapter;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntertainStylePreference extends Preference {
    private EntertainChangeStyleAdapter adapter;
    private final List<StyleOption> styles;
    public int homeFeedStyle;

    public EntertainStylePreference(Context context) {
        this(context, null);
    }

    public EntertainStylePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntertainStylePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.fragment_change_style_layout);
        styles = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // initView must run first. It creates the adapter that loadStyles fills and sets
        // homeFeedStyle, which loadStyles uses to choose the entries and the selected flag.
        initView(holder);
        loadStyles();
    }

    private void initView(PreferenceViewHolder holder) {
        RecyclerView rvChangeStyle = (miuix.recyclerview.widget.RecyclerView)holder.findViewById(R.id.rv_change_style);
        rvChangeStyle.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Adding the decoration only when none exists keeps repeated binds from stacking spacing.
        if (rvChangeStyle.getItemDecorationCount() == 0) {
            rvChangeStyle.addItemDecoration(new ItemSpacingDecoration(2, 4,
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp_60),
                    512, getContext().getResources().getDimensionPixelSize(R.dimen.dp_30)));
        }
        adapter = new EntertainChangeStyleAdapter(getContext(), (index, style) -> {
            for (int i= 0; i < styles.size(); i++) {
                // For example, tapping index 1 of two options sets the first to false and the
                // second to true.
                styles.get(i).selected = i == index;
            }
            adapter.setData(styles);
            homeFeedStyle = style;
        });
        rvChangeStyle.setAdapter(adapter);

        // This is read on every bind, so a pick not yet stored in Settings is replaced by the
        // stored value when the view is bound again.
        homeFeedStyle = Settings.getHomeFeedStyle();
    }

    public void trackStyleSwitch(int prevHomeFeedStyle) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "setting");
        EntertainVideoFeedOneTrackUtils.trackSwitch(params, prevHomeFeedStyle);
    }

    private void loadStyles() {
        styles.clear();
        List<Integer> list = new ArrayList<Integer>();
        list.add(0);
        // With a saved style of 0 the list is just [0]. With a saved style of 2 it is [0, 2], and
        // only the second entry is marked selected.
        if (homeFeedStyle != 0) {
            list.add(homeFeedStyle);
        }

        for (int i = 0; i < list.size(); i++) {
            int style = list.get(i);
            // A style without both an icon and a title entry is skipped, so the grid may show a
            // single option.
            if (HomeFeedSources.homeFeedIcons.containsKey(style) && HomeFeedSources.homeFeedTitles.containsKey(style)) {
                styles.add(new StyleOption(style == homeFeedStyle, style, HomeFeedSources.homeFeedIcons.get(style), HomeFeedSources.homeFeedTitles.get(style)));
            }
        }
        adapter.setData(styles);
    }

    /**
     * This reads Settings rather than homeFeedStyle, so the new style must be stored before this
     * call for the push state to match it. A non-zero style unregisters push and style 0 registers
     * it.
     */
    public void applyHomeFeedStyle(int prevHomeFeedStyle) {
        if (Settings.getHomeFeedStyle() != 0) {
            PushManager.unregisterPush();
        } else {
            PushManager.registerPush();
        }
        trackStyleSwitch(prevHomeFeedStyle);
    }

    public static class StyleOption {
        public boolean selected;
        public int style;
        public int iconRes;
        public int labelRes;

        public StyleOption(boolean selected, int style, int iconRes, int labelRes) {
            this.selected = selected;
            this.style = style;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }
}

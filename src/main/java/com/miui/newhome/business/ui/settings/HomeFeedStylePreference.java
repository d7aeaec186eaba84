/*
 * Preference that draws the home feed style choices as a two-column grid and records which one the
 * user taps. On each bind it rebuilds the view, reads the saved style into selectedStyle and
 * rebuilds the option list, so the marked option always starts from Settings. selectedStyle is
 * public because the hosting fragment reads it on pause to save the choice; applyStyle then
 * registers or unregisters push.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.GridLayoutManager;

import com.miui.entertain.feed.utils.EntertainConstants;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.adapter.EntertainChangeStyleAdapter;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedStylePreference extends Preference {

    /**
     * Options shown in the grid; the click handler changes their selected flags in place.
     */
    private final List<EntertainStylePreference.StyleOption> styleItems = new ArrayList<>();

    /**
     * Style id chosen in the grid; it is not saved by this class.
     */
    public int selectedStyle;

    public HomeFeedStylePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.fragment_change_style_layout);
    }

    private EntertainChangeStyleAdapter styleAdapter;


    /**
     * Builds the option list. Style 0 is always a candidate, and the recently used mode is added
     * only when it is 3 and the online switch is on; a mode missing from either title or icon map
     * is reset to -1 first. The hide flags can then remove 3. Example: online on, recent mode 3
     * and no hide flag give options 0 and 3; with HIDE_QUHUAHUA set only 0 is left.
     */
    private void loadStyleItems() {
        styleItems.clear();
        boolean ftOnlineSwitch = PreferenceUtil.getLocalInstance().getBoolean("key_entertain_feed_ONLINE", false);

        List<Integer> styles = new ArrayList<>();
        styles.add(0);
        int used = PreferenceUtil.getLocalInstance().getInt("key_entertain_mode_used_recently", -1);
        if (!EntertainConstants.HomeFeedSources.homeFeedTitles.containsKey(used) || !EntertainConstants.HomeFeedSources.homeFeedIcons.containsKey(used)) {
            used = -1;
        }
        if (ftOnlineSwitch && used == 3) {
            styles.add(used);
        }

        if (Constants.HIDE_QUHUAHUA && styles.contains(3)) {
            styles.remove(Integer.valueOf(3));
        }

        boolean isHfToNewHome = PreferenceUtil.getLocalInstance().getBoolean("key_is_entertain_hf_to_new_home", false);

        if (isHfToNewHome && styles.contains(2)) {
            styles.remove(Integer.valueOf(2));
        }

        if (PreferenceUtil.getGlobalInstance().getBoolean("key_entertain_to_nh_model", false)) {
            styles.remove(Integer.valueOf(3));
            styles.remove(Integer.valueOf(6));
        }

        // Only ids with both a title and an icon become options, and the one equal to
        // selectedStyle is marked as selected.
        for (int i = 0; i < styles.size(); i++) {
            int styleid = styles.get(i);
            if (EntertainConstants.HomeFeedSources.homeFeedTitles.containsKey(styleid) && EntertainConstants.HomeFeedSources.homeFeedIcons.containsKey(styleid)) {
                styleItems.add(new EntertainStylePreference.StyleOption(
                        styleid == selectedStyle,
                        styleid,
                        EntertainConstants.HomeFeedSources.homeFeedIcons.get(styleid),
                        EntertainConstants.HomeFeedSources.homeFeedTitles.get(styleid)
                ));
            }
        }
        styleAdapter.setData(styleItems);
    }

    /**
     * Must run before loadStyleItems because it creates styleAdapter, which loadStyleItems fills.
     */
    private void initView(PreferenceViewHolder holder) {
        miuix.recyclerview.widget.RecyclerView recyclerView = (miuix.recyclerview.widget.RecyclerView)holder.findViewById(R.id.rv_change_style);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // The view can be bound again, so the spacing decoration is added only once; adding it on
        // each bind would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemSpacingDecoration(2, 4,
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp_60),
                    512,
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp_30)));
        }
        // A tap marks only the tapped position as selected, redraws the grid and records the style
        // id; saving is left to the fragment's onPause.
        styleAdapter = new EntertainChangeStyleAdapter(getContext(), (position, style) -> {
            for (int i = 0; i < styleItems.size(); i++) {
                styleItems.get(i).selected = i == position;
            }
            styleAdapter.setData(styleItems);
            selectedStyle = style;
        });
        recyclerView.setAdapter(styleAdapter);
        // Reset from Settings on every bind, which discards a tap not yet saved.
        selectedStyle = Settings.getHomeFeedStyle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        initView(holder);
        loadStyleItems();
    }

    /**
     * Reads the saved style, so it must run after Settings.setHomeFeedStyle: style 0 registers
     * push and any other style unregisters it.
     */
    public void applyStyle() {
        if (Settings.getHomeFeedStyle() != 0) {
            PushManager.unregisterPush();
        } else {
            PushManager.registerPush();
        }
    }

    public HomeFeedStylePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFeedStylePreference(Context context) {
        this(context, null);
    }
}

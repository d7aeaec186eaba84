/*
 * Preference showing two layout options, each a row with a check box and a preview icon, where the
 * selected one gets a checked box and a blue border on its icon. Tapping a row or its check box
 * selects that option through updateSelection. On bind the first option is selected when
 * Settings.isHideTabTop is false, and the second otherwise.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.miui.newhome.base.Settings;
import com.galterex.pro.anim.AnimConfig;
import com.qxr.feed.R;

public class HomeRefreshPreference extends Preference {
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private Drawable selectedBorder;

    public HomeRefreshPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.fragment_home_refresh);
    }

    private void refreshIcons() {
        firstIcon.setImageResource(R.drawable.pic_style_transparent);
        secondIcon.setImageResource(R.drawable.pic_style_tradition);
        syncSettings();
    }

    /**
     * Both the row and its check box get the same click handler, so a tap on either selects the
     * same option.
     */
    private void initView(PreferenceViewHolder holder) {
        firstLayout = (LinearLayout) holder.findViewById(R.id.ll_home_ui_first);
        firstLayout.setOnClickListener(v -> updateSelection(true));
        miuix.animation.a.a(new View[]{}).a().b(firstLayout, new AnimConfig[0]);
        secondLayout = (LinearLayout) holder.findViewById(R.id.ll_home_ui_second);
        secondLayout.setOnClickListener(v -> updateSelection(false));
        miuix.animation.a.a(new View[]{}).a().b(secondLayout, new AnimConfig[0]);
        firstCheckBox = firstLayout.findViewById(R.id.cb_home_ui_first);
        firstCheckBox.setOnClickListener(v -> updateSelection(true));
        secondCheckBox = secondLayout.findViewById(R.id.cb_home_ui_second);
        secondCheckBox.setOnClickListener(v -> updateSelection(false));
        firstIcon = firstLayout.findViewById(R.id.ll_home_ui_first_icon);
        secondIcon = secondLayout.findViewById(R.id.ll_home_ui_second_icon);
    }


    /**
     * The border drawable is loaded before updateSelection because updateSelection puts it on the
     * selected icon.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        initView(holder);

        selectedBorder = getContext().getDrawable(R.drawable.shape_homefeed_style_blue_line);
        updateSelection(!Settings.isHideTabTop());
        refreshIcons();
    }

    /**
     * True selects the first option and false the second. The two check boxes and the two borders
     * are always set opposite to each other, so exactly one option shows as selected.
     */
    private void updateSelection(boolean noauthor) {
        firstCheckBox.setChecked(noauthor);
        secondCheckBox.setChecked(!noauthor);
        firstIcon.setForeground(noauthor ? selectedBorder : null);
        secondIcon.setForeground(noauthor ? null : selectedBorder);
    }


    public void syncSettings() {
        Settings.isHideTabTop();
        Settings.isHideTabTop();
    }

    public HomeRefreshPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRefreshPreference(Context context) {
        this(context, null);
    }
}

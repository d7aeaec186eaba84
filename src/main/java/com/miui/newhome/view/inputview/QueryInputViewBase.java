/*
 * Builds a horizontal search bar in code: a back icon, a query view weighted to take the remaining
 * width, a clear icon hidden while the text is empty, and a search label. Each of the four
 * listeners set here forwards its click to the current InputViewListener, if one is set. Focus,
 * key and text access are routed to the edit field inside the query view. hideInputMethod both
 * closes the keyboard and clears that field's focus.
 */
package com.miui.newhome.view.inputview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qxr.feed.R;

/**
 * 搜索输入栏：返回、带滚动提示词的输入框、清空、搜索按钮；点击交给InputViewListener
 */
public class QueryInputViewBase extends LinearLayout {
    private final QueryWithRollHintTextView mQueryView;
    /**
     * Its visibility is driven only by the text watcher below.
     */
    private final ImageView mClearButton;
    /**
     * May be null. Every click handler checks it at click time, so a listener set later still
     * receives clicks.
     */
    private InputViewListener mInputViewListener;

    public QueryInputViewBase(Context context) {
        // Delegates so that all views are built in one constructor.
        this(context, null);
    }

    public QueryInputViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.selector_detail_back_new);
        back.setOnClickListener(v -> {
            if (mInputViewListener != null) {
                mInputViewListener.onBackClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mQueryView = new QueryWithRollHintTextView(context);
        // A zero width with weight 1 lets the query view fill whatever the fixed-size icons and
        // label leave.
        addView(mQueryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClearButton = new ImageView(context);
        mClearButton.setImageResource(R.drawable.ic_mine_clear);
        // GONE rather than INVISIBLE, so while the field is empty the icon takes no space.
        mClearButton.setVisibility(GONE);
        mClearButton.setOnClickListener(v -> {
            if (mInputViewListener != null) {
                mInputViewListener.onClearButtonClick();
            }
        });
        addView(mClearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView search = new TextView(context);
        search.setText(R.string.search);
        search.setOnClickListener(v -> {
            if (mInputViewListener != null) {
                mInputViewListener.onSearchClick();
            }
        });
        addView(search, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The edit field handles its own clicks, so they are forwarded separately from the bar's
        // buttons.
        QueryTextView edit = mQueryView.getInputEdit();
        edit.setOnClickListener(v -> {
            if (mInputViewListener != null) {
                mInputViewListener.onInputClick();
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for setText, so text set in code toggles the clear icon too;
                // setting empty text hides it.
                mClearButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    public void setInputViewListener(InputViewListener listener) {
        mInputViewListener = listener;
    }

    public void setInputFocusChangeListener(OnFocusChangeListener listener) {
        mQueryView.getInputEdit().setOnFocusChangeListener(listener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        // Redirects the key listener to the edit field; the bar container itself never gets it.
        mQueryView.getInputEdit().setOnKeyListener(listener);
    }

    public void setInputFocusable(boolean focusable) {
        QueryTextView edit = mQueryView.getInputEdit();
        edit.setFocusable(focusable);
        edit.setFocusableInTouchMode(focusable);
        // Focus is requested only when enabling. Disabling does not request anything here.
        if (focusable) {
            edit.requestFocus();
        }
    }

    public void hideInputMethod() {
        // The system service may be null, in which case only the focus is cleared.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // Dropping focus after hiding the keyboard keeps the field from staying focused with no
        // keyboard shown.
        mQueryView.getInputEdit().clearFocus();
    }

    public void setHint(CharSequence hint) {
        mQueryView.updateHintDirectly(hint, null);
    }

    public CharSequence getHintText() {
        // The hint is read from the separate hint view, not from the edit field.
        return mQueryView.getInputHintText().getHint();
    }

    public CharSequence getText() {
        return mQueryView.getInputEdit().getText();
    }

    public void setText(CharSequence text) {
        QueryTextView edit = mQueryView.getInputEdit();
        edit.setText(text);
        // Moves the cursor to the end; for example, text of length 3 puts it at 3.
        edit.setSelection(edit.length());
    }
}

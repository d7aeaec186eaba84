/*
 * Single-field text editor started for a result. It reads a label, hint, starting text, line count
 * and length limit from the intent, and on confirm returns the entered text under "key_text" with
 * RESULT_OK. Cancel finishes without setting a result, so the caller sees a cancel and makes no
 * change.
 */
package com.miui.newhome.business.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.EditLengthFilter;
import com.qxr.feed.R;

public class EditUserInputActivity extends SwipeBackActivity {
    private LinearLayout topBar;
    private View cancelButton;
    private View okButton;
    private TextView typeView;
    private EditText inputView;

    private String inputType;
    private String inputHint;
    private String inputText;
    private int maxLines;
    private int maxLength;

    private void initData() {
        Intent intent = getIntent();
        inputType = intent.getStringExtra("key_type");
        inputHint = intent.getStringExtra("key_hint");
        inputText = intent.getStringExtra("key_text");
        // Missing limits default to one line and 20 characters; integers the caller put with
        // putSerializable are read here as well.
        maxLines = intent.getIntExtra("key_max_lines", 1);
        maxLength = intent.getIntExtra("key_max_length", 20);
    }

    private void initView() {
        topBar = (LinearLayout) findViewById(R.id.ll_top_bar);
        cancelButton = findViewById(R.id.iv_edit_cancel);
        okButton = findViewById(R.id.iv_edit_ok);
        typeView = (TextView) findViewById(R.id.tv_edit_type);
        inputView = (EditText) findViewById(R.id.et_input);

        int top = BarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        // A top margin equal to the status bar height keeps the bar below the status bar.
        layoutParams.setMargins(0, top, 0, 0);

        typeView.setText(inputType);
        inputView.setHint(inputHint);
        // An empty or missing starting text leaves the field blank so the hint shows.
        if (!TextUtils.isEmpty(inputText)) {
            inputView.setText(inputText);
        }
        // Equal min and max make the field exactly maxLines tall; a one-line field also gets a
        // Done key and single-line mode.
        inputView.setMinLines(maxLines);
        inputView.setMaxLines(maxLines);
        if (maxLines == 1) {
            inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputView.setSingleLine();
        }
        // The length cap is left to EditLengthFilter, given maxLength.
        inputView.setFilters(new InputFilter[]{new EditLengthFilter(maxLength)});
        inputView.requestFocus();//获取焦点
    }

    private void bindActions() {
        cancelButton.setOnClickListener(v -> finish());
        okButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Returns the text as typed, including an empty string; any trimming or checking is
            // left to the caller.
            intent.putExtra("key_text", inputView.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_input);
        initData();
        initView();
        bindActions();
    }
}

/*
 * Edit text that offers the back key to a listener before the input method sees it.
 * dispatchKeyEventPreIme calls IOnKeyBackListener.onKeyBack for back key events. A true result
 * consumes the event; false, or no listener, lets the normal pre-IME dispatch run.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyBackEditText extends AppCompatEditText {

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The key action is not checked, so the listener is called for both the down and the up of
        // one back press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyBackListener != null) {
            if (keyBackListener.onKeyBack()) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private IOnKeyBackListener keyBackListener;

    public void setKeyBackListener(IOnKeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public interface IOnKeyBackListener {
        boolean onKeyBack();
    }
}

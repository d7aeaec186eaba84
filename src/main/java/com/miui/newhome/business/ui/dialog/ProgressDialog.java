/*
 * Dialog2 plus the progress range and value that DialogFactory reads when it builds the dialog.
 */
package com.miui.newhome.business.ui.dialog;

public interface ProgressDialog extends Dialog2 {

    int max();

    int getProgress();
}

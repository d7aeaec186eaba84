/*
 * Runs an update check in onCreate and then either asks the user to upgrade or closes itself. The
 * callback passed to q.a receives a p value; null finishes the activity, otherwise
 * showUpgradeDialog compares its field c with the installed version code. Closing the dialog
 * stores c in Settings and, unless the activity was launched with isFromSettings, resets two
 * clicked flags before finishing.
 */
package com.miui.newhome.business.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.market.sdk.p;
import com.market.sdk.q;
import com.market.sdk.r;
import com.market.sdk.utils.a;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.qxr.feed.R;

public	class UpgradeActivity extends Activity {
	private boolean isFromSettings;		//是否从设置界面检查更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkUpgrade();
	}

	private void checkUpgrade() {
		a.a(getApplicationContext());
		q.b(false);
		q.a(this,false);
		q.a(new r() {
			@Override
			public void a(int i, p updateInfo) {
				if (updateInfo != null) {
					LogUtil.d("Upgrade",
							"market versionCode=" + updateInfo.c + ", versionName=" + updateInfo.b);
					showUpgradeDialog(updateInfo);
				} else {
					finish();
				}
			}
		});
	}

	private void showUpgradeDialog(final p updateInfo) {
		// Example: c of 120 against an installed 118 shows the dialog; 118 or lower finishes with
		// no UI.
		if (updateInfo.c > AppUtil.getNewHomeVersionCode(this)) {
			Intent intent = getIntent();
			if(intent != null) {
				isFromSettings = intent.getBooleanExtra("isFromSettings", false);
			}
			Dialog dialog =DialogUtil.createCommonDialog(this, R.string.upgrade_title,
					updateInfo.a, R.string.upgrade_confirm, R.string.guide_cancel, new DialogUtil.IClickListener() {
						@Override
						public void onDismiss() {
							Settings.setUpgradeVersionCode(updateInfo.c);
							if (!isFromSettings){
								Settings.setUpgradeMineClicked(false);
								Settings.setLiteSettingRedClicked(false);
							}
							finish();
						}

						@Override
						public void onPositive() {
							q.f();
						}
					});
			// Skips showing the dialog once the activity is finishing, because a dialog needs a
			// live window.
			if(!isFinishing()) {
				dialog.show();
			}
		} else {
			finish();
		}
	}
}

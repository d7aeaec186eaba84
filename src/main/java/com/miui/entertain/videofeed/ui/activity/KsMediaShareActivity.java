/*
 * Shows a content page loaded from a share schema. launch returns early when the share data has no
 * media share URL; otherwise it passes the position id and the schema as extras. onCreate builds a
 * scene from the position id, asks the SDK load manager for the content page and commits that
 * page's fragment into the container.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.miui.entertain.videofeed.utils.KsShareData;
import com.qxr.feed.R;

public class KsMediaShareActivity extends FragmentActivity {
	private Intent intent;

	public static void launch(@NonNull Context context, long posId, @NonNull KsShareData shareData) {
		String shareSchema = shareData.getMediaShareUrl();
		if (TextUtils.isEmpty(shareSchema)) {
			return;
		}
		Intent intent = new Intent(context, KsMediaShareActivity.class);
		intent.putExtra("posId", posId);
		intent.putExtra("shareSchema", shareSchema);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity_content_page);

		intent = getIntent();
		// A missing posId defaults to 0, and the scene is built from that value.
		long posId = intent.getLongExtra("posId", 0l);
		String shareSchema = intent.getStringExtra("shareSchema");

		KsScene scene = new KsScene.Builder(posId)
				.build();
		KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPageBySchema(scene, shareSchema);
		// The page is kept in a field so it outlives onCreate, and its fragment is the one
		// committed.
		mContentPage = contentPage;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, mContentPage.getFragment())
				.commitAllowingStateLoss();
	}

	private KsContentPage mContentPage;
}

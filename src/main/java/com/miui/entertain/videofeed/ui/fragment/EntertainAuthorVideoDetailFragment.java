/*
 * Inflates a fixed layout as this fragment's view; no data is bound and no listeners are set here.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qxr.feed.R;

@Deprecated
public class EntertainAuthorVideoDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entertain_author_video_detail, container, false);
    }
}

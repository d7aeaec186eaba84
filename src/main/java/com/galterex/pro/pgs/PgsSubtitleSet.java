/*
 * Holds one list of cues that applies at all times: a single event at time 0 and none after, so
 * every timestamp gets the same list.
 */
package com.galterex.pro.pgs;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

final class PgsSubtitleSet implements Subtitle {
    private final List<Cue> cues;

    @Override
    public long getEventTime(int index) {
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // -1 means no event follows timeUs.
        return -1;
    }

    public PgsSubtitleSet(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return this.cues;
    }
}

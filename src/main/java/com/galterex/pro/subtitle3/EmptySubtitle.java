/*
 * A Subtitle with a single event at time 0. Its cue list is either empty, for the shared
 * EMPTY_INSTANCE, or one given cue, which shows from time 0 onward.
 */
package com.galterex.pro.subtitle3;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

final class EmptySubtitle implements Subtitle {
    public static final EmptySubtitle EMPTY_INSTANCE = new EmptySubtitle();
    private final List<Cue> cues;

    public EmptySubtitle(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public List<Cue> getCues(long timeUs) {
        // Negative times come before the only event, so no cue shows yet; from 0 on, the stored
        // list applies.
        return timeUs >= 0 ? this.cues : Collections.emptyList();
    }

    private EmptySubtitle() {
        this.cues = Collections.emptyList();
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getEventTimeCount() {
        return 1;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; at or after it no later event exists, so -1 is
        // returned.
        return timeUs < 0 ? 0 : -1;
    }
}

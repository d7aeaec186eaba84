/*
 * Serves subtitle cues from two parallel lists, where cues.get(i) applies from eventTimesUs.get(i)
 * until the next event time. Both lookups binary search the event times, so that list must be
 * sorted ascending.
 */
package com.galterex.pro.subtitle2;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

final class SubtitleTimeline implements Subtitle {
    private final List<List<Cue>> cues;
    private final List<Long> eventTimesUs;

    public SubtitleTimeline(List<List<Cue>> cues, List<Long> eventTimesUs) {
        this.cues = cues;
        this.eventTimesUs = eventTimesUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Finds the first event strictly after timeUs: with times 0, 500, 900 and timeUs 500 it
        // gives 2, and past 900 it gives the size, mapped to -1.
        int index = Util.binarySearchCeil(this.eventTimesUs, Long.valueOf(timeUs), false, false);
        if (index >= this.eventTimesUs.size()) {
            return -1;
        }
        return index;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Finds the last event at or before timeUs: with times 0, 500, 900, timeUs 600 gives 1,
        // and a time before 0 gives -1, meaning no cues.
        int index = Util.binarySearchFloor(this.eventTimesUs, Long.valueOf(timeUs), true, false);
        if (index == -1) {
            return Collections.emptyList();
        }
        return this.cues.get(index);
    }

    @Override
    public int getEventTimeCount() {
        return this.eventTimesUs.size();
    }

    @Override
    public long getEventTime(int index) {
        boolean inRange = true;
        Assertions.checkArgument(index >= 0);
        if (index >= this.eventTimesUs.size()) {
            inRange = false;
        }
        Assertions.checkArgument(inRange);
        return this.eventTimesUs.get(index).longValue();
    }
}

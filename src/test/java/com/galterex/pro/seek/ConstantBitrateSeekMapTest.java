package com.galterex.pro.seek;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Seeking in a constant-bitrate stream of ten whole frames (and a partial one): a time inside a
 * frame offers that frame and the next, a time past the end only the last frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantBitrateSeekMapTest {

    @Test
    public void seekPointsFollowTheFrameGrid() {
        SeekConfig config = new SeekConfig();
        config.bytesPerFrame = 418;
        config.sampleRate = 44100;
        // 1152 samples a frame: frame n starts at n * 1152 / 44100 s
        ConstantBitrateSeekMap map = new ConstantBitrateSeekMap(config, 1152, 100, 100 + 418 * 10 + 200);

        assertEquals(261224, map.getDurationUs());
        SeekMap.SeekPoints inside = map.getSeekPoints(100000);
        assertEquals(new SeekPoint(78367, 100 + 3 * 418), inside.first);
        assertEquals(new SeekPoint(104489, 100 + 4 * 418), inside.second);
        SeekMap.SeekPoints pastEnd = map.getSeekPoints(10000000);
        assertEquals(new SeekPoint(235102, 100 + 9 * 418), pastEnd.first);
        assertEquals(pastEnd.first, pastEnd.second);
    }
}

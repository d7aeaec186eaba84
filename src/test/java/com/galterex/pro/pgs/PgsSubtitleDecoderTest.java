package com.galterex.pro.pgs;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A PGS display (plane, palette, run-length bitmap, end) becomes one bitmap cue placed in
 * fractions of the plane.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PgsSubtitleDecoderTest {
    @Test
    public void displayBecomesOneBitmapCue() throws Exception {
        byte[] data = bytes(
                // presentation: plane 100x50, 11 bytes skipped, bitmap at x 25, y 10
                0x16, 0, 19, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 0, 10,
                // palette: entry 1 is Y 235, Cr 128, Cb 128, alpha 255
                0x14, 0, 7, 0, 0, 1, 235, 128, 128, 255,
                // bitmap: new object of 2 data bytes, 2x1, two pixels of colour 1
                0x15, 0, 13, 0, 0, 0, 0x80, 0, 0, 6, 0, 2, 0, 1, 1, 1,
                // end of display
                0x80, 0, 0);

        Subtitle subtitle = new PgsSubtitleDecoder().decode(data, data.length, false);

        List<Cue> cues = subtitle.getCues(0);
        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        assertEquals(0.25f, cue.position, 0f);
        assertEquals(0.2f, cue.line, 0f);
        assertEquals(Cue.LINE_TYPE_FRACTION, cue.lineType);
        assertEquals(0.02f, cue.size, 0f);
        assertEquals(0.02f, cue.bitmapHeight, 0f);
        assertEquals(2, cue.bitmap.getWidth());
        assertEquals(1, cue.bitmap.getHeight());
        assertEquals(0xFFEBEBEB, cue.bitmap.getPixel(1, 0));
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}

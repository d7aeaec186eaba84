/*
 * Turns one subtitle sample into a list of bitmap cues. decode inflates the sample if it is
 * zlib-compressed, then walks it as a run of segments, each a type byte, a two-byte length and a
 * body. Palette, bitmap and placement segments store state in PgsDisplayBuilder, and a closing
 * segment of type 128 asks the builder for a cue and then clears it. decode resets the builder
 * first, so state only spans segments of one sample, and the cues are wrapped in a PgsSubtitleSet
 * that shows them at every time.
 */
package com.galterex.pro.pgs;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class PgsSubtitleDecoder extends SimpleSubtitleDecoder {
    private final PgsDisplayBuilder displayBuilder;
    /**
     * Holds the inflated bytes; when inflation succeeds, inputBuffer is pointed at this buffer's
     * array.
     */
    private final ParsableByteArray inflatedBuffer;
    private final ParsableByteArray inputBuffer;

    /**
     * Created on the first compressed sample and reused for later ones; stays null while samples
     * arrive uncompressed.
     */
    @Nullable
    private Inflater inflater;

    public PgsSubtitleDecoder() {
        super("PgsDecoder");
        this.inputBuffer = new ParsableByteArray();
        this.inflatedBuffer = new ParsableByteArray();
        this.displayBuilder = new PgsDisplayBuilder();
    }

    @Override
    protected Subtitle decode(byte[] data, int size, boolean reset) {
        this.inputBuffer.reset(data, size);
        // After this, inputBuffer reads the inflated bytes, or the original ones if the sample is
        // not compressed or inflation fails.
        inflatePayload(this.inputBuffer);
        // Clears any partial image left by an earlier sample that had no closing segment.
        this.displayBuilder.reset();
        ArrayList<Cue> cues = new ArrayList<>();
        // Segments are parsed while bytesLeft() on inputBuffer is at least 3; every cue a closing segment
        // yields is kept, and null cues are dropped.
        while (this.inputBuffer.bytesLeft() >= 3) {
            Cue cue = decodeSegment(this.inputBuffer, this.displayBuilder);
            if (cue != null) {
                cues.add(cue);
            }
        }
        return new PgsSubtitleSet(Collections.unmodifiableList(cues));
    }

    private void inflatePayload(ParsableByteArray payload) {
        if (payload.bytesLeft() > 0) {
            // A zlib stream starts with 0x78.
            if (payload.peekUnsignedByte() == 120) {
                if (this.inflater == null) {
                    this.inflater = new Inflater();
                }
                // If inflation fails, payload is not redirected and its bytes are parsed as
                // uncompressed data.
                if (Util.inflate(payload, this.inflatedBuffer, this.inflater)) {
                    payload.reset(this.inflatedBuffer.getData(), this.inflatedBuffer.limit());
                }
            }
        }
    }

    /**
     * Reads one segment and always leaves the buffer at the start of the next one, however much
     * the section parser consumed; returns a cue only for a closing segment whose image is
     * complete.
     */
    @Nullable
    private static Cue decodeSegment(ParsableByteArray buffer, PgsDisplayBuilder pgsDisplayBuilder) {
        Cue cue;
        int limit = buffer.limit();
        int segmentType = buffer.readUnsignedByte();
        int segmentLength = buffer.readUnsignedShort();
        // Example: starting at position 0 with a length of 16, the three header bytes put the
        // position at 3 and the next segment at 19.
        int nextSegmentStartPosition = buffer.getPosition() + segmentLength;
        // A body running past the end means a truncated sample; jumping to the limit drops the
        // rest and ends the loop in decode.
        if (nextSegmentStartPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }
        if (segmentType != 128) {
            // Other types are skipped by the setPosition below.
            switch (segmentType) {
                case 20:
                    pgsDisplayBuilder.parsePaletteSection(buffer, segmentLength);
                    break;
                case 21:
                    pgsDisplayBuilder.parseBitmapSection(buffer, segmentLength);
                    break;
                case 22:
                    pgsDisplayBuilder.parseIdentifierSection(buffer, segmentLength);
                    break;
            }
            cue = null;
        } else {
            // build returns null when any part is missing, and the builder is cleared either way
            // so the next display set starts empty.
            cue = pgsDisplayBuilder.build();
            pgsDisplayBuilder.reset();
        }
        buffer.setPosition(nextSegmentStartPosition);
        return cue;
    }

    /**
     * Gathers placement, palette and bitmap data from the segments of one display set until build
     * turns them into a cue.
     */
    private static final class PgsDisplayBuilder {
        private boolean colorsSet;
        private int planeHeight;
        private int planeWidth;
        private final ParsableByteArray bitmapData = new ParsableByteArray();
        /**
         * One ARGB entry per unsigned byte value, so every index read as a byte is in range.
         */
        private final int[] colors = new int[256];
        private int bitmapWidth;
        private int bitmapHeight;
        private int bitmapX;
        private int bitmapY;

        public PgsDisplayBuilder() {
        }

        /**
         * Bitmap data may be split over several segments: the one with flag bit 128 carries a
         * three-byte total length plus width and height and sizes bitmapData; each segment then
         * appends as many of its remaining bytes as still fit.
         */
        private void parseBitmapSection(ParsableByteArray buffer, int segmentLength) {
            if (segmentLength < 4) {
                return;
            }
            buffer.skipBytes(3);
            int flags = buffer.readUnsignedByte();
            int i = segmentLength - 4;
            if ((flags & 128) != 0) {
                if (i < 7) {
                    return;
                }
                // The total counts the four width and height bytes, which are read here and not
                // stored in bitmapData.
                int totalLength = buffer.readUnsignedInt24();
                if (totalLength < 4) {
                    return;
                }
                this.bitmapWidth = buffer.readUnsignedShort();
                this.bitmapHeight = buffer.readUnsignedShort();
                this.bitmapData.reset(totalLength - 4);
                i -= 7;
            }
            int position = this.bitmapData.getPosition();
            int limit = this.bitmapData.limit();
            // Example: a total of 200 gives 196 bytes; a first segment of length 100 copies 89,
            // and a next one of length 111 copies 107, reaching the limit that build requires.
            if (position < limit && i > 0) {
                int bytesToRead = Math.min(i, limit - position);
                buffer.readBytes(this.bitmapData.getData(), position, bytesToRead);
                this.bitmapData.setPosition(position + bytesToRead);
            }
        }

        private void parseIdentifierSection(ParsableByteArray buffer, int segmentLength) {
            // 19 bytes cover the two plane sizes, eleven skipped bytes and the two offsets.
            if (segmentLength < 19) {
                return;
            }
            this.planeWidth = buffer.readUnsignedShort();
            this.planeHeight = buffer.readUnsignedShort();
            buffer.skipBytes(11);
            this.bitmapX = buffer.readUnsignedShort();
            this.bitmapY = buffer.readUnsignedShort();
        }

        private void parsePaletteSection(ParsableByteArray buffer, int segmentLength) {
            // The body must be two header bytes plus five per entry; length 17 gives 17 % 5 == 2
            // and 17 / 5 == 3 entries.
            if (segmentLength % 5 != 2) {
                return;
            }
            buffer.skipBytes(2);
            // Entries this palette does not list become 0, which is fully transparent.
            Arrays.fill(this.colors, 0);
            int colorCount = segmentLength / 5;
            int index = 0;
            while (index < colorCount) {
                int colorId = buffer.readUnsignedByte();
                int yuv = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int alpha = buffer.readUnsignedByte();
                // YCrCb to RGB
                int r = (int) (yuv + (1.402d * (cr - 128)));
                int g = (int) (yuv - (0.34414d * (cb - 128)) - ((cr - 128) * 0.71414d));
                int b = (int) (yuv + ((cb - 128) * 1.772d));
                // Channels are clamped to 0..255 before packing; yuv 128 with cr and cb at 128
                // gives grey 128,128,128 with the entry's alpha.
                this.colors[colorId] = (alpha << 24) | (Util.constrainValue(r, 0, 255) << 16) | (Util.constrainValue(g, 0, 255) << 8) | Util.constrainValue(b, 0, 255);
                index++;
            }
            this.colorsSet = true;
        }

        public void reset() {
            this.planeWidth = 0;
            this.planeHeight = 0;
            this.bitmapX = 0;
            this.bitmapY = 0;
            this.bitmapWidth = 0;
            this.bitmapHeight = 0;
            // The colors array is kept, but clearing colorsSet makes build wait for a new palette
            // segment.
            this.bitmapData.reset(0);
            this.colorsSet = false;
        }

        @Nullable
        public Cue build() {
            // A cue needs a non-zero plane and bitmap size, non-empty bitmapData with getPosition()
            // equal to limit(), and a palette.
            if (this.planeWidth == 0 || this.planeHeight == 0 || this.bitmapWidth == 0 || this.bitmapHeight == 0 || this.bitmapData.limit() == 0 || this.bitmapData.getPosition() != this.bitmapData.limit() || !this.colorsSet) {
                return null;
            }
            // Rewinds so the run-length data is decoded from its start; the position served as the
            // fill counter while segments arrived.
            this.bitmapData.setPosition(0);
            int[] argbBitmapData = new int[this.bitmapWidth * this.bitmapHeight];
            int argbBitmapDataIndex = 0;
            while (argbBitmapDataIndex < argbBitmapData.length) {
                int colorIndex = this.bitmapData.readUnsignedByte();
                if (colorIndex != 0) {
                    argbBitmapData[argbBitmapDataIndex] = this.colors[colorIndex];
                    argbBitmapDataIndex++;
                } else {
                    // A zero byte starts an escape: a following zero writes no pixels, any other
                    // value holds run flags.
                    int switchBits = this.bitmapData.readUnsignedByte();
                    if (switchBits != 0) {
                        // Run-length encoded pixels.
                        int runLength = (switchBits & 64) == 0 ? switchBits & 63 : ((switchBits & 63) << 8) | this.bitmapData.readUnsignedByte();
                        int color = (switchBits & 128) == 0 ? 0 : this.colors[this.bitmapData.readUnsignedByte()];
                        // Math.min keeps an overshooting run inside the array; the index still
                        // advances by the full length, which ends the loop.
                        Arrays.fill(argbBitmapData, argbBitmapDataIndex, Math.min(argbBitmapDataIndex + runLength, argbBitmapData.length), color);
                        argbBitmapDataIndex += runLength;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(argbBitmapData, this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
            Cue.Builder bitmapCueBuilder = new Cue.Builder();
            bitmapCueBuilder.setBitmap(bitmap);
            // Placement is a fraction of the plane, e.g. bitmapX 480 on a 1920-wide plane gives
            // 0.25; anchor and line type 0 are ExoPlayer's start anchor and fraction type, so the
            // values mark the top-left corner.
            bitmapCueBuilder.setPosition((float) this.bitmapX / this.planeWidth);
            bitmapCueBuilder.setPositionAnchor(0);
            bitmapCueBuilder.setLine((float) this.bitmapY / this.planeHeight, 0);
            bitmapCueBuilder.setLineAnchor(0);
            bitmapCueBuilder.setSize((float) this.bitmapWidth / this.planeWidth);
            bitmapCueBuilder.setBitmapHeight((float) this.bitmapHeight / this.planeHeight);
            return bitmapCueBuilder.build();
        }
    }
}

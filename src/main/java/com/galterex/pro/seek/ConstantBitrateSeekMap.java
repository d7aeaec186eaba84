package com.galterex.pro.seek;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

/**
 * A {@link SeekMap} for constant bitrate streams, which uses a {@link SeekConfig} to facilitate
 * seeking.
 */
final class ConstantBitrateSeekMap implements SeekMap {

  private final SeekConfig config;
  private final int bitrate;
  private final long dataStart;
  private final long frameCount;
  private final long durationUs;

  /**
   * An {@link ConstantBitrateSeekMap} that provides seeks into a constant-bitrate stream starting
   * at {@code dataStart} in the input.
   *
   * <p>The constructor needs to know the end of the stream as a position in bytes to calculate how
   * many frames are available, in order to know how far a timestamp can reach.
   *
   * @param config A configuration providing the sample rate and the number of bytes per frame.
   * @param dataStart The position in the input corresponding to the start of the frame sequence.
   * @param dataEnd The position in the input corresponding to the end of the frame sequence,
   *                exclusive. This is used to determine how many frames are available.
   * @param bitrate the bitrate, used to convert between frame indices and timestamps.
   */
  public ConstantBitrateSeekMap(SeekConfig config, int bitrate, long dataStart, long dataEnd) {
    this.config = config;
    this.bitrate = bitrate;
    this.dataStart = dataStart;
    // bytesPerFrame must be nonzero. Integer division drops a trailing partial frame, so, for
    // example, 1000 bytes at 418 bytes per frame gives 2 frames.
    frameCount = (dataEnd - dataStart) / config.bytesPerFrame;
    // Duration is the start time of the frame one past the last whole frame.
    durationUs = frameToTimeUs(frameCount);
  }

  @Override
  public boolean isSeekable() {
    // Any timestamp maps to a byte offset by arithmetic alone, so seeking needs no index.
    return true;
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // Inverse of frameToTimeUs, rounded down, so the chosen frame starts at or before timeUs. It
    // is then clamped to the last whole frame, so a time past the end seeks to the final frame
    // rather than beyond dataEnd.
    long frame = Util.constrainValue(timeUs * config.sampleRate / (bitrate * 1000000L), 0,
        frameCount - 1);
    long seekPosition = dataStart + frame * config.bytesPerFrame;
    long seekTimeUs = frameToTimeUs(frame);
    SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
    // A second point is offered only when timeUs falls strictly inside a frame and a following
    // frame exists. An exact hit, or the last frame, yields a single point.
    if (seekTimeUs < timeUs && frame != frameCount - 1) {
      long secondSeekFrame = frame + 1;
      long secondSeekPosition = dataStart + secondSeekFrame * config.bytesPerFrame;
      long secondSeekTimeUs = frameToTimeUs(secondSeekFrame);
      SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
      return new SeekPoints(seekPoint, secondSeekPoint);
    } else {
      return new SeekPoints(seekPoint);
    }
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  /**
   * Time of the frame is frame * bitrate / sampleRate seconds, in microseconds. With bitrate 1152
   * and sampleRate 44100, frame 100 gives about 2,612,244 us. scaleLargeTimestamp keeps frame *
   * 1000000 from being formed directly.
   */
  private long frameToTimeUs(long frame) {
    return Util.scaleLargeTimestamp((frame * bitrate), 1000000L, config.sampleRate);
  }
}

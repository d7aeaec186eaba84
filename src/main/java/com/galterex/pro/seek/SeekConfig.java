package com.galterex.pro.seek;

/**
 * Frame layout of a constant bitrate stream.
 */
public class SeekConfig {
  /** Bytes in one frame. */
  public int bytesPerFrame;
  /** Samples per second. */
  public int sampleRate;
}

package com.galterex.pro.subtitle;

import com.google.android.exoplayer2.text.b;
import com.google.android.exoplayer2.util.g;

import java.util.Collections;
import java.util.List;

/**
 * A single event at time 0. The same cues apply at every time from 0 on, and no cues before 0.
 */
final class StaticSubtitle implements com.google.android.exoplayer2.text.e {

  private final List<b> cues;

  public StaticSubtitle(List<b> cues) {
    this.cues = cues;
  }

  @Override
  public int a() {
    return 1;
  }

  @Override
  public long a(int index) {
    g.a(index == 0);
    return 0;
  }

  @Override
  public int a(long timeUs) {
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<b> b(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}

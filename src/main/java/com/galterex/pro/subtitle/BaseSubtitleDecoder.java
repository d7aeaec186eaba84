package com.galterex.pro.subtitle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.h;
import com.google.android.exoplayer2.text.i;
import com.google.android.exoplayer2.util.g;
import com.google.android.exoplayer2.util.q0;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

/**
 * Buffers come from fixed pools of 10 input and 2 output buffers. The dequeue methods return null
 * when a pool is empty instead of allocating more.
 */
abstract class BaseSubtitleDecoder implements com.google.android.exoplayer2.text.f {
  private final ArrayDeque<OrderedInputBuffer> availableInputBuffers;
  private final ArrayDeque<i> availableOutputBuffers;
  private final PriorityQueue<OrderedInputBuffer> pendingInputBuffers;
  @Nullable private OrderedInputBuffer currentInputBuffer;

  /**
   * Tie-breaker set when a buffer is queued, so buffers with equal times leave the queue in the
   * order they were queued. flush() resets it to 0.
   */
  private long sequenceCounter;
  private long positionUs;

  public BaseSubtitleDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new OrderedInputBuffer());
    }
    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      // Output buffers come back through releaseOutputBuffer via this callback, so the pool holds
      // two buffers again once each handed-out buffer is released.
      availableOutputBuffers.add(new SubtitleOutputBuffer(this::releaseOutputBuffer));
    }
    pendingInputBuffers = new PriorityQueue<>();
  }

  /**
   * Sets the current position; pending input buffers with a later time are not decoded yet.
   *
   * @param positionUs The current position.
   */
  @Override
  public void a(long positionUs) {
    this.positionUs = positionUs;
  }


  @Override
  @Nullable
  public i a() {
    // This check comes before any input is taken, so input is never consumed while there is no
    // output buffer to hold the result.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // One call may go through several ready input buffers. A buffer that yields no subtitle goes
    // back to the pool and the loop carries on.
    while (!pendingInputBuffers.isEmpty() && q0.a(pendingInputBuffers.peek()).e <= positionUs) {
      OrderedInputBuffer inputBuffer = q0.a(pendingInputBuffers.poll());
      // This branch returns an output buffer without decoding, and still returns the input buffer
      // to the pool.
      if (inputBuffer.e()) {
        i outputBuffer = q0.a(availableOutputBuffers.pollFirst());
        outputBuffer.b(4);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      }

      decodeInputBuffer(inputBuffer);

      if (isSubtitleReady()) {
        com.google.android.exoplayer2.text.e subtitle = createSubtitle();
        i outputBuffer = q0.a(availableOutputBuffers.pollFirst());
        outputBuffer.a(inputBuffer.e, subtitle, Long.MAX_VALUE);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      } else {
        releaseInputBuffer(inputBuffer);
      }
    }
    return null;
  }

  @Override
  public void a(h subtitleInputBuffer) {
    // Only the buffer last handed out by b() may be queued; anything else fails this check.
    g.a(subtitleInputBuffer == currentInputBuffer);
    OrderedInputBuffer inputBuffer = (OrderedInputBuffer) subtitleInputBuffer;
    // Buffers on this branch go straight back to the pool and are never decoded.
    if (inputBuffer.d()) {
      releaseInputBuffer(inputBuffer);
    } else {
      inputBuffer.sequenceNumber = sequenceCounter++;
      pendingInputBuffers.add(inputBuffer);
    }
    currentInputBuffer = null;
  }

  @Override
  @Nullable
  public h b() {
    // Only one input buffer may be out at a time. It must be queued or flushed before the next one
    // is taken.
    g.b(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    currentInputBuffer = availableInputBuffers.pollFirst();
    return currentInputBuffer;
  }

  @Override
  public void flush() {
    // Output buffers already handed out are not reclaimed here; they return only through the
    // release callback.
    sequenceCounter = 0;
    positionUs = 0;
    while (!pendingInputBuffers.isEmpty()) {
      releaseInputBuffer(q0.a(pendingInputBuffers.poll()));
    }
    if (currentInputBuffer != null) {
      releaseInputBuffer(currentInputBuffer);
      currentInputBuffer = null;
    }
  }

  @Override
  public void release() {
    // Do nothing.
  }

  @Nullable
  protected final i pollAvailableOutput() {
    return availableOutputBuffers.pollFirst();
  }

  protected final long getPositionUs() {
    return positionUs;
  }

  protected abstract void decodeInputBuffer(h inputBuffer);

  protected abstract boolean isSubtitleReady();

  protected abstract com.google.android.exoplayer2.text.e createSubtitle();

  /**
   * Each output buffer must be released exactly once. A second release would put the same buffer
   * in the pool twice.
   */
  protected void releaseOutputBuffer(i outputBuffer) {
    outputBuffer.b();
    availableOutputBuffers.add(outputBuffer);
  }

  private void releaseInputBuffer(OrderedInputBuffer inputBuffer) {
    inputBuffer.b();
    availableInputBuffers.add(inputBuffer);
  }

  // End-of-stream buffers sort last; the others by time, then by the order they were queued in.
  private static final class OrderedInputBuffer extends h
          implements Comparable<OrderedInputBuffer> {
    private long sequenceNumber;

    @Override
    public int compareTo(OrderedInputBuffer other) {
      boolean thisIsEndOfStream = e();
      boolean otherIsEndOfStream = other.e();
      if (thisIsEndOfStream != otherIsEndOfStream) {
        return thisIsEndOfStream ? 1 : -1;
      }
      long timeDiff = this.e - other.e;
      if (timeDiff == 0) {
        timeDiff = this.sequenceNumber - other.sequenceNumber;
        if (timeDiff == 0) {
          return 0;
        }
      }
      // Only the sign is returned. Casting the long difference to int could lose it: a difference
      // of 1L << 32 casts to 0.
      return timeDiff > 0 ? 1 : -1;
    }
  }

  /**
   * Overriding g() to call the callback is the only way these buffers reach releaseOutputBuffer.
   */
  private static final class SubtitleOutputBuffer extends i {
    private com.google.android.exoplayer2.decoder.f.a<SubtitleOutputBuffer> releaseCallback;
    public SubtitleOutputBuffer(com.google.android.exoplayer2.decoder.f.a<SubtitleOutputBuffer> releaseCallback) {
      this.releaseCallback = releaseCallback;
    }

    @Override
    public final void g() {
      releaseCallback.a(this);
    }
  }

}

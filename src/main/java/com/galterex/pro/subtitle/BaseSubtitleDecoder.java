/*
 * Holds queued subtitle input until playback reaches its time. Queued buffers wait in a priority
 * queue, and dequeueOutputBuffer decodes those now due, producing an output buffer once the
 * subclass reports a subtitle ready. Ten input and two output buffers are pooled and recycled, and
 * only one input buffer may be out with the caller at a time. Subclasses supply the decoding
 * through three hooks and may read the position or take a free output buffer.
 */
package com.galterex.pro.subtitle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

abstract class BaseSubtitleDecoder implements SubtitleDecoder {
  /**
   * Pools created once in the constructor; buffers are cleared before they go back.
   */
  private final ArrayDeque<OrderedInputBuffer> availableInputBuffers;
  private final ArrayDeque<com.google.android.exoplayer2.text.SubtitleOutputBuffer> availableOutputBuffers;
  private final PriorityQueue<OrderedInputBuffer> pendingInputBuffers;
  @Nullable private OrderedInputBuffer currentInputBuffer;

  /**
   * Gives each queued buffer a tie-break order; flush resets it to zero.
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
  public void setPositionUs(long positionUs) {
    this.positionUs = positionUs;
  }


  @Override
  @Nullable
  public com.google.android.exoplayer2.text.SubtitleOutputBuffer dequeueOutputBuffer() {
    // Without a free output buffer nothing is decoded, so pending input waits until the caller
    // releases an output.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Drains due buffers in queue order; e.g. at position 5000, buffers at 3000 and 4000 are
    // handled while one at 6000 stays pending.
    while (!pendingInputBuffers.isEmpty() && Util.castNonNull(pendingInputBuffers.peek()).timeUs <= positionUs) {
      OrderedInputBuffer inputBuffer = Util.castNonNull(pendingInputBuffers.poll());
      if (inputBuffer.isEndOfStream()) {
        com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        // End of stream yields an output with flag 4 added and no decoding.
        outputBuffer.addFlag(4);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      }

      decodeInputBuffer(inputBuffer);

      if (isSubtitleReady()) {
        Subtitle subtitle = createSubtitle();
        com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        // The output takes the input's time, with Long.MAX_VALUE passed as the subsample offset.
        outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      } else {
        // A buffer that did not complete a subtitle is recycled, and the loop goes on to the next
        // due buffer.
        releaseInputBuffer(inputBuffer);
      }
    }
    return null;
  }

  @Override
  public void queueInputBuffer(SubtitleInputBuffer subtitleInputBuffer) {
    // Only the buffer last handed out by dequeueInputBuffer() may be queued; anything else fails this check.
    Assertions.checkArgument(subtitleInputBuffer == currentInputBuffer);
    OrderedInputBuffer inputBuffer = (OrderedInputBuffer) subtitleInputBuffer;
    // Decode-only buffers are recycled at once and never decoded.
    if (inputBuffer.isDecodeOnly()) {
      releaseInputBuffer(inputBuffer);
    } else {
      // The sequence number keeps buffers with equal times in the order they were queued.
      inputBuffer.sequenceNumber = sequenceCounter++;
      pendingInputBuffers.add(inputBuffer);
    }
    currentInputBuffer = null;
  }

  @Override
  @Nullable
  public SubtitleInputBuffer dequeueInputBuffer() {
    // A second dequeue before the first buffer is queued fails this check; null means no input
    // buffer is free.
    Assertions.checkState(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    currentInputBuffer = availableInputBuffers.pollFirst();
    return currentInputBuffer;
  }

  @Override
  public void flush() {
    sequenceCounter = 0;
    positionUs = 0;
    // Pending and handed-out input goes back to the pool; output buffers held by the caller come
    // back only through their release().
    while (!pendingInputBuffers.isEmpty()) {
      releaseInputBuffer(Util.castNonNull(pendingInputBuffers.poll()));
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
  protected final com.google.android.exoplayer2.text.SubtitleOutputBuffer pollAvailableOutput() {
    return availableOutputBuffers.pollFirst();
  }

  protected final long getPositionUs() {
    return positionUs;
  }

  /**
   * Called once per due buffer, in queue order, before isSubtitleReady is checked; createSubtitle
   * runs only when that check is true.
   */
  protected abstract void decodeInputBuffer(SubtitleInputBuffer inputBuffer);

  protected abstract boolean isSubtitleReady();

  protected abstract Subtitle createSubtitle();

  protected void releaseOutputBuffer(com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers.add(outputBuffer);
  }

  private void releaseInputBuffer(OrderedInputBuffer inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers.add(inputBuffer);
  }

  // End-of-stream buffers sort last; the others by time, then by the order they were queued in.
  private static final class OrderedInputBuffer extends SubtitleInputBuffer
          implements Comparable<OrderedInputBuffer> {
    private long sequenceNumber;

    @Override
    public int compareTo(OrderedInputBuffer other) {
      boolean thisIsEndOfStream = isEndOfStream();
      boolean otherIsEndOfStream = other.isEndOfStream();
      if (thisIsEndOfStream != otherIsEndOfStream) {
        return thisIsEndOfStream ? 1 : -1;
      }
      long timeDiff = this.timeUs - other.timeUs;
      if (timeDiff == 0) {
        // Equal times fall back to queue order, e.g. sequence 3 before 5; any nonzero difference
        // is reduced to 1 or -1.
        timeDiff = this.sequenceNumber - other.sequenceNumber;
        if (timeDiff == 0) {
          return 0;
        }
      }
      return timeDiff > 0 ? 1 : -1;
    }
  }

  /**
   * Overriding release() to call the callback is the only way these buffers reach releaseOutputBuffer.
   */
  private static final class SubtitleOutputBuffer extends com.google.android.exoplayer2.text.SubtitleOutputBuffer {
    private OutputBuffer.Owner<SubtitleOutputBuffer> releaseCallback;
    public SubtitleOutputBuffer(OutputBuffer.Owner<SubtitleOutputBuffer> releaseCallback) {
      this.releaseCallback = releaseCallback;
    }

    @Override
    public final void release() {
      releaseCallback.releaseOutputBuffer(this);
    }
  }

}

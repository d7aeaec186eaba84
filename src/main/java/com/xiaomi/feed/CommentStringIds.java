/*
 * Holds three int constants; the two set in the static block are read at run time, not inlined
 * into callers.
 */
package com.xiaomi.feed;

/** @noinspection all*/
public final class CommentStringIds {
  public static final int mtrl_badge_content_description = 722468890;

  public static final int string_comment;

  public static final int string_source_comment;

  static {
    string_comment = 722468894;
    string_source_comment = 722468895;
  }

  private CommentStringIds() {
  }
}

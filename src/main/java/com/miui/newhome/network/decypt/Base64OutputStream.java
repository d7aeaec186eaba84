/*
 * Encodes bytes written to it as Base64 onto a wrapped stream. write packs up to three bytes into
 * a 24-bit buffer, and flushBuffer emits them as four characters, padding with '=' when fewer than
 * three were collected. close flushes a partial group and then closes the wrapped stream.
 */
package com.miui.newhome.network.decypt;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
  static String alphabet =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  static char pad = '=';
  private OutputStream out = null;
  private int buffer = 0;
  private int bufferCount = 0;
  private int currentLineLength = 0;
  private int lineLength = 0;
   
  public Base64OutputStream(OutputStream out,int lineLength){
    this.out=out;
    this.lineLength = lineLength;
  }
   
  protected void flushBuffer() throws IOException{
    // 写出缓冲区中的数据
    if(bufferCount > 0){
      // A CRLF is written before a group only when the running count equals lineLength exactly; a
      // lineLength of zero turns breaks off.
      if (lineLength > 0 && currentLineLength == lineLength) {
        out.write("\r\n".getBytes());
        currentLineLength = 0;
      }
      // Each shift pair pulls out one six-bit field. For "Ma", buffer is 0x4D6100, so the output
      // is "TWE=".
      char c4 = alphabet.charAt(buffer << 8 >>> 26);
      char c3 = alphabet.charAt(buffer << 14 >>> 26);
      char c2 = bufferCount < 2 ? pad : alphabet.charAt(buffer << 20 >>> 26);
      char c1 = bufferCount < 3 ? pad : alphabet.charAt(buffer << 26 >>> 26);
      out.write(c4);
      out.write(c3);
      out.write(c2);
      out.write(c1);
      currentLineLength += 4;
      bufferCount = 0;
      buffer = 0;
    }
  }
   
  @Override
  public void close() throws IOException{
    //写出缓冲区中的数据，然后关闭底层的流
    flushBuffer();
    out.close();
  }
   
  @Override
  public void write(int data) throws IOException{
    buffer = buffer | ((data & 0xFF) << (16 - bufferCount * 8));
    bufferCount++;
    if(bufferCount == 3){
      flushBuffer();
    }
  }

}

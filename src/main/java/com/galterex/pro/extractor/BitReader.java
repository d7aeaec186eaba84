/*
 * Reads bit fields of up to 32 bits from a byte array, taking the low bits of each byte first. A
 * byte index plus a bit offset from 0 to 7 form the cursor, and every read moves it forward
 * through skipBits, which then checks the cursor is still inside the array.
 */
package com.galterex.pro.extractor;

/* Reads bits starting from the least significant bit of each byte. */
public final class BitReader {
    private int bytePosition;
    private int bitOffset;
    private final byte[] data;
    private final int limit;

    public BitReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    private void checkValidState() {
        boolean valid;
        int position = this.bytePosition;
        // The cursor may rest exactly at the end of the array only when the bit offset is zero, so
        // consuming the final bit is allowed but going one bit further fails the check.
        if (position >= 0 && (position < this.limit || (position == this.limit && this.bitOffset == 0))) {
            valid = true;
        } else {
            valid = false;
        }
        com.google.android.exoplayer2.util.Assertions.checkState(valid);
    }

    /**
     * Example: bitOffset 3 and numBits 10 take bits 3 to 7 of the current byte as the low 5 bits,
     * then the next byte shifted left by 5, and the final mask keeps just 10 bits.
     */
    public int readBits(int numBits) {
        int position = this.bytePosition;
        int min = Math.min(numBits, 8 - this.bitOffset);
        byte[] bytes = this.data;
        int nextByte = position + 1;
        int result = ((bytes[position] & 0xff) >> this.bitOffset) & (255 >> (8 - min));
        int bitsRead = min;
        while (bitsRead < numBits) {
            result |= (this.data[nextByte] & 0xff) << bitsRead;
            bitsRead += 8;
            nextByte++;
        }
        skipBits(numBits);
        return result & (-1 >>> (32 - numBits));
    }

    public boolean readBit() {
        boolean bit;
        if ((((this.data[this.bytePosition] & 0xff) >> this.bitOffset) & 1) == 1) {
            bit = true;
        } else {
            bit = false;
        }
        skipBits(1);
        return bit;
    }

    public void skipBits(int numBits) {
        int position = this.bytePosition;
        // Whole bytes move the index, and the remainder goes to the offset; an offset above 7
        // carries into the next byte, e.g. offset 6 plus 5 bits gives byte +1 with offset 3.
        int numBytes = numBits / 8;
        this.bytePosition = position + numBytes;
        this.bitOffset += numBits - (numBytes * 8);
        int offset = this.bitOffset;
        if (offset > 7) {
            this.bytePosition++;
            this.bitOffset = offset - 8;
        }
        checkValidState();
    }

    public int getPosition() {
        return (this.bytePosition * 8) + this.bitOffset;
    }
}

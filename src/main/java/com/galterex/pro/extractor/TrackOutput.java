/*
 * Receives an extractor's output for one track: a Format describing it, sample bytes copied from a
 * ParsableByteArray or pulled from a DataReader, and per-sample metadata. Each overload without a
 * part argument forwards to its part-aware method with part 0. CryptoData bundles a sample's
 * encryption settings and compares them by value.
 */
package com.galterex.pro.extractor;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.Arrays;

public interface TrackOutput {

    /**
     * Holds per-sample encryption parameters; the constructor stores the key array reference as
     * passed, without a copy.
     */
    public static final class CryptoData {
        public final int cryptoMode;
        public final byte[] encryptionKey;
        public final int clearBlockSize;
        public final int encryptedBlockSize;

        public CryptoData(int cryptoMode, byte[] encryptionKey, int clearBlockSize, int encryptedBlockSize) {
            this.cryptoMode = cryptoMode;
            this.encryptionKey = encryptionKey;
            this.clearBlockSize = clearBlockSize;
            this.encryptedBlockSize = encryptedBlockSize;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // The exact class is required, so an instance of a subclass never equals a CryptoData.
            if (obj == null || CryptoData.class != obj.getClass()) {
                return false;
            }
            CryptoData cryptoData = (CryptoData) obj;
            // The key is compared by content, so two instances with equal key bytes in different
            // arrays are equal; hashCode uses Arrays.hashCode on the key to stay consistent with
            // this.
            return this.cryptoMode == cryptoData.cryptoMode && this.clearBlockSize == cryptoData.clearBlockSize && this.encryptedBlockSize == cryptoData.encryptedBlockSize && Arrays.equals(this.encryptionKey, cryptoData.encryptionKey);
        }

        @Override
        public int hashCode() {
            return (((((this.cryptoMode * 31) + Arrays.hashCode(this.encryptionKey)) * 31) + this.clearBlockSize) * 31) + this.encryptedBlockSize;
        }
    }

    default void appendData(ParsableByteArray data, int length) {
        appendData(data, length, 0);
    }

    void appendData(ParsableByteArray data, int length, int part);

    void format(Format format);

    /**
     * Returns whatever the part-aware overload returns for part 0.
     */
    default int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
        return sampleData(input, length, allowEndOfInput, 0);
    }

    int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) throws IOException;

    /**
     * cryptoData is nullable here; the other values have no checks in this interface.
     */
    void sampleMetadata(long time, int flags, int size, int offset, @Nullable CryptoData cryptoData);
}

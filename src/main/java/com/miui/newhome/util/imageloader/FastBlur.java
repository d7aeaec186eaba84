/*
 * Blurs a bitmap on the CPU with a stack blur that keeps each pixel's alpha. The horizontal pass
 * reads packed pixels row by row into separate red, green and blue arrays. The vertical pass reads
 * those arrays column by column and packs blurred colours back into the pixel array. Both passes
 * reuse the same ring of window entries, division table and edge-offset array, so the row pass
 * must finish before the column pass starts.
 */
package com.miui.newhome.util.imageloader;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class FastBlur {
    // Stack blur: a horizontal pass fills the channel arrays, a vertical pass writes the result back into the pixels.
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap)
    {
        // When canReuseInBitmap is true the caller's bitmap is overwritten in place, so setPixels
        // at the end needs it to be mutable; otherwise a mutable copy is blurred and the input is
        // left untouched.
        Bitmap bitmap;
        if(canReuseInBitmap)
            bitmap = sentBitmap;
        else
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 returns null, after any copy above has already been made.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // Window of radius pixels on each side plus the centre, e.g. radius 2 gives 5.
        int windowSize = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // Tent weights run 1..radius+1..1 and add up to (radius+1) squared, which is divSquared.
        // For radius 2, div = 6 >> 1 = 3, divSquared = 9 and the weights are 1,2,3,2,1.
        int div = windowSize + 1 >> 1;
        int divSquared = div * div;
        // Sized so any weighted sum of 8-bit channels is a valid index: with radius 2 the largest
        // sum is 255 * 9 = 2295, below the size of 2304; each entry is that sum divided by
        // divSquared.
        int tableSize = divSquared * 256;
        int[] divTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divTable[index] = index / divSquared;
        }

        int[] dims = {windowSize,3};
        // Ring of windowSize entries, each holding the three channels of one pixel in the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, dims);
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        int y = 0;

        while (y < height) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;

            int next;
            // Fills the window for the row's first pixel; offsets are clamped to 0..widthMax, so
            // positions left of the row repeat its first pixel.
            for (int offset = -radius; offset <= radius; offset = next) {
                next = offset;
                int pixel = pixels[(pixelIndex + Math.min(widthMax, Math.max(next, 0)))];
                int[] entry = stack[(next + radius)];
                entry[0] = ((pixel & 0xFF0000) >> 16);
                entry[1] = ((pixel & 0xFF00) >> 8);
                entry[2] = (pixel & 0xFF);
                int weight = radiusPlusOne - Math.abs(next);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // The in-sums hold the entries right of centre, and the out-sums hold the centre
                // and the entries to its left; sliding moves values between them.
                if (next > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                next++;
            }

            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // The weighted sum divided by divSquared is the averaged channel value.
                reds[pixelIndex] = divTable[redSum];
                greens[pixelIndex] = divTable[greenSum];
                blues[pixelIndex] = divTable[blueSum];
                int redBase = redSum - redOutSum;
                int greenBase = greenSum - greenOutSum;
                int blueBase = blueSum - blueOutSum;
                int stackSize = windowSize;
                // Slot of the leftmost window entry, which leaves the window and is overwritten
                // with the incoming pixel.
                int[] entry = stack[((stackPointer - radius + stackSize) % stackSize)];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Offsets depend only on x, so they are computed on the first row and reused for
                // every later row; the right edge is clamped to widthMax.
                if (y == 0) {
                    edgeOffsets[x] = Math.min(x + radius + 1, widthMax);
                }

                int pixel = pixels[(rowOffset + edgeOffsets[x])];
                entry[0] = ((pixel & 0xFF0000) >> 16);
                entry[1] = ((pixel & 0xFF00) >> 8);
                entry[2] = (pixel & 0xFF);
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum = redBase + redInSum;
                greenSum = greenBase + greenInSum;
                blueSum = blueBase + blueInSum;
                stackPointer++;
                // After the pointer moves, the new centre entry is shifted from the in-sums to the
                // out-sums.
                stackPointer %= windowSize;
                entry = stack[(stackPointer % windowSize)];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                pixelIndex++;
            }

            rowOffset += width;
            y++;
        }

        int column = 0;

        while (column < width)
        {
            int offset = -radius;
            int columnOffset = offset * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            while (offset <= radius)
            {
                // Negative offsets clamp to row 0, so rows above the image repeat the top row.
                int source = Math.max(0, columnOffset) + column;
                int[] entry = stack[(offset + radius)];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (offset > 0)
                {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                }
                else
                {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // columnOffset stops growing once it reaches the last row, so rows below the image
                // repeat the bottom row.
                if (offset < heightMax) {
                    columnOffset += width;
                }
                offset++;
            }
            int position = column;
            int stackPointer = radius;
            int row = 0;
            while (row < height)
            {
                // Alpha is taken from the original pixel; only the three colour channels are
                // replaced.
                pixels[position] = ((0xFF000000 & pixels[position]) | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum]);
                int redBase = redSum - redOutSum;
                int greenBase = greenSum - greenOutSum;
                int blueBase = blueSum - blueOutSum;
                int stackSize = windowSize;
                int[] entry = stack[((stackPointer - radius + stackSize) % stackSize)];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Overwrites the row-pass values with row start indices, computed on column 0 and
                // reused for each later column; clamped to the last row.
                if (column == 0) {
                    edgeOffsets[row] = (Math.min(row + radiusPlusOne, heightMax) * width);
                }
                int source = edgeOffsets[row] + column;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum = redBase + redInSum;
                greenSum = greenBase + greenInSum;
                blueSum = blueBase + blueInSum;
                stackPointer++;
                stackPointer %= windowSize;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                position += width;
                row++;
            }

            column++;
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

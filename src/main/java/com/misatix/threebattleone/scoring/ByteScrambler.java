/*
 * Scrambles the first length bytes of an array in place, in two passes. The first pass pairs bytes
 * mirrored around the middle and swaps selected bit groups between each pair. The second pass XORs
 * every byte after the first with a key stream. length must not exceed the array size.
 */
package com.misatix.threebattleone.scoring;

public final class ByteScrambler {
    public static final void scramble(byte[] ba, int length) {
        if (length % 2 == 1) {
            // For odd lengths the middle byte m = (length-1)/2 swaps each bit with its neighbour
            // through the 0xAA/0x55 masks. Pairs then start at m-2 and m+2, so length 7 gives
            // pairs (1,5) and (0,6).
            ba[((length - 1) / 2)] = ((byte) ((ba[((length - 1) / 2)] & 0xAA) >> 1 | (ba[((length - 1) / 2)] & 0x55) << 1));
            for (int i = 1; i < (length - 1) / 2; i++) {
                byte newChar = (byte) ((ba[((length - 1) / 2 - i - 1)] & 0x5A) | (ba[((length - 1) / 2 + i + 1)] & 0xA0) >> 5 | (ba[((length - 1) / 2 + i + 1)] & 0x05) << 5);
                ba[((length - 1) / 2 + i + 1)] = ((byte) ((ba[((length - 1) / 2 + i + 1)] & 0x5A) | (ba[((length - 1) / 2 - i - 1)] & 0xA0) >> 5 | (ba[((length - 1) / 2 - i - 1)] & 0x05) << 5));
                ba[((length - 1) / 2 - i - 1)] = newChar;
            }
        } else {
            for (int i = 0; i < length / 2; i++) {
                // Each byte of a pair keeps its own 0x5A bits and takes its partner's 0xA0 and
                // 0x05 bits crosswise. newChar holds the left result, so the right update still
                // reads the original left byte. Length 6 gives pairs (2,3), (1,4) and (0,5).
                byte newChar = (byte) ((ba[(length / 2 - i - 1)] & 0x5A) | (ba[(length / 2 + i)] & 0xA0) >> 5 | (ba[(length / 2 + i)] & 0x05) << 5);
                ba[(length / 2 + i)] = ((byte) ((ba[(length / 2 + i)] & 0x5A) | (ba[(length / 2 - i - 1)] & 0xA0) >> 5 | (ba[(length / 2 - i - 1)] & 0x05) << 5));
                ba[(length / 2 - i - 1)] = newChar;
            }
        }
        int i;
        double d, k;
        byte[] bArray = ba;
        i = length;
        d = 0.4;
        // XOR every byte except the first with a logistic-map key stream
        while (--i > 0) {
            // The key starts from d = 0.4. The last byte gets (byte)102.4 = 102 and d becomes
            // 0.912; the next byte gets (byte)233.472 = -23. Lengths 0 and 1 skip this loop.
            k = d * 256.0;
            d = 3.8 * d * (1.0 - d);
            bArray[i] ^= (byte) (k);
        }
    }
}

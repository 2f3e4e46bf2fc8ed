/*
 * Builds a QR symbol by hand and turns it into a bitmap. createQRCodeBitmap encodes the text as
 * UTF-8. encode picks the smallest version that fits, lays out the bit stream, and gets
 * Reed-Solomon error correction per block from addErrorCorrection, rsDivisor, rsRemainder and
 * gfMultiply. It then draws the fixed patterns and format bits, fills the data zigzag and applies
 * the mask. The function grid records modules already taken, which is why the patterns must be
 * drawn before the data goes in.
 */
package com.bokecc.invitationcard.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

/**
 * Draws a QR code (byte mode, error correction level L, versions 1-10, mask pattern 0) for the
 * card's short link.
 */
public class QRCodeUtils {

    // per version 1-10 at level L: EC codewords per block, blocks, data codewords per block (a
    // second group, where there is one, has one more data codeword)
    private static final int[] EC_PER_BLOCK = {7, 10, 15, 20, 26, 18, 20, 24, 30, 18};
    private static final int[] GROUP1_BLOCKS = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
    private static final int[] GROUP1_DATA = {19, 34, 55, 80, 108, 68, 78, 97, 116, 68};
    private static final int[] GROUP2_BLOCKS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 2};
    private static final int[][] ALIGNMENT = {{}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34},
            {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

    /**
     * @return the code scaled into a width x height picture with a white border, or null when the
     * content is empty or too long for version 10
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // An empty text or a non-positive size gives null before any encoding is done.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        // Capacity counts UTF-8 bytes, so each non-ASCII character uses two or more of them.
        boolean[][] modules = encode(content.getBytes(Charset.forName("UTF-8")));
        if (modules == null) {
            return null;
        }
        int size = modules.length;
        int total = size + 2; // one module of white border on each side
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer scaling over size + 2 modules, minus one for the border. For version 1 (21
            // modules, 23 in total) at height 230, pixel rows 0 to 9 give -1 (border) and row 10
            // gives module row 0.
            int row = y * total / height - 1;
            for (int x = 0; x < width; x++) {
                int col = x * total / width - 1;
                // Anything that falls outside the grid is border and stays white.
                boolean dark = row >= 0 && row < size && col >= 0 && col < size && modules[row][col];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * @return modules[row][column], true for dark
     */
    static boolean[][] encode(byte[] text) {
        // Takes the first version whose capacity holds mode, length and bytes. Example: 17 bytes
        // need 4 + 8 + 136 = 148 bits, which fit version 1's 152. 18 bytes need 156 and go to
        // version 2. Version 10 takes at most 271 bytes.
        int version = 0;
        for (int v = 1; v <= 10; v++) {
            int capacityBits = dataCodewords(v) * 8;
            int needBits = 4 + (v < 10 ? 8 : 16) + text.length * 8;
            if (needBits <= capacityBits) {
                version = v;
                break;
            }
        }
        // Still 0 when no version up to 10 fits, so the text is too long.
        if (version == 0) {
            return null;
        }
        // data bit stream: byte mode, length, bytes, terminator, padding
        int capacity = dataCodewords(version);
        byte[] data = new byte[capacity];
        // A one-element array serves as the write position that appendBits advances.
        int[] bitLen = {0};
        // The 4-bit mode indicator comes first, then the byte count, which takes 8 bits below
        // version 10 and 16 bits at version 10.
        appendBits(data, bitLen, 0x4, 4);
        appendBits(data, bitLen, text.length, version < 10 ? 8 : 16);
        for (byte b : text) {
            appendBits(data, bitLen, b & 0xFF, 8);
        }
        // Up to four terminator bits, never past capacity; they are zero, so only the position
        // moves.
        appendBits(data, bitLen, 0, Math.min(4, capacity * 8 - bitLen[0]));
        // Rounds up to a byte boundary, e.g. 150 to 152. The skipped bits are already 0 in the
        // fresh array.
        bitLen[0] = (bitLen[0] + 7) / 8 * 8;
        // The XOR toggles pad between 0xEC and 0x11, filling whole bytes up to exactly the
        // capacity.
        for (int pad = 0xEC; bitLen[0] < capacity * 8; pad ^= 0xEC ^ 0x11) {
            appendBits(data, bitLen, pad, 8);
        }
        byte[] codewords = addErrorCorrection(data, version);

        // Example: version 1 is 21 modules wide and version 10 is 57.
        int size = version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        // Must run before the zigzag, which skips every module that this call marks.
        drawFunctionPatterns(modules, function, version);
        // codewords in the two-column zigzag, skipping function modules
        int i = 0;
        // Column pairs go from right to left; reaching column 6 jumps to 5, so the vertical timing
        // column is never used for data.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    // The direction alternates per pair. For size 21 the pair at 20 runs upward
                    // from the bottom, the pair at 18 runs downward, and so on.
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    // Modules left after the last codeword bit stay light, before masking.
                    if (!function[y][x] && i < codewords.length * 8) {
                        // Bit i is read most-significant first from byte i / 8.
                        modules[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
        // mask pattern 0
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Mask 0 flips data modules where row plus column is even; function modules are
                // left as drawn.
                if (!function[y][x] && (x + y) % 2 == 0) {
                    modules[y][x] = !modules[y][x];
                }
            }
        }
        return modules;
    }

    /**
     * Example: version 10 has 2 * 68 + 2 * 69 = 274 data bytes, and version 1 has 19.
     */
    private static int dataCodewords(int version) {
        int v = version - 1;
        return GROUP1_BLOCKS[v] * GROUP1_DATA[v] + GROUP2_BLOCKS[v] * (GROUP1_DATA[v] + 1);
    }

    /**
     * Writes count bits of value, most significant first, by OR-ing into data, so data must start
     * zeroed. Zero bits only advance the position.
     */
    private static void appendBits(byte[] data, int[] bitLen, int value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            if (((value >>> i) & 1) != 0) {
                data[bitLen[0] >>> 3] |= (byte) (0x80 >>> (bitLen[0] & 7));
            }
            bitLen[0]++;
        }
    }

    /**
     * Splits the data into blocks, computes each block's error-correction bytes, then interleaves.
     * Example for version 10: blocks of 68, 68, 69 and 69 bytes each get 18 EC bytes, giving 274 +
     * 72 = 346 bytes.
     */
    private static byte[] addErrorCorrection(byte[] data, int version) {
        int v = version - 1;
        int ecLen = EC_PER_BLOCK[v];
        int blocks = GROUP1_BLOCKS[v] + GROUP2_BLOCKS[v];
        byte[] divisor = rsDivisor(ecLen);
        byte[][] dataBlocks = new byte[blocks][];
        byte[][] ecBlocks = new byte[blocks][];
        int offset = 0;
        for (int b = 0; b < blocks; b++) {
            // Blocks after the first group take one byte more.
            int len = GROUP1_DATA[v] + (b < GROUP1_BLOCKS[v] ? 0 : 1);
            dataBlocks[b] = new byte[len];
            System.arraycopy(data, offset, dataBlocks[b], 0, len);
            offset += len;
            ecBlocks[b] = rsRemainder(dataBlocks[b], divisor);
        }
        byte[] result = new byte[data.length + blocks * ecLen];
        int k = 0;
        // Takes byte i of each block in turn. The bound is inclusive, so the extra last byte of
        // the longer blocks comes after all the others.
        for (int i = 0; i <= GROUP1_DATA[v]; i++) {
            for (int b = 0; b < blocks; b++) {
                if (i < dataBlocks[b].length) {
                    result[k++] = dataBlocks[b][i];
                }
            }
        }
        // EC bytes follow all the data, interleaved the same way.
        for (int i = 0; i < ecLen; i++) {
            for (int b = 0; b < blocks; b++) {
                result[k++] = ecBlocks[b][i];
            }
        }
        return result;
    }

    /**
     * Builds the generator polynomial of the given degree whose roots are the powers 2^0 to
     * 2^(degree-1). The leading coefficient 1 is left implicit, and the array starts as the
     * constant 1 in its last slot.
     */
    private static byte[] rsDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = gfMultiply(root, 0x02);
        }
        return result;
    }

    /**
     * Polynomial long division as a shift register: each data byte combined with the leading
     * remainder term sets the factor, and the remainder that is left gives the block's EC bytes.
     */
    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) gfMultiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    /**
     * Multiplies in the 256-element field bit by bit from y's top bit. Whenever doubling pushes z
     * past 8 bits, the XOR with 0x11D brings it back under 256.
     */
    private static int gfMultiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    /**
     * Timing lines span the whole grid first, and the finders drawn afterwards overwrite the parts
     * that cross them. Every set call also marks the module as function.
     */
    private static void drawFunctionPatterns(boolean[][] m, boolean[][] f, int version) {
        int size = m.length;
        for (int i = 0; i < size; i++) {
            set(m, f, 6, i, i % 2 == 0);
            set(m, f, i, 6, i % 2 == 0);
        }
        // Finders are centred 3 modules in from the top-left, top-right and bottom-left corners.
        drawFinder(m, f, 3, 3);
        drawFinder(m, f, size - 4, 3);
        drawFinder(m, f, 3, size - 4);
        // Every pair of listed centres gets a pattern except the three that overlap finders.
        // Version 1 has none, version 2 only (18, 18), and version 7 has six.
        int[] align = ALIGNMENT[version - 1];
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                if ((i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0)) {
                    continue;
                }
                // Dark centre, light ring at distance 1, dark ring at distance 2.
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(m, f, align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        // format bits: level L (01), mask 0
        int data = 1 << 3;
        int rem = data;
        // The loop computes the 10 check bits for the 5 data bits, and the 15-bit result is XORed
        // with a fixed constant as the standard requires.
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        // First copy, around the top-left finder: bits 0 to 5 go down column 8, and bit 6 skips
        // timing row 6 to row 7. Bits 7 and 8 go around the corner, and bits 9 to 14 run along row
        // 8 from column 5 to column 0.
        for (int i = 0; i <= 5; i++) {
            set(m, f, 8, i, bit(bits, i));
        }
        set(m, f, 8, 7, bit(bits, 6));
        set(m, f, 8, 8, bit(bits, 7));
        set(m, f, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(m, f, 14 - i, 8, bit(bits, i));
        }
        // Second copy: bits 0 to 7 run along row 8 leftward from the right edge.
        for (int i = 0; i < 8; i++) {
            set(m, f, size - 1 - i, 8, bit(bits, i));
        }
        // Bits 8 to 14 fill column 8 down to the bottom edge, and then the module at column 8, row
        // size - 8 is always set dark.
        for (int i = 8; i < 15; i++) {
            set(m, f, 8, size - 15 + i, bit(bits, i));
        }
        set(m, f, 8, size - 8, true);
        // Only versions 7 and up carry version bits. They are 6 version bits plus 12 check bits,
        // placed in a 3x6 block at columns size - 11 to size - 9, rows 0 to 5, and again
        // transposed near the bottom-left.
        if (version >= 7) {
            int vrem = version;
            for (int i = 0; i < 12; i++) {
                vrem = (vrem << 1) ^ ((vrem >>> 11) * 0x1F25);
            }
            int vbits = version << 12 | vrem;
            for (int i = 0; i < 18; i++) {
                int a = size - 11 + i % 3;
                int b = i / 3;
                set(m, f, a, b, bit(vbits, i));
                set(m, f, b, a, bit(vbits, i));
            }
        }
    }

    /**
     * Distance 0 to 1 is the dark core, 2 a light ring, 3 the dark ring and 4 the light separator.
     * The bounds check clips the separator where it would leave the grid.
     */
    private static void drawFinder(boolean[][] m, boolean[][] f, int cx, int cy) {
        int size = m.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int x = cx + dx;
                int y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) {
                    set(m, f, x, y, dist != 2 && dist != 4);
                }
            }
        }
    }

    /**
     * Tests bit i of value, counting from the least significant bit.
     */
    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    // x: column, y: row
    private static void set(boolean[][] m, boolean[][] f, int x, int y, boolean dark) {
        // The function mark is what keeps the zigzag and the mask away from this module.
        m[y][x] = dark;
        f[y][x] = true;
    }
}

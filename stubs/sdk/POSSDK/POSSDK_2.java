/*
 * Stand-in for the command layer of the SNBC receipt-printer SDK (vendor jar, served by no registry):
 * each call becomes its ESC/POS command bytes, written through the printer port, and returns the port's
 * error code (0 = written, negative = no connection or the write failed).
 */
package POSSDK;

import POSAPI.POSInterfaceAPI;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

public class POSSDK_2 {

    private static final byte ESC = 0x1B;
    private static final byte FS = 0x1C;
    private static final byte GS = 0x1D;

    private static final int WRITE_TIMEOUT = 3000;

    // Argument values of the calls (the SDK's constants).
    private static final int PRINT_MODE_PAGE = 1;
    private static final int FONT_TYPE_COMPRESSED = 1;
    private static final int FONT_TYPE_CHINESE = 3;
    private static final int FONT_STYLE_BOLD = 8;
    private static final int FONT_STYLE_UNDERLINE = 128 | 256;
    private static final int CUT_MODE_FULL = 65;
    private static final int CUT_MODE_PARTIAL = 66;

    // The port the commands go through; also used directly for raw data (text).
    public POSInterfaceAPI pos_command;

    public POSSDK_2(POSInterfaceAPI pos_interface) {
        pos_command = pos_interface;
    }

    private int write(byte[] command) {
        return pos_command.WriteBuffer(command, 0, command.length, WRITE_TIMEOUT);
    }

    /**
     * Standard mode: ESC @ (initialise, which leaves the printer in standard mode); page mode: ESC L.
     */
    public int systemSelectPrintMode(int mode) {
        if (mode == PRINT_MODE_PAGE) {
            return write(new byte[]{ESC, 'L'});
        }
        return write(new byte[]{ESC, '@'});
    }

    /**
     * ESC a n: 0 left, 1 centre, 2 right.
     */
    public int textStandardModeAlignment(int alignment) {
        return write(new byte[]{ESC, 'a', (byte) alignment});
    }

    /**
     * ESC ! n (bit 0 compressed font, bit 3 bold, bit 7 underline), then FS & for the Chinese
     * (double-byte) font or FS . for the single-byte fonts.
     */
    public int textSelectFont(int fontType, int fontStyle) {
        int n = 0;
        if (fontType == FONT_TYPE_COMPRESSED) {
            n |= 0x01;
        }
        if ((fontStyle & FONT_STYLE_BOLD) != 0) {
            n |= 0x08;
        }
        if ((fontStyle & FONT_STYLE_UNDERLINE) != 0) {
            n |= 0x80;
        }
        return write(new byte[]{ESC, '!', (byte) n, FS, (byte) (fontType == FONT_TYPE_CHINESE ? '&' : '.')});
    }

    /**
     * GS h height, GS w width, GS f font and GS H position of the human-readable text, then
     * GS k m n data (m = the symbology, 65 UPC-A .. 73 CODE128).
     */
    public int barcodePrint1Dimension(String data, int dataLength, int barcodeType, int width, int height,
                                      int hriFont, int hriPosition) {
        byte[] code = data.getBytes(Charset.forName("US-ASCII"));
        byte[] head = new byte[]{GS, 'h', (byte) height, GS, 'w', (byte) width, GS, 'f', (byte) hriFont,
                GS, 'H', (byte) hriPosition, GS, 'k', (byte) barcodeType, (byte) dataLength};
        byte[] command = new byte[head.length + dataLength];
        System.arraycopy(head, 0, command, 0, head.length);
        System.arraycopy(code, 0, command, head.length, dataLength);
        return write(command);
    }

    /**
     * GS v 0 m xL xH yL yH d...: the image scaled to width dots, one bit per dot, a dot printed where the
     * luminance is below 128. m is the bitmap print mode (0 normal, 1 double width, 2 double height,
     * 3 quadruple); the raster command has no density setting, so density is not sent.
     */
    public int imageStandardModePrint(Bitmap image, int density, int printMode, int width) {
        int height = image.getHeight() * width / image.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int rowBytes = (width + 7) / 8;
        byte[] command = new byte[8 + rowBytes * height];
        command[0] = GS;
        command[1] = 'v';
        command[2] = '0';
        command[3] = (byte) printMode;
        command[4] = (byte) rowBytes;
        command[5] = (byte) (rowBytes >> 8);
        command[6] = (byte) height;
        command[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (luminance < 128) {
                    command[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        if (scaled != image) {
            scaled.recycle();
        }
        return write(command);
    }

    /**
     * ESC $ nL nH: the next data starts position dots from the left margin.
     */
    public int standardModeSetStartingPosition(int position) {
        return write(new byte[]{ESC, '$', (byte) position, (byte) (position >> 8)});
    }

    /**
     * ESC d n: prints the buffered line and feeds n lines.
     */
    public int systemFeedLine(int lines) {
        return write(new byte[]{ESC, 'd', (byte) lines});
    }

    /**
     * GS V m n for the modes that feed (65 full, 66 partial) by distance first; GS V m for 0 full and
     * 1 partial.
     */
    public int systemCutPaper(int mode, int distance) {
        if (mode == CUT_MODE_FULL || mode == CUT_MODE_PARTIAL) {
            return write(new byte[]{GS, 'V', (byte) mode, (byte) distance});
        }
        return write(new byte[]{GS, 'V', (byte) mode});
    }
}

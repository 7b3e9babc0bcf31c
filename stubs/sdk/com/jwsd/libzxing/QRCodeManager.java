/*
 * Stand-in for the QR-code helper library the app was built with (served by no registry); the encoding is
 * done by com.google.zxing:core.
 */
package com.jwsd.libzxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeManager {

    private static QRCodeManager instance;

    public static QRCodeManager getInstance() {
        if (instance == null) {
            instance = new QRCodeManager();
        }
        return instance;
    }

    public Bitmap createQRCode(String content, int widthPix, int heightPix) {
        return createQRCode(content, widthPix, heightPix, null);
    }

    /**
     * A black-on-white QR code of content, widthPix x heightPix; when logo is given it is drawn in the
     * middle at a fifth of the width, and the code uses the highest error correction so it still decodes.
     *
     * @return the code, or null when content does not fit in a QR code
     */
    public Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (logo != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int logoWidth = width / 5;
            int logoHeight = logo.getHeight() * logoWidth / logo.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true);
            new Canvas(bitmap).drawBitmap(scaled, (width - logoWidth) / 2f, (height - logoHeight) / 2f, null);
        }
        return bitmap;
    }
}

/*
 * Renders a string as a QR code bitmap whose size is fixed in the constructor. encodeAsBitmap asks
 * ZXing for a width by height bit matrix with UTF-8 text and a one-module margin. It then copies
 * every cell into an ARGB_8888 bitmap: opaque black for set cells, opaque white otherwise. Content
 * ZXing cannot encode raises WriterException to the caller.
 */
package com.tornenia.android.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片(ZXing)
 */
public final class QrCodeEncoder {
    private final int width;
    private final int height;

    public QrCodeEncoder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap encodeAsBitmap(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // Pixels are stored row by row at index y * width + x. With width 200, the cell at x 3, y
        // 2 lands at index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

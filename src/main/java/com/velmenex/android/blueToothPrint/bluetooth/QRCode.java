/*
 * Renders ZXing BitMatrix results as ARGB bitmaps: a QR code 120 dp square and a CODE_128 barcode
 * 300 by 50 dp, both sized in pixels for the device density. Each generator returns null when
 * ZXing fails to encode the content and prints the stack trace.
 */
package com.velmenex.android.blueToothPrint.bluetooth;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velmenex.android.utils.DensityUtil;

public class QRCode {
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;

    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row, so (x, y) sits at index y * width + x; with width 4, point
        // (1, 2) is at index 9.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and clear ones opaque white, leaving no
                // transparent areas.
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    //生成二维码
    public static Bitmap generateQRCode(Context context, String content) {
        try {
            QRCodeWriter codeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = codeWriter.encode(content, BarcodeFormat.QR_CODE, DensityUtil.dp2px(context, 120), DensityUtil.dp2px(context, 120));
            return toBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    //生成条形码
    public static Bitmap generateBarcode(Context context, String content) {
        try {
            MultiFormatWriter codeWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = codeWriter.encode(content, BarcodeFormat.CODE_128, DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 50));
            return toBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}

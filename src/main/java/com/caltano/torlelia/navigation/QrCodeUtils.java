package com.caltano.torlelia.navigation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes as bitmaps.
 */
public class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * Encodes content (UTF-8) as a black-on-white QR code of width x height pixels. A non-null
     * logo is drawn in the centre at a fifth of the code's width, with the highest error
     * correction so the code still reads. Returns null for empty content, a size below one pixel
     * or content that does not fit a QR code.
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level M recovers about 15% of damaged modules and H about 30%. The centred logo hides
        // modules, so it needs H.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        // A quiet zone of one module around the code instead of ZXing's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // ZXing can return a matrix larger than width x height when the code needs more modules
        // than pixels. The bitmap therefore takes the matrix's size, not the requested one.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // createBitmap gives a mutable bitmap, which addLogo needs so it can draw on it with a
        // Canvas.
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void addLogo(Bitmap qrCode, Bitmap logo) {
        // For example, a 500-pixel code gets a 100-pixel wide logo. A code narrower than 5 pixels
        // gives 0, and no logo is drawn.
        int logoWidth = qrCode.getWidth() / 5;
        // Keeps the logo's aspect ratio. Multiplying before dividing limits rounding: a 200x100
        // logo on a 500-pixel code becomes 100x50.
        int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        if (logoWidth <= 0 || logoHeight <= 0) {
            return;
        }
        int left = (qrCode.getWidth() - logoWidth) / 2;
        int top = (qrCode.getHeight() - logoHeight) / 2;
        Canvas canvas = new Canvas(qrCode);
        // A null source rectangle draws the whole logo, scaled into the centred rectangle.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
    }
}

// Stand-in for uCrop (com.yalantis.ucrop.view.CropImageView): shows a picture under a crop frame, keeps it
// covering the frame, rotates it, and crops the part inside the frame into the output file.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a picture under a crop frame through an ImageView matrix, keeps it covering the frame,
 * rotates it about the frame's centre, and crops the framed part into the output URI on a worker
 * thread, with each callback posted to the main thread.
 */
public class CropImageView extends ImageView {

    interface AspectRatioListener {
        void onAspectRatioChanged(float ratio);
    }

    /** Longest side a loaded picture is decoded to. */
    private static final int MAX_BITMAP_SIDE = 2048;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Matrix imageMatrix = new Matrix();
    protected final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio = 1f;
    private AspectRatioListener aspectRatioListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    void setAspectRatioListener(AspectRatioListener listener) {
        this.aspectRatioListener = listener;
    }

    void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (bitmap != null) {
            fitToCropRect();
        }
    }

    /** Loads the picture at imageUri; cropAndSaveImage will write to outputUri. */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        // Decodes synchronously on the calling thread, halving by powers of two until the longest
        // side is at most 2048, unlike uCrop, which loads the picture in a background task and
        // shows it later.
        this.outputUri = outputUri;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("cannot decode " + imageUri);
        }
        bitmap = decoded;
        setImageBitmap(decoded);
        fitToCropRect();
    }

    public void setTargetAspectRatio(float ratio) {
        // A ratio of zero or less becomes 1 (square) here, while uCrop takes zero to mean the
        // picture's own aspect ratio.
        targetAspectRatio = ratio > 0 ? ratio : 1f;
        if (aspectRatioListener != null) {
            aspectRatioListener.onAspectRatioChanged(targetAspectRatio);
        }
    }

    public void postRotate(float degrees) {
        if (bitmap == null) {
            return;
        }
        imageMatrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        setImageMatrix(imageMatrix);
    }

    /** Scales and moves the picture, if needed, so that it covers the whole crop frame. */
    public void setImageToWrapCropBounds() {
        // Scales and moves the picture in one jump, with none of the animation uCrop uses for this
        // by default.
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        RectF mapped = mappedImageRect();
        float scale = Math.max(1f, Math.max(cropRect.width() / mapped.width(), cropRect.height() / mapped.height()));
        if (scale > 1f) {
            imageMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            mapped = mappedImageRect();
        }
        float dx = 0, dy = 0;
        if (mapped.left > cropRect.left) {
            dx = cropRect.left - mapped.left;
        } else if (mapped.right < cropRect.right) {
            dx = cropRect.right - mapped.right;
        }
        if (mapped.top > cropRect.top) {
            dy = cropRect.top - mapped.top;
        } else if (mapped.bottom < cropRect.bottom) {
            dy = cropRect.bottom - mapped.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    /** Crops what lies inside the frame on a worker thread and writes it to the output URI. */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        final Bitmap source = bitmap;
        final Uri target = outputUri;
        final Matrix viewToBitmap = new Matrix();
        final RectF frame = new RectF(cropRect);
        if (source == null || target == null || frame.isEmpty() || !imageMatrix.invert(viewToBitmap)) {
            MAIN.post(() -> callback.onCropFailure(new IllegalStateException("no image to crop")));
            return;
        }
        final Matrix bitmapToView = new Matrix(imageMatrix);
        new Thread(() -> {
            try {
                int width = Math.round(frame.width() / scaleOf(bitmapToView));
                int height = Math.round(width / (frame.width() / frame.height()));
                Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(result);
                Matrix draw = new Matrix(bitmapToView);
                draw.postTranslate(-frame.left, -frame.top);
                draw.postScale(result.getWidth() / frame.width(), result.getHeight() / frame.height());
                canvas.drawBitmap(source, draw, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
                try (OutputStream out = getContext().getContentResolver().openOutputStream(target)) {
                    if (out == null || !result.compress(format, quality, out)) {
                        throw new IOException("cannot write " + target);
                    }
                }
                RectF inBitmap = new RectF(frame);
                viewToBitmap.mapRect(inBitmap);
                final int offsetX = Math.round(inBitmap.left), offsetY = Math.round(inBitmap.top);
                final int w = result.getWidth(), h = result.getHeight();
                MAIN.post(() -> callback.onBitmapCropped(target, offsetX, offsetY, w, h));
            } catch (final Throwable t) {
                MAIN.post(() -> callback.onCropFailure(t));
            }
        }, "uCrop-crop").start();
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    protected RectF mappedImageRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    protected boolean hasImage() {
        return bitmap != null;
    }

    private void fitToCropRect() {
        if (bitmap == null) {
            return;
        }
        RectF frame = cropRect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : cropRect;
        if (frame.isEmpty()) {
            return;
        }
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cropRect.isEmpty()) {
            fitToCropRect();
        }
    }
}

/*
 * Keeps the latest camera frame and the best-quality frame seen so far, with their face
 * attributes, in one shared instance, and turns either frame into a Bitmap. Callers store raw
 * frames with setFrame; updateBestFrame then compares the new attribute with the stored best and,
 * when it wins, moves the current frame fields into the best-frame fields. toBitmap renders the
 * current frame mirrored, getBestBitmap the best one unmirrored.
 */
package face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.dtf.toyger.base.algorithm.TGFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceAttr;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import faceverify.StringBuilderHelper;
import imaging.SampleSizeCalculator;

public class FaceFrameHolder {

    /**
     * Shared instance returned by getInstance; the constructor is public, so other instances can
     * exist alongside it.
     */
    public static FaceFrameHolder instance = new FaceFrameHolder();

    public ToygerFaceAttr bestFaceAttr;
    /**
     * Null until clearFaceAttrs or resetAll creates the list, and addFaceAttr ignores calls before
     * that.
     */
    public ArrayList<ToygerFaceAttr> faceAttrs;
    public byte[] frameData = null;
    public int frameHeight;
    public int frameWidth;
    public int frameRotation;
    public byte[] bestFrameData = null;
    public int bestFrameHeight;
    public int bestFrameWidth;
    public int bestFrameRotation;

    public FaceFrameHolder() {
    }

    public static FaceFrameHolder getInstance() {
        return instance;
    }

    /**
     * Compresses the YUV buffer to a full-quality JPEG, reads only its bounds, picks a sample size
     * aiming at half the width and height (a 640x480 frame targets 320x240), decodes, rotates by
     * the given degrees and optionally mirrors. Returns null for null data, a zero dimension, a
     * failed decode or any exception, which is swallowed.
     */
    public final Bitmap yuvToBitmap(byte[] frameData, int width, int height, int rotation, boolean mirror) {
        if (frameData != null && width != 0 && height != 0) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                YuvImage image = new YuvImage(frameData, 17, width, height, null);
                image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
                byte[] jpegData = stream.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
                options.inSampleSize = SampleSizeCalculator.calculate(options, options.outWidth / 2, options.outHeight / 2);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate((float) rotation);

                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    if (mirror) {
                        Matrix mirrorMatrix = new Matrix();
                        // A -1 x scale flips each row left to right.
                        mirrorMatrix.setValues(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
                        Bitmap mirrored = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mirrorMatrix, true);
                        newBitmap.recycle();
                        newBitmap = mirrored;
                    }

                    // createBitmap may hand back its source unchanged, so the identity check keeps
                    // the returned bitmap from being recycled.
                    if (newBitmap != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    return newBitmap;
                }
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    public void setFrame(byte[] data, int width, int height, int rotation) {
        frameData = data;
        frameWidth = width;
        frameHeight = height;
        frameRotation =  rotation;
    }

    public Bitmap toBitmap() {
        return yuvToBitmap(frameData, frameWidth, frameHeight, frameRotation, true);
    }

    public Bitmap getBestBitmap() {
        return yuvToBitmap(bestFrameData, bestFrameWidth, bestFrameHeight, bestFrameRotation, false);
    }

    /**
     * Takes the current frame as best when no best data or no best attribute is stored; otherwise
     * replaces it only if the new attribute has a face and strictly higher quality. With a stored
     * best of 0.6, a face at 0.8 wins, while 0.6 or a faceless frame leaves the best unchanged.
     */
    public void updateBestFrame(ToygerFaceAttr faceAttr) {
        if (bestFrameData == null) {
            bestFrameData = frameData;
            bestFrameHeight = frameHeight;
            bestFrameWidth = frameWidth;
            bestFrameRotation = frameRotation;
            bestFaceAttr = faceAttr;
        } else if ((bestFaceAttr == null || !faceAttr.hasFace || !(faceAttr.quality > bestFaceAttr.quality))) {
            if (bestFaceAttr == null) {
                bestFaceAttr = faceAttr;
                bestFrameData = frameData;
                bestFrameHeight = frameHeight;
                bestFrameWidth = frameWidth;
                bestFrameRotation = frameRotation;
            }
        } else {
            bestFaceAttr = faceAttr;
            bestFrameData = frameData;
            bestFrameHeight = frameHeight;
            bestFrameWidth = frameWidth;
            bestFrameRotation = frameRotation;
        }

    }

    /**
     * Leaves widths, heights and rotations as they were; with the data null, both bitmap methods
     * return null.
     */
    public void resetAll() {
        clearFaceAttrs();
        bestFrameData = null;
        bestFaceAttr = null;
        frameData = null;

    }

    public void addFaceAttr(ToygerFaceAttr faceAttr) {
        if (faceAttrs == null) {
            return;
        }

        // Evicts the oldest entry before adding once the size exceeds 15, so the list settles at
        // 16: at 16 one is removed, then one added.
        if (faceAttrs.size() > 15) {
            faceAttrs.remove(0);
        }

        faceAttrs.add(faceAttr);
    }

    public void clearFaceAttrs() {
        if (faceAttrs != null) {
            faceAttrs.clear();
        }

        faceAttrs = new ArrayList<>();
    }

    public void release() {
        resetAll();
    }

    public String describeFaceAttrs() {
        String info = new String();
        if (faceAttrs != null) {
            for (int i = 0; i < faceAttrs.size(); ++i) {
                TGFaceAttr attr = faceAttrs.get(i);
                // Each entry adds "##" then that attribute's text, so two entries give "##a##b"
                // and an empty or null list gives an empty string.
                info = StringBuilderHelper .create(info + "##") .append(attr.toString()) .toString();
            }
        }

        return info;
    }
}

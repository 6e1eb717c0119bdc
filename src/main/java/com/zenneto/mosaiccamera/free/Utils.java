package com.zenneto.mosaiccamera.free;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Random;

// Contains miscellaneous functions.
public final class Utils {

    private static Random random = new Random();

    // Rotate bitmap clockwise.
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        // A zero angle or a null source returns the input unchanged.
        if (degrees != 0 && source != null) {
            Matrix matrix = new Matrix();
            // Rotation is about the bitmap centre. The filtered createBitmap then sizes the output
            // to the rotated bounds.
            matrix.setRotate(degrees, (float) source.getWidth() / 2,
                    (float) source.getHeight() / 2);
            try {
                Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0,
                        source.getWidth(), source.getHeight(), matrix, true);
                // createBitmap may return the same instance. Recycling it in that case would
                // destroy the result, so only a new bitmap triggers the recycle.
                if (source != rotatedBitmap) {
                    source.recycle();
                    return rotatedBitmap;
                }
            } catch (OutOfMemoryError e) {
                // Keep the unrotated bitmap.
            }
        }

        return source;
    }

    // Rotate bitmap according to the EXIF orientation of the given file.
    public static Bitmap rotateBitmapByExif(Bitmap source, String filePath) {
        // Any EXIF read failure gives 0, from getExifRotation's catch branch.
        int deltaRotation = getExifRotation(filePath);
        return rotateBitmap(source, deltaRotation);
    }

    // Retrieve image files from given path and resample to suit the crop view.
    public static Bitmap decodeSampledFile(String imagePath) {
        // Decode image size only.
        final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeFile(imagePath, bmOptions);

        // Get image from path. Scale to fit crop view.
        int scaleFactor = 1;
        float scaleWidth = AppConfig.screenWidth;
        float scaleHeight = AppConfig.screenHeight;

        // Calculate appropriate image size to reduce memory usage.
        scaleFactor = Math.round(Math.max(((float) bmOptions.outWidth / scaleWidth), ((float) bmOptions.outHeight / scaleHeight)));

        bmOptions.inPreferredConfig = null;
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inDither = false;
        Log.d("Utils", "bmOptions.inSampleSize = " + bmOptions.inSampleSize);
        bmOptions.inPurgeable = true;

        // The second decode reads the full pixels at the chosen sample size. It returns null if
        // the file cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, bmOptions);
    }

    // Retrieve image from byte array at full size.
    public static Bitmap decodeBytes(byte[] bytes) {
        final BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        bmOptions.inPreferredConfig = null;
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = 1;
        bmOptions.inDither = false;
        Log.d("Utils", "bmOptions.inSampleSize = " + bmOptions.inSampleSize);
        bmOptions.inPurgeable = true;

        // This throws on a null array.
        return BitmapFactory
                .decodeByteArray(bytes, 0, bytes.length, bmOptions);
    }

    // Returns timestamp string in format: "yyyyMMddHHmmss"
    public static String currentTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        // Formatting uses the default locale and time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    // Retrieve path from Uri.
    public static String getPathFromUri(Activity activity, Uri source) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // The call assumes the query returns at least one row with a DATA value.
        Cursor imageCursor = activity.getContentResolver().query(source, proj,
                null, null, null);
        int index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        imageCursor.moveToFirst();
        String path = new File(imageCursor.getString(index)).toString();
        imageCursor.close();
        return path;
    }

    // Recursively clear background resources from view and its children.
    public static void recycleViews(View v) {
        // A null view is ignored, which also ends the recursion at empty child slots.
        if (v != null) {
            // Clear background resource.
            v.setBackground(null);

            // Clear its children.
            if (v instanceof ViewGroup) {
                ViewGroup vGroup = (ViewGroup) v;

                // Recycle each child.
                int numChildren = vGroup.getChildCount();
                // Children are recycled before the group removes them, so their backgrounds are
                // cleared first.
                for (int nChild = 0; nChild < numChildren; ++nChild) {
                    recycleViews(vGroup.getChildAt(nChild));
                }

                // Do not remove children of AdapterViews.
                if (!(v instanceof AdapterView<?>)) {
                    vGroup.removeAllViews();
                }
            }

            // Clear image resource if applicable.
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(null);
            }
        }
    }

    // Check if view event is part of multiple touch action.
    public static boolean isMultiTouch(MotionEvent event) {
        int activePointerCount = event.getPointerCount();
        // Any second pointer counts, even if it is lifting.
        return activePointerCount > 1;
    }

    // Check if point is within given view.
    public static boolean isPointInView(View v, int x, int y) {
        int[] coord = new int[2];
        v.getLocationOnScreen(coord);
        // The edges are inclusive, so a point on the border counts as inside.
        return (x >= coord[0] && x <= coord[0] + v.getWidth() && y >= coord[1]
                && y <= coord[1] + v.getHeight());
    }

    private static int getExifRotation(String imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile);
            // We only recognize a subset of orientation tag values
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any exception while reading EXIF, such as a missing file, leaves the bitmap unrotated.
            return 0;
        }
    }

}

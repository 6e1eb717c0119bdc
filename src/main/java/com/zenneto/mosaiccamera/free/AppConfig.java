package com.zenneto.mosaiccamera.free;

import android.graphics.Color;
import android.os.Environment;

// Contains global application settings. Default settings apply.
public final class AppConfig {

    // Cropping modes.
    public static final int CROP_MODE = 1;
    /**
     * Mode values are compared with == in listeners, so each must stay distinct.
     */
    public static final int GRID_MODE = 2;

    // Store cropping mode (cropping or grid modes).
    public static int mode = CROP_MODE;

    // Save original file as backup.
    public static boolean saveOriginal = false;

    // Automatically save working file after each edit.
    public static boolean autoSave = false;

    // Set application storage directory.
    public static final String storageDir = Environment
            .getExternalStorageDirectory() + "/" + "MosaicCam" + "/";

    // Screen resolution.
    public static int screenWidth = 720;
    public static int screenHeight = 1280;

    // Horizontal scale of the layouts, from how far the screen is from 16:9.
    public static float layoutScaleX = 1.0f;

    // 16:9 aspect ratio.
    public static float aspectRatio = 1.777f;

    // Camera preview and picture size.
    public static int previewWidth = 720;
    public static int previewHeight = 1280;

    // Box border alpha: step per frame, faded out and faded in values.
    public static int fadeAlphaStep = 16;
    public static int fadedOutAlpha = 64;
    /**
     * 16 * 12 = 192.
     */
    public static int fadedInAlpha = fadeAlphaStep * 12;

    // Box fill color.
    public static int blackColor = Color.parseColor("#FF000000");

    // Color palette for color spinner.
    public static int[] palette = {Color.parseColor("#FF000000"),
            Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFF00"),
            Color.parseColor("#FFFF6600"), Color.parseColor("#FF77CC32"),
            Color.parseColor("#FFFF5D5D")};

    // Interface colors.
    public static int whiteColor = Color.parseColor("#FFFFFFFF");

    // Box resize handle size in px, on a 1080 px wide screen and scaled to this one.
    public static final int HANDLE_RADIUS_1080 = 33;
    public static int handleRadius = HANDLE_RADIUS_1080;

    // Half the thickness and half the length of a box edge arrow.
    public static final int HALF_ARROW_THICKNESS_1080 = 28;
    public static final int HALF_ARROW_LENGTH_1080 = 58;
    public static int halfArrowThickness = HALF_ARROW_THICKNESS_1080;
    public static int halfArrowLength = HALF_ARROW_LENGTH_1080;

    // Half the inset of a box edge arrow from its edge, in px.
    public static final int HALF_ARROW_INSET_1080 = 5;
    public static int halfArrowInset = HALF_ARROW_INSET_1080;

    // Button dimensions in px.
    public static final int BUTTON_WIDTH_1080 = 66;
    public static final int BUTTON_HEIGHT_1080 = 66;
    public static int buttonWidth = BUTTON_WIDTH_1080;
    public static int buttonHeight = BUTTON_HEIGHT_1080;

    public static int transparentColor = Color.parseColor("#00000000");

    // Width of a new box in px.
    public static final int DEFAULT_BOX_WIDTH_1080 = 540;
    public static int defaultBoxWidth = DEFAULT_BOX_WIDTH_1080;

    // Toolbar item padding in px.
    public static final int PADDING_1080 = 16;
    public static int padding = PADDING_1080;

    // Mosaic level of a new box, and mosaic cell size in px per level.
    public static int defaultMosaicLevel = 4;
    public static int pixelCount = 4;

    // Saves and shares counted for the interstitial, and a state that is only reset.
    public static int interstitialCount = 0;
    public static int lastState = 0;

    // Every interstitialInterval-th save or share shows an interstitial.
    public static int interstitialInterval = 3;

}

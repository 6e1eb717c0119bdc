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

    // Screen density.
    public static float density = 1.0f;

    // 16:9 aspect ratio.
    public static float aspectRatio = 1.777f;

    // Default resolution.
    public static int defaultWidth = 720;
    public static int defaultHeight = 1280;

    // Set default grid size (px).
    public static int gridUnit = 16;
    public static int maxGridSize = 64;
    /**
     * 16 * 12 = 192 px.
     */
    public static int defaultGridSpan = gridUnit * 12;

    // Grid color.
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

    // Minimum box size.
    public static final int MIN_BOX_WIDTH_1080 = 28;
    public static final int MIN_BOX_HEIGHT_1080 = 58;
    public static int minBoxWidth = MIN_BOX_WIDTH_1080;
    public static int minBoxHeight = MIN_BOX_HEIGHT_1080;

    // Box border width in px.
    public static final int BORDER_WIDTH_1080 = 5;
    public static int borderWidth = BORDER_WIDTH_1080;

    // Button dimensions in px.
    public static final int BUTTON_WIDTH_1080 = 66;
    public static final int BUTTON_HEIGHT_1080 = 66;
    public static int buttonWidth = BUTTON_WIDTH_1080;
    public static int buttonHeight = BUTTON_HEIGHT_1080;

    public static int transparentColor = Color.parseColor("#00000000");

    // Toolbar width in px.
    public static final int TOOLBAR_WIDTH_1080 = 540;
    public static int toolbarWidth = TOOLBAR_WIDTH_1080;

    // Toolbar item padding in px.
    public static final int PADDING_1080 = 16;
    public static int padding = PADDING_1080;

    // Preview pixel size in px.
    public static int pixelScale = 4;
    public static int pixelCount = 4;

    // Type of change for which an undo or redo action would restore or reverse.
    public static int lastMode = 0;
    public static int lastState = 0;

    // Tool initially selected.
    public static int selectedTool = 3;

}

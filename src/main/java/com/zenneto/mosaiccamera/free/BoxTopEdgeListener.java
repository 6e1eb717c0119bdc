/*
 * Resizes a box from its top edge through the BoxLayout it was built with, moving the top by the
 * drag offset while the bottom keeps its place. ACTION_DOWN records the touch point and clears or
 * resets the box image according to AppConfig.mode. ACTION_MOVE shifts the top and adjusts
 * boxHeight, and ACTION_UP captures the crop, or the crop offset in grid mode. Moves use
 * layout.downY, so an ACTION_DOWN must come before them.
 */
package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

final class BoxTopEdgeListener implements View.OnTouchListener {

    final BoxLayout layout;

    BoxTopEdgeListener(BoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean touchHandled = false;

        // Multi-touch events fall through and are reported as unhandled.
        if (!Utils.isMultiTouch(event)) {
            // Consume all single-touch events.
            touchHandled = true;

            // Get touch location.
            final int actionX = (int) event.getX();
            final int actionY = (int) event.getY();

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    layout.downX = actionX;
                    layout.downY = actionY;

                    switch (AppConfig.mode) {
                        case AppConfig.CROP_MODE:
                            layout.clearBoxImage();
                            break;

                        case AppConfig.GRID_MODE:
                            layout.resetBoxImage();
                            break;
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    switch (AppConfig.mode) {
                        case AppConfig.CROP_MODE:
                            layout.captureCrop();
                            break;

                        case AppConfig.GRID_MODE:
                            layout.captureCropOffset();
                            break;
                    }

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    layout.deltaY = actionY - layout.downY;
                    // The top may move up only while getY() is at least limitTop, and downward
                    // drags (deltaY of 0 or more) always pass. With limitTop 100 and a Y of 90,
                    // only shrinking drags are accepted.
                    if (((int) layout.getY() >= layout.limitTop)
                            || (layout.deltaY >= 0)) {
                        // Height falls as the top moves down. With boxHeight 300, a deltaY of 20
                        // gives 280, which is applied while it stays above halfBoxHeight, and a
                        // deltaY of -20 gives 320.
                        if (layout.boxHeight - layout.deltaY > layout.halfBoxHeight) {
                            // The top passed to placeBox is shifted by deltaY while the bottom
                            // keeps its current value, so the box grows or shrinks at its upper
                            // side.
                            layout.placeBox(layout.getLeft(), layout.getTop()
                                            + layout.deltaY, layout.getRight(),
                                    layout.getBottom());

                            layout.boxHeight = layout.boxHeight
                                    - layout.deltaY;
                            layout.layoutParams.height = layout.boxHeight;
                            layout.layoutParams.setMargins(layout.boxLeft, layout.boxTop,
                                    -layout.boxLeft, -layout.boxTop);
                            layout.setLayoutParams(layout.layoutParams);
                        } else {
                            // Box is at minimum height.
                            if (layout.deltaY < 0) {
                                // Moving top edge upward is allowed.

                                layout.placeBox(layout.getLeft(), layout.getTop()
                                                + layout.deltaY, layout.getRight(),
                                        layout.getBottom());

                                // At the minimum height only an upward drag (negative deltaY) is
                                // applied, which raises the top and enlarges the box.
                                layout.boxHeight = layout.boxHeight
                                        - layout.deltaY;
                                layout.layoutParams.height = layout.boxHeight;
                                layout.layoutParams.setMargins(layout.boxLeft,
                                        layout.boxTop, -layout.boxLeft,
                                        -layout.boxTop);
                                layout.setLayoutParams(layout.layoutParams);

                                // Only grid mode calls BoxLayout.noopG in this branch; crop mode
                                // calls nothing here.
                                switch (AppConfig.mode) {
                                    case AppConfig.GRID_MODE:
                                        BoxLayout.noopG();
                                        break;
                                }
                            }
                        }
                    }

                    break;
                }
            }
        }

        // Returns true for every single-touch event, so this view keeps receiving the drag until
        // ACTION_UP.
        return touchHandled;
    }

}

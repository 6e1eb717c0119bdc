/*
 * Resizes a box from its bottom edge, writing drag state straight into the BoxLayout it was built
 * with. ACTION_DOWN stores the touch point, then clears the box image in crop mode or resets it in
 * grid mode. Each ACTION_MOVE changes boxHeight by the vertical distance from that stored point,
 * and ACTION_UP captures the crop, or the crop offset in grid mode. An ACTION_DOWN must come
 * first, since every move measures deltaY from layout.downY.
 */
package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

final class BoxBottomEdgeListener implements View.OnTouchListener {

    final BoxLayout layout;

    BoxBottomEdgeListener(BoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean touchHandled = false;

        // Events with more than one pointer are left unhandled and return false.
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
                    // Growth is allowed only while the box bottom (getY plus getHeight) is at or
                    // above screenHeight minus limitBottom, and upward drags always pass. With
                    // screenHeight 1280 and limitBottom 200, downward drags stop once the bottom
                    // passes 1080.
                    if (((int) (layout.getY() + layout.getHeight()) <= AppConfig.screenHeight - layout.limitBottom)
                            || (layout.deltaY <= 0)) {
                        // halfBoxHeight is the floor. With boxHeight 300 and halfBoxHeight 100, a
                        // deltaY of -250 would give 50, so this branch is skipped and the box is
                        // left unchanged.
                        if (layout.boxHeight + layout.deltaY > layout.halfBoxHeight) {
                            // placeBox gets the view's current bounds before boxLeft and boxTop
                            // are read for the margins below.
                            layout.placeBox(layout.getLeft(), layout.getTop(),
                                    layout.getRight(), layout.getBottom());

                            layout.boxHeight = layout.boxHeight + layout.deltaY;
                            layout.layoutParams.height = layout.boxHeight;
                            layout.layoutParams.setMargins(layout.boxLeft, layout.boxTop,
                                    -layout.boxLeft, -layout.boxTop);
                            // Setting the params again makes the view request a new layout with
                            // the changed height.
                            layout.setLayoutParams(layout.layoutParams);
                        } else {
                            // Box is at minimum height.
                            if (layout.deltaY > 0) {
                                // Moving bottom edge down is allowed.

                                layout.placeBox(layout.getLeft(), layout.getTop(),
                                        layout.getRight(), layout.getBottom());

                                // At the minimum height only a downward drag (positive deltaY) is
                                // applied, so the box can grow back but never shrink further.
                                layout.boxHeight = layout.boxHeight + layout.deltaY;
                                layout.layoutParams.height = layout.boxHeight;
                                layout.layoutParams.setMargins(layout.boxLeft,
                                        layout.boxTop, -layout.boxLeft,
                                        -layout.boxTop);
                                layout.setLayoutParams(layout.layoutParams);

                                switch (AppConfig.mode) {
                                    case AppConfig.CROP_MODE:
                                        BoxLayout.noopD();
                                        break;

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

        // Returning true on ACTION_DOWN keeps the MOVE and UP events that follow coming to this
        // listener.
        return touchHandled;
    }

}

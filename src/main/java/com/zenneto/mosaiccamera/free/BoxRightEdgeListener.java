/*
 * Resizes a box from its right edge by updating boxWidth and the layout params of the BoxLayout it
 * was built with. ACTION_DOWN stores the touch point, then clears the box image in crop mode or
 * resets it in grid mode. ACTION_MOVE adds the horizontal offset from that point to boxWidth, and
 * ACTION_UP captures the crop, or the crop offset in grid mode. Moves rely on layout.downX, so
 * they only make sense after an ACTION_DOWN.
 */
package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

final class BoxRightEdgeListener implements View.OnTouchListener {

    final BoxLayout layout;

    BoxRightEdgeListener(BoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean touchHandled = false;

        // Multi-touch events skip all handling and return false.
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
                    layout.deltaX = actionX - layout.downX;
                    // Widening is allowed only while the box's right side (getX plus getWidth) is
                    // within screenWidth, and narrowing drags always pass. With screenWidth 720, a
                    // box ending at 720 can still widen, but one ending at 721 cannot.
                    if (((int) (layout.getX() + layout.getWidth()) <= AppConfig.screenWidth)
                            || (layout.deltaX <= 0)) {
                        // The new width must stay above halfBoxWidth. With boxWidth 400 and
                        // halfBoxWidth 150, a deltaX of -200 gives 200, which is applied; a deltaX
                        // of -300 would give 100 and fall to the else branch.
                        if (layout.boxWidth + layout.deltaX > layout.halfBoxWidth) {
                            // placeBox receives the unchanged bounds, and only layoutParams.width
                            // is altered afterwards.
                            layout.placeBox(layout.getLeft(), layout.getTop(),
                                    layout.getRight(), layout.getBottom());

                            layout.boxWidth = layout.boxWidth + layout.deltaX;
                            layout.layoutParams.width = layout.boxWidth;
                            layout.layoutParams.setMargins(layout.boxLeft, layout.boxTop,
                                    -layout.boxLeft, -layout.boxTop);
                            layout.setLayoutParams(layout.layoutParams);
                        } else {
                            // Box is at minimum width.
                            if (layout.deltaX > 0) {
                                // Moving right edge right is allowed.

                                layout.placeBox(layout.getLeft(), layout.getTop(),
                                        layout.getRight(), layout.getBottom());

                                // From the minimum width only a rightward drag grows the box;
                                // leftward drags here change nothing.
                                layout.boxWidth = layout.boxWidth + layout.deltaX;
                                layout.layoutParams.width = layout.boxWidth;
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

        // Returning false for multi-touch events lets them reach other handlers, while true keeps
        // a single-finger drag coming here.
        return touchHandled;
    }

}

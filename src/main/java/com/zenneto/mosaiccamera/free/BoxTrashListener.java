package com.zenneto.mosaiccamera.free;

import android.view.MotionEvent;
import android.view.View;

// Sets up the touch listener for the box trash button. Lifting finger over
// trash button should remove box.
final class BoxTrashListener implements View.OnTouchListener {

    final BoxLayout layout;

    BoxTrashListener(BoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean touchHandled = false;

        // A multi-touch gesture leaves touchActive unchanged and is not consumed.
        if (!Utils.isMultiTouch(event)) {
            // Consume all single-touch events.
            touchHandled = true;

            // Touching the box trash button will remove the box.

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The press arms removal. The flag stays set only while the finger remains
                    // over the button.
                    layout.touchActive = true;
                    break;

                case MotionEvent.ACTION_UP:
                    // Remove box contents if finger is lifted over the button.
                    if (layout.touchActive) {
                        // Removes every child view of the box layout.
                        layout.removeAllViews();
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Deactivate touch listener if finger is dragged outside
                    // bounds of button.
                    if (layout.touchActive) {
                        // Raw coordinates are used because isPointInView compares against
                        // on-screen positions. Once the finger leaves, touchActive stays false
                        // until the next press.
                        layout.touchActive = Utils.isPointInView(v, (int) event.getRawX(),
                                (int) event.getRawY());
                    }

                    break;
            }
        }

        // Every single-touch event is consumed.
        return touchHandled;
    }

}

/*
 * Writes the picture file on a background thread through activity.writeBitmapFile and keeps
 * progressSpinner visible meanwhile, then calls savePicture on the UI thread.
 */
package com.zenneto.mosaiccamera.free;

import android.os.AsyncTask;
import android.view.View;

final class SaveFileTask extends AsyncTask<Object, Void, Object> {

    final PreviewActivity activity;

    SaveFileTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (((String[]) params)[0].equals("saveFile")) {
            activity.writeBitmapFile();
        }

        return null;
    }

    @Override
    protected final void onCancelled() {
        // Cancelling only hides the spinner; savePicture is not called.
        activity.progressSpinner.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Hide spinner.
        activity.progressSpinner.setVisibility(View.INVISIBLE);

        // savePicture runs after every finished task, even when the first argument was not
        // "saveFile" and nothing was written.
        activity.savePicture();
    }

    @Override
    protected final void onPreExecute() {
        // Display spinner.
        activity.progressSpinner.setVisibility(View.VISIBLE);
    }

}

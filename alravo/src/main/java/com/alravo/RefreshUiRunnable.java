/*
 * Packs the UI-thread step that follows a right answer: it hides the eight right and wrong marks
 * on the given MainActivity, then calls getRefreshImage to draw new tiles and play the answer
 * sound. It changes views, so it has to run on the UI thread.
 */
package com.alravo;

import android.view.View;

// Hides all answer marks and starts a new round
class RefreshUiRunnable implements Runnable {
    private final MainActivity activity;

    RefreshUiRunnable(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.firstImageTrue.setVisibility(View.GONE);
        activity.firstImageFalse.setVisibility(View.GONE);
        activity.secondImageTrue.setVisibility(View.GONE);
        activity.secondImageFalse.setVisibility(View.GONE);
        activity.thirdImageTrue.setVisibility(View.GONE);
        activity.thirdImageFalse.setVisibility(View.GONE);
        activity.fourthImageTrue.setVisibility(View.GONE);
        activity.fourthImageFalse.setVisibility(View.GONE);

        activity.getRefreshImage();
    }
}

/*
 * Sleeps 750 ms on the thread that runs it, then posts a RefreshUiRunnable to the activity's UI
 * thread; running it on the UI thread would block that thread.
 */
package com.alravo;

class SoundDelayRunnable implements Runnable {
    private final MainActivity activity;

    SoundDelayRunnable(MainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        try {
            Thread.sleep(750);
            activity.runOnUiThread(new RefreshUiRunnable(activity));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

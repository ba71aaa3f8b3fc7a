/*
 * Drives the quiz activity under Robolectric, with every MediaPlayer reporting a 1000 ms length,
 * so a sound ends once the main looper is idled past that time. Each created player's shadow is
 * kept in creation order: the last entry is the sound most recently started, and the list size
 * counts the sounds played. Most tests first idle past the intro so that a round exists. They then
 * click tiles, buttons or Back and read the activity's package-visible fields to check marks,
 * round indices and the last sound. The 750 ms pause runs on a real thread, so tests that wait it
 * out sleep for real time before idling again.
 */
package com.alravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every fake player reports this length, so idling SOUND_MS + 1 ms fires its completion
     * listener.
     */
    private static final int SOUND_MS = 1000;
    /**
     * Raw resource ids compared inside the URIs the activity builds; they must equal the generated
     * ids, or the sound checks fail.
     */
    private static final int RIGHT = 2131165194, INTRO = 2131165205, WRONG = 2131165234;

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void start() {
        // Set before setup(), because the intro player is created in onResume, which setup() runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.alravo/" + id);
    }

    private DataSource lastSound() {
        return players.get(players.size() - 1).getDataSource();
    }

    /**
     * Advances the main looper's clock, running posted work and media completion callbacks that
     * come due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the sounds end, then waits out the 750 ms pause that runs on its own thread. */
    private void finishSoundsAndPause() throws InterruptedException {
        // The idle ends the answer sound, which starts the worker thread. That thread sleeps in
        // real time, so only a real sleep longer than 750 ms lets it post its UI runnable, and the
        // last idle then runs that runnable.
        idle(SOUND_MS + 1);
        Thread.sleep(1000);
        idle(1);
    }

    private ImageView[] tiles() {
        return new ImageView[] {activity.firstImage, activity.secondImage, activity.thirdImage, activity.fourthImage};
    }

    /**
     * Slot indices 0..3 line up with tiles(), and index 4 holds the target.
     */
    private int[] round() {
        return new int[] {activity.firstImageRandom, activity.secondImageRandom, activity.thirdImageRandom,
                activity.fourthImageRandom, activity.trueAnimalId};
    }

    /**
     * Returns the first slot whose index equals the target. Example: round {7, 12, 30, 3, 30}
     * gives slot 2.
     */
    private int targetSlot() {
        int[] round = round();
        for (int slot = 0; slot < 4; slot++) {
            if (round[slot] == activity.trueAnimalId) return slot;
        }
        throw new AssertionError("the target is in no slot");
    }

    private boolean anyMarkShown() {
        for (ImageView mark : new ImageView[] {activity.firstImageTrue, activity.firstImageFalse, activity.secondImageTrue,
                activity.secondImageFalse, activity.thirdImageTrue, activity.thirdImageFalse, activity.fourthImageTrue,
                activity.fourthImageFalse}) {
            if (mark.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Four different pictures on the tiles, one of them the target, whose sound is the last one started. */
    private void assertRoundShown() {
        int[] round = round();
        Set<Integer> shown = new HashSet<>();
        for (int slot = 0; slot < 4; slot++) {
            // The drawable's source resource id must be the picture list entry at that slot's
            // index.
            assertEquals((int) activity.animalList.get(round[slot]),
                    shadowOf(tiles()[slot].getDrawable()).getCreatedFromResId());
            shown.add(round[slot]);
        }
        assertEquals(4, shown.size());
        assertTrue(shown.contains(activity.trueAnimalId));
        assertEquals(sound(activity.animalListSound.get(activity.trueAnimalId)), lastSound());
        // The last player is still playing, which shows the target's sound was the last one
        // started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void startShowsAdsSizesTilesAndStartsARoundAfterTheIntro() {
        // Idling 1 ms lets the ad calls run and write their log lines.
        idle(1);
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("shown"));
        int third = activity.getResources().getDisplayMetrics().widthPixels / 3;
        for (ImageView tile : tiles()) {
            assertEquals(third, tile.getWidth());
            assertEquals(third, tile.getHeight());
        }
        // Before any idle past SOUND_MS, only the intro player exists.
        assertEquals(sound(INTRO), lastSound());
        assertEquals(1, players.size());

        idle(SOUND_MS + 1);
        // The intro's completion starts the first round, which creates the target's player as the
        // second one.
        assertEquals(2, players.size());
        assertRoundShown();
    }

    @Test
    public void rightAnswerShowsItsMarkThenStartsANewRound() throws InterruptedException {
        idle(SOUND_MS + 1);
        int slot = targetSlot();
        tiles()[slot].performClick();
        ImageView[] rightMarks = {activity.firstImageTrue, activity.secondImageTrue, activity.thirdImageTrue, activity.fourthImageTrue};
        assertEquals(View.VISIBLE, rightMarks[slot].getVisibility());
        assertEquals(sound(RIGHT), lastSound());
        int created = players.size();

        finishSoundsAndPause();
        assertFalse(anyMarkShown());
        // Exactly one new player, the next round's target; the right-answer sound is already
        // counted in created.
        assertEquals(created + 1, players.size());
        assertRoundShown();
        for (ShadowMediaPlayer played : players.subList(0, created)) {
            assertEquals("intro, target and right sounds are released once played", ShadowMediaPlayer.State.END, played.getState());
        }
    }

    @Test
    public void wrongAnswerShowsItsMarkThenKeepsTheSameRound() throws InterruptedException {
        idle(SOUND_MS + 1);
        int[] before = round();
        // The next slot modulo 4 always differs from the target's, so the tap is wrong. Example:
        // target slot 3 gives slot 0.
        int slot = (targetSlot() + 1) % 4;
        tiles()[slot].performClick();
        ImageView[] wrongMarks = {activity.firstImageFalse, activity.secondImageFalse, activity.thirdImageFalse, activity.fourthImageFalse};
        assertEquals(View.VISIBLE, wrongMarks[slot].getVisibility());
        assertEquals(sound(WRONG), lastSound());
        int created = players.size();

        finishSoundsAndPause();
        assertFalse(anyMarkShown());
        // No new player, because the wrong path plays no target sound and starts no round.
        assertEquals(created, players.size());
        // The wrong-answer sound, the last player created, ends released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(created - 1).getState());
        assertEquals(Arrays.toString(before), Arrays.toString(round()));
    }

    @Test
    public void refreshStartsANewRound() {
        // The first idle ends the intro and starts the target. The second ends the target, which
        // clears finishSoundStatus so refresh is accepted.
        idle(SOUND_MS + 1);
        idle(SOUND_MS + 1);
        int created = players.size();
        activity.refreshImage.performClick();
        assertEquals(created + 1, players.size());
        assertRoundShown();
    }

    @Test
    public void soundAgainReplaysTheTarget() {
        idle(SOUND_MS + 1);
        idle(SOUND_MS + 1);
        int[] before = round();
        int created = players.size();
        activity.soundAgain.performClick();
        assertEquals(created + 1, players.size());
        assertEquals(Arrays.toString(before), Arrays.toString(round()));
        assertRoundShown();
    }

    @Test
    public void refreshAndSoundAgainWaitForTheTargetSoundAndTheExitPanel() {
        idle(SOUND_MS + 1);
        int created = players.size();
        // The target sound is still playing here, so finishSoundStatus blocks both clicks.
        activity.refreshImage.performClick();
        activity.soundAgain.performClick();
        assertEquals("ignored while the target's sound plays", created, players.size());

        // After this idle the target sound has ended, so only the open exit panel can block the
        // clicks.
        idle(SOUND_MS + 1);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.refreshImage.performClick();
        activity.soundAgain.performClick();
        assertEquals("ignored while the exit panel is open", created, players.size());
    }

    @Test
    public void backOpensTheExitPanelWhichBlocksAnswersUntilATouch() {
        idle(SOUND_MS + 1);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.VISIBLE, activity.exitApp.getVisibility());
        // A right answer tapped while the panel is open must show no mark.
        tiles()[targetSlot()].performClick();
        assertFalse(anyMarkShown());

        activity.exitAppNo.performClick();
        assertEquals(View.GONE, activity.exitApp.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        activity.exitAppYes.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(View.GONE, activity.exitApp.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The touch on the main layout clears backButtonStatus, so the next answer tap is judged
        // again.
        activity.mainActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, activity.exitApp.getVisibility());
        tiles()[targetSlot()].performClick();
        assertTrue(anyMarkShown());
    }

    @Test
    public void everyRoundHasFourDifferentAnimalsWithTheTargetAmongThem() {
        Set<Integer> targetSlots = new HashSet<>();
        // In 300 rounds, the chance that a given slot never holds the target is (3/4)^300, so the
        // four-slot check is almost never wrong.
        for (int i = 0; i < 300; i++) {
            activity.getRefreshImage();
            int[] round = round();
            Set<Integer> shown = new HashSet<>();
            for (int slot = 0; slot < 4; slot++) {
                assertTrue(round[slot] >= 0 && round[slot] < 49);
                shown.add(round[slot]);
            }
            assertEquals(4, shown.size());
            targetSlots.add(targetSlot());
        }
        assertEquals("the target falls in every slot", 4, targetSlots.size());
    }
}

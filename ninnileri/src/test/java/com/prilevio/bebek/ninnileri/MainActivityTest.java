/*
 * Robolectric tests for MainActivity's five lullaby labels, its stop button and its ads. Each test
 * builds a fresh resumed activity, clicks labels or stop, then checks the label text colours and
 * the shadow state of the activity's MediaPlayer field mp. The helpers compare colours across all
 * five labels and match the player's data source to an android.resource URI made from a base
 * number plus the label index. The ad checks read the log lines that the AdView and InterstitialAd
 * classes write.
 */
package com.prilevio.bebek.ninnileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;

import com.prilevio.bebek.ninnileri.fonts.AvenirNextCnTextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final int SOUND_MS = 1000;
	private static final int WHITE = Color.parseColor("#ffffff"), HIGHLIGHT = Color.parseColor("#e5d308");

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// Every media source reports a duration of SOUND_MS and no preparation delay, so playback
		// completes once 1000 ms of looper time has passed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		// setup() drives the activity through create, start and resume before any test body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private AvenirNextCnTextView[] labels() {
		return new AvenirNextCnTextView[] {activity.firstSound, activity.secondSound, activity.thirdSound,
				activity.fourthSound, activity.fifthSound};
	}

	/** Only the label at highlighted (0 to 4) is highlighted; -1 means all are white. */
	private void assertColours(int highlighted) {
		// Passing -1 matches no index, so all five labels must be white.
		for (int i = 0; i < 5; i++) {
			assertEquals(i == highlighted ? HIGHLIGHT : WHITE, labels()[i].getCurrentTextColor());
		}
	}

	private static State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	/** Label i (0 to 4) plays the lullaby 2131165185 + i, and it is playing. */
	private void assertPlaying(int i) {
		// For example, i = 2 expects the URI ending in 2131165187.
		assertEquals(DataSource.toDataSource("android.resource://com.prilevio.bebek.ninnileri/" + (2131165185 + i)),
				shadowOf(activity.mp).getDataSource());
		assertEquals(State.STARTED, state(activity.mp));
	}

	@Test
	public void startShowsWhiteCondensedLabelsAndAds() {
		// InterstitialAd.loadAd posts its loaded callback to the main looper, so the queue is
		// drained before the "shown" log is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertColours(-1);
		for (AvenirNextCnTextView label : labels()) {
			assertFalse(label.getText().toString().isEmpty());
			// ShadowTypeface records the asset path given to createFromAsset as the family name.
			ShadowTypeface font = Shadow.extract(label.getTypeface());
			assertEquals("fonts/AvenirNextCondensed-Regular.ttf", font.getFontDescription().getFamilyName());
		}
		assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("shown"));
	}

	@Test
	public void pickHighlightsTheLabelAndPlaysItsLullaby() {
		activity.firstSound.performClick();
		assertColours(0);
		assertPlaying(0);
		MediaPlayer first = activity.mp;

		activity.firstSound.performClick();
		assertSame("the lullaby already playing is not restarted", first, activity.mp);
		assertEquals(State.STARTED, state(first));

		activity.thirdSound.performClick();
		// END is the shadow state after release().
		assertEquals("the replaced player is released", State.END, state(first));
		assertColours(2);
		assertPlaying(2);

		// activity.mp still holds the third label's player here.
		controller.pause().stop().destroy();
		assertEquals("leaving releases the player", State.END, state(activity.mp));
	}

	@Test
	public void eachLabelPlaysItsOwnLullaby() {
		for (int i = 0; i < 5; i++) {
			labels()[i].performClick();
			assertColours(i);
			assertPlaying(i);
		}
	}

	@Test
	public void stopPausesAndTurnsAllLabelsWhite() {
		activity.secondSound.performClick();
		MediaPlayer playing = activity.mp;
		activity.findViewById(R.id.stopButton).performClick();
		assertEquals(State.PAUSED, state(playing));
		assertColours(-1);

		activity.secondSound.performClick();
		assertColours(1);
		assertPlaying(1);
	}

	@Test
	public void endTurnsAllLabelsWhiteAndTheSameLullabyCanPlayAgain() {
		activity.fifthSound.performClick();
		MediaPlayer finished = activity.mp;
		// Idling 1001 ms passes the 1000 ms duration, which fires the completion callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 1));
		assertEquals(State.PLAYBACK_COMPLETED, state(finished));
		assertColours(-1);

		activity.fifthSound.performClick();
		assertColours(4);
		assertPlaying(4);
	}
}

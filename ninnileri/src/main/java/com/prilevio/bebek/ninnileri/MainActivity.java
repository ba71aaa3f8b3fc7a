/*
 * Shows five labels that each play a bundled audio resource, plus a stop control, and loads a
 * banner and an interstitial ad when created. Taps go to mainOnClickListener, which records the
 * pick in status, recolors the labels through colorReset and starts playback through mainSound. A
 * single MediaPlayer is shared by all picks; each new pick releases the previous player before
 * creating another, and onDestroy releases the last one. When a sound ends, its completion
 * listener sets status back to 0 and clears the highlight.
 */
package com.prilevio.bebek.ninnileri;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prilevio.bebek.ninnileri.fonts.AvenirNextCnTextView;

public class MainActivity extends Activity {

	/**
	 * Loaded in onCreate and shown by displayInterstitial as soon as loading succeeds.
	 */
	private InterstitialAd interstitial;

	/**
	 * 0 means nothing is selected (never picked, stopped, or finished), and 1 to 5 match the five
	 * labels; the click handler compares against it to ignore repeat taps.
	 */
	int status = 0;

	AvenirNextCnTextView firstSound, secondSound, thirdSound, fourthSound, fifthSound;

	/**
	 * Null until the first pick, then always the most recent player; a stopped player stays here
	 * paused until the next pick or onDestroy releases it.
	 */
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		firstSound = findViewById(R.id.firstSound);
		secondSound = findViewById(R.id.secondSound);
		thirdSound = findViewById(R.id.thirdSound);
		fourthSound = findViewById(R.id.fourthSound);
		fifthSound = findViewById(R.id.fifthSound);

		// Create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create ad request
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);
		// One request object serves both the banner and the interstitial.
		interstitial.loadAd(adRequest);

		// The interstitial is shown the moment it finishes loading, with no user action needed.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	public void displayInterstitial() {
		// If the ad is not loaded, nothing is shown and no retry is scheduled.
		if (interstitial.isLoaded()) {

			interstitial.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mp is still null if no sound was ever picked.
		if (null != mp) {
			mp.release();
		}
	}

	/**
	 * Sound taps are ignored when that label is already the current pick, so playback is not
	 * restarted. For example, with status 2, tapping the second label does nothing, while tapping
	 * the third sets status 3, recolors and plays the third sound.
	 */
	public void mainOnClickListener(View view) {

		switch (view.getId()) {

		case R.id.stopButton:
			// Stop only pauses the player; the next pick releases it and then replaces mp.
			status = 0;
			if (null != mp) {
				mp.pause();
			}
			colorReset(status);
			break;
		case R.id.firstSound:
			if (status != 1) {
				status = 1;
				colorReset(status);
				mainSound(status);
			}
			break;
		case R.id.secondSound:
			if (status != 2) {
				status = 2;
				colorReset(status);
				mainSound(status);
			}
			break;
		case R.id.thirdSound:
			if (status != 3) {
				status = 3;
				colorReset(status);
				mainSound(status);
			}
			break;
		case R.id.fourthSound:
			if (status != 4) {
				status = 4;
				colorReset(status);
				mainSound(status);
			}
			break;
		case R.id.fifthSound:
			if (status != 5) {
				status = 5;
				colorReset(status);
				mainSound(status);
			}
			break;

		}

	}

	/**
	 * Case 0 paints every label white; cases 1 to 5 highlight only the matching label and whiten
	 * the other four. Any other value leaves the colors unchanged.
	 */
	private void colorReset(int statusValue) {

		switch (statusValue) {

		case 0:
			firstSound.setTextColor(Color.parseColor("#ffffff"));
			secondSound.setTextColor(Color.parseColor("#ffffff"));
			thirdSound.setTextColor(Color.parseColor("#ffffff"));
			fourthSound.setTextColor(Color.parseColor("#ffffff"));
			fifthSound.setTextColor(Color.parseColor("#ffffff"));
			break;

		case 1:
			firstSound.setTextColor(Color.parseColor("#e5d308"));
			secondSound.setTextColor(Color.parseColor("#ffffff"));
			thirdSound.setTextColor(Color.parseColor("#ffffff"));
			fourthSound.setTextColor(Color.parseColor("#ffffff"));
			fifthSound.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 2:
			firstSound.setTextColor(Color.parseColor("#ffffff"));
			secondSound.setTextColor(Color.parseColor("#e5d308"));
			thirdSound.setTextColor(Color.parseColor("#ffffff"));
			fourthSound.setTextColor(Color.parseColor("#ffffff"));
			fifthSound.setTextColor(Color.parseColor("#ffffff"));
			break;

		case 3:
			firstSound.setTextColor(Color.parseColor("#ffffff"));
			secondSound.setTextColor(Color.parseColor("#ffffff"));
			thirdSound.setTextColor(Color.parseColor("#e5d308"));
			fourthSound.setTextColor(Color.parseColor("#ffffff"));
			fifthSound.setTextColor(Color.parseColor("#ffffff"));
			break;

		case 4:
			firstSound.setTextColor(Color.parseColor("#ffffff"));
			secondSound.setTextColor(Color.parseColor("#ffffff"));
			thirdSound.setTextColor(Color.parseColor("#ffffff"));
			fourthSound.setTextColor(Color.parseColor("#e5d308"));
			fifthSound.setTextColor(Color.parseColor("#ffffff"));
			break;

		case 5:
			firstSound.setTextColor(Color.parseColor("#ffffff"));
			secondSound.setTextColor(Color.parseColor("#ffffff"));
			thirdSound.setTextColor(Color.parseColor("#ffffff"));
			fourthSound.setTextColor(Color.parseColor("#ffffff"));
			fifthSound.setTextColor(Color.parseColor("#e5d308"));
			break;

		}

	}

	/**
	 * Expects 1 to 5. Any current player is released first so two sounds never play together.
	 */
	private void mainSound(int statusValue) {

		switch (statusValue) {

		case 1:
			if (null != mp) {
				mp.release();
			}
			// The URI is built from the package name and the numeric resource id of the raw audio.
			mp = MediaPlayer.create(this, Uri.parse("android.resource://com.prilevio.bebek.ninnileri/" + R.raw.ninni1));
			break;
		case 2:
			if (null != mp) {
				mp.release();
			}
			mp = MediaPlayer.create(this, Uri.parse("android.resource://com.prilevio.bebek.ninnileri/" + R.raw.ninni2));
			break;
		case 3:
			if (null != mp) {
				mp.release();
			}
			mp = MediaPlayer.create(this, Uri.parse("android.resource://com.prilevio.bebek.ninnileri/" + R.raw.ninni3));
			break;
		case 4:
			if (null != mp) {
				mp.release();
			}
			mp = MediaPlayer.create(this, Uri.parse("android.resource://com.prilevio.bebek.ninnileri/" + R.raw.ninni4));
			break;
		case 5:
			if (null != mp) {
				mp.release();
			}
			mp = MediaPlayer.create(this, Uri.parse("android.resource://com.prilevio.bebek.ninnileri/" + R.raw.ninni5));
			break;

		}

		// A fresh listener is attached to each new player, since the old one was released along
		// with its listener.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Playback finished: allow the same sound to be chosen again
				status = 0;
				colorReset(0);

			}
		});

		// Playback always starts from the beginning: after stop, status is 0, so picking the same
		// label again creates a new player instead of resuming the paused one.
		mp.start();

	}
}

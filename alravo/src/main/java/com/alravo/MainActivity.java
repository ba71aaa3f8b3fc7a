/*
 * A listening game: each round shows four different animal pictures and plays the sound of one of
 * them, and the player taps the picture that made the sound. onResume fills two parallel resource
 * lists and wires the views once, then plays an intro sound whose completion starts the first
 * round through getRefreshImage. A tile tap shows a right or wrong mark and plays a feedback
 * sound; after a right answer the marks clear and a new round starts, after a wrong one only the
 * marks clear. The back key opens an exit panel, and backButtonStatus and finishSoundStatus decide
 * which taps are accepted. A banner and an interstitial ad are requested in onCreate.
 */
package com.alravo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity {


    /**
     * animalList holds image resource ids and animalListSound holds raw sound ids in the same
     * order, so one index names the same animal in both: getRefreshImage shows pictures from the
     * first and mainSound plays from the second using trueAnimalId.
     */
    ArrayList<Integer> animalList = new ArrayList<Integer>();
    ArrayList<Integer> animalListSound = new ArrayList<Integer>();

    ImageView firstImage, secondImage, thirdImage, fourthImage, refreshImage, soundAgain;
    ImageView firstImageTrue, firstImageFalse, secondImageTrue, secondImageFalse, thirdImageTrue, thirdImageFalse, fourthImageTrue, fourthImageFalse;
    ImageView exitAppYes, exitAppNo;
    RelativeLayout.LayoutParams imageParams1,imageParams2,imageParams3,imageParams4;
    RelativeLayout mainActivity, exitApp;

    /**
     * The four tile fields hold list indices 0..48 shown in the tiles, trueAnimal is the answer's
     * tile slot 0..3, and trueAnimalId is the list index of that tile, which the tap handlers
     * compare against their own tile index.
     */
    int firstImageRandom, secondImageRandom, thirdImageRandom, fourthImageRandom, trueAnimal, trueAnimalId, screenSizeWidth,screenSizeHeight;

    /**
     * backButtonStatus is true while the exit panel is shown. It blocks answers, refresh and
     * replay until Yes, No or a touch on mainActivity clears it.
     */
    Boolean backButtonStatus = false, finishSoundStatus = false;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainActivity = findViewById(R.id.mainActivity);
        exitApp = findViewById(R.id.exitApp);

        // Any touch on the main layout closes the exit panel and clears backButtonStatus;
        // returning false leaves the touch unconsumed, so the layout's normal handling still runs.
        mainActivity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard(view);
                exitApp.setVisibility(View.GONE);
                backButtonStatus = false;
                return false;
            }
        });


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdView mAdView = findViewById(R.id.adView);
        // One AdRequest serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial.loadAd(adRequest);

        // onAdLoaded calls displayInterstitial, so the interstitial is shown as soon as it
        // finishes loading.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    /**
     * Shows the interstitial only once it has loaded; before that the call does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Uses the touched view's window token to close the soft keyboard if it is showing.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: it sets backButtonStatus, shows the exit panel and returns
        // true to consume the event, so the default back action does not run; every other key
        // falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    backButtonStatus = true;
                    exitApp.setVisibility(View.VISIBLE);
                    // The Yes and No listeners are attached anew on each back press; exitAppYes
                    // and exitAppNo are looked up in onResume, so this relies on onResume having
                    // run first.
                    exitAppYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Yes launches the home screen with an ACTION_MAIN plus CATEGORY_HOME
                            // intent instead of calling finish, then hides the panel and clears
                            // the flag.
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                            exitApp.setVisibility(View.GONE);
                            backButtonStatus = false;
                        }
                    });
                    exitAppNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hides the panel and accepts answers again.
                            exitApp.setVisibility(View.GONE);
                            backButtonStatus = false;
                        }
                    });
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Plays the sound stored at trueAnimalId, built as an android.resource URI from the package
     * name and raw id. finishSoundStatus is set before start and cleared on completion, so refresh
     * and replay are ignored while the animal sound plays; the player releases itself when done.
     */
    private void mainSound() {
        MediaPlayer mp = MediaPlayer.create(MainActivity.this, Uri.parse("android.resource://com.alravo/" + animalListSound.get(trueAnimalId)));
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishSoundStatus = false;
                mp.release();
            }
        });
        finishSoundStatus = true;
        mp.start();
    }


    /**
     * Each of the four tile handlers compares its tile's list index with trueAnimalId; because
     * getRefreshImage makes the four indices distinct, exactly one tile matches in a round. Taps
     * are ignored while the exit panel is open, while finishSoundStatus is not checked here.
     */
    public void firstImage( View v){
        if (!backButtonStatus) {
            if (trueAnimalId == firstImageRandom) {
                firstImageTrue.setVisibility(View.VISIBLE);
                imageClearTrue();
            } else {
                firstImageFalse.setVisibility(View.VISIBLE);
                imageClearFalse();
            }
        }
    }
    public void secondImage( View v){
        if (!backButtonStatus) {
            if (trueAnimalId == secondImageRandom) {
                secondImageTrue.setVisibility(View.VISIBLE);
                imageClearTrue();
            } else {
                secondImageFalse.setVisibility(View.VISIBLE);
                imageClearFalse();
            }
        }
    }
    public void thirdImage( View v){
        if (!backButtonStatus) {
            if (trueAnimalId == thirdImageRandom) {
                thirdImageTrue.setVisibility(View.VISIBLE);
                imageClearTrue();
            } else {
                thirdImageFalse.setVisibility(View.VISIBLE);
                imageClearFalse();
            }
        }
    }
    public void fourthImage( View v){
        if (!backButtonStatus) {
            if (trueAnimalId == fourthImageRandom) {
                fourthImageTrue.setVisibility(View.VISIBLE);
                imageClearTrue();
            } else {
                fourthImageFalse.setVisibility(View.VISIBLE);
                imageClearFalse();
            }
        }
    }


    /**
     * Plays the right-answer sound; when it ends, a background thread sleeps 750 ms and then, on
     * the UI thread, hides all eight marks and calls getRefreshImage for a new round. The sleep
     * stays off the UI thread so the screen keeps responding, and views are changed only inside
     * runOnUiThread because they must be touched on the UI thread.
     */
    private void imageClearTrue(){

        // raw resource played after a right answer
        MediaPlayer mp = MediaPlayer.create(MainActivity.this, Uri.parse("android.resource://com.alravo/" + R.raw.dogru));
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(750);
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    firstImageTrue.setVisibility(View.GONE);
                                    firstImageFalse.setVisibility(View.GONE);
                                    secondImageTrue.setVisibility(View.GONE);
                                    secondImageFalse.setVisibility(View.GONE);
                                    thirdImageTrue.setVisibility(View.GONE);
                                    thirdImageFalse.setVisibility(View.GONE);
                                    fourthImageTrue.setVisibility(View.GONE);
                                    fourthImageFalse.setVisibility(View.GONE);

                                    getRefreshImage();

                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
        mp.start();
    }


    /**
     * Same timing as imageClearTrue but it only hides the marks, so the same four pictures and
     * answer stay and the player can try again.
     */
    private void imageClearFalse(){

        // raw resource played after a wrong answer
        MediaPlayer mp = MediaPlayer.create(MainActivity.this, Uri.parse("android.resource://com.alravo/" + R.raw.yanlis));
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();


                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(750);
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    firstImageTrue.setVisibility(View.GONE);
                                    firstImageFalse.setVisibility(View.GONE);
                                    secondImageTrue.setVisibility(View.GONE);
                                    secondImageFalse.setVisibility(View.GONE);
                                    thirdImageTrue.setVisibility(View.GONE);
                                    thirdImageFalse.setVisibility(View.GONE);
                                    fourthImageTrue.setVisibility(View.GONE);
                                    fourthImageFalse.setVisibility(View.GONE);

                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();



            }
        });
        mp.start();
    }



    /**
     * Draws four distinct list indices for the tiles, sets their images, picks one tile as the
     * answer and plays its sound through mainSound.
     */
    final void getRefreshImage() {
        Random rand = new Random();
        // Each index is 0..48, which covers the 49 entries of each list.
        firstImageRandom = rand.nextInt(49);
        secondImageRandom = rand.nextInt(49);
        thirdImageRandom = rand.nextInt(49);
        fourthImageRandom = rand.nextInt(49);
        // The first draws for the second to fourth indices are overwritten here; each loop redraws
        // until the value differs from every earlier index. Example: first = 5, second draws 5
        // then 12, third draws 12 then 30, fourth draws 40, giving 5, 12, 30, 40. The bound 49
        // must match both list sizes, or get would throw or some animals would never appear.
        do {
            secondImageRandom = rand.nextInt(49);
        } while (firstImageRandom == secondImageRandom);
        do {
            thirdImageRandom = rand.nextInt(49);
        } while ((thirdImageRandom == firstImageRandom) || (thirdImageRandom == secondImageRandom));
        do {
            fourthImageRandom = rand.nextInt(49);
        } while (fourthImageRandom == firstImageRandom || fourthImageRandom == secondImageRandom || fourthImageRandom == thirdImageRandom);
        firstImage.setImageResource(animalList.get(firstImageRandom));
        secondImage.setImageResource(animalList.get(secondImageRandom));
        thirdImage.setImageResource(animalList.get(thirdImageRandom));
        fourthImage.setImageResource(animalList.get(fourthImageRandom));
        // A fresh Random picks slot 0..3; the switch maps it to that tile's list index, so
        // trueAnimalId is always one of the four shown indices.
        trueAnimal = new Random().nextInt(4);
        switch (trueAnimal) {
            case 0:
                trueAnimalId = firstImageRandom;
                break;
            case 1:
                trueAnimalId = secondImageRandom;
                break;
            case 2:
                trueAnimalId = thirdImageRandom;
                break;
            case 3:
                trueAnimalId = fourthImageRandom;
                break;
        }
        // Verbose logs of the four tile indices and the answer index for each round.
        Log.v("firstImageRandom : ", "" + firstImageRandom);
        Log.v("secondImageRandom : ", "" + secondImageRandom);
        Log.v("thirdImageRandom : ", "" + thirdImageRandom);
        Log.v("fourthImageRandom : ", "" + fourthImageRandom);
        Log.v("trueAnimalId : ", ""+trueAnimalId);
        Log.v("end : ", "------------------");
        // Starts the answer sound, which also sets finishSoundStatus until it ends.
        mainSound();
    }





    /**
     * On the first resume only, fills the lists, finds the views, sizes the tiles, and then starts
     * the game through the intro sound; a later resume keeps the round in progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A non-empty list shows that setup already ran; returning early keeps the current round
        // and avoids adding the 49 entries a second time.
        if (!animalList.isEmpty()) return;

        // Order matters: entry i here must be the same animal as entry i of animalListSound, and
        // both lists have 49 entries.
        animalList.add(R.mipmap.ahtapot);
        animalList.add(R.mipmap.aslan);
        animalList.add(R.mipmap.at);
        animalList.add(R.mipmap.ayi);
        animalList.add(R.mipmap.balik);
        animalList.add(R.mipmap.balina);
        animalList.add(R.mipmap.ceylan);
        animalList.add(R.mipmap.civciv);
        animalList.add(R.mipmap.esek);
        animalList.add(R.mipmap.fare);
        animalList.add(R.mipmap.fil);
        animalList.add(R.mipmap.fok);
        animalList.add(R.mipmap.geyik);
        animalList.add(R.mipmap.goril);
        animalList.add(R.mipmap.horoz);
        animalList.add(R.mipmap.inek);
        animalList.add(R.mipmap.kaplan);
        animalList.add(R.mipmap.kaz);
        animalList.add(R.mipmap.keci);
        animalList.add(R.mipmap.kedi);
        animalList.add(R.mipmap.kelebek);
        animalList.add(R.mipmap.koc);
        animalList.add(R.mipmap.kopek);
        animalList.add(R.mipmap.kopek_baligi);
        animalList.add(R.mipmap.koyun);
        animalList.add(R.mipmap.kugu);
        animalList.add(R.mipmap.kurt);
        animalList.add(R.mipmap.kus);
        animalList.add(R.mipmap.kuzu);
        animalList.add(R.mipmap.leylek);
        animalList.add(R.mipmap.maymun);
        animalList.add(R.mipmap.ordek);
        animalList.add(R.mipmap.orumcek);
        animalList.add(R.mipmap.panda);
        animalList.add(R.mipmap.papagan);
        animalList.add(R.mipmap.pelikan);
        animalList.add(R.mipmap.penguen);
        animalList.add(R.mipmap.salyangoz);
        animalList.add(R.mipmap.tavuk);
        animalList.add(R.mipmap.tavuskusu);
        animalList.add(R.mipmap.tilki);
        animalList.add(R.mipmap.timsah);
        animalList.add(R.mipmap.tirtil);
        animalList.add(R.mipmap.ugur_bocegi);
        animalList.add(R.mipmap.yengec);
        animalList.add(R.mipmap.yilan);
        animalList.add(R.mipmap.yunus_baligi);
        animalList.add(R.mipmap.zebra);
        animalList.add(R.mipmap.zurafa);

        // Same animals in the same order as animalList, so a shared index picks the matching
        // sound.
        animalListSound.add(R.raw.ahtapot);
        animalListSound.add(R.raw.aslan);
        animalListSound.add(R.raw.at);
        animalListSound.add(R.raw.ayi);
        animalListSound.add(R.raw.balik);
        animalListSound.add(R.raw.balina);
        animalListSound.add(R.raw.ceylan);
        animalListSound.add(R.raw.civciv);
        animalListSound.add(R.raw.esek);
        animalListSound.add(R.raw.fare);
        animalListSound.add(R.raw.fil);
        animalListSound.add(R.raw.fok);
        animalListSound.add(R.raw.geyik);
        animalListSound.add(R.raw.goril);
        animalListSound.add(R.raw.horoz);
        animalListSound.add(R.raw.inek);
        animalListSound.add(R.raw.kaplan);
        animalListSound.add(R.raw.kaz);
        animalListSound.add(R.raw.keci);
        animalListSound.add(R.raw.kedi);
        animalListSound.add(R.raw.kelebek);
        animalListSound.add(R.raw.koc);
        animalListSound.add(R.raw.kopek);
        animalListSound.add(R.raw.kopek_baligi);
        animalListSound.add(R.raw.koyun);
        animalListSound.add(R.raw.kugu);
        animalListSound.add(R.raw.kurt);
        animalListSound.add(R.raw.kus);
        animalListSound.add(R.raw.kuzu);
        animalListSound.add(R.raw.leylek);
        animalListSound.add(R.raw.maymun);
        animalListSound.add(R.raw.ordek);
        animalListSound.add(R.raw.orumcek);
        animalListSound.add(R.raw.panda);
        animalListSound.add(R.raw.papagan);
        animalListSound.add(R.raw.pelikan);
        animalListSound.add(R.raw.penguen);
        animalListSound.add(R.raw.salyangoz);
        animalListSound.add(R.raw.tavuk);
        animalListSound.add(R.raw.tavuskusu);
        animalListSound.add(R.raw.tilki);
        animalListSound.add(R.raw.timsah);
        animalListSound.add(R.raw.tirtil);
        animalListSound.add(R.raw.ugur_bocegi);
        animalListSound.add(R.raw.yengec);
        animalListSound.add(R.raw.yilan);
        animalListSound.add(R.raw.yunus_baligi);
        animalListSound.add(R.raw.zebra);
        animalListSound.add(R.raw.zurafa);


        firstImageTrue = findViewById(R.id.firstImageTrue);
        firstImageFalse = findViewById(R.id.firstImageFalse);
        secondImageTrue = findViewById(R.id.secondImageTrue);
        secondImageFalse = findViewById(R.id.secondImageFalse);
        thirdImageTrue = findViewById(R.id.thirdImageTrue);
        thirdImageFalse = findViewById(R.id.thirdImageFalse);
        fourthImageTrue = findViewById(R.id.fourthImageTrue);
        fourthImageFalse = findViewById(R.id.fourthImageFalse);
        firstImage = findViewById(R.id.firstImage);
        secondImage = findViewById(R.id.secondImage);
        thirdImage = findViewById(R.id.thirdImage);
        fourthImage = findViewById(R.id.fourthImage);
        refreshImage = findViewById(R.id.refreshImage);
        soundAgain = findViewById(R.id.soundAgain);
        exitAppYes = findViewById(R.id.exitAppYes);
        exitAppNo = findViewById(R.id.exitAppNo);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenSizeWidth = displayMetrics.widthPixels;
        screenSizeHeight = displayMetrics.heightPixels;

        // The casts require each tile's parent to be a RelativeLayout; another parent type would
        // throw ClassCastException.
        imageParams1 = (RelativeLayout.LayoutParams) firstImage.getLayoutParams();
        imageParams2 = (RelativeLayout.LayoutParams) secondImage.getLayoutParams();
        imageParams3 = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
        imageParams4 = (RelativeLayout.LayoutParams) fourthImage.getLayoutParams();

        // Every tile is made square at one third of the screen width in pixels; integer division
        // drops the remainder, e.g. 1080 or 1081 px wide both give 360 x 360.
        imageParams1.width = screenSizeWidth/3;
        imageParams1.height = screenSizeWidth/3;
        imageParams2.width = screenSizeWidth/3;
        imageParams2.height = screenSizeWidth/3;
        imageParams3.width = screenSizeWidth/3;
        imageParams3.height = screenSizeWidth/3;
        imageParams4.width = screenSizeWidth/3;
        imageParams4.height = screenSizeWidth/3;


        // Refresh starts a new round and replay repeats the answer sound; both are ignored while
        // an animal sound plays or the exit panel is open.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(finishSoundStatus || backButtonStatus))
                    getRefreshImage();
            }
        });

        soundAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(finishSoundStatus || backButtonStatus))
                    mainSound();
            }
        });


        // raw resource played when the screen opens, before the first round
        MediaPlayer mp = MediaPlayer.create(MainActivity.this, Uri.parse("android.resource://com.alravo/" + R.raw.giris));
        // When the intro sound ends its player is released and the first round is drawn, so no
        // pictures or answer are set until then.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                getRefreshImage();
            }
        });
        mp.start();
    }
}

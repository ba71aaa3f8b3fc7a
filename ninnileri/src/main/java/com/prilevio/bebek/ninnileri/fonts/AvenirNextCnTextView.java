package com.prilevio.bebek.ninnileri.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows its text in the Avenir Next Condensed face from the app's assets.
 */
public class AvenirNextCnTextView extends TextView {

	public AvenirNextCnTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextCondensed-Regular.ttf"));
	}
}

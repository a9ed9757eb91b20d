/*
 * Stand-in for the Tap for Tap ad SDK's banner view: hidden until loadAds, which shows a plain
 * placeholder banner (naming the location handed to TapForTap, if any). No ad is fetched.
 */
package com.tapfortap;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void loadAds() {
		String text = "Ad";
		if (TapForTap.location != null) {
			text += " near " + TapForTap.location.getLatitude() + ", " + TapForTap.location.getLongitude();
		}
		setText(text);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
		setVisibility(VISIBLE);
	}
}

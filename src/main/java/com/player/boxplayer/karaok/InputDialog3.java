/*
 * The same input dialog as InputDialog, built on the dig3 layout instead of dig1.
 */
package com.player.boxplayer.karaok;

import android.content.Context;

/**
 * InputDialog on its own layout, dig3.
 */
public class InputDialog3 extends InputDialog {

	public InputDialog3(Context context, String title) {
		super(context, title, R.layout.dig3);
	}
}

/*
 * Shows a titled dialog with a text field, and OK sends the field's text to the engine through
 * JNILib.inputSet and closes it. The protected constructor lets subclasses supply a layout, which
 * must hold the dialogid, edit_input and click_ok views.
 */
package com.player.boxplayer.karaok;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks for a text under the given title and hands it to the engine.
 */
public class InputDialog extends Dialog {

	public InputDialog(Context context, String title) {
		this(context, title, R.layout.dig1);
	}

	protected InputDialog(Context context, String title, int layout) {
		super(context, R.style.MyDialog);
		setContentView(layout);
		((TextView) findViewById(R.id.dialogid)).setText(title);
		final EditText input = findViewById(R.id.edit_input);
		findViewById(R.id.click_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JNILib.inputSet(input.getText().toString());
				dismiss();
			}
		});
	}
}

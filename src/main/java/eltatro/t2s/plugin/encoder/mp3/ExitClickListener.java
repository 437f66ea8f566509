/*
 * Click listener that finishes the activity it was built with, so pressing the attached button
 * closes that screen.
 */
package eltatro.t2s.plugin.encoder.mp3;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

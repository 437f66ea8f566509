/*
 * Click listener on the library link text that opens the LAME project website through a VIEW
 * intent.
 */
package eltatro.t2s.plugin.encoder.mp3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	WebsiteClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://lame.sourceforge.net")));
	}
}

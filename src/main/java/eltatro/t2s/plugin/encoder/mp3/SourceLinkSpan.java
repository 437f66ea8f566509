/*
 * Clickable text span that opens the plugin's source page in whatever app handles VIEW intents for
 * that https address.
 */
package eltatro.t2s.plugin.encoder.mp3;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public final class SourceLinkSpan extends ClickableSpan {
	final MainActivity activity;
	
	SourceLinkSpan(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View widget) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sources.example/mp3-plugin")));
	}
}

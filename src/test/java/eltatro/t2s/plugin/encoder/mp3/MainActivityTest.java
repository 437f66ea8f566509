/*
 * Checks MainActivity's behaviour with the helpers from LauncherStart. The main-app version picks
 * the layout: none and 806 show the install or update prompt, and 807 shows the main screen with
 * its hide check box. Other tests cover the launcher entry's enabled state, where the install
 * button and links lead, and which clicks finish the screen.
 */
package eltatro.t2s.plugin.encoder.mp3;

import static eltatro.t2s.plugin.encoder.mp3.LauncherStart.installViewer;
import static eltatro.t2s.plugin.encoder.mp3.LauncherStart.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {
	private static String text(MainActivity activity, int id) {
		// This casts without checking, so it fails with an exception if the id is missing from the
		// current layout.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	private static String startedUri(MainActivity activity) {
		// If nothing was started this is null and the next line throws, which fails the test.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		return started.getDataString();
	}
	
	@Test
	public void missingT2sAsksToGetIt() {
		MainActivity activity = open(0, null);
		// The need layout has no hide check box, which sets it apart from the main screen.
		assertNull(activity.findViewById(R.id.hide_checkbox));
		assertEquals(activity.getString(R.string.need_main_app), text(activity, R.id.info));
		assertEquals(activity.getString(R.string.get_t2s), text(activity, R.id.install_t2s_btn));
	}
	
	@Test
	public void outdatedT2sAsksToUpdate() {
		MainActivity activity = open(806, "8.0.6");
		// The outdated message is followed directly by the installed versionName, with no
		// separator added.
		assertEquals(activity.getString(R.string.t2s_outdated) + "8.0.6", text(activity, R.id.info));
		assertEquals(activity.getString(R.string.update_t2s), text(activity, R.id.install_t2s_btn));
	}
	
	@Test
	public void currentT2sShowsMainScreenAndHideToggles() {
		MainActivity activity = open(807, "8.0.7");
		CheckBox hide = activity.findViewById(R.id.hide_checkbox);
		assertFalse(hide.isChecked());
		PackageManager pm = activity.getPackageManager();
		
		// The first click hides the launcher entry by disabling the activity's component.
		hide.performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(activity.getComponentName()));
		// A screen opened while the entry is hidden shows the box checked.
		ActivityController<MainActivity> hidden = LauncherStart.launch(807, "8.0.7");
		pm.setComponentEnabledSetting(activity.getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		assertTrue(((CheckBox) hidden.setup().get().findViewById(R.id.hide_checkbox)).isChecked());
		
		hide.performClick();
		// Un-hiding sets the state to enabled explicitly, not back to default.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(activity.getComponentName()));
	}
	
	@Test
	public void installButtonOpensStoreOrWebPageThenCloses() throws Exception {
		// With only a web viewer installed, the store intent cannot resolve and the button falls
		// back to the web page.
		installViewer("http");
		MainActivity noStore = open(0, null);
		noStore.findViewById(R.id.install_t2s_btn).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=eltatro.T2S", startedUri(noStore));
		assertTrue(noStore.isFinishing());
		
		// This install adds a separate app for the store scheme, and from then on the store intent
		// resolves first.
		installViewer("market");
		MainActivity store = open(806, "8.0.6");
		store.findViewById(R.id.install_t2s_btn).performClick();
		assertEquals("market://details?id=eltatro.T2S", startedUri(store));
		assertTrue(store.isFinishing());
	}
	
	@Test
	public void exitButtonsClose() {
		// The need layout and the main layout each have an exit button, and both buttons finish
		// the screen.
		for(MainActivity activity : new MainActivity[] {open(0, null), open(807, "8.0.7")}) {
			activity.findViewById(R.id.exit_btn).performClick();
			assertTrue(activity.isFinishing());
		}
	}
	
	@Test
	public void linksStartViews() {
		MainActivity activity = open(807, "8.0.7");
		activity.findViewById(R.id.lame_url).performClick();
		assertEquals("http://lame.sourceforge.net", startedUri(activity));
		
		Spanned notice = (Spanned) ((TextView) activity.findViewById(R.id.open_source)).getText();
		ClickableSpan link = notice.getSpans(0, notice.length(), ClickableSpan.class)[0];
		// The link covers exactly the notice's last six characters.
		assertEquals(notice.length() - 6, notice.getSpanStart(link));
		LauncherStart.clickSourceLink(activity);
		assertEquals("https://sources.example/mp3-plugin", startedUri(activity));
		// Opening a link leaves the screen running, unlike the install button.
		assertFalse(activity.isFinishing());
	}
}

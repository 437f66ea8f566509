/*
 * Runs the launcher screen in Robolectric and provides helpers that MainActivityTest reuses.
 * launch optionally records the main app in the shadow package manager and builds MainActivity
 * with a launcher intent. open drives it through setup, and installViewer makes view intents
 * resolvable for chosen schemes. start combines these from system properties: it prints each shown
 * control, then performs at most one click and reports the started activity, the launcher entry's
 * enabled state and whether the screen is finishing.
 */
package eltatro.t2s.plugin.encoder.mp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start of the launcher screen: opens MainActivity in Robolectric as the launcher does, with
 * T2S's state from -Dt2s (none, or versionCode:versionName), prints the layout and its texts and,
 * with -Dclick=install_t2s_btn|exit_btn|hide_checkbox|lame_url|open_source, clicks that control (the
 * open-source notice's link) and prints what followed.
 * This machine has a browser (http and https) and no Play Store app.
 */
@RunWith(RobolectricTestRunner.class)
public final class LauncherStart {
	static MainActivity open(int versionCode, String versionName) {
		// setup runs the controller through create, start and resume, so the activity has built
		// its layout before any view is looked up.
		return launch(versionCode, versionName).setup().get();
	}
	
	/**
	 * Installs T2S, unless versionName is null, and builds MainActivity with the launcher's intent.
	 */
	static ActivityController<MainActivity> launch(int versionCode, String versionName) {
		Application app = RuntimeEnvironment.getApplication();
		// Leaving the package uninstalled is how the no-app state is produced; versionCode is then
		// ignored.
		if(versionName != null) {
			PackageInfo t2s = new PackageInfo();
			t2s.packageName = "eltatro.T2S";
			t2s.versionCode = versionCode;
			t2s.versionName = versionName;
			shadowOf(app.getPackageManager()).installPackage(t2s);
		}
		// The explicit class means the intent does not need to resolve, while the action and
		// category are what the launcher would send.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launch);
	}
	
	/**
	 * Installs an app that views URIs of the schemes, and makes starting an activity that nothing
	 * resolves throw ActivityNotFoundException.
	 */
	static void installViewer(String... schemes) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// The component is named after the first scheme, so calls that start with different
		// schemes install separate apps; MainActivityTest relies on this to add "market" after
		// "http".
		ComponentName viewer = new ComponentName("viewer." + schemes[0], "viewer.View");
		pm.addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for(String scheme : schemes) {
			filter.addDataScheme(scheme);
		}
		pm.addIntentFilterForActivity(viewer, filter);
		// With checking on, a start that no installed filter matches throws, so tests see the
		// store-missing path the way a device would.
		shadowOf(app).checkActivities(true);
	}
	
	static void clickSourceLink(MainActivity activity) {
		TextView openSource = activity.findViewById(R.id.open_source);
		Spanned text = (Spanned) openSource.getText();
		// The first ClickableSpan is assumed to be the notice's only link; clicking it directly is
		// what a tap on the text would do.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(openSource);
	}
	
	@Test
	public void start() throws Exception {
		installViewer("http", "https");
		// A limit of 2 keeps any later colons inside versionName; "807:8.0.7", for example, gives
		// code 807 and name "8.0.7".
		String[] t2s = System.getProperty("t2s", "none").split(":", 2);
		MainActivity activity = t2s[0].equals("none") ? open(0, null) : open(Integer.parseInt(t2s[0]), t2s[1]);
		// The info view exists only in the need layout, so its absence shows the main layout was
		// inflated.
		System.out.println("layout: " + (activity.findViewById(R.id.info) == null ? "activity_main" : "need_t2s"));
		for(int id : new int[] {R.id.info, R.id.install_t2s_btn, R.id.hide_checkbox, R.id.lame_url, R.id.open_source, R.id.exit_btn}) {
			TextView view = activity.findViewById(id);
			if(view != null) {
				// Check boxes get a [x] or [ ] mark after their text so the hide state shows in
				// the printout.
				String checked = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? " [x]" : " [ ]") : "";
				System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText() + checked);
			}
		}
		
		String click = System.getProperty("click", "");
		if(click.equals("open_source")) {
			clickSourceLink(activity);
		} else if(!click.isEmpty()) {
			// Any click other than the notice link is resolved from the control's id name in this
			// package.
			activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
		} else {
			// Without a click there is no started activity or state change to report.
			return;
		}
		// This removes the recorded start from the queue, so it is read only once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("clicked " + click + "; started: " + (started == null ? "nothing" : started.getAction() + " " + started.getData()));
		System.out.println("launcher entry state (0 default, 1 enabled, 2 disabled): "
				+ activity.getPackageManager().getComponentEnabledSetting(activity.getComponentName()));
		System.out.println("finished: " + activity.isFinishing());
	}
}

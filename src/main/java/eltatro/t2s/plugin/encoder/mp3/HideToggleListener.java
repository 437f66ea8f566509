/*
 * Reacts to the hide checkbox by switching this activity's own component between disabled and
 * enabled in the package manager.
 */
package eltatro.t2s.plugin.encoder.mp3;

import android.content.pm.PackageManager;
import android.widget.CompoundButton;

final class HideToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;
	
	HideToggleListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton chb, boolean isChecked) {
		// A checked box means hidden, so it maps to DISABLED; unchecking writes ENABLED explicitly
		// rather than DEFAULT. DONT_KILL_APP keeps the running process alive while the change is
		// applied.
		int state = isChecked ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		activity.getPackageManager().setComponentEnabledSetting(activity.getComponentName(), state, PackageManager.DONT_KILL_APP);
	}
}

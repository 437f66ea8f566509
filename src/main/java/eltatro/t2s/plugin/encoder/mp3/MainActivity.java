/*
 * Entry screen of the plugin, which first looks up the main app package and picks one of three
 * layouts from that lookup. If the package is missing, or its versionCode is below 807, a shared
 * "need main app" layout with install and exit buttons is shown. Otherwise the full layout is
 * shown and wired to small listener classes for hiding, the library website, the source link and
 * exit. Each listener holds this activity and calls back into it.
 */
package eltatro.t2s.plugin.encoder.mp3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import lame.remote.BaseActivity;

public final class MainActivity extends BaseActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PackageInfo t2sInfo = getT2sPackageInfo();
		// A null result comes from the NameNotFoundException path of getT2sPackageInfo.
		if(t2sInfo == null) {
			showMissingMainApp();
			return;
		}
		
		// The outdated case reuses the missing-app layout and then overwrites its texts, so the
		// info line ends with the installed versionName.
		if(t2sInfo.versionCode < 807) {
			showMissingMainApp();
			
			TextView info = findViewById(R.id.info);
			info.setText(R.string.t2s_outdated);
			info.append(t2sInfo.versionName);
			
			Button installBtn = findViewById(R.id.install_t2s_btn);
			installBtn.setText(R.string.update_t2s);
			
			return;
		}
		
		setContentView(R.layout.activity_main);
		
		CheckBox hideChb = findViewById(R.id.hide_checkbox);
		int state = getPackageManager().getComponentEnabledSetting(getComponentName());
		// Only the explicit disabled states count as hidden. The box is synced before the listener
		// is attached, so this initial setChecked does not write the setting back.
		hideChb.setChecked(!(state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED));
		hideChb.setOnCheckedChangeListener(new HideToggleListener(this));
		
		TextView libUrl = findViewById(R.id.lame_url);
		libUrl.setOnClickListener(new WebsiteClickListener(this));
		
		SpannableString openSource = new SpannableString(getString(R.string.open_source_info));
		// The span covers the last six characters, for example 24..30 in a 30-character string. A
		// string shorter than six characters gives a negative start, which setSpan rejects with an
		// exception.
		openSource.setSpan(new SourceLinkSpan(this), openSource.length() - 6, openSource.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView srcTV = findViewById(R.id.open_source);
		srcTV.setText(openSource);
		// Without LinkMovementMethod, touches on the TextView never reach the ClickableSpan.
		srcTV.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button exitBtn = findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(new ExitClickListener(this));
	}
	
	private final void showMissingMainApp() {
		showNeedT2sLayout();
		
		TextView info = findViewById(R.id.info);
		info.setText(R.string.need_main_app);
		
		Button installBtn = findViewById(R.id.install_t2s_btn);
		installBtn.setText(R.string.get_t2s);
	}

	/**
	 * Both the missing and outdated states use this method. The install button opens the store
	 * page and then finishes this activity.
	 */
	private final void showNeedT2sLayout() {
		setContentView(R.layout.need_t2s);
		
		Button installBtn = findViewById(R.id.install_t2s_btn);
		installBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public final void onClick(View v) {
				openMarketPage(MainActivity.this);
				finish();
			}
		});
		
		Button exitBtn = findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Returns null when eltatro.T2S is not installed.
	 */
	private final PackageInfo getT2sPackageInfo() {
		try {
			return getPackageManager().getPackageInfo("eltatro.T2S", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * The market: scheme is tried first. When no activity handles it, the http page is opened
	 * instead. If that also finds no handler, its exception is not caught here.
	 */
	public static final void openMarketPage(MainActivity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=eltatro.T2S")));//Google Play app
		} catch(ActivityNotFoundException e){
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=eltatro.T2S")));//Browser
		}
	}
}

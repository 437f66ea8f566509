/*
 * Exposes LameBinder to binding clients. Each onBind call creates a new binder, and the lifecycle
 * callbacks only delegate to the superclass.
 */
package io.github.nordaria.lame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that hands out encoder instances to clients.
 */

public final class LameService extends Service {
	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final IBinder onBind(final Intent intent) {
		return new LameBinder();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final int onStartCommand(final Intent intent, final int flags, final int startId) {
		// If the system kills a started instance, it is not recreated.
		return START_NOT_STICKY;
	}
}

/*
 * Frees a LameInstance when the remote binder it is linked to dies, so an encoder is not kept
 * alive for a client that is gone.
 */
package io.github.nordaria.lame.service;

import android.os.IBinder;

import common.LameInstance;

final class DeathRecipientListener implements IBinder.DeathRecipient {
	final LameInstance lame;
	
	DeathRecipientListener(final LameInstance lame) {
		this.lame = lame;
	}
	
	@Override
	public final void binderDied() {
		lame.close();
	}
}

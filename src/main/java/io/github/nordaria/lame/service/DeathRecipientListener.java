package io.github.nordaria.lame.service;

import android.os.IBinder;

import common.LameInstance;

final class DeathRecipientListener implements IBinder.DeathRecipient {
	final LameInstance service;
	
	DeathRecipientListener(final LameInstance service) {
		this.service = service;
	}
	
	@Override
	public final void binderDied() {
		// Closes the instance when the client's token dies, so its encoder is not left open.
		service.close();
	}
}

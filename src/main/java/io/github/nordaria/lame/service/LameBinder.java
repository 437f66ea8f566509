/*
 * Binder stub that the service returns to clients. Each createLame call builds a new LameInstance
 * and ties its lifetime to the client's token.
 */
package io.github.nordaria.lame.service;

import android.os.IBinder;
import android.os.RemoteException;

import lame.remote.IRemoteService;
import common.LameInstance;
import lame.remote.RemoteLame;

public final class LameBinder extends IRemoteService.Stub {
	LameBinder() {}

	@Override
	public final RemoteLame createLame(final IBinder token) {
		LameInstance lame = new LameInstance();
		try {
			// Release the instance when the client process dies
			token.linkToDeath(new DeathRecipientListener(lame), 0);
		} catch (RemoteException e) {
			// If linking fails, for example because the token's process is already dead, the
			// instance is still returned but has no death hook.
			e.printStackTrace();
		}
		return lame;
	}
}

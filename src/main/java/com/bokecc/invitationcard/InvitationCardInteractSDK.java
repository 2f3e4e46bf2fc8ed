/*
 * Lazily created singleton that sets up the interaction SDK and, when the CCRobust class is
 * present, loads hot patches for this package. A caller obtains the instance through getInstance
 * and then calls init with a Context. The Context is kept only through a weak reference.
 */
package com.bokecc.invitationcard;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.Patch;

import java.lang.ref.WeakReference;
import java.util.List;

public class InvitationCardInteractSDK {

	private WeakReference<Context> mReference;
	
	public static InvitationCardInteractSDK getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM's class
	 * initialisation ensures only one instance is created.
	 */
	private static class SingletonHolder {
		public static InvitationCardInteractSDK INSTANCE = new InvitationCardInteractSDK();
	}

	private InvitationCardInteractSDK(){}

	/**
	 * 初始化SDK，存在CCRobust时加载补丁
	 */
	public void init(Context context){
		try {
			InteractSDK.getInstance().init(context);
			// If CCRobust is not on the classpath, forName throws ClassNotFoundException, which
			// the empty catch swallows, so patch loading is skipped. An exception from
			// InteractSDK.init skips it in the same way.
			Class ccRobust = Class.forName("com.bokecc.ccrobust.CCRobust");
			if (ccRobust != null)
				CCRobust.loadPatch(context, "com.bokecc.invitationcard.patch", "com.bokecc.invitationcard", "1.2.7", false, true, new CCRobustCallBack() {
					@Override
					public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {

					}

					@Override
					public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

					}

					@Override
					public void onPatchApplied(boolean result, Patch patch) {

					}

					@Override
					public void logNotify(String log, String where) {

					}

					@Override
					public void exceptionNotify(Throwable exception, String where) {

					}
				});
		} catch (Exception e) {
		}

		// Stored after the try block, so it is set even when initialisation or patching fails. The
		// weak reference does not keep the Context alive.
		mReference = new WeakReference<>(context);

	}

}

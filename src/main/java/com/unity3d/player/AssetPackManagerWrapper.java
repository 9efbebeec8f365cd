/*
 * Wraps the Play asset pack manager behind IAssetPackManager as a process-wide singleton. Task and
 * listener results become calls on the caller's callbacks, posted to the Looper of the thread that
 * made the request. Most operations pass straight through, but requestDownloadStatus reports
 * finished packs directly and hands packs still in progress to fetchPack. fetchPack starts the
 * download and tracks it in pendingPacks under one shared PackStateListener, which is unregistered
 * once every pending pack reaches COMPLETED, FAILED or UNKNOWN. The instance's monitor guards
 * pendingPacks and the shared listener field.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStatus;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class AssetPackManagerWrapper implements IAssetPackManager {
	/**
	 * Set once by getInstance; it is also the lock for pendingPacks and listener, and it is how
	 * the static listener classes reach the wrapper.
	 */
	private static AssetPackManagerWrapper instance;

	private AssetPackManager assetPackManager;

	/**
	 * The shared listener for packs started by fetchPack; null when no such pack is pending.
	 */
	private PackStateListener listener;
	/**
	 * Names of packs that were fetched and not yet seen in a terminal state; a name fetched twice
	 * is held once.
	 */
	private HashSet pendingPacks;

	private AssetPackManagerWrapper(Context context) {
		if (instance != null) {
			throw new RuntimeException("AssetPackManagerWrapper should be created only once. Use getInstance() instead.");
		}
		this.assetPackManager = AssetPackManagerFactory.getInstance(context);
		this.pendingPacks = new HashSet();
	}

	/**
	 * Lazily creates the single instance; later calls ignore their context and return the first
	 * instance.
	 */
	public static IAssetPackManager getInstance(Context context) {
		if (instance == null) {
			instance = new AssetPackManagerWrapper(context);
		}
		return instance;
	}

	private void fetchPack(String packName, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
		synchronized (instance) {
			// The first fetch creates and registers the shared listener with this callback and
			// looper. Later fetches only add their callback, so their updates are posted on the
			// first caller's looper.
			if (listener == null) {
				PackStateListener packStateListener = new PackStateListener(callback, looper);
				assetPackManager.registerListener(packStateListener);
				listener = packStateListener;
			} else {
				listener.addCallback(callback);
			}
			// Each call asks for a single pack, and the whole step holds the instance lock, so
			// handleState cannot clear the shared listener between registration and fetch.
			pendingPacks.add(packName);
			assetPackManager.fetch(Collections.singletonList(packName));
		}
	}

	@Override
	public final Object registerStatusListener(IAssetPackManagerDownloadStatusCallback callback) {
		// Creates a separate listener for each call and returns it as an opaque token for
		// unregisterListener; its updates go to the calling thread's looper.
		PackStateListener packStateListener = new PackStateListener(callback);
		assetPackManager.registerListener(packStateListener);
		return packStateListener;
	}

	@Override
	public final String getAssetsPath(String assetPackName) {
		AssetPackLocation packLocation = assetPackManager.getPackLocation(assetPackName);
		if (packLocation == null) {
			// An empty string, not null, is returned when the manager gives no location for the
			// pack.
			return "";
		}
		return packLocation.assetsPath();
	}

	@Override
	public final void showMobileDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback) {
		assetPackManager.showCellularDataConfirmation(activity).addOnSuccessListener(new MobileDataConfirmationListener(callback));
	}

	@Override
	public final void unregisterListener(Object listener) {
		// Anything other than a PackStateListener, including null, is ignored.
		if (!(listener instanceof PackStateListener)) {
			return;
		}
		assetPackManager.unregisterListener((PackStateListener) listener);
	}

	@Override
	public final void cancelPacks(String[] packNames) {
		assetPackManager.cancel(Arrays.asList(packNames));
	}

	@Override
	public final void requestDownloadStatus(String[] packNames, IAssetPackManagerDownloadStatusCallback callback) {
		for (String packName : packNames) {
			// Queries one pack per task, so a failed query is reported against its own pack name.
			assetPackManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new DownloadStatusListener(callback, packName));
		}
	}

	@Override
	public final void queryPackStatus(String[] packNames, IAssetPackManagerStatusQueryCallback callback) {
		// All names go into one query, and the results come back in one StatusResultRunnable.
		assetPackManager.getPackStates(Arrays.asList(packNames)).addOnCompleteListener(new PackStatesQueryListener(callback, packNames));
	}

	@Override
	public final void removePack(String assetPackName) {
		assetPackManager.removePack(assetPackName);
	}

	private static final class DownloadStatusListener implements OnCompleteListener {
		private IAssetPackManagerDownloadStatusCallback callback;
		private Looper looper;
		private String packName;

		public DownloadStatusListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
			this.callback = callback;
			// Captures the requesting thread's looper so that results are posted back to that
			// thread.
			this.looper = Looper.myLooper();
			this.packName = packName;
		}

		@Override
		public final void onComplete(Task task) {
			AssetPackStates packStates;
			try {
				packStates = (AssetPackStates) task.getResult();
			} catch (RuntimeExecutionException runtimeExecutionException) {
				// A failed query reports status UNKNOWN with the task's error code and no byte
				// counts.
				postStatus(this.packName, AssetPackStatus.UNKNOWN, runtimeExecutionException.getErrorCode(), 0);
				return;
			}
			Map<String, AssetPackState> packStatesMap = packStates.packStates();
			// An empty result map reports nothing, so the callback hears nothing for this pack.
			if (packStatesMap.size() == 0) {
				return;
			}
			for (AssetPackState assetPackState : packStatesMap.values()) {
				// packs that are still pending or downloading get fetched and tracked by the shared listener
				if (assetPackState.errorCode() == 0 && assetPackState.status() != AssetPackStatus.COMPLETED && assetPackState.status() != AssetPackStatus.FAILED && assetPackState.status() != AssetPackStatus.UNKNOWN) {
					AssetPackManagerWrapper.instance.fetchPack(assetPackState.name(), this.callback, this.looper);
				} else {
					// totalBytes comes from the whole query result rather than from this pack's
					// state.
					postStatus(assetPackState.name(), assetPackState.status(), assetPackState.errorCode(), packStates.totalBytes());
				}
			}
		}

		private void postStatus(String packName, int status, int errorCode, long totalBytes) {
			long bytesDownloaded = 0L;
			// Only a completed pack reports bytes downloaded equal to the total. Any other status
			// reports 0.
			if (status == AssetPackStatus.COMPLETED) bytesDownloaded = totalBytes;
			// Progress is always 0 here. The single callback is wrapped in a set so that
			// StatusUpdateRunnable can serve both this path and the shared listener.
			new Handler(this.looper).post(new StatusUpdateRunnable(Collections.singleton(callback), packName, status, totalBytes, bytesDownloaded, 0, errorCode));
		}
	}

	private static final class MobileDataConfirmationListener implements OnSuccessListener {
		private IAssetPackManagerMobileDataConfirmationCallback callback;
		private Looper looper;

		public MobileDataConfirmationListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
			this.callback = callback;
			// Captured when showMobileDataConfirmation is called, so the result is posted to that
			// thread.
			this.looper = Looper.myLooper();
		}

		private void notifyResult(Integer result) {
			if (this.callback != null) {
				// Only RESULT_OK counts as confirmed. With no callback nothing is posted.
				new Handler(this.looper).post(new ConfirmationResultRunnable(this.callback, result.intValue() == Activity.RESULT_OK));
			}
		}

		@Override
		public final void onSuccess(Object result) {
			// The success result is taken to be an Integer activity result code.
			notifyResult((Integer) result);
		}

		private static final class ConfirmationResultRunnable implements Runnable {
			private IAssetPackManagerMobileDataConfirmationCallback callback;
			private boolean confirmed;

			ConfirmationResultRunnable(IAssetPackManagerMobileDataConfirmationCallback callback, boolean confirmed) {
				this.callback = callback;
				this.confirmed = confirmed;
			}

			@Override
			public final void run() {
				this.callback.onMobileDataConfirmationResult(this.confirmed);
			}
		}
	}

	private static final class PackStatesQueryListener implements OnCompleteListener {
		private IAssetPackManagerStatusQueryCallback callback;
		private Looper looper;
		private String[] packNames;

		public PackStatesQueryListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
			this.callback = callback;
			this.looper = Looper.myLooper();
			this.packNames = packNames;
		}

		@Override
		public final void onComplete(Task task) {
			int i;

			// With no callback, the task result is not read at all.
			if (this.callback == null) {
				return;
			}
			try {
				AssetPackStates packStates = (AssetPackStates) task.getResult();
				Map<String, AssetPackState> packStateMap = packStates.packStates();
				int stateCount = packStateMap.size();
				// The arrays are filled in the map's iteration order, which need not match the
				// requested packNames order. Index i in all three arrays refers to the same pack.
				String[] packNames = new String[stateCount];
				int[] statuses = new int[stateCount];
				int[] errorCodes = new int[stateCount];

				i = 0;
				for (AssetPackState state : packStateMap.values()) {
					packNames[i] = state.name();
					statuses[i] = state.status();
					errorCodes[i] = state.errorCode();
					i += 1;
				}
				new Handler(this.looper).post(new StatusResultRunnable(this.callback, packStates.totalBytes(), packNames, statuses, errorCodes));
			} catch (RuntimeExecutionException runtimeExecutionException) {
				String errorMessage = runtimeExecutionException.getMessage();
				String[] packNames = this.packNames;
				int packCount = packNames.length;

				// report only the pack named in the error, if any
				for (int j = 0; j < packCount; j++) {
					String packName = packNames[j];
					// Uses a substring match on the error message. For a request of {"a1", "b2"}
					// and a message containing "b2", only b2 is reported, as UNKNOWN with the
					// error code and a total of 0, and the search stops at the first match.
					if (errorMessage.contains(packName)) {
						new Handler(this.looper).post(new StatusResultRunnable(this.callback, 0, new String[]{packName}, new int[]{AssetPackStatus.UNKNOWN}, new int[]{runtimeExecutionException.getErrorCode()}));
						return;
					}
				}
				// No name appears in the message, so every requested pack gets status UNKNOWN, the
				// same error code and total bytes 0.
				int statuses[] = new int[this.packNames.length];
				int errorCodes[] = new int[this.packNames.length];
				for (int j = 0; j < this.packNames.length; j++) {
					statuses[j] = AssetPackStatus.UNKNOWN;
					errorCodes[j] = runtimeExecutionException.getErrorCode();
				}
				new Handler(this.looper).post(new StatusResultRunnable(this.callback, 0, this.packNames, statuses, errorCodes));
			}
		}

		private static final class StatusResultRunnable implements Runnable {
			private IAssetPackManagerStatusQueryCallback callback;
			private long totalBytes;
			private String[] packNames;
			private int[] statuses;
			private int[] errorCodes;

			StatusResultRunnable(IAssetPackManagerStatusQueryCallback callback, long totalBytes, String[] packNames, int[] statuses, int[] errorCodes) {
				this.callback = callback;
				this.totalBytes = totalBytes;
				this.packNames = packNames;
				this.statuses = statuses;
				this.errorCodes = errorCodes;
			}

			@Override
			public final void run() {
				this.callback.onStatusResult(this.totalBytes, this.packNames, this.statuses, this.errorCodes);
			}
		}
	}

	private static final class StatusUpdateRunnable implements Runnable {
		private String packName;
		private int status;
		private int progressPercent;
		private int errorCode;
		private long totalBytes;
		private long bytesDownloaded;
		/**
		 * A raw set of IAssetPackManagerDownloadStatusCallback; each callback receives the same
		 * update in iteration order.
		 */
		private Set callbacks;

		StatusUpdateRunnable(Set callbacks, String packName, int status, long totalBytes, long bytesDownloaded, int progressPercent, int errorCode) {
			this.callbacks = callbacks;
			this.packName = packName;
			this.status = status;
			this.totalBytes = totalBytes;
			this.bytesDownloaded = bytesDownloaded;
			this.progressPercent = progressPercent;
			this.errorCode = errorCode;
		}

		@Override
		public final void run() {
			Iterator iterator = this.callbacks.iterator();

			while (iterator.hasNext()) {
				((IAssetPackManagerDownloadStatusCallback) iterator.next()).onStatusUpdate(this.packName, this.status, this.totalBytes, this.bytesDownloaded, this.progressPercent, this.errorCode);
			}
		}
	}

	private final class PackStateListener implements AssetPackStateUpdateListener {
		private Looper looper;
		/**
		 * Guarded by this listener's monitor through addCallback and handleState; a duplicate
		 * callback is stored once.
		 */
		private HashSet callbacks = new HashSet();

		public PackStateListener(IAssetPackManagerDownloadStatusCallback callback) {
			this(callback, Looper.myLooper());
		}

		public PackStateListener(IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
			this.callbacks.add(callback);
			this.looper = looper;
		}

		/**
		 * Gives the posted runnable a snapshot, so callbacks added later by addCallback do not
		 * change the set it iterates.
		 */
		private static Set cloneCallbacks(HashSet set) {
			return (Set) set.clone();
		}

		private synchronized void handleState(AssetPackState state) {
			// once no fetched pack is pending any more, drop the shared listener
			if (state.status() == AssetPackStatus.COMPLETED || state.status() == AssetPackStatus.FAILED || state.status() == AssetPackStatus.UNKNOWN) {
				// A nested lock on the instance, the same one fetchPack holds, so pendingPacks and
				// the shared listener change together.
				synchronized (AssetPackManagerWrapper.instance) {
					pendingPacks.remove(state.name());
					if (pendingPacks.isEmpty()) {
						// Calls the outer unregisterListener on the shared field, which may hold a
						// different PackStateListener from this one.
						unregisterListener(listener);
						listener = null;
					}
				}
			}
			// A listener with no callbacks still does the pending bookkeeping above but posts
			// nothing.
			if (this.callbacks.size() == 0) {
				return;
			}
			// Terminal and progress states alike are forwarded, with the pack's own byte counts
			// and percentage.
			new Handler(this.looper).post(new StatusUpdateRunnable(cloneCallbacks(this.callbacks), state.name(), state.status(), state.totalBytesToDownload(), state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode()));
		}

		public final synchronized void addCallback(IAssetPackManagerDownloadStatusCallback callback) {
			this.callbacks.add(callback);
		}

		@Override
		public final void onStateUpdate(AssetPackState assetPackState) {
			// All updates go through handleState, which is synchronized on this listener.
			handleState(assetPackState);
		}
	}
}

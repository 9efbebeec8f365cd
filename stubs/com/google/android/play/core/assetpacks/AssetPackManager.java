/*
 * Stand-in for Google Play Core's asset pack manager (Play Asset Delivery), which the Play Store
 * is not here to serve. It plays the store plainly: a pack it does not hold is NOT_INSTALLED;
 * fetch moves a pack to DOWNLOADING and then, posted on the main looper, to COMPLETED, with an
 * empty folder under the app's files dir as its location; cancel and removePack change its
 * state. Each change is told to the registered listeners. Nothing is downloaded.
 */
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssetPackManager {
    /** The store's error code for a request it can't serve. */
    private static final int INVALID_REQUEST = -3;

    private final File packsDir;
    private final Map<String, AssetPackState> states = new ConcurrentHashMap<>();
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

    AssetPackManager(Context context) {
        packsDir = new File(context.getFilesDir(), "assetpacks");
    }

    /**
     * Gives the pack its folder and completes it, as a fetch ends. Public for runs, to hold a pack
     * as if it had come with the app.
     */
    public void completePack(String packName) {
        new File(packsDir, packName).mkdirs();
        update(packName, AssetPackStatus.COMPLETED);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String packName : packNames) {
            int status = state(packName).status();
            if (status != AssetPackStatus.COMPLETED && status != AssetPackStatus.DOWNLOADING) {
                update(packName, AssetPackStatus.DOWNLOADING);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // a cancel or removal in between ends the download
                    if (state(packName).status() == AssetPackStatus.DOWNLOADING) {
                        completePack(packName);
                    }
                });
            }
        }
        return getPackStates(packNames);
    }

    public AssetPackStates cancel(List<String> packNames) {
        for (String packName : packNames) {
            if (state(packName).status() == AssetPackStatus.DOWNLOADING) {
                update(packName, AssetPackStatus.CANCELED);
            }
        }
        return states(packNames);
    }

    public Task<Void> removePack(String packName) {
        delete(new File(packsDir, packName));
        update(packName, AssetPackStatus.NOT_INSTALLED);
        return Task.succeeded(null);
    }

    /** Null unless the pack is completed. */
    public AssetPackLocation getPackLocation(String packName) {
        if (state(packName).status() != AssetPackStatus.COMPLETED) {
            return null;
        }
        return new AssetPackLocation(new File(packsDir, packName).getPath());
    }

    /** The user agrees to download over mobile data. */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        return Task.succeeded(Activity.RESULT_OK);
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        for (String packName : packNames) {
            if (packName.isEmpty()) {
                return Task.failed(INVALID_REQUEST, "Invalid asset pack name: \"\"");
            }
        }
        return Task.succeeded(states(packNames));
    }

    private AssetPackState state(String packName) {
        AssetPackState state = states.get(packName);
        return state != null ? state : new AssetPackState(packName, AssetPackStatus.NOT_INSTALLED);
    }

    private AssetPackStates states(List<String> packNames) {
        Map<String, AssetPackState> packStates = new LinkedHashMap<>();
        for (String packName : packNames) {
            packStates.put(packName, state(packName));
        }
        return new AssetPackStates(packStates);
    }

    private void update(String packName, int status) {
        AssetPackState state = new AssetPackState(packName, status);
        states.put(packName, state);
        for (AssetPackStateUpdateListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

package ru3ch.common;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.concurrent.TimeUnit;

import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.TagContainer;

/**
 * Static helper that loads the Google Tag Manager container once per process and reloads
 * TagContainer data whenever a container becomes usable.
 */
public class TagManagerHelper {
    private static final long TIMEOUT_FOR_CONTAINER_OPEN_SECONDS = 2;
    private static TagManager mTagManager;

    public static void initialize(final Context context) {
        // Guard so repeated calls never reload; if getInstance throws, mTagManager stays null, so
        // a later call tries again.
        if (mTagManager == null) {
            try {
                mTagManager = TagManager.getInstance(context);

                // The raw resource is the bundled default container; loadContainerPreferNonDefault
                // prefers a saved or network container over it.
                PendingResult<ContainerHolder> pending = mTagManager.loadContainerPreferNonDefault(context.getString(R.string.gtm_container_id), R.raw.gtm_widget_rpg_default_container);
                // The onResult method will be called as soon as one of the following happens:
                //     1. a saved container is loaded
                //     2. if there is no saved container, a network container is loaded
                //     3. the 2-second timeout occurs
                pending.setResultCallback(new ResultCallback<ContainerHolder>() {
                    @Override
                    public void onResult(ContainerHolder containerHolder) {
                        try {
                            ContainerHolderSingleton.setContainerHolder(containerHolder);
                            Container container = containerHolder.getContainer();
                            // A failed status still stores the holder above but skips loading
                            // data, so TagContainer keeps whatever it had before.
                            if (!containerHolder.getStatus().isSuccess()) {
                                Log.e("---- r3i ----", "failure loading Google Tag Manager container");
                            } else {
                                ContainerHolderSingleton.setContainerHolder(containerHolder);
                                ContainerLoadedCallback.registerCallbacksForContainer(container);
                                // Later container versions reach ContainerLoadedCallback, which
                                // repeats the data load done on the next line.
                                containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                                TagContainer.loadData();
                            }
                        } catch (Exception ex) {
                            // Exceptions are logged and swallowed so a bad container never crashes
                            // the callback thread.
                            Log.e("---- r3i ----", "error loading Google Tag Manager container onResultCallback");
                        }
                    }
                }, TIMEOUT_FOR_CONTAINER_OPEN_SECONDS, TimeUnit.SECONDS);
            } catch (Exception ex) {
                Log.e("---- r3i ----", "error loading Google Tag Manager container");
            }
        }
    }

    /**
     * Reloads the tag container data whenever a new container version becomes available.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            try {
                Container container = containerHolder.getContainer();
                registerCallbacksForContainer(container);
                TagContainer.loadData();
            } catch (Exception ex) {
                Log.e("---- r3i ----", "error loading Google Tag Manager container onContaineAvailable");
            }
        }

        /**
         * Called for both the first and every later container; left empty on purpose.
         */
        public static void registerCallbacksForContainer(Container container) {
            // No container callbacks are registered.
        }
    }
}

package ru3ch.common;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the last Tag Manager container holder loaded by TagManagerHelper for the whole process.
 */
public class ContainerHolderSingleton {
    /**
     * Null until a holder is set; callers must handle null.
     */
    private static ContainerHolder mContainerHolder;

    private ContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return mContainerHolder;
    }

    public static void setContainerHolder(ContainerHolder containerHolder) {
        mContainerHolder = containerHolder;
    }
}

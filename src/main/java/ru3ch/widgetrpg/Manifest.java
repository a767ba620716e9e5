/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package ru3ch.widgetrpg;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ru3ch.widgetrpg.permission.C2D_MESSAGE";
    }
}

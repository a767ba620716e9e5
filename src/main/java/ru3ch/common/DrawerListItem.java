package ru3ch.common;

/**
 * A row of the navigation drawer: either the header with the hero's editable name, or an entry
 * with an icon, optionally followed by a divider.
 */
public class DrawerListItem {
    private boolean mIsHeader;
    private String mName;
    private int mIcon;
    private boolean mHasDivider;

    /**
     * No icon and no divider; with isHeader false this is an entry without an icon.
     */
    public DrawerListItem(boolean isHeader, String name) {
        mIsHeader = isHeader;
        mName = name;
    }

    public DrawerListItem(String name, int icon) {
        this(name, icon, false);
    }

    /**
     * Entries made here are never headers.
     */
    public DrawerListItem(String name, int icon, boolean hasDivider) {
        mName = name;
        mIcon = icon;
        mHasDivider = hasDivider;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public boolean hasDivider() {
        return mHasDivider;
    }

    public void setName(String name) {
        mName = name;
    }
}

/*
 * Static holder of the application context that the game's entity classes use for strings, number
 * formatting and the debug check. It also holds date formats for saved and shown times, view
 * screenshots, saving images to the media store and reading invitation deep links. initialize must
 * run before any method that reads the context, and it also localizes the " and " joiner; dispose
 * drops the context again. Each date method builds a new SimpleDateFormat, so callers share no
 * formatter.
 */
package ru3ch.widgetrpg.entities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru3ch.common.MediaStorePlus;
import ru3ch.widgetrpg.R;

/**
 * Holds the application context for the game's entities and gives them resources, number and date
 * formatting, screenshots and the parts of invitation deep links.
 */
public class Helper {
    /**
     * Starts as the English joiner; initialize replaces it with the localized word padded by
     * spaces.
     */
    public static String IN_APP_AND = " and ";

    private static final int MAP_SCREENSHOT_WIDTH = 640;
    private static Context mContext;

    // ---------------------------- public ---------------------------- //

    public static void initialize(Context context) {
        // The application context is kept instead of the one passed in, so this static field does
        // not hold on to an activity.
        mContext = context.getApplicationContext();
        IN_APP_AND = " " + mContext.getString(R.string.log_recent_and) + " ";
    }

    public static boolean isInitialized() {
        return mContext != null;
    }

    public static void dispose() {
        mContext = null;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getString(int id) {
        return mContext.getString(id);
    }

    public static String[] getStringArray(int id) {
        return mContext.getResources().getStringArray(id);
    }

    public static String getStringFromArray(int arrayId, int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return getStringArray(arrayId)[index];
    }

    public static String numberToFormattedString(long number) {
        // Uses the default locale's grouping; for example, 1234567 becomes "1,234,567" in an
        // English locale.
        return NumberFormat.getIntegerInstance().format(number);
    }

    public static boolean isInDeveloperMode() {
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Dates: days as "yyyy-MM-dd" (no "/" or "!", the separators of the saved strings)

    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static DateFormat getQuestTimeStampFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    public static String getCurrentDateString() {
        return getDateFormat().format(new Date());
    }

    public static String getCurrentTimeStampString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static Date getDateFromString(String date, DateFormat format) throws ParseException {
        return format.parse(date);
    }

    public static Date getDateTime(long dateInMillis) {
        return new Date(dateInMillis);
    }

    // The day of the given time, at its midnight
    public static Date getDate(long dateInMillis) {
        DateFormat format = getDateFormat();
        try {
            // Formatting to a day string and parsing it back drops the time: 14:35 on some day
            // becomes 00:00 of that day in the default time zone. A parse failure falls back to
            // the unchanged time.
            return format.parse(format.format(new Date(dateInMillis)));
        } catch (ParseException e) {
            return new Date(dateInMillis);
        }
    }

    public static String getUserTimeStampString(long timeStamp) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timeStamp));
    }

    public static String getQuestUserTimeStampString(long timeStamp) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(timeStamp));
    }

    // Digits only: the quest hero code is built from them
    public static String getQuestHeroTimeStampString(long timeStamp) {
        // A two-digit year, then month, day, hour and minute: ten digits with no separators, so
        // 14:05 gives a string ending in 1405.
        return new SimpleDateFormat("yyMMddHHmm", Locale.US).format(new Date(timeStamp));
    }

    // Screenshots

    public static Bitmap getScreenshot(View view) {
        // The bitmap takes the view's current size, so a view not yet laid out (width or height 0)
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // The map scaled down to the width of a saved game's cover image
    public static Bitmap getMapScreenshot(View view) {
        Bitmap bitmap = getScreenshot(view);
        if (bitmap.getWidth() <= MAP_SCREENSHOT_WIDTH) {
            return bitmap;
        }
        // Keeps the aspect ratio: a 1280 x 720 capture becomes 640 x (720 * 640 / 1280) = 360. The
        // max keeps a very flat view at least one pixel high.
        int height = Math.max(1, bitmap.getHeight() * MAP_SCREENSHOT_WIDTH / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, MAP_SCREENSHOT_WIDTH, height, true);
    }

    public static Uri getImageUri(Bitmap bitmap, String title, String description) {
        String url = MediaStorePlus.insertImage(mContext.getContentResolver(), bitmap, title, description);
        // Null when the media store insert returned no URL.
        return url != null ? Uri.parse(url) : null;
    }

    // Invitations: a deep link ends with the id of the player who sent it

    public static String getPlayerIdFromDeepLink(String deepLink) {
        // Returns everything after the last slash; with no slash, lastIndexOf gives -1 and the
        // whole string is returned.
        return deepLink.substring(deepLink.lastIndexOf('/') + 1);
    }

    public static boolean isItInvitationRewardDeepLink(String deepLink) {
        return deepLink != null && deepLink.startsWith(getString(R.string.invitation_deep_link_reward));
    }
}

/*
 * Saves a bitmap as a PNG in the device's external images table and adds a small thumbnail row for
 * it. insertImage first inserts a metadata row to get a content URI and writes the PNG to that
 * URI. It then fetches the system's mini thumbnail and passes it to StoreThumbnail, which scales
 * it to 50 by 50 and writes it as a micro thumbnail. If the source is null or any step throws, the
 * image row is deleted and null is returned. Otherwise the image URI is returned as a string.
 */
package ru3ch.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class MediaStorePlus
{
	public static final String AUTHORITY = "media";
	private static final String CONTENT_AUTHORITY_SLASH = "content://" + AUTHORITY + "/";
	private static final String TAG = "MediaStorePlus";
	public static final Uri EXTERNAL_CONTENT_URI = getContentUri("external");

	private static Bitmap StoreThumbnail(ContentResolver cr, Bitmap source, long id, float width,
			float height, int kind) {
		Matrix matrix = new Matrix();
		// Separate x and y scales stretch the source to exactly width by height. For example, a
		// 100 by 200 source with a 50 by 50 target gives scales of 0.5 and 0.25.
		matrix.setScale(width / source.getWidth(), height / source.getHeight());
		Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
				matrix, true);

		ContentValues values = new ContentValues(4);
		values.put(Images.Thumbnails.KIND, kind);
		values.put(Images.Thumbnails.IMAGE_ID, (int) id);
		values.put(Images.Thumbnails.HEIGHT, thumb.getHeight());
		values.put(Images.Thumbnails.WIDTH, thumb.getWidth());

		Uri url = cr.insert(Images.Thumbnails.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream thumbOut = cr.openOutputStream(url);
			thumb.compress(Bitmap.CompressFormat.PNG, 100, thumbOut);
			thumbOut.close();
			// Returns the scaled bitmap only if the PNG was written. A missing output stream or a
			// write failure gives null.
			return thumb;
		} catch (FileNotFoundException ex) {
			return null;
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * Get a content:// style URL for the given {@link android.provider.MediaStore} table.
	 */
	public static Uri getContentUri(String volumeName) {
		return Uri.parse(CONTENT_AUTHORITY_SLASH + volumeName + "/images/media");
	}
	
	/**
	 * Insert an image and create a thumbnail for it.
	 */
	public static String insertImage(ContentResolver cr, Bitmap source, String title,
			String description) {
		String stringUrl = null; // URL to return
		Uri url = null;

		try {
			final ContentValues values = new ContentValues();
			values.put(Images.Media.TITLE, title);
			values.put(Images.Media.DISPLAY_NAME, String.format("%s.png", title));
			values.put(Images.Media.DESCRIPTION, description);
			values.put(Images.Media.MIME_TYPE, "image/png");

			// Add the date meta data
			values.put(Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
			// DATE_TAKEN is stored in milliseconds, unlike DATE_ADDED above, which is in seconds.
			values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());

			url = cr.insert(EXTERNAL_CONTENT_URI, values);

			if (source != null) {
				// Save image
				OutputStream imageOut = cr.openOutputStream(url);
				try {
					source.compress(Bitmap.CompressFormat.PNG, 100, imageOut);
				} finally {
					// The stream is closed even when compress throws. The exception then reaches
					// the outer catch, which deletes the row.
					imageOut.close();
				}

				// The row id is the last path segment of the inserted URI. A null result from
				// StoreThumbnail does not remove the image.
				long id = ContentUris.parseId(url);
				Bitmap miniThumb = Images.Thumbnails.getThumbnail(cr, id, Images.Thumbnails.MINI_KIND, null);
				StoreThumbnail(cr, miniThumb, id, 50F, 50F, Images.Thumbnails.MICRO_KIND);
			} else {
				Log.e(TAG, "Failed to create thumbnail, removing original");
				cr.delete(url, null, null);
				url = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to insert image", e);
			if (url != null) {
				cr.delete(url, null, null);
				url = null;
			}
		}

		if (url != null) {
			stringUrl = url.toString();
		}

		return stringUrl;
	}
}

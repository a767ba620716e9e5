/*
 * Wraps a private SharedPreferences file so that values, and keys too when encryptKeys is set, are
 * stored as Base64 text of AES/CBC ciphertext. The key is the SHA-256 digest of the secure key
 * string, and the IV is that digest's first 16 bytes; both stay fixed for the instance. Encrypting
 * the same text therefore always gives the same stored string, which is what lets an encrypted key
 * be found again. Cipher failures and stored values that cannot be decoded surface as the
 * unchecked SecurePreferencesException.
 */
package ru3ch.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values, and keys too when asked, are stored AES-encrypted with a key
 * derived from the given secure key, so data written under one key is not found under another.
 */
public class SecurePreferences
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final SharedPreferences preferences;
	private final boolean encryptKeys;
	private final SecretKeySpec secretKey;
	private final IvParameterSpec iv;

	public static class SecurePreferencesException extends RuntimeException
	{
		public SecurePreferencesException(Throwable cause) {
			super(cause);
		}
	}

	public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) throws SecurePreferencesException {
		try
		{
			// The digest is 32 bytes, so the cipher runs as AES-256.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes(StandardCharsets.UTF_8));
			this.secretKey = new SecretKeySpec(hash, "AES");
			// The IV is fixed per key, so an encrypted key name is the same on every write and read.
			this.iv = new IvParameterSpec(Arrays.copyOf(hash, 16));
		}
		catch (GeneralSecurityException e) {
			throw new SecurePreferencesException(e);
		}
		this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
	}

	public boolean containsKey(String key) {
		return preferences.contains(toKey(key));
	}

	public void put(String key, String value) throws SecurePreferencesException {
		if (value == null) {
			// A null value removes the entry instead of storing anything, so getString then
			// returns null. Writes use commit, which returns only after the file is written.
			preferences.edit().remove(toKey(key)).commit();
		} else {
			preferences.edit().putString(toKey(key), encrypt(value)).commit();
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) throws SecurePreferencesException {
		String value = preferences.getString(toKey(key), null);
		return value != null ? decrypt(value) : null;
	}

	private String toKey(String key) {
		// Key names go through the same fixed-IV encryption, so containsKey, put and getString all
		// reach the same stored entry.
		return encryptKeys ? encrypt(key) : key;
	}

	private String encrypt(String value) throws SecurePreferencesException {
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		}
		catch (GeneralSecurityException e) {
			throw new SecurePreferencesException(e);
		}
	}

	private String decrypt(String value) throws SecurePreferencesException {
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			// Stored text that is not valid Base64 throws IllegalArgumentException, which is
			// wrapped like the cipher errors, so callers see one exception type.
			byte[] decrypted = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SecurePreferencesException(e);
		}
	}
}

package ru3ch.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;

public class AccountFetcher
{
	private static final String ACCOUNT_TYPE_GOOGLE = "com.google";

	/**
	 * The e-mails of the device's Google accounts, in the order the account manager gives them.
	 */
	public static ArrayList<String> getGoogleAccountEmails(Context context) {
		ArrayList<String> emails = new ArrayList<String>();
		// With no Google account on the device this is an empty array, so the result is empty,
		// never null.
		for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE_GOOGLE)) {
			emails.add(account.name);
		}
		return emails;
	}
}

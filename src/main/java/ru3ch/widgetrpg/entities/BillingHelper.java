/*
 * Supports in-app purchases using a context stored by initialize, which must run before any toast
 * here is shown. canItemBeProvisioned decides whether a consumable can be granted now from
 * inventory and collection space, and provisionItem grants the goods and returns a content id.
 * Developer payloads are the SKU XORed with KEY and Base64 encoded; verifyDeveloperPayload
 * reverses this and compares the result with the purchase's SKU. getPublicKey joins five constants
 * and decodes them the same way.
 */
package ru3ch.widgetrpg.entities;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.billing.Purchase;
import ru3ch.widgetrpg.Game;
import ru3ch.widgetrpg.R;

public class BillingHelper
{
	private final static String ENC_PUB_KEY_1 = "BiMYMTk9DR0ICgAbHTEZK2obQAMpCy82MTAmEAoFUjIhHQEIKD0gCRI5ABEFOx8jHw8nMmM2AloqOR8GNBw6A3JTFEQcHS"
												+ "I+fh44KRswO";

	private final static String ENC_PUB_KEY_2 = "CUAWj0RI3UYQgI8HWt8Ewg2IiASKC0YPBsjGjYnRjoNIwwYOUshPj8FJDBiBy4gLDwtOXo+AjgeYz4bXRkhF0kVfD5bczkUIC"
												+ "U5M1g6Lz";

	private final static String ENC_PUB_KEY_3 = "s+PSQTHnwfPVlyEh11ZgRPejw+Aj5AFx5jBxQwER4aPR4GeFwiFCcmATwgXR0vRzk+LTFeSSs6ag0EFDsmAhE3XgogOQU5WB9dJW"
												+ "oGDQM";

	private final static String ENC_PUB_KEY_4 = "7OwkZdVMOChpOHiAfPTkqdzI4CCEbBj4ZLiVrOQY4Ox5pJxgVCDIgGwMARgMaUTkMHQcKFS45LCw7XAUjMSQeQAEsOBUSBxgpOx"
												+ "UkHDM0";

	private final static String ENC_PUB_KEY_5 = "IBQcXCMtPCEkOiJ/HXsdPCgaMUYuIC41cAk1WB9JKBpneQIJFj5gGCwnAjkAIDIyHDYhAgURIj8dPxEqIwkdMislDixhODsYNz"
												+ "EGDRE=";

	/**
	 * One XOR key shared by payload encoding and public key decoding.
	 */
	private final static String KEY = "KjQspWLSJmkjuZplSlpAhZjppqiSKTjslTHJkZkJShEPqwOlFjKsPzZjEjPiBziQ";

	public final static int SKU_BIDCOINS_500_COUNT = 500;

	private static Context mContext;

	public static boolean areItemsLoaded()
	{
		// Items count as loaded once the remove_ads entry has a non-empty title.
		return !TextUtils.isEmpty( BillingItemList.getItem( "remove_ads" ).getTitle() );
	}



	public static boolean canItemBeProvisioned( BillingItem item )
	{
		boolean result;
		int msgId = 0;

		// Non-consumables always pass; consumables start as allowed with a generic message, and
		// each known SKU may refuse.
		if ( item.isConsumable() )
		{			
			result = true;
			msgId = R.string.message_billing_cant_be_provisioned;
			switch ( item.getSku() )
			{
				case "consumable.mikipedia_surprise":
				{
					// The surprise needs at least one locked collection item and one empty
					// inventory cell.
					if ( Collection.Items.getLockedList().size() == 0 )
					{
						result = false;
						msgId = R.string.message_collection_all_items_unlocked;
					}
					else if ( Inventory.getEmptyCells().size() < 1 )
					{
						result = false;
						msgId = R.string.message_inventory_no_enough_space;
					}
					break;
				}

				case "consumable.bidcoins.500":
				{
					// The balance may not pass 2000 after adding 500: 1600 is refused, 1500
					// passes.
					if ( Inventory.getCoinsBalance() + SKU_BIDCOINS_500_COUNT > 2000 )
					{
						result = false;
						msgId = R.string.message_coins_max;
					}
					else
					{
						// With a zero balance, refusal happens only when both inventory and cloud
						// cells are full; a non-zero balance needs no free cell.
						if ( Inventory.getCoinsBalance() == 0 
								&& Inventory.getEmptyCells().size() < 1
								&& Inventory.getEmptyKloudCells().size() < 1
								 )
						{
							result = false;
							msgId = R.string.message_inventory_no_enough_space;
						}
					}
					break;
				}

				case "consumable.gem.white":
				{
					if ( Inventory.getEmptyCells().size() < 1 )
					{
						result = false;
						msgId = R.string.message_inventory_no_enough_space;
					}
					break;
				}

				case "consumable.gems.kingdom":
				case "consumable.gems.mars":
				case "consumable.gems.wasteland":
				case "consumable.gems.dark_forest":
				{
					// Gem packs grant four items, so four free cells are required.
					if ( Inventory.getEmptyCells().size() < 4 )
					{
						result = false;
						msgId = R.string.message_inventory_no_enough_space;
					}
					break;
				}

				default:
					// An unknown consumable SKU is refused with the generic message.
					result = false;
			}

			if ( !result )
			{
				Toast.makeText( mContext, msgId, Toast.LENGTH_LONG ).show();
			}
		}
		else
		{
			result = true;
		}

		return result;
	}



	public static void complain( String message )
	{
		Log.e( "---- r3i ----", "In-app billing error: " + message );
		// Developer mode shows the raw message; otherwise a generic text.
		if ( Helper.isInDeveloperMode() )
		{
			Toast.makeText( mContext, message, Toast.LENGTH_LONG ).show();
		}
		else
		{
			Toast.makeText( mContext, R.string.message_billing_generic, Toast.LENGTH_LONG ).show();
		}
	}



	private static String decode( String message, String key )
	{
		// base64 decode the message, and xor with the key
		byte[] messageBytes = Base64.decode( message, Base64.NO_WRAP );
		byte[] keyBytes = key.getBytes();

		byte[] decrypted = xorWithKey( messageBytes, keyBytes );

		return new String( decrypted );
	}



	private static String encode( String message, String key )
	{
		// xor the message with the key, and base64 encode the result
		byte[] messageBytes = message.getBytes();
		byte[] keyBytes = key.getBytes();

		byte[] encrypted = xorWithKey( messageBytes, keyBytes );

		return Base64.encodeToString( encrypted, Base64.NO_WRAP );
	}



	public static String generateDeveloperPayload( BillingItem item )
	{
		// The payload is the SKU put through encode, so verifyDeveloperPayload can get it back
		// with decode.
		return encode( item.getSku(), KEY );
	}



	public static Context getContext()
	{
		return mContext;
	}



	public static String getPublicKey()
	{
		// The five parts must be joined in this order, because each byte's XOR key position
		// depends on its offset in the whole decoded string.
		return decode( ENC_PUB_KEY_1 + ENC_PUB_KEY_2 + ENC_PUB_KEY_3 + ENC_PUB_KEY_4 + ENC_PUB_KEY_5, KEY );
	}



	public static void initialize( Context context )
	{
		mContext = context;
	}



	public static int provisionItem( BillingItem item )
	{
		// The content id names what was granted: the first item id for packs, 100 for coins, or
		// the picked id for the surprise.
		int contentId = 0;
		switch ( item.getSku() )
		{
			case "consumable.gems.kingdom":
			{
				// Each pack calls Game.acquireItem four times with the same flags.
				Game.acquireItem( ItemDefinitionList.getItem( 101 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 102 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 103 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 104 ), null, false, true, true, 0 );
				contentId = 101;
				break;
			}

			case "consumable.gems.mars":
			{
				Game.acquireItem( ItemDefinitionList.getItem( 125 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 126 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 127 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 128 ), null, false, true, true, 0 );
				contentId = 125;
				break;
			}

			case "consumable.gems.wasteland":
			{
				// The wasteland and dark forest packs grant two copies each of two items rather
				// than four different items.
				Game.acquireItem( ItemDefinitionList.getItem( 231 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 231 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 232 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 232 ), null, false, true, true, 0 );
				contentId = 231;
				break;
			}

			case "consumable.gems.dark_forest":
			{
				Game.acquireItem( ItemDefinitionList.getItem( 351 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 351 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 352 ), null, false, true, true, 0 );
				Game.acquireItem( ItemDefinitionList.getItem( 352 ), null, false, true, true, 0 );
				contentId = 351;
				break;
			}

			case "consumable.gem.white":
			{
				Game.acquireItem( ItemDefinitionList.getItem( 393 ), null, false, true, true, 0 );
				contentId = 393;
				break;
			}

			case "consumable.bidcoins.500":
			{
				Inventory.updateCoinsBalance( SKU_BIDCOINS_500_COUNT );
				contentId = 100;
				break;
			}

			case "consumable.mikipedia_surprise":
			{
				ArrayList<Integer> lockedItemsId = Collection.Items.getLockedList();
				// One locked collection id is picked at random; canItemBeProvisioned has checked
				// the list is not empty, and nextInt throws on a zero bound.
				contentId = lockedItemsId.get( new Random().nextInt( lockedItemsId.size() ) );

				// Id 100 means coins, as with the coin pack's content id, so 500 coins are added
				// instead of an item.
				if ( contentId == 100 )
				{
					Inventory.updateCoinsBalance( SKU_BIDCOINS_500_COUNT );
				}
				else
				{
					Game.acquireItem( ItemDefinitionList.getItem( contentId ), null, false, true, true, 0 );
				}

				break;
			}

			default:
			{
				// Unknown SKUs return 0 and leave the item's status unchanged.
				return 0;
			}
		}

		// Status is set to 0 only for known SKUs, after the goods are granted.
		item.setStatus( 0 );

		return contentId;
	}



	public static boolean verifyDeveloperPayload( Purchase p )
	{
		if ( p == null )
		{
			return false;
		}

		// A purchase with neither an order id nor a payload is accepted without decoding.
		if ( TextUtils.isEmpty( p.getOrderId() ) && TextUtils.isEmpty( p.getDeveloperPayload() ) )
		{
			return true;
		}

		String payload = p.getDeveloperPayload();
		// Otherwise the payload must decode to exactly the purchase's SKU.
		return decode( payload, KEY ).equals( p.getSku() );
	}



	private static byte[] xorWithKey( byte[] messageBytes, byte[] keyBytes )
	{
		// xor the message with the key
		byte[] src = messageBytes;
		byte[] key = keyBytes;
		byte[] dest = new byte[src.length];

		for ( int i = 0; i < src.length; i++ )
		{
			// The key repeats over the message: byte i uses key byte i mod key length, e.g. with a
			// 10-byte key, byte 23 uses key byte 3. XOR with the same key twice restores the
			// input, which makes encode and decode inverses.
			int keyOffset = i % key.length;
			dest[i] = ( byte )( src[i] ^ key[keyOffset] );
		}
		return dest;
	}
}

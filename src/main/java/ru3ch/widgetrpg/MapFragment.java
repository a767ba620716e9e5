/*
 * Shows the hero's current map as nine tile buttons over a per-map background and lets the player
 * pick a neighbouring destination, read a location's description and travel onward. Tile list
 * index 1..9 maps to location id (mapId-1)*9+index, and tile tags hold those ids only after
 * updateMap has run, so update must run before tiles are clicked or destination mode is entered.
 * Position and destination live in Hero, location data in LocationList. The fragment keeps a
 * destination-mode flag that switches TileClickListener between choosing a destination and showing
 * details. The parent sends actions through performAction and gets results back through the
 * MenuOverflowListener.
 */
package ru3ch.widgetrpg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ru3ch.common.PopupMenuItemValue;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Location;
import ru3ch.widgetrpg.entities.LocationList;
import ru3ch.widgetrpg.entities.TagContainer;
import ru3ch.widgetrpg.minigames.faster_than_light.GameActivity;

public class MapFragment extends Fragment
		implements UIBase.GameFragment {

	public static final String ID = "MapFragment";

	/**
	 * Action codes accepted by performAction; param is used only by ACTION_TELEPORT, whose
	 * toString must parse as a location id.
	 */
	public static final int
			ACTION_SET_DESTINATION = 1,
			ACTION_CANCEL_DESTINATION = 2,
			ACTION_UPDATE_MAP = 3,
			ACTION_TELEPORT = 4;

	private static final int BACKGROUND_RESOURCE_ID = R.color.map_background;

	/**
	 * Id of the map whose background and tile tags are currently loaded; 0 means none yet, which
	 * forces updateMap to reload both.
	 */
	private int mMapId = 0;
	private int mRIdNormalTile, mRIdDisabledTile;
	/**
	 * Index 0 holds a placeholder button tagged 0 that is never in the layout, so indexes 1..9
	 * line up with a map's local location numbers.
	 */
	private ArrayList<ImageButton> mMapTiles;
	private LinearLayout mMap;
	private LinearLayout mBtnTravel;
	private TextViewPlus mTxtTravelText;
	private TextViewPlus mTxtTravelDetails;
	private TextViewPlus mTxtLocationName;
	private TextViewPlus mTxtLocationDesc;
	private LinearLayout mLDistance;
	private TextViewPlus mTxtDistance;
	private ScrollView mScrollView;
	private TextViewPlus mLnkShare;
	private Drawable mDrHero, mDrDestination, mDrBlank;
	/**
	 * When true, tile taps choose a destination instead of showing location details.
	 */
	private boolean mInSetDestinationMode;
	private UIBase.MenuOverflowListener mListener;
	/**
	 * Set after the first complete update; update(false) does nothing while it is true.
	 */
	private boolean mIsInitialized;

	/**
	 * Turning on shows the destination marker and blinks alpha between 0 and 0.5: 250 ms with 3
	 * reversed repeats is four passes, about one second, ending back at 0, after which the
	 * listener calls this method with turnOn false. Turning off runs a zero-length animation
	 * filled at full alpha and restores the blank image unless the tile is the hero's position or
	 * the stored destination.
	 */
	private void animateTile(ImageButton tile, boolean turnOn) {
		AlphaAnimation anim = new AlphaAnimation(0, turnOn ? 0.5f : 1);
		if (turnOn) {
			tile.setImageDrawable(mDrDestination);
			//мигание
			anim.setDuration(250);
			anim.setRepeatCount(3);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setFillAfter(false);

			TileAnimationListener listener = new TileAnimationListener();
			listener.setView(tile);
			anim.setAnimationListener(listener);
		} else {
			anim.setDuration(0);
			anim.setFillAfter(true);
			// The tag is the location id written by updateMap.
			int locationId = (int)tile.getTag();
			if (locationId != Hero.getPositionId() &&
					locationId != Hero.getDestinationId())
				tile.setImageDrawable(mDrBlank);
		}
		tile.startAnimation(anim);
	}

	/**
	 * The marker must be cleared before the id is reset, because clearDestinationOnMap finds the
	 * tile from the stored id.
	 */
	private void cancelDestination() {
		clearDestinationOnMap(Hero.getDestinationId());
		Hero.setDestinationId(0);
		displayOrHideDistance();
		setDestinationMode(false);
	}

	private void clearDescription() {
		mTxtLocationName.setText("");
		mTxtLocationDesc.setText("");
		mTxtLocationName.setVisibility(View.GONE);
		mTxtLocationDesc.setVisibility(View.GONE);
		mLnkShare.setVisibility(View.GONE);
		mBtnTravel.setVisibility(View.GONE);
	}

	/**
	 * Converts a global location id to its tile index on the current map, e.g. location 14 on map
	 * 2 is tile 14 - 9 = 5; id 0 means no destination and is ignored.
	 */
	private void clearDestinationOnMap(int locationId) {
		if (locationId == 0)
			return;
		mMapTiles.get(locationId - (mMapId - 1) * 9)
				.setImageDrawable(mDrBlank);
	}

	/**
	 * A move is valid only when the target is available and either the two ids differ by exactly 3
	 * or their posArray values do; posArray renumbers the local numbers 1..9 so the same ±3 test
	 * gives a second neighbour check. Example on map 1: from 5 to 6 gives posArray values 5 and 8,
	 * valid; from 5 to 1 gives 5 and 3 with an id difference of 4, invalid. The hero's own tile
	 * differs by 0 and is never valid.
	 */
	private boolean destinationIsValid(int locationId1, int locationId2) {
		// Local numbers 1..9 index posArray; an unset id stays 0.
		int numId1 = locationId1 == 0 ? 0 : locationId1 - (mMapId - 1) * 9;
		int numId2 = locationId2 == 0 ? 0 : locationId2 - (mMapId - 1) * 9;

		boolean isValid = false;
		int[] posArray = new int[]{
				0, 3, 6, 9, 2, 5, 8, 1, 4, 7
		};

		Location location2 = LocationList.getItem(locationId2);

		if (!location2.isAvailable())
			return false;

		if (locationId1 + 3 == locationId2 ||	//A1 ?> B1
				locationId1 - 3 == locationId2)	//A1 <? B1
			isValid = true;
		else if (posArray[numId1] + 3 == posArray[numId2] || //A1 -> A2
				posArray[numId1] - 3 == posArray[numId2])    //A1 <- A2
			isValid = true;

		return isValid;
	}

	/**
	 * INVISIBLE rather than GONE keeps the distance row's space, so the layout does not shift when
	 * a destination is set or cleared.
	 */
	private void displayOrHideDistance() {
		if (Hero.getDestinationId() != 0) {
			mTxtDistance.setText(Helper.numberToFormattedString(Hero.getDistanceToDestination()));
			mLDistance.setVisibility(View.VISIBLE);
		} else
			mLDistance.setVisibility(View.INVISIBLE);
	}

	@Override
	public int getBackgroundResourceId() {
		return BACKGROUND_RESOURCE_ID;
	}

	@Override
	public String getFragmentId() {
		return ID;
	}

	public View getMap() {
		return mMap;
	}

	/**
	 * Menu entries 0 and 1 are always offered, 2 only when a destination is set and 3 only when
	 * the teleport billing item is owned. The description is cleared even when no listener is
	 * attached.
	 */
	private void onMenuOverflowClick(View v) {
		clearDescription();
		if (mListener == null)
			return;

		ArrayList<PopupMenuItemValue> includedItems = new ArrayList<>();

		includedItems.add(new PopupMenuItemValue(0));
		includedItems.add(new PopupMenuItemValue(1));

		if (Hero.getDestinationId() != 0)
			includedItems.add(new PopupMenuItemValue(2));

		BillingItem bi = BillingItemList.getItem("teleport");
		if (bi.isOwned())
			includedItems.add(new PopupMenuItemValue(3));

		mListener.onMenuOverflowClick(
				v, R.array.menu_overflow_map, includedItems, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code onTravelClick uses when launching the minigame; other codes and
		// unsuccessful results are ignored.
		if (requestCode != 100 ||
				resultCode != Activity.RESULT_OK)
			return;
		int locationId = data.getIntExtra(
				"ru3ch.widgetrpg.minigames.faster_than_light.GameActivity.EXTRA_LOCATION_ID", 0);
		// 0 is the default when the extra is missing.
		if (locationId == 0)
			return;

		// Completing the minigame grants 500 experience plus the daily bonus computed from that
		// base and the XP modifier, before the hero is moved.
		int baseExp = 500;
		int modifier = TagContainer.getXPBonus(true);

		baseExp += TagContainer.calculateDailyBonusValue(modifier, baseExp);

		Hero.increaseExperience(baseExp);

		if (mListener != null)
			mListener.onActionCompleted(
					MainActivity.ACTION_UPDATE_HERO_PARAMS, null);

		travelToLocation(locationId);
	}

	/**
	 * The tag is the neighbour location id set by setupTravelButton, or 0 when travel is not
	 * allowed. Ids 9, 19, 24 and 34 move the hero directly, 8 and 17 first launch the minigame
	 * whose result arrives in onActivityResult, and any other id does nothing.
	 */
	private void onTravelClick() {
		int id = (int)mBtnTravel.getTag();
		if (id == 0)
			return;
		switch (id) {
			case 9:
			case 19:
			case 24:
			case 34:
				travelToLocation(id);
				break;
			case 8:
			case 17:
				Intent intent = new Intent(getActivity(), GameActivity.class);
				intent.putExtra("ru3ch.widgetrpg.minigames.faster_than_light.GameActivity.EXTRA_LOCATION_ID", id);
				startActivityForResult(intent, 100);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_map,
				container,
				false);

		// Only stores the flag here; with enabled false the tile list, not built yet, is not
		// touched.
		setDestinationMode(false);
		
		mDrHero = getResources().getDrawable(R.drawable.img_map_location);
		mDrDestination = getResources().getDrawable(R.drawable.img_map_destination);
		mDrBlank = getResources().getDrawable(R.drawable.img_map_blank);

		mRIdNormalTile = R.drawable.map_tile;
		mRIdDisabledTile = R.drawable.map_tile_disabled;
		
		view.findViewById(R.id.btn_map_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuOverflowClick(v);
			}
		});

		mBtnTravel = view.findViewById(R.id.btn_map_travel);
		mBtnTravel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTravelClick();
			}
		});

		mTxtTravelText = view.findViewById(R.id.txt_map_travel_text);
		mTxtTravelDetails = view.findViewById(R.id.txt_map_travel_details);

		mMap = view.findViewById(R.id.l_map);
		mLDistance = view.findViewById(R.id.l_map_distance);
		mScrollView = view.findViewById(R.id.sv_map);

		mTxtLocationName  = view.findViewById(R.id.txt_map_locationName);
		mTxtLocationDesc  = view.findViewById(R.id.txt_map_locationDesc);
		mTxtDistance      = view.findViewById(R.id.txt_map_distance);
		mLnkShare         = view.findViewById(R.id.link_map_share);

		mLnkShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null)
					mListener.onActionCompleted(
							MainActivity.ACTION_SHARE_TEXT,
							String.format(
									"%s\n%s",
									mTxtLocationName.getText(),
									mTxtLocationDesc.getText()));
			}
		});

		mMapTiles = new ArrayList<>();

		// Placeholder for index 0, tagged 0 below; it gets the shared click listener but is never
		// added to the view.
		mMapTiles.add(new ImageButton(getActivity().getApplicationContext()));
		mMapTiles.add(view.findViewById(R.id.map_tile1));
		mMapTiles.add(view.findViewById(R.id.map_tile2));
		mMapTiles.add(view.findViewById(R.id.map_tile3));
		mMapTiles.add(view.findViewById(R.id.map_tile4));
		mMapTiles.add(view.findViewById(R.id.map_tile5));
		mMapTiles.add(view.findViewById(R.id.map_tile6));
		mMapTiles.add(view.findViewById(R.id.map_tile7));
		mMapTiles.add(view.findViewById(R.id.map_tile8));
		mMapTiles.add(view.findViewById(R.id.map_tile9));

		mMapTiles.get(0).setTag(0);
		// The new tiles have no tags or background yet
		mMapId = 0;
		// Together with mMapId = 0 this makes the next update(false) run fully, so updateMap
		// retags and redraws the freshly inflated tiles.
		mIsInitialized = false;

		TileClickListener listener = new TileClickListener();

		// One listener serves every tile and reads the location id from the clicked view's tag.
		for (ImageButton tile : mMapTiles)
			tile.setOnClickListener(listener);

		return view;
	}

	@Override
	public void performAction(int action, Object param) {
		switch (action) {
			case ACTION_CANCEL_DESTINATION:
				cancelDestination();
				break;
			case ACTION_SET_DESTINATION:
				setDestinationMode(true);
				break;
			// Redraws tiles and distance without clearing the description or leaving destination
			// mode.
			case ACTION_UPDATE_MAP:
				updateMap();
				displayOrHideDistance();
				break;
			// The param's text must be a decimal location id, otherwise Integer.parseInt throws
			// NumberFormatException.
			case ACTION_TELEPORT:
				travelToLocation(
						Integer.parseInt(
								param.toString()));
				break;
		}
	}

	@Override
	public void setMenuOverflowListener(UIBase.MenuOverflowListener listener) {
		mListener = listener;
	}

	/**
	 * Entering the mode blinks every tile that is a valid move from the hero's position; the
	 * current destination tile is skipped so its marker is not blinked and reset. Leaving only
	 * clears the flag, and running blinks end on their own.
	 */
	private void setDestinationMode(boolean enabled) {
		mInSetDestinationMode = enabled;
		if (enabled)
			for (ImageButton tile : mMapTiles) {
				if (Hero.getDestinationId() == (int)tile.getTag())
					continue;
				if (destinationIsValid(
						Hero.getPositionId(),
						(int)tile.getTag()))
					animateTile(tile, true);
			}
	}

	private void setDestinationOnMap(int locationId) {
		mMapTiles.get(locationId - (mMapId - 1) * 9)
				.setImageDrawable(mDrDestination);
	}

	/**
	 * Hides the button when the location has no neighbour (id 0 or less). The level check wins
	 * over the position check: with required level 10 and hero level 7 the level message shows
	 * even if the hero is elsewhere. A disabled button gets tag 0 so onTravelClick ignores it.
	 */
	private void setupTravelButton(Location location) {
		int neighborLocationId = location.getNeighborLocationId();
		if (neighborLocationId <= 0) {
			mBtnTravel.setVisibility(View.GONE);
			return;
		}

		mTxtTravelText.setText(location.getNeighborLocationTravelText());

		boolean available = true;
		int backgroundResourceId;

		Location neighborLocation = LocationList.getItem(neighborLocationId);

		int requiredLevel = neighborLocation.getMap().getRequiredLevel();

		if (requiredLevel > 0 && Hero.getLevel() < requiredLevel) {
			mTxtTravelDetails.setText(String.format(
					Helper.getString(R.string.travel_insufficientLevel),
					Integer.valueOf(requiredLevel)));
			available = false;
		} else if (Hero.getPositionId() != location.getId()) {
			mTxtTravelDetails.setText(R.string.travel_notInLocation);
			available = false;
		}

		if (available) {
			mTxtTravelText.setTextColor(getResources().getColor(R.color.button_normal_text));
			mTxtTravelDetails.setVisibility(View.GONE);
			backgroundResourceId = R.color.button_map_background;
			mBtnTravel.setTag(neighborLocationId);
		} else {
			mTxtTravelText.setTextColor(getResources().getColor(R.color.button_warning_text));
			mTxtTravelDetails.setVisibility(View.VISIBLE);
			backgroundResourceId = R.color.button_disabled_background;
			mBtnTravel.setTag(0);
		}

		mBtnTravel.setBackgroundResource(backgroundResourceId);
		mBtnTravel.setVisibility(View.VISIBLE);
	}

	private void travelToLocation(int locationId) {
		Hero.setPositionId(locationId);
		Hero.setDestinationId(0);

		boolean addedFirstVisitEvent = EventList.addFirstVisitEvent(
				Hero.getPositionId());
		// The full update redraws the map from Hero's new state before the listener is told.
		update(true);

		// Hunger is reset, and the log refreshed when a first-visit event was added, only when a
		// listener is attached.
		if (mListener != null) {
			if (addedFirstVisitEvent)
				mListener.onActionCompleted(
						MainActivity.ACTION_UPDATE_LOG, null);
			Hero.resetHunger();
			mListener.onActionCompleted(
					MainActivity.ACTION_UPDATE_HERO_PARAMS, null);
		}
	}
	
	/**
	 * Does nothing before onCreateView has bound the views, or when already initialized and not
	 * forced. Destination mode is left and the description cleared before updateMap redraws tiles
	 * from Hero.
	 */
	@Override
	public void update(boolean forceCompleteUpdate) {

		//TODO Optimize: обновлять только при необходимости

		if (mScrollView == null ||
				(!forceCompleteUpdate &&
						mIsInitialized))
			return;

		setDestinationMode(false);
		displayOrHideDistance();
		clearDescription();
		updateMap();

		mIsInitialized = true;
	}

	/**
	 * A map change loads the background drawable named img_map_ followed by the map id and retags
	 * tiles 1..9 with consecutive ids, so on map 3 they become 19..27. Each tile then shows the
	 * hero, the destination or blank, and gets the disabled background unless its location is
	 * available or holds the hero.
	 */
	private void updateMap() {
		int mapId = Hero.getMap().getId();

		if (mMapId != mapId) {
			mMapId = mapId;
			int mapResId = getResources().getIdentifier(
					String.format("img_map_%s", mMapId), "drawable",
					getActivity().getApplicationContext().getPackageName());
			mMap.setBackgroundResource(mapResId);

			int firstTileId;
			firstTileId = (mMapId - 1) * 9;
			firstTileId++;
			for (int i = 1; i < mMapTiles.size(); i++)
				mMapTiles.get(i).setTag(firstTileId++);
		}

		for (int i = 1; i < mMapTiles.size(); i++) {
			// Same mapping as the tags: tile 4 on map 3 is location 22.
			int currentLocationId = i + (mMapId - 1) * 9;

			if (currentLocationId == Hero.getPositionId()) {
				mMapTiles.get(i).setImageDrawable(mDrHero);
			} else if (Hero.getDestinationId() == 0) {
				mMapTiles.get(i).setImageDrawable(mDrBlank);
			} else {
				if (currentLocationId == Hero.getDestinationId()) {
					setDestinationOnMap(currentLocationId);
				} else
					mMapTiles.get(i).setImageDrawable(mDrBlank);
			}

			Location currentLocation = LocationList.getItem(currentLocationId);

			mMapTiles.get(i).setBackgroundResource(
					currentLocation.isAvailable() ||
							Hero.getPositionId() == currentLocationId ?
							mRIdNormalTile : mRIdDisabledTile);
		}
	}

	/**
	 * Restores a blinking tile once its animation ends, through animateTile with turnOn false.
	 */
	private class TileAnimationListener implements Animation.AnimationListener {

		private ImageButton mView;

		@Override
		public void onAnimationEnd(Animation animation) {
			animateTile(mView, false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		public void setView(ImageButton view) {
			mView = view;
		}
	}

	private class TileClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int locationId = (int)view.getTag();

			// Invalid taps are ignored and leave the mode on. A valid tap stops every blinking
			// tile first; that call blanks tiles that are not yet the stored position or
			// destination, the chosen one included, so the new marker must be drawn after it, and
			// the old marker is cleared while the old id is still stored.
			if (mInSetDestinationMode) {
				if (!destinationIsValid(
						Hero.getPositionId(), locationId))
					return;
					
				for (ImageButton imageButton : mMapTiles) {
					if (imageButton.getAnimation() != null)
						animateTile(imageButton, false);
				}

				clearDestinationOnMap(Hero.getDestinationId());
				setDestinationOnMap(locationId);
				
				Hero.setDestinationId(locationId);
				displayOrHideDistance();
				setDestinationMode(false);
			} else {
				Location location = LocationList.getItem(locationId);

				mTxtLocationName.setText(location.getName());
				mTxtLocationDesc.setText(location.getDescription());
				mTxtLocationName.setVisibility(View.VISIBLE);
				mTxtLocationDesc.setVisibility(View.VISIBLE);
				mLnkShare.setVisibility(View.VISIBLE);

				setupTravelButton(location);

				// Posted so the scroll runs after the newly shown views are laid out, bringing the
				// description and travel button into view.
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		}
	}
}

/*
 * Runs a click-driven idle RPG over shared static state held in Hero, Inventory, Collection,
 * EventRecent, EventList, QuestEventList, AchievementList and LeaderboardList. initialize must run
 * first: it fills the location, item and NPC tables and prepares the collection, quest,
 * achievement and leaderboard lists, and dispose clears them again. continueInJourney spends the
 * pending clicks from SaveGame one at a time. Each click moves the hero and may roll a fight, a
 * unique NPC meeting or an item find, sent through fightNPC and acquireItem. Afterwards it applies
 * experience bonuses, level gains, quest counters and achievement checks, then resets the pending
 * clicks.
 */
package ru3ch.widgetrpg;

import android.content.Context;
import java.util.ArrayList;
import java.util.Random;

import ru3ch.common.ConnectivityHelper;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Area;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.EntityCountPair;
import ru3ch.widgetrpg.entities.Event;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.EventType;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemCategory;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.Location;
import ru3ch.widgetrpg.entities.LocationList;
import ru3ch.widgetrpg.entities.Map;
import ru3ch.widgetrpg.entities.NPCDefinition;
import ru3ch.widgetrpg.entities.NPCDefinitionList;
import ru3ch.widgetrpg.entities.NPCType;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.entities.TagContainer;

/**
 * Main class for the game.
 * 
 */
public class Game {

    /**
     * Event codes put into a per-click candidate list. When several rolls succeed on the same
     * click, one code is drawn with equal weight, so how often an event really happens also
     * depends on how often the others fire on that click.
     */
    private static final int ACTION_FIGHT = 1;
    private static final int ACTION_MEET_UNIQUE_NPC = 2;
    private static final int ACTION_GET_ITEM = 3;
    private static final int ACTION_GET_UNIQUE_ITEM = 4;
    /**
     * Sentinels returned by the three-argument evaluateChance. Both are negative, so they can
     * never clash with a result from the bonus range, which is always 1 or more.
     */
    private static final int CHANCE_RESULT_NEGATIVE = -222;
    private static final int CHANCE_RESULT_POSITIVE = -111;

    /**
     * Set at the end of initialize and cleared by dispose. initialize does not rely on it alone:
     * it also rebuilds when the helper is not ready or any of the location, item or NPC lists is
     * empty.
     */
    private static boolean mIsInitialized = false;

    ///////////
    //  Item //
    ///////////

    public static Item acquireItem(ItemDefinition itemDefinition, NPCDefinition npcDefinition,  boolean allowLevelUp) {
        // Plain pickup: counters and log are updated, stats roll from each minimum upward, and
        // position 0 lets coins go to a free KLOUD cell.
        return acquireItem(itemDefinition, npcDefinition, allowLevelUp, false, false, 0);
    }

    /**
     * Same as the full form with maxRarityRoll false, so every stat is rolled from its minimum
     * upward rather than pinned to its maximum.
     */
    public static Item acquireItem(ItemDefinition itemDefinition, NPCDefinition npcDefinition,  boolean allowLevelUp, boolean silentGet, int positionId) {
        return acquireItem(itemDefinition, npcDefinition, allowLevelUp, silentGet, false, positionId);
    }

    /**
     * Unlocks or levels the collection entry for the definition, builds an Item whose stats and
     * gem slots scale with that level, and adds it to the inventory. On success it may update the
     * per-run counters and the permanent log. On failure it sets the collection entry back (coins
     * excepted) and returns null, so a refused pickup leaves no collection progress behind.
     */
    public static Item acquireItem(ItemDefinition itemDefinition, NPCDefinition npcDefinition,  boolean allowLevelUp, boolean silentGet, boolean maxRarityRoll, int positionId) {
        // Read before any change so the entry can be set back to exactly this value if
        // Inventory.addItem refuses the item.
        int currentValue = Collection.Items.getValue(itemDefinition.getId());
        // A false result means the item was already at or past first level; only then may it level
        // up further, at a 1 in 4 chance while its level is below the maximum.
        if (!Collection.Items.increaseValueToFistLevel(itemDefinition.getId())) {
            if (allowLevelUp && currentValue < Item.MAX_LEVEL) {
                // evaluateChance(1, 4) draws a number from 1 to 5 and succeeds only on 1, so each
                // repeat pickup of a known item that is below the maximum level raises its level
                // with a 20% chance.
                if (evaluateChance(1, 4)) {
                    Collection.Items.increaseValue(itemDefinition.getId());
                }
            }
        }
        // Read again after the possible level-up. This level is passed as the rarity spread to
        // getItemParameter and getGemSlots, so higher-level entries can roll wider stats and more
        // gem slots.
        int itemLevel = Collection.Items.getValue(itemDefinition.getId());
        InventoryType inventoryType = InventoryType.REGULAR;
        if (itemDefinition.getType() == ItemType.COINS) {
            // Coins go to the KLOUD inventory only without a given position (positionId 0) and
            // only while an empty KLOUD cell exists; otherwise they stay in REGULAR.
            if (positionId == 0 && !Inventory.getEmptyKloudCells().isEmpty()) {
                inventoryType = InventoryType.KLOUD;
            }
        }
        // With maxRarityRoll the maximum is passed as both bounds, so getItemParameter takes its
        // min == max path and returns the maximum exactly. Otherwise, for attack 2..5 at level 1
        // the value is 2 + nextInt(round(3 * 1/3) + 1), that is 2 or 3, while at level 3 the full
        // 2..5 range is open.
        Item item = new Item(
                itemDefinition.getId(),
                itemDefinition.getType(),
                getItemParameter(maxRarityRoll ? itemDefinition.getAttackMax() : itemDefinition.getAttackMin(), itemDefinition.getAttackMax(), itemLevel),
                getItemParameter(maxRarityRoll ? itemDefinition.getDefenseMax() : itemDefinition.getDefenseMin(), itemDefinition.getDefenseMax(), itemLevel),
                getItemParameter(maxRarityRoll ? itemDefinition.getLuckMax() : itemDefinition.getLuckMin(), itemDefinition.getLuckMax(), itemLevel),
                positionId,
                inventoryType,
                false,
                0,
                getGemSlots(itemDefinition.getGemsMin(), itemDefinition.getGemsMax(), itemLevel));

        // Supply items get a stack count drawn from ItemDefinitionList rather than keeping the
        // count the constructor set.
        if (item.getType() == ItemType.SUPPLY) {
            item.setCount(ItemDefinitionList.getRandomSupplyItem());
        }
        // A false result means the item was not stored. The else branch then undoes the collection
        // change and makes the method return null.
        if (Inventory.addItem(item)) {
            // silentGet skips every counter and log entry, so such pickups add no experience, no
            // items-found quest progress and no acquire log entry.
            if (!silentGet) {
                EventRecent.increaseItemsAquired(1L);
                if (itemDefinition.getType() != ItemType.COINS) {
                    // Rare is tested first, so a definition that is both rare and unique gives 300
                    // experience, a unique one 100 and any other 20. Coins give none.
                    EventRecent.increaseGainedExperience(itemDefinition.isRare() ? 300L : itemDefinition.isUnique() ? 100 : 20);
                }
                // The permanent log gets an acquire entry only when the item or the NPC that
                // dropped it is unique. A pickup with no NPC is logged with NPC id 0.
                if (itemDefinition.isUnique() || (npcDefinition != null && npcDefinition.isUnique())) {
                    EventList.addAquiredItemEvent(
                            npcDefinition != null ? npcDefinition.getId() : 0,
                            itemDefinition.getId(),
                            Hero.getPositionId());
                }
            }
        } else {
            // Coins keep their new collection value even when the add fails. Every other type is
            // set back to the value read at the start.
            if (itemDefinition.getType() != ItemType.COINS) {
                Collection.Items.setValue(itemDefinition.getId(), currentValue);
            }
            // Callers inside this class ignore the result, so the null return matters only to
            // outside callers.
            item = null;
        }
        return item;
    }

	
	//	-----------------------------
	//	CONTINUE IN JOURNEY
	//	-----------------------------
	
	public synchronized static boolean continueInJourney(){
		
		// Spends every pending click in one pass and returns true, or false when none are pending.
		// It is synchronized so two callers cannot process the same clicks at once. The per-run
		// summary is reset before the pending check, so a call with nothing pending still clears
		// the previous summary before it returns false.
		EventRecent.initialize();
		// The summary records the original click count, even though the dark-forest rule below may
		// process fewer clicks.
		EventRecent.setClicks(SaveGame.getClicksPending());
		
		//	Make sure there's a pending journey to continue
		if (SaveGame.getClicksPending() <= 0) return false;
		
		//	-----------------------------
		//	TEMP LISTS OF DATA
		//	-----------------------------
		
		final Random random = new Random();  //	Needed for choosing random items/enemies from filtered collections
		
		//	Scale chances using the hero's luck points
		final long luck = Hero.getLuck() + Hero.getLuckBonus();
		
		//	Check what equipped items can provide
		boolean protectedFromDeath = evaluateEquippedItems();
		
		//	Save the current sizes of the collections to be able to update the stats counter
		final int initialLogSize = EventList.getList().size();
		// Like initialLogSize, this is taken before the loop so the final step can report how many
		// log entries and newly unlocked collection entries this run produced. Luck and
		// protectedFromDeath are also fixed here for the whole run. Equipment wear during fights
		// does not refresh protectedFromDeath.
		final int initialCollectionSize = Collection.Items.getUnlockedCount();
		
		//	Check internet connectivity once
		//	Will be used to apply daily bonuses
		final boolean isConnectedToInternet = ConnectivityHelper.isConnectedToInternet(Helper.getContext());
		
		//	-----------------------------
		//	MAIN PROGRESS CYCLE
		//	-----------------------------
		
		//	Default hero's attributes
		Hero.setCanSell(false);
		
		//	In the dark forest hunger reduces the number of processed clicks
		long clicksPending = SaveGame.getClicksPending();
		// Hunger / 2500 is the share of clicks dropped, capped at 90%. With hunger 1000 and 50
		// clicks the share is 0.4, so 50 - round(20) = 30 clicks run. Hunger 3000 hits the cap,
		// leaving 50 - 45 = 5. A single click at the cap rounds 0.9 to 1 and leaves none.
		if (Hero.getMap() == Map.DARK_FOREST){
			float reductionPercentage = Hero.getHunger() / 2500.0F;
			if (reductionPercentage > 0.9F) reductionPercentage = 0.9F;  //	90% is the maximum distance reduction
			clicksPending -= Math.round(clicksPending * reductionPercentage);
			//	Hunger grows with the original number of clicks
			Hero.updateHunger(SaveGame.getClicksPending());
		}
		// One pass per click. Counting from 1 with <= runs exactly clicksPending passes, and none
		// at all when the reduction leaves 0.
		for (int i = 1; i <= clicksPending; i++){
			
			//	Random distance per click
			int distance = random.nextInt(6) + 5;  //	from 5 to 10
			
			//	Apply daily distance bonuses
			if (isConnectedToInternet) distance += TagContainer.calculateDailyBonusValue(TagContainer.getDistanceBonus(false), distance);
			
			//	Save generated values into temp list of recent events
			EventRecent.increaseDistanceTraveled(distance);
			// Distance also counts as experience, one point per unit, so a base step of 5..10 adds
			// 5..10 experience plus any daily bonus that was added to it.
			EventRecent.increaseGainedExperience(distance);
			
			//	Check if the destination has been reached
			if (Hero.increaseDistanceTraveled(distance)){
				//	Log the first visit
				EventList.addFirstVisitEvent(Hero.getPositionId());
				//	Also, update recent events
				EventRecent.setDestinationReached(true);
				//	Update quest events
				QuestEventList.getItem(QuestEvent.DESTINATIONS_REACHED).increment(1);
			}
			
			//	-----------------------------
			//	GENERATE EVENT
			//	-----------------------------
			
			//	Save possible event types in the list
			//	Then choose random
			final boolean eventBattle = evaluateChance(2, 1);
			// The common-fight roll above draws 1..3 and succeeds on 1 or 2, about 67%. This roll
			// and the next two weigh 100 + luck against a fixed weight. Here, with luck 0, a
			// unique NPC meeting is enabled with chance 100/9100, about 1.1%, and with luck 100 it
			// is 200/9200.
			final boolean eventUniqueNPC = evaluateChance(Long.valueOf(100L + luck), Long.valueOf(9000L));
			// Common item find: 100/1600 = 6.25% at luck 0, and 200/1700, about 11.8%, at luck
			// 100.
			final boolean eventItem = evaluateChance(Long.valueOf(100L + luck), Long.valueOf(1500L));
			// Unique item find: 100/6100, about 1.6%, at luck 0. Luck is added only to the
			// positive weight, so it raises all three chances without lowering any fixed weight.
			final boolean eventUniqueItem = evaluateChance(Long.valueOf(100L + luck), Long.valueOf(6000L));
			
			//	List of currently possible events
			//	1 = common NPC
			//	2 = unique NPC
			//	3 = common ITEM
			//	4 = unique ITEM
			final ArrayList<Integer> events = new ArrayList<Integer>();
			// Each successful roll adds its code once, so the list holds zero to four entries.
			// When it is empty the click brings only distance and experience.
			if (eventBattle) events.add(ACTION_FIGHT);
			if (eventUniqueNPC) events.add(ACTION_MEET_UNIQUE_NPC);
			if (eventItem) events.add(ACTION_GET_ITEM);
			if (eventUniqueItem) events.add(ACTION_GET_UNIQUE_ITEM);
			
			if (events.size() != 0){
				
				//	Choose the event type
				final int choice = events.get(random.nextInt(events.size()));
				// Fights and unique meetings share one branch, which changes only the NPC list and
				// the logging. In a unique meeting a FRIEND always befriends. A FRIEND_OR_ENEMY
				// befriends when evaluateChance(1, 1) succeeds (draw 1..2, success on 1, so 50%).
				// Every other NPC, including any common NPC, is sent to fightNPC.
				if ((choice == ACTION_FIGHT) || (choice == ACTION_MEET_UNIQUE_NPC)){
					
					//	Get NPCs available at the location
					final ArrayList<NPCDefinition> npcs = (choice == ACTION_FIGHT) ? NPCDefinitionList.getList(Hero.getPositionId(), false) : getAvailableUniqueNPCs();
					// Empty when the location has no NPC of that kind, or, for unique meetings,
					// when every unique NPC there is already logged as dead or a friend. The click
					// then passes with nothing more.
					if (npcs.size() != 0){
						
						//	Take a random npc from the list
						final NPCDefinition npc = npcs.get(random.nextInt(npcs.size()));
						
						//	A unique NPC may become a friend, otherwise the hero fights it
						if (choice == ACTION_MEET_UNIQUE_NPC && (npc.getType() == NPCType.FRIEND || npc.getType() == NPCType.FRIEND_OR_ENEMY && evaluateChance(1, 1))){
							
							// +++++++++++++++++++++++++++++++++++++++
							//	MEET THE FRIEND
							// +++++++++++++++++++++++++++++++++++++++

							//	Increase current experience
							EventRecent.increaseGainedExperience((long) 500);
							
							//	Add friend to the log
							EventList.add(new Event(EventType.MADE_FRIEND, npc.getId(), 0, Hero.getPositionId()));
							
							//	Generate possible items
							for (int id : npc.getItemList()) acquireItem(ItemDefinitionList.getItem(id), npc, true);
							
						} else if (fightNPC(npc, protectedFromDeath)) {
							
							// +++++++++++++++++++++++++++++++++++++++
							//	BATTLE THE ENEMY
							// +++++++++++++++++++++++++++++++++++++++
							
							//	Update recent events and the total number of wins
							Hero.increaseBattlesWon((long) 1);
							// Experience equals the sum of the NPC's health, attack and defense,
							// so 10, 15 and 15 give 40. A unique kill goes into the permanent log,
							// which makes getAvailableUniqueNPCs skip that NPC afterwards. A
							// common kill only goes into the per-run tally that the quest step
							// reads.
							EventRecent.increaseGainedExperience((long) (npc.getHealth() + npc.getAttack() + npc.getDefense()));
							
							//	Add event to the log
							if (choice == ACTION_MEET_UNIQUE_NPC) EventList.add(new Event(EventType.KILL, npc.getId(), 0, Hero.getPositionId()));
							else EventRecent.addKilledEnemyEvent(npc.getId());
							
							//	Generate possible items
							for (int id : npc.getItemList()) acquireItem(ItemDefinitionList.getItem(id), npc, true);
							
						} else {
							
							//	Hero has been defeated
							//	Update recent events and the total number of losses
							Hero.increaseBattlesLost((long) 1);
							// A loss is counted both in the hero's lifetime total and in the
							// per-run summary. An item loss or friend help is rolled only while
							// the inventory-protection billing item has status 0. Otherwise a lost
							// fight costs nothing more.
							EventRecent.increaseBattlesLost((long) 1);
							
							//	Check the inventory protection status
							if (BillingItemList.getItem("inventory_protection").getStatus() == 0){

								//	Compile a list of available friends
								final ArrayList<Integer> friends = EventList.getFriendsInLocation(Hero.getPositionId());

								//	Check if an item is lost or a friend helps in the battle
								final long friendHelp = evaluateChance(2L, 3L, friends.size());
								// Draws over 1..(5 + friends). A draw of 1-2 gives the positive
								// sentinel and costs a random regular item, 3-5 gives the negative
								// sentinel and nothing happens, and higher draws pick a friend.
								// With two friends the range is 1..7, and a 6 returns 1, so
								// friends.get(0) helps. With no friends the split is 2/5 item loss
								// and 3/5 nothing.
								if (friendHelp == CHANCE_RESULT_POSITIVE){

									//	Item lost
									if (Inventory.getItemCount(InventoryType.REGULAR) != 0){
										// Any regular item can be drawn, but an equipped one is
										// kept, so the roll can land on it and lose nothing. The
										// lost counter rises only when removeItem reports success.
										final Item item = Inventory.getItems(InventoryType.REGULAR).get(random.nextInt(Inventory.getItemCount(InventoryType.REGULAR)));
										if (!item.isEquipped()) 
											if (Inventory.removeItem(item)) EventRecent.increaseItemsLost((long) 1);  //	Update items lost counter
									}

								} else if (friendHelp != CHANCE_RESULT_NEGATIVE){

									//	Friend intervenes
									//	Add event
									EventRecent.addHelpInBattleEvent(friends.get((int) friendHelp - 1));

								}
							}
							
						}
						
					}
					
					//	-----------------------------
					//	ACQUIRE ITEM
					//	-----------------------------
					
				} else if (choice == ACTION_GET_ITEM || choice == ACTION_GET_UNIQUE_ITEM){
					
					//	Make sure that there are empty slots in the character's inventory
					if (!Inventory.getEmptyCells().isEmpty()){
						
						//	Get available items
						final ArrayList<ItemDefinition> items = (choice == ACTION_GET_ITEM) ? ItemDefinitionList.getList(Hero.getPositionId(), false) : getAvailableUniqueItems();
						// The empty-cell check above means no definition is picked at all when the
						// inventory has no free cell. Common finds come from the location's list,
						// and unique ones from getAvailableUniqueItems, which also filters by room
						// and NPC conditions. A rare pick needs a further (100 + luck)/(300 +
						// luck) roll, one in three at luck 0, before acquireItem is called.
						if (items.size() != 0){
							
							//	Take the item at random
							final ItemDefinition item = items.get(random.nextInt(items.size()));
							
							//	Try to add the item
							//	Rare items need an additional chance
							if (!item.isRare() || (item.isRare() && evaluateChance(Long.valueOf(100L + luck), Long.valueOf(200L)))) acquireItem(item, null, true);
							
						}
						
					}
					
				}
				
			}
			
		}
		
		//	-----------------------------
		//	FINAL OPERATIONS
		//	-----------------------------
		
		//	Chance to meet a merchant when no distance to the merchant is left
		if ((Hero.getDistanceToMerchant() == 0) && !Hero.canSell() && (SaveGame.getClicksPending() >= 5))
			Hero.setCanSell(evaluateChance(1, 3));
		
		//	Reset the counter after the merchant has been reached
		if (Hero.canSell()) Hero.resetDistanceToMerchant();
		
		//	Before adding XP, increase gained experience if hero has experience bonus
		final int experienceBonus = Hero.getExperienceBonusMultiplier();
		// The multiplier is a percentage of the experience gathered so far: 25 on 1000 adds
		// round(0.25 * 1000) = 250. It runs before the daily bonus, so that bonus is worked out on
		// the raised total.
		if (experienceBonus > 0)
			EventRecent.increaseGainedExperience(Math.round((experienceBonus / 100.0f) * EventRecent.getGainedExperience()));
		
		//	If there's a daily internet bonus - apply it
		if (isConnectedToInternet) EventRecent.increaseGainedExperience(TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(false), EventRecent.getGainedExperience()));
		
		//	Save the increased hero's level
		final int levelIncrease = (int) Hero.increaseExperience(EventRecent.getGainedExperience());
		// increaseExperience reports how many levels the added experience produced. The same count
		// goes into the summary and the level quest.
		EventRecent.setLevelIncrease(levelIncrease);
		//	Update quest events
		QuestEventList.getItem(QuestEvent.LEVEL_INCREASED).increment(levelIncrease);
		
		//	Update counters with new log/collection size
		EventRecent.setLogPostsAdded(EventList.getList().size() - initialLogSize);
		// Both deltas use the sizes taken before the loop. The log growth includes first visits,
		// friends made, unique kills and acquire entries written during this run.
		EventRecent.setItemsAddedToCollection(Collection.Items.getUnlockedCount() - initialCollectionSize);
		
		//	Update quest events
		final int distanceTraveled = (int) EventRecent.getDistanceTraveled();
		// Per-group kill tallies built from the per-run killed-enemy pairs. In this method only
		// wins against common NPCs add to those pairs, so unique kills never reach these counters.
		int totalKills = 0;
		int regularKills = 0;
		int unique1Kills = 0;
		int unique2Kills = 0;
		int unique3Kills = 0;
		int unique4Kills = 0;
		int rareKills = 0;
		int insectKills = 0;
		// These quest counters take the per-run totals directly. The long summary values are cast
		// to int first.
		QuestEventList.getItem(QuestEvent.DISTANCE_TRAVELED).increment(distanceTraveled);
		QuestEventList.getItem(QuestEvent.BATTLES_LOST).increment((int) EventRecent.getBattlesLost());
		QuestEventList.getItem(QuestEvent.ITEMS_FOUND).increment((int) EventRecent.getItemsAquired());
		QuestEventList.getItem(QuestEvent.ITEMS_LOST).increment((int) EventRecent.getItemsLost());
		for (EntityCountPair pair : EventRecent.getKilledEnemies()){
			totalKills += pair.getCount();
			// Ids 67-71 are the only ones kept out of regularKills, so every other group below
			// also counts toward regularKills. A kill of NPC 16 adds to both the regular tally and
			// the unique2 tally.
			if (pair.getEntityId() >= 67 && pair.getEntityId() <= 71) unique1Kills += pair.getCount();
			else regularKills += pair.getCount();
			// The groups can overlap. NPC 38 is in both the 16-21-or-38 set and the 37-39 set, so
			// one kill of it advances two quests as well as the regular count.
			if (pair.getEntityId() >= 107 && pair.getEntityId() <= 119) unique4Kills += pair.getCount();
			if ((pair.getEntityId() >= 16 && pair.getEntityId() <= 21) || pair.getEntityId() == 38) unique2Kills += pair.getCount();
			if ((pair.getEntityId() >= 37 && pair.getEntityId() <= 39) || (pair.getEntityId() >= 72 && pair.getEntityId() <= 79) || pair.getEntityId() == 83) unique3Kills += pair.getCount();
			if (pair.getEntityId() == 5) rareKills += pair.getCount();
			if (pair.getEntityId() >= 121 && pair.getEntityId() <= 125) insectKills += pair.getCount();
		}
		// BATTLES_WON takes every tallied kill, while ENEMIES_KILLED takes only kills outside
		// 67-71.
		QuestEventList.getItem(QuestEvent.BATTLES_WON).increment(totalKills);
		QuestEventList.getItem(QuestEvent.ENEMIES_KILLED).increment(regularKills);
		QuestEventList.getItem(QuestEvent.ZOMBIES_KILLED).increment(unique2Kills);
		QuestEventList.getItem(QuestEvent.ALIENS_KILLED).increment(unique3Kills);
		QuestEventList.getItem(QuestEvent.DARK_KNIGHTS_KILLED).increment(rareKills);
		QuestEventList.getItem(QuestEvent.ROUGH_MARS_CONDITIONS_DEFEATED).increment(unique1Kills);
		QuestEventList.getItem(QuestEvent.WASTELAND_WILDLIFE_DEFEATED).increment(unique4Kills);
		QuestEventList.getItem(QuestEvent.TEMPLARS_KILLED).increment(insectKills);
		//	Weapon quests
		final int weapon = (Inventory.getEquippedItems().get(ItemType.WEAPON.getValue()) != null) ? Inventory.getEquippedItems().get(ItemType.WEAPON.getValue()).getItemDefinitionId() : 0;
		final int armor = (Inventory.getEquippedItems().get(ItemType.ARMOR.getValue()) != null) ? Inventory.getEquippedItems().get(ItemType.ARMOR.getValue()).getItemDefinitionId() : 0;
		final int special = (Inventory.getEquippedItems().get(ItemType.SPECIAL.getValue()) != null) ? Inventory.getEquippedItems().get(ItemType.SPECIAL.getValue()).getItemDefinitionId() : 0;
		final int pet = (Inventory.getEquippedItems().get(ItemType.PET.getValue()) != null) ? Inventory.getEquippedItems().get(ItemType.PET.getValue()).getItemDefinitionId() : 0;
		// Each equipment chain is an if/else, so at most one weapon branch runs per call. Most
		// branches credit regularKills. Id 296 credits distance only, and 301-304 credit both
		// kills and distance.
		if (weapon == 12 || weapon == 13) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_DRAGON_SWORDS).increment(regularKills);
		else if (weapon == 5) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_RAKE).increment(regularKills);
		else if (weapon == 18) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LAANCER).increment(regularKills);
		else if (weapon == 30 || weapon == 134) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LAWN_MOWERS).increment(regularKills);
		else if (weapon == 96 || (weapon >= 217 && weapon <= 220) || (weapon >= 314 && weapon <= 315)) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_SNIPER_RIFLE).increment(regularKills);
		else if (weapon == 180) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_PAINTBALL_VACUUM_CLEANER).increment(regularKills);
		else if (weapon == 184) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_GIANT_SUPERGLUE).increment(regularKills);
		else if (weapon == 188) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_GOLF_CLUB).increment(regularKills);
		else if (weapon == 193) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_PILLOW).increment(regularKills);
		else if (weapon == 199) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_PORTAL_GUN).increment(regularKills);
		else if (weapon == 200) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_CAKE).increment(regularKills);
		else if (weapon == 201) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_RED_PLANET_SWORD).increment(regularKills);
		else if (weapon == 205) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_TACTICAL_SHIELD).increment(regularKills);
		else if (weapon == 216) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LOVEZOOKA).increment(regularKills);
		else if (weapon == 221) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_OSCAR).increment(regularKills);
		else if (weapon == 222) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_MINIGUN).increment(regularKills);
		else if (weapon == 238) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_CROWBAR).increment(regularKills);
		else if (weapon == 261) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_GRASS_BLADE).increment(regularKills);
		else if (weapon == 265) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_MEDIEVAL_LITESABER).increment(regularKills);
		else if (weapon == 280) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_CARNIVOROUS_PLANT).increment(regularKills);
		else if (weapon == 296) QuestEventList.getItem(QuestEvent.DISTANCE_TRAVELED_WITH_LIFEGUARD_FLOAT).increment(distanceTraveled);
		else if (weapon >= 301 && weapon <= 304){
			// Ids 301-304 advance two quests in one branch, one by kills and one by distance.
			QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_WAIFU).increment(regularKills);
			QuestEventList.getItem(QuestEvent.DISTANCE_TRAVELED_WITH_WAIFU).increment(distanceTraveled);
		}
		else if (weapon == 305) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_RAIFU).increment(regularKills);
		else if (weapon == 313) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_GNAASHER_SHOTGUN).increment(regularKills);
		else if (weapon == 383 || weapon == 384) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_AKA_47).increment(regularKills);
		else if (weapon >= 394 && weapon <= 396) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_OVERSIZED_FIDGET_SPINNER).increment(regularKills);
		//	Armor quests
		if (armor == 145) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_GHOST_OUTFIT).increment(regularKills);
		else if (armor == 56) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_IM_A_TREE_CAMOUFLAGE).increment(regularKills);
		else if (armor == 66) QuestEventList.getItem(QuestEvent.DISTANCE_TRAVELED_IN_MY_NAME_A_BORAD_OUTFIT).increment(distanceTraveled);
		else if (armor == 181) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_AGENT_008_OUTFIT).increment(regularKills);
		else if (armor == 182) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_AGENT_74_OUTFIT).increment(regularKills);
		else if (armor == 213) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_IM_A_HORSE).increment(regularKills);
		else if (armor == 214) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_IM_A_FABULOUS_UNICORN).increment(regularKills);
		else if (armor >= 254 && armor <= 256 && special == 245) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_VAULT_OUTFIT_WITH_PIP_PIP_BOY).increment(regularKills);
		else if (armor == 263) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_SCARY_OUTFIT).increment(regularKills);
		else if ((armor == 269 || armor == 270) && insectKills > 0) QuestEventList.getItem(QuestEvent.TEMPLARS_KILLED_IN_ALTAYRS_ASSASSIN_OUTFIT).increment(insectKills);
		else if ((armor == 271 || armor == 272) && insectKills > 0) QuestEventList.getItem(QuestEvent.TEMPLARS_KILLED_IN_EZYOS_ASSASSIN_OUTFIT).increment(insectKills);
		else if (armor == 277) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_DEADPUUL_OUTFIT).increment(regularKills);
		else if (armor == 281) {
			// In the armor chain, the 254-256 branch also needs special item 245 in the special
			// slot, and the 269-272 branches need at least one kill of NPCs 121-125. When such a
			// condition fails, no later armor test matches those ids, so nothing advances. Id 281
			// advances a kill quest and a distance quest together.
			QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_IM_A_WIDGET).increment(regularKills);
			QuestEventList.getItem(QuestEvent.DISTANCE_TRAVELED_IN_IM_A_WIDGET).increment(distanceTraveled);
		} else if (armor == 291) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_SUPERBMAN_OUTFIT).increment(regularKills);
		else if (armor == 292) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_BETMAN_OUTFIT).increment(regularKills);
		else if (armor >= 293 && armor <= 295) QuestEventList.getItem(QuestEvent.DISTANCE_TRAVELED_IN_LIFEGUARD_OUTFIT).increment(distanceTraveled);
		else if (armor >= 309 && armor <= 310) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_GEAR_OF_WARS_ARMOR).increment(regularKills);
		else if (armor >= 325 && armor <= 328) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_IRONY_MAN_ARMOR).increment(regularKills);
		else if (armor == 375 || armor == 376) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_LARA_GROFT_OUTFIT).increment(regularKills);
		else if (armor == 381 || armor == 382) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_NATHAN_BRAKE_OUTFIT).increment(regularKills);
		else if (armor >= 397 && armor <= 399) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_IN_BOMERHUMAN_ARMOR).increment(regularKills);
		//	Special item quests
		if (special == 29) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_POKEMBALL).increment(regularKills);
		else if (special == 74) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_ANONYMOUSE_MASK).increment(regularKills);
		else if (special == 139) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_NIGHT_GOGGLES).increment(regularKills);
		else if (special == 198) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_CARDBOARD_BOX).increment(regularKills);
		else if (special == 204) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LEEGO_HEAD).increment(regularKills);
		else if (special == 282) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_HIDDEN_BLADE).increment(regularKills);
		else if (special == 289) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_MINDCRAFT_HEAD).increment(regularKills);
		else if (special == 290) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_CREEPEAR_HEAD).increment(regularKills);
		else if (special == 308) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_AS_BOSS).increment(regularKills);
		//	Pet quests
		if (pet == 31) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_ANGRY_PIGEON).increment(regularKills);
		else if (pet == 153) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LIL_PIGGY).increment(regularKills);
		else if (pet == 154) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_DEAD_BUNNY).increment(regularKills);
		else if (pet == 155) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_ANDY_THE_DROID).increment(regularKills);
		else if (pet == 156) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_HUNGRY_SNAKE).increment(regularKills);
		else if (pet == 157) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LOST_DOGE).increment(regularKills);
		else if (pet == 158) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_MASKED_MILO).increment(regularKills);
		else if (pet == 159) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_NYAM_CAT).increment(regularKills);
		else if (pet == 160) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_PYKACHU).increment(regularKills);
		else if (pet == 161) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LEOMARDO_TURTLE).increment(regularKills);
		else if (pet == 162) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_RAPHAELO_TURTLE).increment(regularKills);
		else if (pet == 163) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_DOMATELLO_TURTLE).increment(regularKills);
		else if (pet == 164) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_NICHELANGELO_TURTLE).increment(regularKills);
		else if (pet == 174) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_PINKACHU).increment(regularKills);
		else if (pet == 197) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_PIE_CHART_MAN).increment(regularKills);
		else if (pet == 223) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_R2DEE2).increment(regularKills);
		else if (pet == 224) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_AIBOD).increment(regularKills);
		else if (pet == 257) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_WALL_D).increment(regularKills);
		else if (pet == 258) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_MUTANT_RAT).increment(regularKills);
		else if (pet == 259) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_RADIOACTIVE_BUTTERFLY).increment(regularKills);
		else if (pet == 260) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_TINY_ELEPHANT).increment(regularKills);
		else if (pet == 283) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_ASSASSIN_EAGLE).increment(regularKills);
		else if (pet == 317) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_THICKER).increment(regularKills);
		else if (pet == 318) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_88_B_DROID).increment(regularKills);
		else if (pet == 319) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_CRAZY_GOAT).increment(regularKills);
		else if (pet == 320) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LITTLE_MONKEY).increment(regularKills);
		else if (pet == 345) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_NENO).increment(regularKills);
		else if (pet == 346) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_DOMY).increment(regularKills);
		else if (pet == 347) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_BUG).increment(regularKills);
		else if (pet == 348) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_OFFLINE_DINOSAUR).increment(regularKills);
		else if (pet == 377) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_GREEDY_SQUIRREL).increment(regularKills);
		else if (pet == 378) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_ICE_FOX).increment(regularKills);
		else if (pet == 379) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_FIRE_FOX).increment(regularKills);
		else if (pet == 380) QuestEventList.getItem(QuestEvent.ENEMIES_KILLED_WITH_LONELY_WOLF).increment(regularKills);
		//	Accomplishments
		evaluateAccomplishments(7);
		//	Count the processed clicks
		QuestEventList.getItem(QuestEvent.WIDGET_TAPPED).increment((int) SaveGame.getClicksPending());
		
		//	Reset pending clicks
		SaveGame.resetClicksPending();
		
		// The group-7 achievement check and the tapped-widget counter both read getClicksPending,
		// so they run before resetClicksPending. The tapped count is the original pending total,
		// not the number left after the dark-forest cut.
		return true;
	}

    /** When character's level reaches 5, all equipped items begin to deteriorate */
    private static void damageEquippedItems(NPCDefinition npc) {
        // Starting with level 5, all equipped items begin to deteriorate
        if (Hero.getLevel() >= 5) {
            // The loss range scales with the NPC index: loseMax = ceil(index * 0.02) and loseMin =
            // floor(loseMax / 2). Index 120 gives max ceil(2.4) = 3 and min 1, so 1..3 per slot.
            // Index 30 gives max 1 and min 0. Index 0 gives 0..0, and nothing is damaged.
            int loseMax = (int) Math.ceil((float) npc.getIndex() * 0.02f);
            int loseMin = (int) Math.floor((float) loseMax / 2);
            // Passes 1-4 map to the weapon, armor, special and pet slots. Each slot draws its own
            // loss, and a zero draw skips the slot before any lookup.
            for (int i = 1; i <= 4; i++) {
                // Calculate what the item loses this battle
                int lost = loseMin + (new Random().nextInt((loseMax - loseMin) + 1 ));
                if (lost != 0) {
                    // Get current equipped item
                    int type = 0;
                    switch (i) {
                        case 1:
                            type = ItemType.WEAPON.getValue();
                            break;
                        case 2:
                            type = ItemType.ARMOR.getValue();
                            break;
                        case 3:
                            type = ItemType.SPECIAL.getValue();
                            break;
                        case 4:
                            type = ItemType.PET.getValue();
                            break;
                    }
                    // An empty slot gives null and is skipped by the check below.
                    Item item = Inventory.getEquippedItems().get(type);
                    // Items with gem 393 in a slot do not get damaged
                    if ((item != null) && !item.getGemSlots().contains(393)) {
                        int currentDamage = item.getDamage();
                        if (currentDamage < 100) {      // Max allowed to damage is 100%
                            // There is a chance to get additional damage, based on the armour of the equiped item
                            int chance1 = 1;
                            // Damage lands with chance 1 / (1 + chance2), where chance2 =
                            // round(defense / 5) + 4. Defense 0 gives 1 in 5. Defense 10 gives
                            // round(2) + 4 = 6, so 1 in 7. Higher defense makes wear rarer but
                            // never impossible.
                            int chance2 = Math.round((float) item.getDefense(true) / 5) + 4;
                            // If damaging this item
                            if (evaluateChance(chance1, chance2)) {
                                item.increaseDamage(lost);   // Increase item damage
                            }
                        }
                    }
                }
            }
            // Re-evaluate the bonuses received from equipped items
            evaluateEquippedItems();
        }
    }

    /** Dispose all lists in the game */
    public static void dispose() {
        // Clearing the flag first makes the next initialize call rebuild the helper and every
        // table instead of taking its early exit.
        mIsInitialized = false;
        Helper.dispose();
        LocationList.dispose();
        ItemDefinitionList.dispose();
        NPCDefinitionList.dispose();
        Collection.Items.dispose();
        Inventory.dispose();
        EventList.dispose();
        EventRecent.dispose();
        AchievementList.dispose();
        LeaderboardList.dispose();
        QuestEventList.dispose();
    }

    /** Evaluate all accomplishments the character has made because of certain group of actions
     * @param group 1 for all, 2 for eco points, 3 for coins balance, 4 for science points, 5 for missing people points, 6 for helping tourists, 7 for clicks, 8 for fed pets, 9 for egg points, 10 for the battle of widgets
     */
    public static void evaluateAccomplishments(int group) {
        // Group 1 has no break, so after the full re-evaluation it falls into group 2 and runs the
        // eco check and eco push once more. A group outside 1-10 matches no case and does nothing.
        switch (group) {
            case 1:
                evaluateAllAccomplishments();
            case 2:
                // - 13 - Make a positive impact on nature
                // - 14 - Make a negative impact on nature
                if (Hero.getEcoPoints() >= 100) {
                    // The eco test is either/or: +100 or more completes 13, -100 or less completes
                    // 14, and anything between completes neither. The leaderboard push runs in
                    // every case.
                    AchievementList.getItem(13).setCompleted();
                } else if (Hero.getEcoPoints() <= -100) {
                    AchievementList.getItem(14).setCompleted();
                }
                pushLeaderboardEcoScore();
                break;
            case 3:
                // - 17 - Have 1,000 coins in Residence
                if (Inventory.getCoinsBalance() >= 1000) {
                    // The two coin thresholds are separate ifs, so a balance of 2,500 completes
                    // both 17 and 25 in one call.
                    AchievementList.getItem(17).setCompleted();
                }
                // - 25 - Have 2,000 coins in Residence
                if (Inventory.getCoinsBalance() >= 2000) {
                    AchievementList.getItem(25).setCompleted();
                }
                break;
            case 4:
                // - 22 - Help scientists with experiments
                // - 23 - Oppose scientists in their experiments
                if (Hero.getSciencePoints() >= 100) {
                    AchievementList.getItem(22).setCompleted();
                } else if (Hero.getSciencePoints() <= -100) {
                    AchievementList.getItem(23).setCompleted();
                }
                pushLeaderboardScienceScore();
                break;
            case 5:
                // - 31 - Keep an eye on your Friends
                if (Math.abs(Hero.getMissingPeoplePoints()) >= 100) {
                    // Math.abs makes 100 points of either sign count, unlike the eco and science
                    // groups, which pick an achievement by sign.
                    AchievementList.getItem(31).setCompleted();
                }
                pushLeaderboardMissingPeopleScore();
                break;
            // Groups 6, 8 and 10 complete their achievement on every call, with no test at all.
            case 6:
                // - 32 - Help tourists
                AchievementList.getItem(32).setCompleted();
                break;
            case 7:
                // - 34 - Keep clicking, it's fun
                if (SaveGame.getClicksPending() >= 1000) {
                    // Compares only the clicks pending for the current run with 1,000.
                    // continueInJourney calls this group before it resets them.
                    AchievementList.getItem(34).setCompleted();
                }
                break;
            case 8:
                // - 35 - Pets want to eat!
                AchievementList.getItem(35).setCompleted();
                break;
            case 9:
                // - 38 - Hide the Easter Egg
                if (Math.abs(Hero.getEggPoints()) >= 100) {
                    AchievementList.getItem(38).setCompleted();
                }
                pushLeaderboardEggScore();
                break;
            case 10:
                // - 39 - Win the battle of widgets
                AchievementList.getItem(39).setCompleted();
                break;
        }
    }

    /** Make all accomplishment evaluations */
    public static void evaluateAllAccomplishments() {
        // Both stores are reset first, and everything below is worked out again from the hero's
        // present state, the event log and the collection.
        AchievementList.initialize();   // Restore accomplishments to their default value
        LeaderboardList.resetScore();   // Restore leaderboard scores to their default value
        
        // Evaluate character's level
        // Achievements
        // - 1 - Have character level of 5
        // - 2 - Have character level of 20
        // - 3 - Have character level of 100
        // - 4 - Have character level of 500
        // - 5 - Have character level of 1,000
        // - 10 - Have character level of 2,000
        // - 11 - Have character level of 5,000
        // - 12 - Have character level of 10,000
        if (Hero.getLevel() >= 5) {
            // The level thresholds are independent ifs, so level 600 completes 1, 2, 3 and 4 in
            // the same pass.
            AchievementList.getItem(1).setCompleted();
        }
        if (Hero.getLevel() >= 20) {
            AchievementList.getItem(2).setCompleted();
        }
        if (Hero.getLevel() >= 100) {
            AchievementList.getItem(3).setCompleted();
        }
        if (Hero.getLevel() >= 500) {
            AchievementList.getItem(4).setCompleted();
        }
        if (Hero.getLevel() >= 1000) {
            AchievementList.getItem(5).setCompleted();
        }
        if (Hero.getLevel() >= 2000) {
            AchievementList.getItem(10).setCompleted();
        }
        if (Hero.getLevel() >= 5000) {
            AchievementList.getItem(11).setCompleted();
        }
        if (Hero.getLevel() >= 10000) {
            AchievementList.getItem(12).setCompleted();
        }
        
        // Evaluate first visits to locations
        // Achievements
        // - 6 - Visit location 1
        // - 7 - Visit location 2 and/or 3
        // - 8 - Visit location 6
        // - 9 - Visit location 7
        // - 18 - Visit location 10
        // - 19 - Visit location 11
        // - 20 - Visit location 13
        // - 21 - Visit location 14
        // - 28 - Visit location 20 and/or 22
        // - 29 - Visit location 23
        // - 30 - Visit location 26
        // - 36 - Visit one of the locations 28, 29, 30, 31, 33, 35 or 36
        // - 37 - Visit location 32
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 1).size() != 0) {
            // A location counts as visited when the log holds at least one FIRST_VISIT event for
            // it. Grouped achievements such as 7 need any one of their listed locations.
            AchievementList.getItem(6).setCompleted();
        }
        // Locations 2 and 3 share one achievement. The or short-circuits, so location 3 is looked
        // up only when 2 has no visit.
        if ((EventList.getList(EventType.FIRST_VISIT.getValue(), 2).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 3).size() != 0)) {
            AchievementList.getItem(7).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 6).size() != 0) {
            AchievementList.getItem(8).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 7).size() != 0) {
            AchievementList.getItem(9).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 10).size() != 0) {
            AchievementList.getItem(18).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 11).size() != 0) {
            AchievementList.getItem(19).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 13).size() != 0) {
            AchievementList.getItem(20).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 14).size() != 0) {
            AchievementList.getItem(21).setCompleted();
        }
        if ((EventList.getList(EventType.FIRST_VISIT.getValue(), 20).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 22).size() != 0)) {
            AchievementList.getItem(28).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 23).size() != 0) {
            AchievementList.getItem(29).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 26).size() != 0) {
            AchievementList.getItem(30).setCompleted();
        }
        if ((EventList.getList(EventType.FIRST_VISIT.getValue(), 28).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 29).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 30).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 31).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 33).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 35).size() != 0) ||
                (EventList.getList(EventType.FIRST_VISIT.getValue(), 36).size() != 0)) {
            // Achievement 36 accepts any one of the seven dark-forest ids that are not 32 or 34.
            // Location 32 has its own achievement just below.
            AchievementList.getItem(36).setCompleted();
        }
        if (EventList.getList(EventType.FIRST_VISIT.getValue(), 32).size() != 0) {
            AchievementList.getItem(37).setCompleted();
        }
        
        // Parameter 2 instead of 1 to avoid double evaluation of all accomplishments
        evaluateAccomplishments(2); // Evaluate eco accomplishments
        
        // Evaluate unlocked items in Collection
        // Achievements
        // - 15 - Unlock 50 cards in Collection
        // - 16 - Unlock 100 cards in Collection
        // - 26 - Unlock 200 cards in Collection
        // - 33 - Unlock 300 cards in Collection
        // - 40 - Unlock 400 cards in Collection
        if (Collection.Items.getUnlockedCount() >= 50) {
            // Each unlocked-count threshold is tested on its own, so 250 unlocked entries complete
            // 15, 16 and 26 together.
            AchievementList.getItem(15).setCompleted();
        }
        if (Collection.Items.getUnlockedCount() >= 100) {
            AchievementList.getItem(16).setCompleted();
        }
        if (Collection.Items.getUnlockedCount() >= 200) {
            AchievementList.getItem(26).setCompleted();
        }
        if (Collection.Items.getUnlockedCount() >= 300) {
            AchievementList.getItem(33).setCompleted();
        }
        if (Collection.Items.getUnlockedCount() >= 400) {
            AchievementList.getItem(40).setCompleted();
        }
        
        // Evaluate coins balance
        evaluateAccomplishments(3); // Evaluate coin accomplishments
        
        // Evaluate science points
        evaluateAccomplishments(4); // Evaluate science accomplishments
        
        // Evaluate missing people points
        evaluateAccomplishments(5); // Evaluate missing people accomplishments
        
        // Evaluate eggs
        evaluateAccomplishments(9); // Evaluate Easter Egg accomplishments
        
        // Update character level in Leaderboard
        LeaderboardList.getItem(1).setScore(Hero.getLevel());
        
        // Update Hero battle probability in Leaderboard
        if (Hero.getLevel() >= 20) {
            // Win rate as a floored percentage, set only from level 20: 30 won and 10 lost give
            // 75. With no battles at all the float division is 0/0, which is NaN, and casting NaN
            // to long yields 0.
            float battles = ((float) Hero.getBattlesWon() / (Hero.getBattlesWon() + Hero.getBattlesLost())) * 100f;
            LeaderboardList.getItem(2).setScore((long) Math.floor(battles));
        }

        // These pushes repeat what groups 2, 4 and 5 already did above. Egg points are pushed only
        // through group 9.
        pushLeaderboardEcoScore();
        pushLeaderboardScienceScore();
        pushLeaderboardMissingPeopleScore();
    }

    /** Hero encounters an item that he can acquire randomly
     *
     * @param positiveValue the likelihood of a positive event
     * @param negativeValue the likelihood of a negative event
     * @param rarityBonus   additional random range
     * @return              -111 for a positive event, -222 for a negative event, otherwise the roll beyond both ranges (1 or more)
     */
    private static long evaluateChance(Long positiveValue, Long negativeValue, int rarityBonus) {
        // To obtain random number between positiveValue, negativeValue,
        // and optional bonus chance rand(positiveValue+negativeValue+bonus)+1
        Random r = new Random();
        // The bound is the sum of all three weights, so the draw covers 1..(positive + negative +
        // bonus). With 2, 3 and 4, draws 1-2 return -111, draws 3-5 return -222, and draws 6-9
        // return 1-4 after the subtraction below. The Long parameters are unboxed in each
        // comparison.
        long result = r.nextInt(positiveValue.intValue() + negativeValue.intValue() + rarityBonus) + 1;
        // Based on it, decide what the character will have encountered
        if (result <= positiveValue) {
            result = CHANCE_RESULT_POSITIVE;     // Positive event
        } else if (result <= positiveValue + negativeValue) {
            result = CHANCE_RESULT_NEGATIVE;       // Negative event
        } else {
            // Remaining value within the bonus range
            result -= positiveValue + negativeValue;
        }
        // The caller must tell the two sentinels apart from 1..rarityBonus. A bonus of 0 leaves
        // only the two sentinels as possible results.
        return result;
    }

    /** Convenience overload of {@link #evaluateChance(Long, Long)} for int values.
     */
    private static boolean evaluateChance(int positiveValue, int negativeValue){
        // Long.valueOf picks the (Long, Long) overload; without boxing, this call would resolve to
        // itself and recurse without end.
        return evaluateChance(Long.valueOf(positiveValue), Long.valueOf(negativeValue));
    }

    /** Returns true if chance X of the positive event outweighs the negative event Y,
     * i.e. rand(X+Y)+1 <= X.
     * Same as evaluateChance, but returns a boolean.
     */
    private static boolean evaluateChance(Long positiveValue, Long negativeValue) {
        // If positiveValue is zero (no chance for positive event)
        if (positiveValue == 0) {
            // The Long is compared with the int literal 0, which unboxes it, so this is a numeric
            // test. A zero positive weight always fails and a zero negative weight always
            // succeeds, and neither path draws a random number.
            return false;
        } else if (negativeValue == 0) {
            return true;                // positiveValue != 0
        } else {                        // Both have non-zero positiveValue and negativeValue
            // Otherwise the chance of success is X / (X + Y). For 100 and 1500 the draw covers
            // 1..1600, and values up to 100 succeed, 6.25%. For 1 and 3 it covers 1..4 and
            // succeeds on 1, 25%.
            Random r = new Random();
            // Getting random number between positiveValue and negativeValue.
            // If the generated number is bigger than positive value, return false
            return !(r.nextInt(positiveValue.intValue() + negativeValue.intValue()) + 1 > positiveValue);
        }
    }

    /** Check if equipped items give a bonus to attack, defense, or luck
     *
     *  @return true if the sum of the bonuses is positive
     */
    private static boolean evaluateEquippedItems() {
        // The result becomes fightNPC's equipped flag. When the attack, defense and luck bonuses
        // add up to 0 or less, every fight in that run is lost before any roll is made.
        long attribute = 0;
        attribute = Hero.getAttackBonus();
        attribute += Hero.getDefenseBonus();
        attribute += Hero.getLuckBonus();
        return (attribute > 0);
    }

    /** Outcome of the battle between Hero and NPC
     * @param npc           Hero's opponent
     * @param equipped      false makes the Hero lose the battle outright
     * @return              true if the Hero wins
     */
    private static boolean fightNPC(NPCDefinition npc, boolean equipped) {
        // Each roll draws 1..(NPC stat + hero stat), and the hero takes it when the draw exceeds
        // the NPC stat, so the hero's share is hero / (NPC + hero). NPC health 20 against hero
        // health 30 draws 1..50, and the hero wins on 21..50, 60%. The defense and attack rolls
        // add the matching equipment bonus to the hero's side.
        boolean result = true;

        // Battle Algorithm:
        // - Roll 1: NPC health vs. Hero health
        // - Roll 2: NPC attack vs. Hero defense + defense bonus
        // - Roll 3: NPC defense vs. Hero attack + attack bonus
        // - Hero wins if at least 2 of the 3 rolls are won
        if (equipped) {
            // Calculate whether Hero health wins over NPC health
            int steps = 0;
            if ((new Random().nextInt(Math.abs(npc.getHealth()) + Math.abs((int) Hero.getHealth())) + 1) > npc.getHealth()) {
                steps++;
            }
            // Calculate whether Hero defense + bonus wins over NPC attack
            if ((new Random().nextInt(Math.abs(npc.getAttack()) + Math.abs((int) Hero.getDefense()) + Math.abs(Hero.getDefenseBonus())) + 1) > npc.getAttack()) {
                steps++;
            }
            // Calculate whether Hero attack + bonus wins over NPC defense
            if ((new Random().nextInt(Math.abs(npc.getDefense()) + Math.abs((int) Hero.getAttack()) + Math.abs(Hero.getAttackBonus())) + 1) > npc.getDefense()) {
                steps++;
            }
            // Hero has to win 2 out of 3 steps
            if (steps < 2) {
                result = false;
            }
        } else {
            // Without equipment bonuses the fight is lost outright, yet the equipment wear below
            // still runs.
            result = false;
        }
        // When character's level reaches 5, all equipped items begin to deteriorate
        damageEquippedItems(npc);
        // Wear is applied after every fight, win or loss, and only after the outcome is fixed, so
        // the damage just dealt never affects this fight.
        return result;
    }

    /** Returns all unique items, that the Hero can find at the location he is
     *
     * @return ArrayList of ItemDefinition objects
     */
    private static ArrayList<ItemDefinition> getAvailableUniqueItems() {
        // Keeps those unique definitions for the location that the inventory can take. KLOUD
        // definitions whose id appears among the Kloud cell lock states are dropped. Items marked
        // as obtainable only from NPCs are kept only when some NPC carrying that id is already
        // logged as dead or befriended.
        ArrayList<ItemDefinition> result = new ArrayList<>();
        ArrayList<ItemDefinition> availableItems = ru3ch.widgetrpg.entities.ItemDefinitionList.getList(Hero.getPositionId(), true);
        // Iterating through the list of items on the map
        for (ItemDefinition item : availableItems) {
            // Check if Residence has room for this item
            if (Inventory.canAddItem(item)) {
                // Skip Kloud items whose id is in the Kloud cells lock states
                if ((item.getType() == ItemType.KLOUD) && Inventory.getKloudCellsLockStates().contains(item.getId())) {
                    // Skips to the next definition, so the NPC scan below never runs for such a
                    // KLOUD item.
                    continue;
                }
                // If the item can be acquired by simply exploring the area
                boolean add = !item.canBeAcquiredOnlyFromNPC();
                // If the item can be acquired only from NPC
                if (item.canBeAcquiredOnlyFromNPC()) {
                    // Check if one of the NPCs carries the item
                    add = false;
                    // The scan covers the whole NPC list, not only the NPCs at the hero's
                    // location, and ends at the first carrier that qualifies.
                    ArrayList<NPCDefinition>  availableNPCs = ru3ch.widgetrpg.entities.NPCDefinitionList.getList();
                    for (NPCDefinition availableNPC : availableNPCs) {
                        int[] npcItemIds = availableNPC.getItemList();
                        for (int availableItem : npcItemIds) {
                            if (availableItem == item.getId()) {
                                // Check whether the NPC with such item is dead or a friend
                                if (EventList.npcIsDeadOrFriend(availableNPC.getId())) {
                                    add = true;
                                    break;
                                }
                            }
                        }
                        // Leaves the outer loop once the inner loop has found a qualifying
                        // carrier.
                        if (add == true) {
                            break;
                        }
                    }
                }
                // Add item to the list of available items
                if (add == true) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** Returns all unique NPCs that the Hero can find at the location he is */
    private static ArrayList<NPCDefinition> getAvailableUniqueNPCs() {
        ArrayList<NPCDefinition> result = new ArrayList<>();
        // Unique NPCs at the hero's location. Each one drops out of this list once the log shows
        // it killed or befriended, so it stays available for meetings until then.
        ArrayList<NPCDefinition> availableNPCs = NPCDefinitionList.getList(Hero.getPositionId(), true);
        // Iterating through the list of NPC on the map
        for (NPCDefinition npc : availableNPCs) {
            // Check whether NPC is dead or friend
            if (!EventList.npcIsDeadOrFriend(npc.getId())) {
                result.add(npc);    // Add NPC to the list of available NPCS
            }
        }
        return result;
    }

    /** Calculate how many gem slots an item will have.
     * If min and max differ, the amount is min plus a random value up to (max - min) * rarity / 3, rounded.
     * @param min       minimum amount of slots
     * @param max       maximum amount of slots
     * @param rarity    probability spread
     * @return          ArrayList of empty slots (0), or a single -1 if there are no slots
     */
    private static ArrayList<Integer> getGemSlots(int min, int max, int rarity) {
        ArrayList<Integer> result = new ArrayList<>();
        // Calculating the amount of slots
        if (min != max) {
            // The spread grows linearly with rarity and covers the full min..max range at rarity
            // 3. For 1..4 slots, rarity 1 gives round(3 * 1/3) = 1, so 1 or 2 slots, while rarity
            // 3 allows 1..4. Rarity 0 keeps exactly min.
            max = min + new Random().nextInt(Math.round((max - min) * ((float) rarity / 3)) + 1);
        }
        if (max == 0) {
            // Zero slots are stored as a single -1 rather than an empty list. Otherwise each slot
            // starts as 0, empty.
            result.add(-1);   // No slots at all
        } else {
            for (int i = 1; i <= max; i++) {
                result.add(Integer.valueOf(0));
            }
        }
        return result;
    }

    /** Calculate the random parameter value of a new item, which depends on item rarity.
     * If min and max differ, the value is min plus a random value up to (max - min) * rarity / 3, rounded.
     * @param min       minimum allowed value
     * @param max       maximum allowed value
     * @param rarity    probability spread
     * @return          parameter value
     */
    private static int getItemParameter(int min, int max, int rarity) {
        int result = 0;
        // Calculating the value of the parameter
        if (min != max) {
            // Same spread rule as getGemSlots: min 4 and max 7 at rarity 2 give round(3 * 2/3) =
            // 2, so 4..6. When min equals max, max is returned, which is how maxRarityRoll pins a
            // stat.
            result = min + new Random().nextInt(Math.round((max - min) * ((float) rarity / 3)) + 1);
        } else {
            result = max;
        }
        return result;
    }

	
    
    /**
	 * Initialize all game components
	 * @param context context used to initialize the helper
	 * @return true once everything is initialized
	 */
    public static synchronized boolean initialize(Context context) {
    	
    	// Skips the rebuild only when the flag is set, the helper is ready and all three
    	// definition lists are non-empty. Any failed condition rebuilds every table from scratch.
    	// The method is synchronized so two callers cannot fill the lists at the same time.
    	if (mIsInitialized && Helper.isInitialized() && !LocationList.isEmpty() && !ItemDefinitionList.isEmpty() && !NPCDefinitionList.isEmpty()) {
    		// Already initialized, nothing to do
    	}
    	else {
    		// The helper goes first because the travel locations below read their strings through
    		// Helper.getString.
    		Helper.initialize(context);
    		
    		// Initialize all locations
        	LocationList.initialize();
        	// The four catch-all locations use their Area's own value as id. The same values
        	// appear in the item and NPC location arrays below, next to plain location ids.
        	LocationList.add(new Location(Area.ANY_IN_KINGDOM.getValue(), Map.KINGDOM, Area.ANY_IN_KINGDOM));
        	LocationList.add(new Location(Area.ANY_ON_MARS.getValue(), Map.MARS, Area.ANY_ON_MARS));
        	LocationList.add(new Location(Area.ANY_IN_WASTELAND.getValue(), Map.WASTELAND, Area.ANY_IN_WASTELAND));
        	LocationList.add(new Location(Area.ANY_IN_DARK_FOREST.getValue(), Map.DARK_FOREST, Area.ANY_IN_DARK_FOREST));
        	// Plain ids 1-9 are on KINGDOM, 10-18 on MARS, 19-27 on WASTELAND and 28-36 on
        	// DARK_FOREST. Several ids share one Area, such as 2 and 3 in ZOMBIELAND.
        	LocationList.add(new Location(1, Map.KINGDOM, Area.ISLAND_OF_FLYING_BULLS));
        	LocationList.add(new Location(2, Map.KINGDOM, Area.ZOMBIELAND));
        	LocationList.add(new Location(3, Map.KINGDOM, Area.ZOMBIELAND));
        	LocationList.add(new Location(4, Map.KINGDOM, Area.KINGDOM_OF_MAN));
        	LocationList.add(new Location(5, Map.KINGDOM, Area.KINGDOM_OF_MAN));
        	LocationList.add(new Location(6, Map.KINGDOM, Area.DISTRICT_99));
        	LocationList.add(new Location(7, Map.KINGDOM, Area.BIZZARIA));
        	// Locations 8 and 17 name each other in the fourth argument and each carries a travel
        	// string. 9 with 19 and 24 with 34 form the other two such pairs.
        	LocationList.add(new Location(8, Map.KINGDOM, Area.KINGDOM_OF_MAN, 17, Helper.getString(R.string.travel_to_mars)));
        	LocationList.add(new Location(9, Map.KINGDOM, Area.EXILE_TERRITORY, 19, Helper.getString(R.string.travel_to_wasteland)));
        	LocationList.add(new Location(10, Map.MARS, Area.NATIONAL_PARK_OF_MARS));
        	LocationList.add(new Location(11, Map.MARS, Area.SMICKERS));
        	LocationList.add(new Location(12, Map.MARS, Area.UNEXPLORED_AREA));
        	LocationList.add(new Location(13, Map.MARS, Area.DISTRICT_99_5));
        	LocationList.add(new Location(14, Map.MARS, Area.REALITY_SHOW_BASE_CAMP));
        	LocationList.add(new Location(15, Map.MARS, Area.UNEXPLORED_AREA));
        	LocationList.add(new Location(16, Map.MARS, Area.UNEXPLORED_AREA));
        	LocationList.add(new Location(17, Map.MARS, Area.LANDING_ZONE, 8, Helper.getString(R.string.travel_to_kindgom_fly)));
        	LocationList.add(new Location(18, Map.MARS, Area.UNEXPLORED_AREA));
        	LocationList.add(new Location(19, Map.WASTELAND, Area.WASTELAND, 9, Helper.getString(R.string.travel_to_kindgom)));
        	LocationList.add(new Location(20, Map.WASTELAND, Area.RADIOACTIVE_SWAMP));
        	LocationList.add(new Location(21, Map.WASTELAND, Area.ABANDONED_VAULT_12));
        	LocationList.add(new Location(22, Map.WASTELAND, Area.RADIOACTIVE_SWAMP));
        	LocationList.add(new Location(23, Map.WASTELAND, Area.NUC_EXP_HYPOCENTER));
        	LocationList.add(new Location(24, Map.WASTELAND, Area.WASTELAND, 34, Helper.getString(R.string.travel_to_dark_forest)));
        	LocationList.add(new Location(25, Map.WASTELAND, Area.WASTELAND));
        	LocationList.add(new Location(26, Map.WASTELAND, Area.DESERT_OF_NO_RETURN));
        	LocationList.add(new Location(27, Map.WASTELAND, Area.ABANDONED_VAULT_14));
        	LocationList.add(new Location(28, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(29, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(30, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(31, Map.DARK_FOREST, Area.DARK_FOREST));
        	// Location 32 alone completes achievement 37. Any of 28-31, 33, 35 or 36 completes
        	// achievement 36.
        	LocationList.add(new Location(32, Map.DARK_FOREST, Area.DEADMAN_VOLCANO));
        	LocationList.add(new Location(33, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(34, Map.DARK_FOREST, Area.WOODEN_GATE, 24, Helper.getString(R.string.travel_to_wasteland)));
        	LocationList.add(new Location(35, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(36, Map.DARK_FOREST, Area.DARK_FOREST));
			
			// Initialize all items
        	ItemDefinitionList.initialize();
        	// Item ids run from 1 to 440 without gaps, so the list size later passed to
        	// Collection.Items.initialize is 440. Entries 1-4 use the long constructor with a
        	// second int array and ItemCategory.REGULAR.
        	ItemDefinitionList.add(new ItemDefinition(1,ItemType.SPECIAL,false,1,1,0,0,0,0,0,0,false,new int[]{4,5,8,11,13,14},new int[]{7},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(2,ItemType.SPECIAL,false,1,1,1,1,0,0,0,0,false,new int[]{9,11,13,14},new int[]{1},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(3,ItemType.SPECIAL,false,0,0,0,0,1,1,0,0,true,new int[]{7,15,17},new int[]{6},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(4,ItemType.SPECIAL,false,0,0,1,1,0,0,0,0,false,new int[]{1},new int[]{2,3},false,ItemCategory.REGULAR));
        	// Item 5, a WEAPON, is the id that one weapon quest branch in continueInJourney
        	// matches on its own.
        	ItemDefinitionList.add(new ItemDefinition(5,ItemType.WEAPON,false,1,1,1,1,0,0,1,5,true,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(6,ItemType.WEAPON,false,2,5,2,5,0,2,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_WASTELAND.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(7,ItemType.WEAPON,false,5,8,4,5,0,1,1,3,true,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(8,ItemType.WEAPON,false,7,9,4,6,1,3,1,3,true,new int[]{1,4}));
        	ItemDefinitionList.add(new ItemDefinition(9,ItemType.WEAPON,false,8,11,6,8,1,4,2,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(10,ItemType.WEAPON,false,9,12,5,9,1,2,1,3,true,new int[]{6,28}));
        	ItemDefinitionList.add(new ItemDefinition(11,ItemType.WEAPON,false,4,7,3,5,1,2,2,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 19, 20, 22, 31}));
        	// Items 12 and 13 are matched together by a single weapon quest branch.
        	ItemDefinitionList.add(new ItemDefinition(12,ItemType.WEAPON,true,14,14,12,12,4,4,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(13,ItemType.WEAPON,true,15,15,10,10,5,5,3,3,true,new int[]{2, 3}));
        	ItemDefinitionList.add(new ItemDefinition(14,ItemType.WEAPON,true,13,13,11,11,3,3,3,3,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(15,ItemType.WEAPON,false,4,7,3,5,1,3,1,3,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 24, 36}));
        	ItemDefinitionList.add(new ItemDefinition(16,ItemType.WEAPON,false,7,11,4,7,2,4,2,3,true,new int[]{8, 9, 32}));
        	ItemDefinitionList.add(new ItemDefinition(17,ItemType.WEAPON,false,5,8,2,4,1,3,2,4,true,new int[]{2, 3, 4, 5, 8, 26, 33}));
        	// Weapon 18 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(18,ItemType.WEAPON,true,11,11,8,8,5,5,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(19,ItemType.WEAPON,false,1,2,1,2,2,6,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(20,ItemType.WEAPON,false,1,2,1,1,5,6,1,4,true,new int[]{7, 10}));
        	ItemDefinitionList.add(new ItemDefinition(21,ItemType.WEAPON,false,1,5,1,4,2,3,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_WASTELAND.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(22,ItemType.WEAPON,false,3,7,2,5,0,1,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(23,ItemType.WEAPON,false,2,6,1,3,2,4,1,4,true,new int[]{7, 32}));
        	ItemDefinitionList.add(new ItemDefinition(24,ItemType.WEAPON,false,2,3,1,2,1,5,1,4,true,new int[]{4,5,8,9,10}));
        	ItemDefinitionList.add(new ItemDefinition(25,ItemType.WEAPON,false,2,5,2,5,1,3,2,4,true,new int[]{7, 8, 36}));
        	ItemDefinitionList.add(new ItemDefinition(26,ItemType.WEAPON,false,3,6,3,5,0,1,1,4,true,new int[]{4,5,8,9}));
        	ItemDefinitionList.add(new ItemDefinition(27,ItemType.WEAPON,false,7,9,2,4,0,0,2,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 27, 30}));
        	ItemDefinitionList.add(new ItemDefinition(28,ItemType.WEAPON,false,2,3,2,3,0,5,1,4,true,new int[]{4,5,7,8,17,18}));
        	// Item 29 is a SPECIAL and is the first id checked in the special-slot quest chain.
        	ItemDefinitionList.add(new ItemDefinition(29,ItemType.SPECIAL,false,5,8,4,8,0,2,2,4,true,new int[]{1, 2, 6, 10, 16, 18}));
        	// Weapon 30 shares its quest branch with weapon 134.
        	ItemDefinitionList.add(new ItemDefinition(30,ItemType.WEAPON,true,7,7,5,5,3,3,4,4,true,new int[]{2}));
        	// Pet 31 is the first id checked in the pet quest chain.
        	ItemDefinitionList.add(new ItemDefinition(31,ItemType.PET,true,6,6,7,7,1,1,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(32,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{4,5,8}));
        	ItemDefinitionList.add(new ItemDefinition(33,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(34,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{2,3}));
        	ItemDefinitionList.add(new ItemDefinition(35,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(36,ItemType.SPECIAL,false,0,0,1,1,2,6,1,5,true,new int[]{5,7,8,9,14,15,17}));
        	ItemDefinitionList.add(new ItemDefinition(37,ItemType.SPECIAL,true,1,1,6,6,2,2,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(38,ItemType.SPECIAL,true,3,3,4,4,3,3,5,5,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(39,ItemType.SPECIAL,true,1,1,2,2,4,4,5,5,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(40,ItemType.SPECIAL,true,0,0,10,10,15,15,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(41,ItemType.SPECIAL,false,0,0,3,4,1,2,2,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(42,ItemType.SPECIAL,false,0,0,0,0,2,5,1,5,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 14}));
        	ItemDefinitionList.add(new ItemDefinition(43,ItemType.SPECIAL,false,0,0,0,0,3,7,1,5,true,new int[]{8, 14, 21, 27}));
        	ItemDefinitionList.add(new ItemDefinition(44,ItemType.SPECIAL,true,0,0,1,1,6,6,5,5,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(45,ItemType.SPECIAL,true,5,5,8,8,2,2,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(46,ItemType.SPECIAL,true,4,4,1,1,2,2,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(47,ItemType.SPECIAL,true,1,1,4,4,4,4,5,5,false,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(48,ItemType.ARMOR,false,2,4,2,4,0,2,2,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(49,ItemType.ARMOR,false,3,6,4,6,0,2,2,4,true,new int[]{4, 6, 7}));
        	ItemDefinitionList.add(new ItemDefinition(50,ItemType.ARMOR,false,4,6,5,7,1,3,2,4,true,new int[]{1, 2, 3, 34}));
        	ItemDefinitionList.add(new ItemDefinition(51,ItemType.ARMOR,false,5,5,9,11,1,3,2,4,true,new int[]{4, Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(52,ItemType.ARMOR,false,5,5,10,12,0,0,3,4,true,new int[]{7, 9, 19, Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(53,ItemType.ARMOR,true,8,8,15,15,7,7,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(54,ItemType.ARMOR,true,4,4,4,4,4,4,4,4,true,new int[]{2, 3}));
        	ItemDefinitionList.add(new ItemDefinition(55,ItemType.ARMOR,true,4,4,4,4,4,4,4,4,true,new int[]{9}));
        	// Armor 56 has its own kill-quest branch.
        	ItemDefinitionList.add(new ItemDefinition(56,ItemType.ARMOR,false,1,2,1,4,1,5,2,4,true,new int[]{7, 34}));
        	ItemDefinitionList.add(new ItemDefinition(57,ItemType.ARMOR,false,2,3,1,3,3,4,2,5,true,new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(58,ItemType.ARMOR,false,3,4,1,2,2,4,3,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(59,ItemType.ARMOR,true,4,4,3,3,5,5,4,4,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(60,ItemType.ARMOR,true,9,9,16,16,5,5,3,3,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(61,ItemType.SPECIAL,true,4,4,6,6,0,0,5,5,false,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(62,ItemType.WEAPON,true,4,4,9,9,1,1,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(63,ItemType.SPECIAL,true,4,4,4,4,2,2,5,5,false, new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(64,ItemType.SPECIAL,true,2,2,4,4,3,3,5,5,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(65,ItemType.ARMOR,true,7,7,13,13,0,0,4,4,true,new int[]{8}));
        	// Armor 66 has an armor branch that credits distance traveled instead of kills.
        	ItemDefinitionList.add(new ItemDefinition(66,ItemType.ARMOR,true,1,1,1,1,15,15,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(67,ItemType.WEAPON,true,1,1,1,1,10,10,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(68,ItemType.ARMOR,true,5,5,10,10,3,3,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(69,ItemType.ARMOR,true,6,6,12,12,0,0,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(70,ItemType.ARMOR,true,4,4,9,9,5,5,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(71,ItemType.SPECIAL,true,2,2,3,3,5,5,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(72,ItemType.ARMOR,true,1,1,1,1,10,10,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(73,ItemType.SPECIAL,true,6,6,5,5,0,0,4,4,true,new int[]{6}));
        	// Special 74 has its own kill-quest branch.
        	ItemDefinitionList.add(new ItemDefinition(74,ItemType.SPECIAL,true,4,4,4,4,0,0,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(75,ItemType.WEAPON,false,0,0,0,0,10,10,2,5,true,new int[]{5,15,16}));
        	// ECO definitions 76-80 list only KINGDOM ids 1-9.
        	ItemDefinitionList.add(new ItemDefinition(76,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{1, 5, 8, 9}));
        	ItemDefinitionList.add(new ItemDefinition(77,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{2, 4, 6, 8}));
        	ItemDefinitionList.add(new ItemDefinition(78,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{3, 7, 9}));
        	ItemDefinitionList.add(new ItemDefinition(79,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{2, 3, 5, 6}));
        	ItemDefinitionList.add(new ItemDefinition(80,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{1, 4, 7}));
        	ItemDefinitionList.add(new ItemDefinition(81,ItemType.ARMOR,true,0,0,0,0,18,18,4,4,true,new int[]{5}));
        	// KLOUD definitions with a location list can be found while exploring.
        	// getAvailableUniqueItems drops one whose id appears in the Kloud cell lock states.
        	ItemDefinitionList.add(new ItemDefinition(82,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(83,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(84,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(85,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(86,ItemType.WEAPON,false,3,7,3,6,4,5,2,4,true,new int[]{1, 3, 8, 32}));
        	ItemDefinitionList.add(new ItemDefinition(87,ItemType.WEAPON,false,1,3,3,5,7,7,1,4,true,new int[]{4, 8, 9, 10, 12, 13}));
        	ItemDefinitionList.add(new ItemDefinition(88,ItemType.SPECIAL,false,14,16,8,10,0,0,1,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(89,ItemType.ARMOR,true,5,5,7,7,4,4,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(90,ItemType.ARMOR,true,5,5,7,7,4,4,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(91,ItemType.ARMOR,true,5,5,7,7,4,4,4,4,true,new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(92,ItemType.ARMOR,false,4,4,4,5,3,4,2,4,true,new int[]{5, 33}));
        	ItemDefinitionList.add(new ItemDefinition(93,ItemType.ARMOR,true,2,2,2,2,8,8,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(94,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{4, 6, 33}));
        	ItemDefinitionList.add(new ItemDefinition(95,ItemType.WEAPON,false,6,9,6,10,1,2,1,3,true,new int[]{6, 8}));
        	// Weapon 96 belongs to one weapon quest group together with 217-220 and 314-315.
        	ItemDefinitionList.add(new ItemDefinition(96,ItemType.WEAPON,false,7,11,3,6,4,5,2,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(97,ItemType.WEAPON,false,8,10,8,10,6,6,2,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(98,ItemType.WEAPON,false,10,13,8,10,0,2,1,3,true,new int[]{2, 30}));
        	ItemDefinitionList.add(new ItemDefinition(99,ItemType.WEAPON,false,6,9,5,7,0,2,2,4,true,new int[]{3, 29}));
        	// Item 100 is the only COINS definition. acquireItem gives coins no experience, may
        	// place them in a free KLOUD cell, and does not roll their collection value back after
        	// a refused add.
        	ItemDefinitionList.add(new ItemDefinition(100,ItemType.COINS,false,1,10,0,0,0,0,0,0,false,new int[]{-1}));
			// GEMS
        	ItemDefinitionList.add(new ItemDefinition(101,ItemType.GEM,false,3,6,1,2,1,2,0,0,false,new int[]{3,4,5,7,9},true,ItemCategory.REGULAR));
        	// GEM definitions use the long constructor with ItemCategory.REGULAR.
        	ItemDefinitionList.add(new ItemDefinition(102,ItemType.GEM,false,1,2,3,6,1,2,0,0,false,new int[]{1,2,5,7},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(103,ItemType.GEM,false,1,2,1,2,3,6,0,0,false,new int[]{2,4,6,8,9},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(104,ItemType.GEM,false,2,3,1,4,2,3,0,0,false,new int[]{1,3,6,8},true,ItemCategory.REGULAR));
			// CLOUDS
        	ItemDefinitionList.add(new ItemDefinition(105,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// Every PURCHASE_ONLY, QUEST, INVITE and IAP entry lists -1 as its only location, as
        	// does coin item 100.
        	ItemDefinitionList.add(new ItemDefinition(106,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(107,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(108,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
			// GIFTS
        	ItemDefinitionList.add(new ItemDefinition(109,ItemType.GIFT,false,1,1,1,1,0,0,0,0,false,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_ON_MARS.getValue(), Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	// GIFT items 109 and 110 list all four catch-all areas.
        	ItemDefinitionList.add(new ItemDefinition(110,ItemType.GIFT,false,1,1,2,2,0,0,0,0,false,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_ON_MARS.getValue(), Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(111,ItemType.WEAPON,false,2,4,2,4,2,4,2,4,true,new int[]{4, 5, 7, 8, 17}));
        	ItemDefinitionList.add(new ItemDefinition(112,ItemType.ARMOR,false,2,4,2,4,2,4,2,4,true,new int[]{4, 5, 7, 8, 9}));
        	ItemDefinitionList.add(new ItemDefinition(113,ItemType.SPECIAL,false,2,2,8,8,0,0,1,4,true,new int[]{16},new int[]{10},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(114,ItemType.SPECIAL,false,0,0,4,4,1,1,0,0,false,new int[]{10,15},new int[]{13},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(115,ItemType.SPECIAL,false,0,0,0,0,5,5,0,0,false,new int[]{12},new int[]{14},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(116,ItemType.SPECIAL,false,0,0,1,1,4,4,2,5,true,new int[]{13},new int[]{11},false,ItemCategory.REGULAR));

        	// SCIENCE definitions 117-120 list only MARS ids 10-18.
        	ItemDefinitionList.add(new ItemDefinition(117,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{11, 13, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(118,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{10, 12, 15, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(119,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{12, 14, 15, 17}));
        	ItemDefinitionList.add(new ItemDefinition(120,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{10, 11, 13, 14, 17}));
        	ItemDefinitionList.add(new ItemDefinition(121,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(122,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(123,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(124,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
			// GEMS
        	ItemDefinitionList.add(new ItemDefinition(125,ItemType.GEM,false,4,8,0,0,1,2,0,0,false,new int[]{10,12,14,16},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(126,ItemType.GEM,false,0,0,4,8,1,2,0,0,false,new int[]{11,13,14,15,17},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(127,ItemType.GEM,false,0,0,1,2,4,8,0,0,false,new int[]{10,12,16,18},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(128,ItemType.GEM,false,2,5,2,5,0,0,0,0,false,new int[]{11,13,15,17,18},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(129,ItemType.WEAPON,false,2,4,2,4,2,6,1,4,true,new int[]{Area.ANY_ON_MARS.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(130,ItemType.WEAPON,false,10,15,5,10,2,5,2,3,true,new int[]{12, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(131,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{10, 13}));
        	ItemDefinitionList.add(new ItemDefinition(132,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{11, 12}));
        	ItemDefinitionList.add(new ItemDefinition(133,ItemType.WEAPON,true,14,14,13,13,2,2,3,3,true,new int[]{12}));
        	// Weapon 134 shares a quest branch with weapon 30.
        	ItemDefinitionList.add(new ItemDefinition(134,ItemType.WEAPON,true,17,17,15,15,2,2,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(135,ItemType.WEAPON,true,20,20,12,12,0,0,3,3,true,new int[]{18}));
        	ItemDefinitionList.add(new ItemDefinition(136,ItemType.WEAPON,true,17,17,15,15,3,3,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(137,ItemType.SPECIAL,false,4,6,8,12,5,10,1,3,true,new int[]{14,18}));
        	ItemDefinitionList.add(new ItemDefinition(138,ItemType.SPECIAL,false,8,10,5,8,1,2,2,4,true,new int[]{11,13}));
        	// Special 139 has its own kill-quest branch.
        	ItemDefinitionList.add(new ItemDefinition(139,ItemType.SPECIAL,false,8,8,10,10,10,10,1,3,true,new int[]{11,17,18}));
        	ItemDefinitionList.add(new ItemDefinition(140,ItemType.SPECIAL,true,1,1,20,20,12,12,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(141,ItemType.ARMOR,false,5,10,3,7,8,12,1,3,true,new int[]{14,15}));
        	ItemDefinitionList.add(new ItemDefinition(142,ItemType.ARMOR,true,10,10,25,25,0,0,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(143,ItemType.ARMOR,false,5,8,2,5,6,8,1,3,true,new int[]{12,16}));
        	ItemDefinitionList.add(new ItemDefinition(144,ItemType.ARMOR,false,2,4,2,4,2,4,2,4,true,new int[]{15,17}));
        	// Armor 145 is the first id checked in the armor quest chain.
        	ItemDefinitionList.add(new ItemDefinition(145,ItemType.ARMOR,false,2,4,5,6,4,8,2,4,true,new int[]{11,13,15}));
        	ItemDefinitionList.add(new ItemDefinition(146,ItemType.ARMOR,true,13,13,14,14,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(147,ItemType.WEAPON,true,14,14,13,13,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(148,ItemType.WEAPON,true,10,10,10,10,5,5,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(149,ItemType.ARMOR,false,4,7,2,6,6,8,1,3,true,new int[]{2,3}));
        	ItemDefinitionList.add(new ItemDefinition(150,ItemType.ARMOR,true,13,13,14,14,4,4,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(151,ItemType.ARMOR,true,13,13,14,14,4,4,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(152,ItemType.WEAPON,true,11,11,9,9,5,5,3,3,true,new int[]{1}));
        	// Pets 153-164 each have their own pet quest branch.
        	ItemDefinitionList.add(new ItemDefinition(153,ItemType.PET,true,8,8,6,6,2,2,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(154,ItemType.PET,true,7,7,5,5,3,3,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(155,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(156,ItemType.PET,true,8,8,4,4,3,3,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(157,ItemType.PET,true,8,8,5,5,3,3,4,4,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(158,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(159,ItemType.PET,true,7,7,6,6,3,3,4,4,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(160,ItemType.PET,true,10,10,4,4,2,2,4,4,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(161,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(162,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(163,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{12}));
        	ItemDefinitionList.add(new ItemDefinition(164,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(165,ItemType.ARMOR,true,4,4,4,4,5,5,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(166,ItemType.ARMOR,true,4,4,4,4,3,3,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(167,ItemType.SPECIAL,true,7,7,7,7,4,4,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(168,ItemType.WEAPON,true,4,4,4,4,4,4,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(169,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(170,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(171,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(172,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(173,ItemType.WEAPON,true,17,17,15,15,3,3,3,3,true,new int[]{14}));
        	// Pet 174 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(174,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(175,ItemType.SPECIAL,true,7,7,6,6,3,3,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(176,ItemType.WEAPON,false,1,3,1,3,2,4,1,4,true,new int[]{4, 7}));
        	ItemDefinitionList.add(new ItemDefinition(177,ItemType.WEAPON,true,12,12,11,11,8,8,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(178,ItemType.WEAPON,false,8,11,8,11,2,4,2,3,true,new int[]{4, 7, 9, 13}));
        	ItemDefinitionList.add(new ItemDefinition(179,ItemType.WEAPON,false,6,8,3,6,2,8,2,3,true,new int[]{4, 7, 13}));
        	// Weapon 180 and armors 181 and 182 are PURCHASE_ONLY entries that each have an
        	// equipment quest branch.
        	ItemDefinitionList.add(new ItemDefinition(180,ItemType.WEAPON,true,15,15,13,13,5,5,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(181,ItemType.ARMOR,true,12,12,12,12,6,6,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(182,ItemType.ARMOR,true,12,12,12,12,6,6,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(183,ItemType.WEAPON,true,16,16,15,15,2,2,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// Weapon 184 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(184,ItemType.WEAPON,true,13,13,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(185,ItemType.WEAPON,true,14,14,13,13,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(186,ItemType.WEAPON,true,3,6,3,5,1,4,1,4,true,new int[]{4, 6, 11}));
        	ItemDefinitionList.add(new ItemDefinition(187,ItemType.WEAPON,true,5,7,5,8,1,5,1,3,true,new int[]{2, 8, 9}));
        	// Weapon 188 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(188,ItemType.WEAPON,true,3,6,3,4,1,4,2,4,true,new int[]{4, 7, 9, 13}));
        	ItemDefinitionList.add(new ItemDefinition(189,ItemType.ARMOR,false,1,4,1,4,1,5,2,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(190,ItemType.ARMOR,true,7,7,17,17,4,4,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(191,ItemType.WEAPON,false,4,12,4,12,4,12,1,2,true,new int[]{1, 32, 33, 35}));
        	ItemDefinitionList.add(new ItemDefinition(192,ItemType.WEAPON,false,1,3,1,3,3,9,1,4,true,new int[]{6, 13}));
        	// Weapon 193 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(193,ItemType.WEAPON,false,1,1,1,1,5,10,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 21, 27}));
        	ItemDefinitionList.add(new ItemDefinition(194,ItemType.WEAPON,false,1,1,1,1,1,8,1,5,true,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(195,ItemType.WEAPON,false,5,8,4,8,0,2,2,4,true,new int[]{1, 2, 6, 10, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(196,ItemType.SPECIAL,true,3,3,3,3,3,3,5,5,true,new int[]{15}));
        	ItemDefinitionList.add(new ItemDefinition(197,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{11}));
        	// Special 198 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(198,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// Weapon 199 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(199,ItemType.WEAPON,true,15,15,15,15,4,4,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// Weapons 200 and 201 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(200,ItemType.WEAPON,true,2,2,2,2,8,8,4,4,true,new int[]{17}));
        	ItemDefinitionList.add(new ItemDefinition(201,ItemType.WEAPON,true,15,15,12,12,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(202,ItemType.WEAPON,true,15,15,11,11,7,7,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(203,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{14}));
        	// Special 204 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(204,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// Weapon 205 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(205,ItemType.WEAPON,false,8,12,11,13,1,3,3,3,true,new int[]{4, 16, 35}));
        	ItemDefinitionList.add(new ItemDefinition(206,ItemType.WEAPON,true,15,15,15,15,2,2,3,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(207,ItemType.WEAPON,true,16,16,12,12,4,4,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(208,ItemType.WEAPON,true,17,17,13,13,2,2,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(209,ItemType.WEAPON,false,2,4,2,3,2,7,2,4,true,new int[]{4, 5, 7, 9, 13, 17}));
        	ItemDefinitionList.add(new ItemDefinition(210,ItemType.WEAPON,true,16,16,12,12,4,4,3,3,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(211,ItemType.SPECIAL,true,8,8,7,7,12,12,3,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(212,ItemType.WEAPON,true,7,7,7,7,7,7,4,4,true,new int[]{14}));
        	// Armors 213 and 214 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(213,ItemType.ARMOR,true,5,5,6,6,7,7,4,4,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(214,ItemType.ARMOR,true,10,10,10,10,10,10,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(215,ItemType.WEAPON,true,13,13,11,11,6,6,3,3,true,new int[]{13}));
        	// Weapon 216 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(216,ItemType.WEAPON,true,18,18,10,10,5,5,3,3,true,new int[]{15}));
        	// Weapons 217-220 join 96 and 314-315 in one weapon quest group.
        	ItemDefinitionList.add(new ItemDefinition(217,ItemType.WEAPON,true,17,17,12,12,5,5,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(218,ItemType.WEAPON,true,17,17,12,12,5,5,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(219,ItemType.WEAPON,true,18,18,11,11,5,5,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(220,ItemType.WEAPON,true,18,18,11,11,5,5,3,3,true,new int[]{11}));
        	// Weapons 221 and 222 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(221,ItemType.WEAPON,true,5,5,5,5,15,15,3,3,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(222,ItemType.WEAPON,true,20,20,10,10,5,5,3,3,true,new int[]{12}));
        	// Pets 223 and 224 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(223,ItemType.PET,true,9,9,4,4,3,3,4,4,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(224,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(225,ItemType.ARMOR,true,8,8,14,14,8,8,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(226,ItemType.ARMOR,true,8,8,14,14,8,8,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(227,ItemType.WEAPON,true,12,12,6,6,8,8,3,3,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(228,ItemType.SPECIAL,false,1,1,1,1,1,1,0,0,false,new int[]{3, 21, 25},new int[]{20, 22},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(229,ItemType.SPECIAL,false,1,1,1,1,0,0,0,0,false,new int[]{25},new int[]{23},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(230,ItemType.SPECIAL,false,1,1,1,1,1,1,0,0,false,new int[]{27},new int[]{26},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(231,ItemType.GEM,false,3,7,1,3,0,0,0,0,false,new int[]{Area.ANY_IN_WASTELAND.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(232,ItemType.GEM,false,1,3,3,7,0,0,0,0,false,new int[]{Area.ANY_IN_WASTELAND.getValue()},true,ItemCategory.REGULAR));
        	// MISSING_PEOPLE definitions 233-236 list only WASTELAND ids 19-27.
        	ItemDefinitionList.add(new ItemDefinition(233,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{19,20,22,25,27}));
        	ItemDefinitionList.add(new ItemDefinition(234,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{20,23,24,26,27}));
        	ItemDefinitionList.add(new ItemDefinition(235,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{19,21,24,26}));
        	ItemDefinitionList.add(new ItemDefinition(236,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{21,22,23,25}));
        	ItemDefinitionList.add(new ItemDefinition(237,ItemType.WEAPON,false,1,3,1,3,0,2,1,4,true,new int[]{Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	// Weapon 238 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(238,ItemType.WEAPON,true,6,6,6,6,0,0,5,5,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(239,ItemType.WEAPON,true,6,6,4,4,1,1,5,5,true,new int[]{19}));
        	ItemDefinitionList.add(new ItemDefinition(240,ItemType.WEAPON,true,4,4,3,3,6,6,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(241,ItemType.WEAPON,true,9,9,11,11,8,8,3,3,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(242,ItemType.WEAPON,false,4,7,5,8,6,10,1,3,true,new int[]{24, 26}));
        	ItemDefinitionList.add(new ItemDefinition(243,ItemType.WEAPON,true,15,15,12,12,6,6,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(244,ItemType.WEAPON,true,14,14,13,13,5,5,3,3,true,new int[]{23}));
        	// Special 245 is the item the armor branch for 254-256 also requires in the special
        	// slot.
        	ItemDefinitionList.add(new ItemDefinition(245,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(246,ItemType.SPECIAL,false,1,2,1,2,1,6,1,4,false,new int[]{20, 22, 23, 26}));
        	ItemDefinitionList.add(new ItemDefinition(247,ItemType.SPECIAL,true,6,6,5,5,4,4,4,4,false,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(248,ItemType.SPECIAL,true,4,4,8,8,3,3,4,4,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(249,ItemType.ARMOR,false,5,9,6,8,2,10,2,3,true,new int[]{21, 26, 27}));
        	ItemDefinitionList.add(new ItemDefinition(250,ItemType.ARMOR,false,1,3,1,3,0,1,2,4,true,new int[]{19, 20, 24, 26, 34}));
        	ItemDefinitionList.add(new ItemDefinition(251,ItemType.ARMOR,false,4,7,5,9,1,3,1,3,true,new int[]{22, 23, 26}));
        	ItemDefinitionList.add(new ItemDefinition(252,ItemType.ARMOR,true,10,10,9,9,11,11,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(253,ItemType.ARMOR,true,8,8,13,13,2,2,4,4,true,new int[]{25}));
        	// Armors 254-256 advance their quest only together with special 245.
        	ItemDefinitionList.add(new ItemDefinition(254,ItemType.ARMOR,true,11,11,14,14,10,10,3,3,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(255,ItemType.ARMOR,true,9,9,12,12,5,5,3,3,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(256,ItemType.ARMOR,true,9,9,12,12,5,5,3,3,true,new int[]{27}));
        	// Pets 257-260 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(257,ItemType.PET,true,9,9,6,6,1,1,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(258,ItemType.PET,true,10,10,4,4,2,2,4,4,true,new int[]{27}));
        	ItemDefinitionList.add(new ItemDefinition(259,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(260,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{24}));
        	// Weapon 261 is a QUEST item with its own kill-quest branch.
        	ItemDefinitionList.add(new ItemDefinition(261,ItemType.WEAPON,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(262,ItemType.SPECIAL,true,2,2,3,3,4,4,5,5,true,new int[]{24}));
        	// Armor 263 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(263,ItemType.ARMOR,true,4,4,3,3,6,6,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(264,ItemType.ARMOR,true,6,6,5,5,7,7,4,4,true,new int[]{22}));
        	// Weapon 265 is a QUEST item with its own kill-quest branch.
        	ItemDefinitionList.add(new ItemDefinition(265,ItemType.WEAPON,false,16,16,16,16,3,3,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(266,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{15, 17}));
        	ItemDefinitionList.add(new ItemDefinition(267,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(268,ItemType.WEAPON,true,8,8,10,10,10,10,3,3,true,new int[]{12}));
        	// Armors 269 and 270 count only kills of NPCs 121-125, and only when there is at least
        	// one.
        	ItemDefinitionList.add(new ItemDefinition(269,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(270,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Armors 271 and 272 follow the same rule as 269-270 for a separate quest.
        	ItemDefinitionList.add(new ItemDefinition(271,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(272,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(273,ItemType.WEAPON,true,14,14,16,16,4,4,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(274,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(275,ItemType.WEAPON,true,14,14,16,16,4,4,3,3,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(276,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{27}));
        	// Armor 277 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(277,ItemType.ARMOR,false,14,14,15,15,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(278,ItemType.ARMOR,true,9,9,12,12,9,9,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(279,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{26}));
        	// Weapon 280 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(280,ItemType.WEAPON,true,10,10,10,10,12,12,3,3,true,new int[]{22}));
        	// Armor 281 advances a kill quest and a distance quest in one branch.
        	ItemDefinitionList.add(new ItemDefinition(281,ItemType.ARMOR,false,10,10,20,20,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Special 282 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(282,ItemType.SPECIAL,false,12,12,12,12,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Pet 283 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(283,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(284,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{24}));
        	// Item 285 is the only SUPPLY definition. acquireItem sets its count from
        	// ItemDefinitionList.getRandomSupplyItem.
        	ItemDefinitionList.add(new ItemDefinition(285,ItemType.SUPPLY,false,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(286,ItemType.WEAPON,true,5,5,6,6,3,3,4,4,true,new int[]{19}));
        	ItemDefinitionList.add(new ItemDefinition(287,ItemType.SPECIAL,true,12,12,12,12,6,6,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(288,ItemType.SPECIAL,false,1,2,1,2,1,8,1,4,false,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
        	// INVITE items: specials 289 and 290 and armors 291 and 292 each have their own quest
        	// branch.
        	ItemDefinitionList.add(new ItemDefinition(289,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(290,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(291,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(292,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	// Armors 293-295 share one branch that credits distance traveled.
        	ItemDefinitionList.add(new ItemDefinition(293,ItemType.ARMOR,false,8,8,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(294,ItemType.ARMOR,false,8,8,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(295,ItemType.ARMOR,false,8,8,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Weapon 296 has a branch that credits distance only.
        	ItemDefinitionList.add(new ItemDefinition(296,ItemType.WEAPON,true,10,10,10,10,11,11,3,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(297,ItemType.SPECIAL,true,7,7,7,7,12,12,3,3,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(298,ItemType.SPECIAL,true,8,8,8,8,8,8,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(299,ItemType.SPECIAL,true,6,6,12,12,6,6,3,3,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(300,ItemType.SPECIAL,true,12,12,6,6,6,6,3,3,true,new int[]{27}));
        	// Weapons 301-304 share a branch that credits both kills and distance.
        	ItemDefinitionList.add(new ItemDefinition(301,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(302,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(303,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(304,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Weapon 305 has its own kill-quest branch.
        	ItemDefinitionList.add(new ItemDefinition(305,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(306,ItemType.WEAPON,true,15,15,15,15,4,4,3,3,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(307,ItemType.WEAPON,true,10,10,4,4,5,5,4,4,true,new int[]{27}));
        	// Special 308 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(308,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{23}));
        	// Armors 309 and 310 share one quest branch.
        	ItemDefinitionList.add(new ItemDefinition(309,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(310,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(311,ItemType.WEAPON,false,11,11,8,8,5,5,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(312,ItemType.WEAPON,false,15,15,5,5,4,4,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Weapon 313 has its own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(313,ItemType.WEAPON,true,15,15,5,5,4,4,3,3,true,new int[]{20}));
        	// Weapons 314 and 315 join 96 and 217-220 in one weapon quest group.
        	ItemDefinitionList.add(new ItemDefinition(314,ItemType.WEAPON,true,17,17,11,11,6,6,2,2,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(315,ItemType.WEAPON,true,17,17,11,11,6,6,3,3,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(316,ItemType.ARMOR,true,0,0,0,0,18,18,4,4,true,new int[]{4}));
        	// Pets 317-320 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(317,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(318,ItemType.PET,true,9,9,4,4,3,3,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(319,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(320,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(321,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(322,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(323,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(324,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{26}));
        	// Armors 325-328 share one quest branch.
        	ItemDefinitionList.add(new ItemDefinition(325,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(326,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(327,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(328,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(329,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(330,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(331,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(332,ItemType.SPECIAL,false,1,1,20,20,12,12,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(333,ItemType.WEAPON,false,1,3,1,3,2,5,1,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(334,ItemType.WEAPON,false,1,3,1,3,2,5,1,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(335,ItemType.WEAPON,false,2,3,2,3,1,5,1,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(336,ItemType.WEAPON,true,10,10,8,8,10,10,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(337,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(338,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(339,ItemType.ARMOR,false,14,14,15,15,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(340,ItemType.ARMOR,false,14,14,15,15,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(341,ItemType.WEAPON,true,9,9,9,9,4,4,4,4,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(342,ItemType.WEAPON,true,11,11,10,10,1,1,4,4,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(343,ItemType.WEAPON,true,12,12,9,9,1,1,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(344,ItemType.WEAPON,true,10,10,9,9,3,3,4,4,true,new int[]{26}));
        	// Pets 345-348 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(345,ItemType.PET,true,6,6,7,7,1,1,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(346,ItemType.PET,true,6,6,7,7,1,1,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(347,ItemType.PET,true,7,7,5,5,2,2,4,4,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(348,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(349,ItemType.SPECIAL,false,0,0,1,1,5,5,0,0,false,new int[]{32,34}, new int[]{28,29,30,31,33,35,36},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(350,ItemType.SPECIAL,false,5,5,5,5,5,5,0,0,false,new int[]{33},new int[]{32},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(351,ItemType.GEM,false,4,9,0,1,0,0,0,0,false,new int[]{Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(352,ItemType.GEM,false,0,1,4,9,0,0,0,0,false,new int[]{Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	// EGG definitions 353-356 list only DARK_FOREST ids 28-36.
        	ItemDefinitionList.add(new ItemDefinition(353,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{28,30,31,33,34}));
        	ItemDefinitionList.add(new ItemDefinition(354,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{29,30,32,35,36}));
        	ItemDefinitionList.add(new ItemDefinition(355,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{28,29,33,36}));
        	ItemDefinitionList.add(new ItemDefinition(356,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{31,32,34,35}));
        	// FOOD definitions 357-360 appear only in DARK_FOREST locations.
        	ItemDefinitionList.add(new ItemDefinition(357,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{28, 29, 30, 31, 33, 34, 35},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(358,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(359,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{28, 29, 30, 31, 34, 35, 36},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(360,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{28, 29, 30, 31, 33, 35, 36},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(361,ItemType.WEAPON,false,6,8,4,6,1,5,2,4,true,new int[]{28,30,33,35}));
        	ItemDefinitionList.add(new ItemDefinition(362,ItemType.WEAPON,false,5,9,3,7,1,3,2,4,true,new int[]{Area.ANY_IN_DARK_FOREST.getValue()} ));
        	ItemDefinitionList.add(new ItemDefinition(363,ItemType.WEAPON,false,10,14,10,14,0,2,1,3,true,new int[]{29,31,34}));
        	ItemDefinitionList.add(new ItemDefinition(364,ItemType.WEAPON,false,8,12,7,13,1,5,1,3,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(365,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(366,ItemType.WEAPON,true,10,10,8,8,5,5,4,4,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(367,ItemType.WEAPON,true,11,11,7,7,5,5,4,4,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(368,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(369,ItemType.SPECIAL,false,1,4,6,8,2,12,1,3,true,new int[]{30,34}));
        	ItemDefinitionList.add(new ItemDefinition(370,ItemType.SPECIAL,false,1,4,6,10,2,10,1,3,true,new int[]{28,36}));
        	ItemDefinitionList.add(new ItemDefinition(371,ItemType.SPECIAL,false,1,2,3,7,2,5,1,4,true,new int[]{29,35}));
        	ItemDefinitionList.add(new ItemDefinition(372,ItemType.SPECIAL,false,1,2,1,3,2,9,1,4,true,new int[]{31,33}));
        	ItemDefinitionList.add(new ItemDefinition(373,ItemType.ARMOR,true,7,7,6,6,7,7,4,4,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(374,ItemType.ARMOR,true,9,9,9,9,2,2,4,4,true,new int[]{31}));
        	// Armors 375 and 376 share one quest branch.
        	ItemDefinitionList.add(new ItemDefinition(375,ItemType.ARMOR,true,15,15,14,14,6,6,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(376,ItemType.ARMOR,true,15,15,14,14,6,6,3,3,true,new int[]{30}));
        	// Pets 377-380 each have their own quest branch.
        	ItemDefinitionList.add(new ItemDefinition(377,ItemType.PET,true,6,6,6,6,2,2,4,4,true,new int[]{35}));
        	ItemDefinitionList.add(new ItemDefinition(378,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(379,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{29}));
        	ItemDefinitionList.add(new ItemDefinition(380,ItemType.PET,true,9,9,6,6,1,1,4,4,true,new int[]{36}));
        	// Armors 381 and 382 share one quest branch.
        	ItemDefinitionList.add(new ItemDefinition(381,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(382,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Weapons 383 and 384 share one quest branch.
        	ItemDefinitionList.add(new ItemDefinition(383,ItemType.WEAPON,false,11,11,8,8,5,5,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(384,ItemType.WEAPON,false,11,11,8,8,5,5,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(385,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(386,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(387,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{29}));
        	ItemDefinitionList.add(new ItemDefinition(388,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{30}));
        	ItemDefinitionList.add(new ItemDefinition(389,ItemType.WEAPON,false,3,5,4,8,3,8,2,4,true,new int[]{34}));
        	ItemDefinitionList.add(new ItemDefinition(390,ItemType.WEAPON,false,8,12,8,12,6,8,2,3,true,new int[]{31}));
        	ItemDefinitionList.add(new ItemDefinition(391,ItemType.WEAPON,false,1,3,10,15,12,15,2,3,true,new int[]{35}));
        	ItemDefinitionList.add(new ItemDefinition(392,ItemType.SPECIAL,true,1,1,20,20,12,12,3,3,true,new int[]{33}));
        	// Gem 393 is the only IAP definition. damageEquippedItems skips any equipped item that
        	// has 393 among its gem slots.
        	ItemDefinitionList.add(new ItemDefinition(393,ItemType.GEM,false,10,10,0,0,0,0,0,0,false,new int[]{-1},true,ItemCategory.IAP));
        	// Weapons 394-396 share one quest branch.
        	ItemDefinitionList.add(new ItemDefinition(394,ItemType.WEAPON,true,15,15,5,5,5,5,4,4,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(395,ItemType.WEAPON,true,5,5,15,15,5,5,4,4,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(396,ItemType.WEAPON,true,5,5,5,5,15,15,4,4,true,new int[]{4}));
        	// Armors 397-399 share one quest branch. No id above 399 matches any equipment quest
        	// branch.
        	ItemDefinitionList.add(new ItemDefinition(397,ItemType.ARMOR,false,16,16,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(398,ItemType.ARMOR,false,16,16,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(399,ItemType.ARMOR,false,16,16,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(400,ItemType.SPECIAL,false,14,14,5,5,4,4,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(401,ItemType.ARMOR,false,13,13,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(402,ItemType.SPECIAL,false,4,4,4,4,5,5,5,5,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(403,ItemType.SPECIAL,false,4,4,4,4,5,5,5,5,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(404,ItemType.SPECIAL,false,4,4,4,4,5,5,5,5,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(405,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{29}));
        	ItemDefinitionList.add(new ItemDefinition(406,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{30}));
        	ItemDefinitionList.add(new ItemDefinition(407,ItemType.WEAPON,true,16,16,14,14,5,5,3,3,true,new int[]{31}));
        	ItemDefinitionList.add(new ItemDefinition(408,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(409,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(410,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(411,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(412,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{36}));

        	ItemDefinitionList.add(new ItemDefinition(413,ItemType.ARMOR,false,9,13,7,11,7,11,1,3,true,new int[]{9, 25}));
        	ItemDefinitionList.add(new ItemDefinition(414,ItemType.SPECIAL,false,2,4,5,9,3,7,2,4,true,new int[]{7, 26}));
        	ItemDefinitionList.add(new ItemDefinition(415,ItemType.WEAPON,false,10,15,7,12,3,8,1,3,true,new int[]{7, 9, 25, 26}));
        	ItemDefinitionList.add(new ItemDefinition(416,ItemType.WEAPON,true,15,15,12,12,8,8,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(417,ItemType.SPECIAL,true,13,13,13,13,9,9,3,3,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(418,ItemType.WEAPON,true,13,13,13,13,9,9,3,3,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(419,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{34}));
        	ItemDefinitionList.add(new ItemDefinition(420,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{35}));

        	ItemDefinitionList.add(new ItemDefinition(421,ItemType.SPECIAL,false,0,0,1,1,2,6,1,5,true,new int[]{20, 26}));
        	ItemDefinitionList.add(new ItemDefinition(422,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{19, 22}));
        	ItemDefinitionList.add(new ItemDefinition(423,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{23, 25}));
        	ItemDefinitionList.add(new ItemDefinition(424,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{21, 24}));

        	ItemDefinitionList.add(new ItemDefinition(425,ItemType.WEAPON,true,9,9,6,6,4,4,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(426,ItemType.WEAPON,true,10,10,4,4,5,5,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(427,ItemType.SPECIAL,true,5,5,6,6,8,8,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(428,ItemType.ARMOR,true,7,7,8,8,4,4,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(429,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(430,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(431,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{15}));
        	ItemDefinitionList.add(new ItemDefinition(432,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{12}));

        	ItemDefinitionList.add(new ItemDefinition(433,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(434,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(435,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(436,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{26}));

        	ItemDefinitionList.add(new ItemDefinition(437,ItemType.WEAPON,true,7,7,8,8,10,10,4,4,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(438,ItemType.WEAPON,true,10,10,9,9,6,6,4,4,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(439,ItemType.WEAPON,true,6,6,4,4,5,5,5,5,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(440,ItemType.SPECIAL,true,3,3,5,5,7,7,5,5,true,new int[]{30}));

        	// Initialize NPCs
            NPCDefinitionList.initialize();
            
            // NPC ids run from 1 to 153, and continueInJourney groups kills by these ids.
            NPCDefinitionList.add(new NPCDefinition(1,NPCType.ENEMY,false,2,1,3,null,new int[]{1,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(2,NPCType.ENEMY,false,2,2,1,null,new int[]{1,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(3,NPCType.ENEMY,false,3,4,3,null,new int[]{1,2,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(4,NPCType.ENEMY,false,3,6,4,null,new int[]{1,2,3,4,5,7,8,9}));
            // NPC 5 is the only id counted in rareKills.
            NPCDefinitionList.add(new NPCDefinition(5,NPCType.ENEMY,false,10,15,15,null,new int[]{1,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(6,NPCType.ENEMY,false,3,5,3,null,new int[]{1,2,3,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(7,NPCType.ENEMY,false,7,8,5,null,new int[]{1,2,3,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(8,NPCType.ENEMY,false,2,4,4,null,new int[]{1,2,3,4,5,6,7,8}));
            NPCDefinitionList.add(new NPCDefinition(9,NPCType.ENEMY,false,8,6,4,null,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(10,NPCType.ENEMY,false,6,5,4,null,new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(11,NPCType.ENEMY,true,20,30,13,new int[]{33},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(12,NPCType.ENEMY,true,90,120,70,new int[]{12},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(13,NPCType.ENEMY,true,140,130,80,new int[]{53},new int[]{1}));
            // A FRIEND such as 14 is always befriended when drawn in a unique meeting, so it is
            // never fought that way.
            NPCDefinitionList.add(new NPCDefinition(14,NPCType.FRIEND,true,1,1,1,new int[]{40},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(15,NPCType.FRIEND,true,1,1,1,new int[]{44},new int[]{1}));
            // NPCs 16-21 form, together with 38, the group counted in unique2Kills.
            NPCDefinitionList.add(new NPCDefinition(16,NPCType.ENEMY,false,3,3,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(17,NPCType.ENEMY,false,5,7,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(18,NPCType.ENEMY,false,4,6,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(19,NPCType.ENEMY,false,4,8,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(20,NPCType.ENEMY,false,3,10,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(21,NPCType.ENEMY,false,15,12,8,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(22,NPCType.ENEMY,true,100,100,70,new int[]{13},new int[]{2,3}));
            // A FRIEND_OR_ENEMY such as 23 becomes a friend on a 50% draw in a unique meeting and
            // is fought otherwise.
            NPCDefinitionList.add(new NPCDefinition(23,NPCType.FRIEND_OR_ENEMY,true,20,19,16,new int[]{54},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(24,NPCType.FRIEND,true,1,1,1,new int[]{18},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(25,NPCType.FRIEND,true,1,1,1,new int[]{30},new int[]{2}));
            NPCDefinitionList.add(new NPCDefinition(26,NPCType.FRIEND,true,1,1,1,new int[]{29},new int[]{2}));
            NPCDefinitionList.add(new NPCDefinition(27,NPCType.ENEMY,true,15,23,32,new int[]{47},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(28,NPCType.ENEMY,true,40,45,65,new int[]{14},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(29,NPCType.FRIEND_OR_ENEMY,true,17,25,20,new int[]{46},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(30,NPCType.FRIEND,true,1,1,1,new int[]{1},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(31,NPCType.FRIEND,true,1,1,1,new int[]{37},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(32,NPCType.ENEMY,true,10,22,20,new int[]{41},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(33,NPCType.ENEMY,true,26,28,26,new int[]{59},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(34,NPCType.FRIEND,true,1,1,1,new int[]{64},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(35,NPCType.FRIEND,true,1,1,1,new int[]{61},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(36,NPCType.FRIEND,true,1,1,1,new int[]{38},new int[]{5}));
            // NPCs 37-39 are counted in unique3Kills. NPC 38 is also counted in unique2Kills.
            NPCDefinitionList.add(new NPCDefinition(37,NPCType.ENEMY,false,6,10,5,null,new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(38,NPCType.ENEMY,false,7,8,3,null,new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(39,NPCType.ENEMY,false,7,12,4,null,new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(40,NPCType.FRIEND,true,1,1,1,new int[]{60},new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(41,NPCType.ENEMY,true,17,28,20,new int[]{62},new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(42,NPCType.ENEMY,true,25,45,40,new int[]{31},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(43,NPCType.FRIEND,true,1,1,1,new int[]{39},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(44,NPCType.FRIEND_OR_ENEMY,true,17,19,17,new int[]{3},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(45,NPCType.FRIEND_OR_ENEMY,true,19,18,14,new int[]{20},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(46,NPCType.FRIEND,true,1,1,1,new int[]{36},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(47,NPCType.ENEMY,true,22,15,20,new int[]{65},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(48,NPCType.FRIEND_OR_ENEMY,true,30,30,30,new int[]{63},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(49,NPCType.FRIEND,true,1,1,1,new int[]{16},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(50,NPCType.FRIEND,true,1,1,1,new int[]{25},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(51,NPCType.ENEMY,false,5,7,4,null,new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(52,NPCType.ENEMY,true,15,24,22,new int[]{42},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(53,NPCType.ENEMY,true,16,10,24,new int[]{55},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(54,NPCType.FRIEND_OR_ENEMY,true,12,18,14,new int[]{45},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(55,NPCType.FRIEND,true,1,1,1,new int[]{2},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(56,NPCType.FRIEND,true,1,1,1,new int[]{66},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(57,NPCType.FRIEND,true,1,1,1,new int[]{67},new int[]{2}));
            NPCDefinitionList.add(new NPCDefinition(58,NPCType.ENEMY,true,50,70,90,new int[]{68},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(59,NPCType.ENEMY,true,70,80,70,new int[]{69},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(60,NPCType.ENEMY,true,100,50,50,new int[]{70},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(61,NPCType.ENEMY,true,80,90,80,new int[]{72},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(62,NPCType.FRIEND,true,1,1,1,new int[]{73},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(63,NPCType.FRIEND,true,1,1,1,new int[]{89},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(64,NPCType.ENEMY,true,16,18,20,new int[]{90},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(65,NPCType.FRIEND,true,1,1,1,new int[]{91},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(66,NPCType.FRIEND,true,1,1,1,new int[]{93},new int[]{7}));
            // NPCs 67-71 are the only ones left out of regularKills. Their kills go to
            // unique1Kills.
            NPCDefinitionList.add(new NPCDefinition(67,NPCType.ENEMY,false,40,55,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(68,NPCType.ENEMY,false,20,40,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(69,NPCType.ENEMY,false,35,15,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(70,NPCType.ENEMY,false,25,20,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(71,NPCType.ENEMY,false,50,50,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            // NPCs 72-79 join 37-39 and 83 in unique3Kills.
            NPCDefinitionList.add(new NPCDefinition(72,NPCType.ENEMY,false,19,20,10,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(73,NPCType.ENEMY,false,12,16,6,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(74,NPCType.ENEMY,false,20,12,11,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(75,NPCType.ENEMY,false,15,10,25,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(76,NPCType.ENEMY,false,16,12,10,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(77,NPCType.ENEMY,false,12,10,20,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(78,NPCType.ENEMY,false,13,15,5,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(79,NPCType.ENEMY,false,22,10,15,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(80,NPCType.ENEMY,false,10,15,3,null,new int[]{11}));
            NPCDefinitionList.add(new NPCDefinition(81,NPCType.ENEMY,true,150,150,100,new int[]{127},new int[]{10}));
            NPCDefinitionList.add(new NPCDefinition(82,NPCType.ENEMY,true,180,80,120,new int[]{135},new int[]{18}));
            // NPC 83 is counted in unique3Kills.
            NPCDefinitionList.add(new NPCDefinition(83,NPCType.ENEMY,true,100,100,100,new int[]{133},new int[]{12}));
            NPCDefinitionList.add(new NPCDefinition(84,NPCType.FRIEND,true,1,1,1,new int[]{138},new int[]{13}));
            NPCDefinitionList.add(new NPCDefinition(85,NPCType.FRIEND,true,1,1,1,new int[]{143},new int[]{16}));
            NPCDefinitionList.add(new NPCDefinition(86,NPCType.FRIEND,true,1,1,1,new int[]{141},new int[]{15}));
            NPCDefinitionList.add(new NPCDefinition(87,NPCType.FRIEND,true,1,1,1,new int[]{142},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(88,NPCType.FRIEND,true,1,1,1,new int[]{140},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(89,NPCType.FRIEND,true,1,1,1,new int[]{134},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(90,NPCType.FRIEND,true,1,1,1,new int[]{136},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(91,NPCType.FRIEND,true,1,1,1,new int[]{146},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(92,NPCType.FRIEND,true,1,1,1,new int[]{147},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(93,NPCType.FRIEND,true,1,1,1,new int[]{150},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(94,NPCType.FRIEND,true,1,1,1,new int[]{151},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(95,NPCType.FRIEND,true,1,1,1,new int[]{154},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(96,NPCType.FRIEND,true,1,1,1,new int[]{157},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(97,NPCType.FRIEND,true,1,1,1,new int[]{160},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(98,NPCType.FRIEND,true,1,1,1,new int[]{169},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(99,NPCType.FRIEND,true,1,1,1,new int[]{170},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(100,NPCType.FRIEND,true,1,1,1,new int[]{173},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(101,NPCType.FRIEND,true,1,1,1,new int[]{177},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(102,NPCType.FRIEND,true,1,1,1,new int[]{190},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(103,NPCType.FRIEND,true,1,1,1,new int[]{201},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(104,NPCType.FRIEND,true,1,1,1,new int[]{202},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(105,NPCType.FRIEND,true,1,1,1,new int[]{203},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(106,NPCType.FRIEND,true,1,1,1,new int[]{217},new int[]{1}));
            // NPCs 107-119 are counted in unique4Kills. NPC 120 falls outside that range.
            NPCDefinitionList.add(new NPCDefinition(107,NPCType.ENEMY,false,6,18,30,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(108,NPCType.ENEMY,false,10,15,3,null,new int[]{20,23,24,25}));
            NPCDefinitionList.add(new NPCDefinition(109,NPCType.ENEMY,false,14,23,34,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(110,NPCType.ENEMY,false,26,48,37,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(111,NPCType.ENEMY,false,11,17,23,null,new int[]{19,24,25,26}));
            NPCDefinitionList.add(new NPCDefinition(112,NPCType.ENEMY,false,17,35,29,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(113,NPCType.ENEMY,false,36,43,57,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(114,NPCType.ENEMY,false,32,57,68,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(115,NPCType.ENEMY,false,16,26,26,null,new int[]{19,23,25}));
            NPCDefinitionList.add(new NPCDefinition(116,NPCType.ENEMY,false,18,31,29,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(117,NPCType.ENEMY,false,27,43,51,null,new int[]{20,22}));
            NPCDefinitionList.add(new NPCDefinition(118,NPCType.ENEMY,false,42,29,11,null,new int[]{24,26}));
            NPCDefinitionList.add(new NPCDefinition(119,NPCType.ENEMY,false,100,150,100,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(120,NPCType.ENEMY,false,30,50,20,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            // NPCs 121-125 are counted in insectKills and are the kills the armor branches for
            // 269-272 credit.
            NPCDefinitionList.add(new NPCDefinition(121,NPCType.ENEMY,false,15,15,15,null,new int[]{4,7,9,11,13,17,19}));
            NPCDefinitionList.add(new NPCDefinition(122,NPCType.ENEMY,false,13,12,14,null,new int[]{1,4,7,19,20,26}));
            NPCDefinitionList.add(new NPCDefinition(123,NPCType.ENEMY,false,20,11,13,null,new int[]{1,4,7}));
            NPCDefinitionList.add(new NPCDefinition(124,NPCType.ENEMY,false,30,40,30,null,new int[]{1,3,27}));
            NPCDefinitionList.add(new NPCDefinition(125,NPCType.ENEMY,false,30,30,40,null,new int[]{1,25,27}));
            NPCDefinitionList.add(new NPCDefinition(126,NPCType.FRIEND,true,1,1,1,new int[]{279},new int[]{26}));
            NPCDefinitionList.add(new NPCDefinition(127,NPCType.FRIEND,true,1,1,1,new int[]{284},new int[]{24}));
            NPCDefinitionList.add(new NPCDefinition(128,NPCType.FRIEND,true,1,1,1,new int[]{306},new int[]{25}));
            NPCDefinitionList.add(new NPCDefinition(129,NPCType.ENEMY,false,12,15,13,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(130,NPCType.ENEMY,false,10,18,19,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(131,NPCType.ENEMY,false,14,20,21,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(132,NPCType.ENEMY,false,13,21,23,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(133,NPCType.ENEMY,false,8,13,11,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(134,NPCType.ENEMY,false,9,14,13,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(135,NPCType.ENEMY,false,10,15,15,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(136,NPCType.ENEMY,false,14,16,14,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(137,NPCType.ENEMY,false,18,31,29,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(138,NPCType.ENEMY,false,20,35,35,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(139,NPCType.ENEMY,false,25,38,40,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(140,NPCType.ENEMY,false,40,25,40,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(141,NPCType.ENEMY,false,35,40,35,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(142,NPCType.ENEMY,false,40,40,40,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(143,NPCType.ENEMY,false,45,35,45,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(144,NPCType.ENEMY,false,48,39,43,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(145,NPCType.ENEMY,false,80,100,80,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(146,NPCType.ENEMY,false,70,120,70,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(147,NPCType.ENEMY,false,89,132,98,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(148,NPCType.ENEMY,false,96,128,102,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(149,NPCType.ENEMY,false,98,122,121,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(150,NPCType.ENEMY,false,99,128,120,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(151,NPCType.ENEMY,false,100,150,100,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(152,NPCType.ENEMY,false,100,150,100,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            // NPC 153 is the last definition.
            NPCDefinitionList.add(new NPCDefinition(153,NPCType.FRIEND,true,1,1,1,new int[]{385},new int[]{32}));

        	// Initialize collections
            Collection.Items.initialize(ItemDefinitionList.getList().size());
            
            // Initialize quest events
            QuestEventList.initialize();
            
            // Initialize achievements
            AchievementList.initialize();
            
        	// clear highest score for all leaderboards
        	LeaderboardList.resetScore();
        	
            // Set only after the collection, quest, achievement and leaderboard lists are
            // prepared. The collection is sized from the item list's length, so the items must be
            // added before that step.
            mIsInitialized = true;
    	}

    	// Returns true after every call, whether the tables were rebuilt or the early exit was
    	// taken.
    	return mIsInitialized;
    }
    
    /**
     * Push the hero's current eco points to the eco leaderboards
     */
    private static void pushLeaderboardEcoScore() {
    	
    	// Positive points go to the eco leaderboard
        if (Hero.getEcoPoints() > 0) {
            // Scores are split by sign: positive eco points go to board 3, negative ones go to
            // board 4 as an absolute value, and zero updates neither.
            LeaderboardList.getItem(3).setScore(Hero.getEcoPoints());
        } 
        // Negative points go, as absolute value, to the negative eco leaderboard
        else if (Hero.getEcoPoints() < 0) {
        	LeaderboardList.getItem(4).setScore(Math.abs(Hero.getEcoPoints()));
        }
    }
    
    /**
     * Push the hero's current egg points to the eggs leaderboards
     */
    private static void pushLeaderboardEggScore() {
    	
    	// Positive points go to the eggs leaderboard
        if (Hero.getEggPoints() > 0) {
        	// Egg points follow the same sign split, using boards 13 and 14.
        	LeaderboardList.getItem(13).setScore(Hero.getEggPoints());
        }
        // Negative points go, as absolute value, to the negative eggs leaderboard
        else if (Hero.getEggPoints() < 0) {
        	LeaderboardList.getItem(14).setScore(Math.abs(Hero.getEggPoints()));
        }
    }
    
    /**
     * Push the hero's current missing people points to the missing people leaderboards
     */
    private static void pushLeaderboardMissingPeopleScore() {
    	
    	// Positive points go to the missing people leaderboard
        if (Hero.getMissingPeoplePoints() > 0) {
        	// Missing-people points follow the same sign split, using boards 11 and 12.
        	LeaderboardList.getItem(11).setScore(Hero.getMissingPeoplePoints());
        }
        // Negative points go, as absolute value, to the negative missing people leaderboard
        else if (Hero.getMissingPeoplePoints() < 0) {
        	LeaderboardList.getItem(12).setScore(Math.abs(Hero.getMissingPeoplePoints()));
        }
    }
    
    /**
     * Push the hero's current science points to the science leaderboards
     */
    private static void pushLeaderboardScienceScore() {
    	
    	// Positive points go to the science leaderboard
        if (Hero.getSciencePoints() > 0) {
        	// Science points follow the same sign split, using boards 5 and 6. Boards 1 and 2 are
        	// set only in evaluateAllAccomplishments.
        	LeaderboardList.getItem(5).setScore(Hero.getSciencePoints());
        }
        // Negative points go, as absolute value, to the negative science leaderboard
        else if (Hero.getSciencePoints() < 0) {
        	LeaderboardList.getItem(6).setScore(Math.abs(Hero.getSciencePoints()));
        }
    }
}

package ru3ch.widgetrpg;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.common.ConnectivityHelper;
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
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.Map;
import ru3ch.widgetrpg.entities.NPCDefinition;
import ru3ch.widgetrpg.entities.NPCDefinitionList;
import ru3ch.widgetrpg.entities.NPCType;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.entities.TagContainer;

public class Game {
	
	//	-----------------------------
	//	CONTINUE IN JOURNEY
	//	-----------------------------
	
	public synchronized static boolean continueInJourney(){
		
		// The recent-events summary is reset and given the pending click count before the early
		// return, so a call with nothing pending still leaves an empty summary rather than the
		// previous journey's.
		EventRecent.initialize();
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
		// Only the dark forest scales clicks by hunger. The ratio is hunger / 2500, capped at 0.9.
		// For example, hunger 1000 gives 0.4, and 20 pending clicks lose round(8) and become 12.
		// From hunger 2250 up, the 90% cap applies.
		if (Hero.getMap() == Map.DARK_FOREST){
			float reductionPercentage = Hero.getHunger() / 2500.0F;
			if (reductionPercentage > 0.9F) reductionPercentage = 0.9F;  //	90% is the maximum distance reduction
			// Only the local copy is reduced. SaveGame.getClicksPending() keeps the original
			// count, and the hunger update, the merchant check and the processed-clicks quest
			// below all use that original.
			clicksPending -= Math.round(clicksPending * reductionPercentage);
			//	Hunger grows with the original number of clicks
			Hero.updateHunger(SaveGame.getClicksPending());
		}
		// The loop runs over the possibly reduced count. If clicksPending is 0 after rounding, no
		// events happen, but the merchant, experience and quest steps below still run.
		for (int i = 1; i <= clicksPending; i++){
			
			//	Random distance per click
			int distance = random.nextInt(6) + 5;  //	from 5 to 10
			
			//	Apply daily distance bonuses
			distance += TagContainer.calculateDailyBonusValue(TagContainer.getDistanceBonus(false), distance);
			
			//	Save generated values into temp list of recent events
			EventRecent.increaseDistanceTraveled(distance);
			// Base experience per click equals the distance just rolled, including the daily
			// distance bonus, so each click is worth at least 5 XP.
			EventRecent.increaseGainedExperience(distance);
			
			//	Check if the destination has been reached
			if (Hero.increaseDistanceTraveled(distance)){
				//	Log the first visit
				EventList.addFirstVisitEvent(Hero.getPositionId());
				//	Also, update recent events
				EventRecent.setDestinationReached(true);
				//	Update quest events
				QuestEventList.getItem(8).increment(1);
			}
			
			//	-----------------------------
			//	GENERATE EVENT
			//	-----------------------------
			
			//	Save possible event types in the list
			//	Then choose random
			final boolean eventBattle = evaluateChance(2, 1);
			// The three luck-based rolls share the same first argument, 100 + luck, and differ
			// only in the second. The battle roll ignores luck.
			final boolean eventUniqueNPC = evaluateChance(Long.valueOf(100L + luck), Long.valueOf(9000L));
			final boolean eventItem = evaluateChance(Long.valueOf(100L + luck), Long.valueOf(1500L));
			final boolean eventUniqueItem = evaluateChance(Long.valueOf(100L + luck), Long.valueOf(6000L));
			
			//	List of currently possible events
			//	1 = common NPC
			//	2 = unique NPC
			//	3 = common ITEM
			//	4 = unique ITEM
			final ArrayList<Integer> events = new ArrayList<Integer>();
			// Each event type enters the list at most once, and one entry is then picked
			// uniformly. A click therefore produces at most one event, however many rolls succeed.
			if (eventBattle) events.add(1);
			if (eventUniqueNPC) events.add(2);
			if (eventItem) events.add(3);
			if (eventUniqueItem) events.add(4);
			
			// When every roll fails, the click only adds distance and experience.
			if (events.size() != 0){
				
				//	Choose the event type
				final int choice = events.get(random.nextInt(events.size()));
				// Choices 1 and 2 take the NPC branch, and choices 3 and 4 take the item branch
				// below.
				if ((choice == 1) || (choice == 2)){
					
					//	Get NPCs available at the location
					final ArrayList<NPCDefinition> npcs = (choice == 1) ? NPCDefinitionList.getList(Hero.getPositionId(), false) : getAvailableUniqueNPCs();
					// An empty NPC list makes the chosen event a no-op. It is not replaced by
					// another type, and the hero neither wins nor loses.
					if (npcs.size() != 0){
						
						//	Take a random npc from the list
						final NPCDefinition npc = npcs.get(random.nextInt(npcs.size()));
						
						//	A unique NPC may become a friend, otherwise the hero fights it
						if (choice == 2 && (npc.getType() == NPCType.FRIEND || npc.getType() == NPCType.FRIEND_OR_ENEMY && evaluateChance(1, 1))){
							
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
							// A win is worth the enemy's health + attack + defense in experience.
							// For example, 30 + 8 + 4 gives 42 XP.
							EventRecent.increaseGainedExperience((long) (npc.getHealth() + npc.getAttack() + npc.getDefense()));
							
							//	Add event to the log
							if (choice == 2) EventList.add(new Event(EventType.KILL, npc.getId(), 0, Hero.getPositionId()));
							else EventRecent.addKilledEnemyEvent(npc.getId());
							
							//	Generate possible items
							for (int id : npc.getItemList()) acquireItem(ItemDefinitionList.getItem(id), npc, true);
							
						} else {
							
							//	Hero has been defeated
							//	Update recent events and the total number of losses
							Hero.increaseBattlesLost((long) 1);
							// A loss is counted twice: in the hero's lifetime total and in this
							// journey's summary, which later feeds quest 10.
							EventRecent.increaseBattlesLost((long) 1);
							
							//	Check the inventory protection status
							if (BillingItemList.getItem("inventory_protection").getStatus() == 0){

								//	Compile a list of available friends
								final ArrayList<Integer> friends = EventList.getFriendsInLocation(Hero.getPositionId());

								//	Check if an item is lost or a friend helps in the battle
								final long friendHelp = evaluateChance(2L, 3L, friends.size());
								// The result is a sentinel or an index. -111 means an item is
								// lost, and -222 means nothing happens. Any other value is a
								// 1-based position in friends, hence the "- 1" below. This penalty
								// step runs only when the "inventory_protection" status is 0.
								if (friendHelp == -111){

									//	Item lost
									if (Inventory.getItemCount(InventoryType.REGULAR) != 0){
										// The random pick may land on an equipped item. In that
										// case nothing is lost, and the pick is not retried.
										final Item item = (Item) Inventory.getItems(InventoryType.REGULAR).get(random.nextInt(Inventory.getItemCount(InventoryType.REGULAR)));
										if (!item.isEquipped()) 
											if (Inventory.removeItem(item)) EventRecent.increaseItemsLost((long) 1);  //	Update items lost counter
									}

								} else if (friendHelp != -222){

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
					
				} else if (choice == 3 || choice == 4){
					
					//	Make sure that there are empty slots in the character's inventory
					if (!Inventory.getEmptyCells().isEmpty()){
						
						//	Get available items
						final ArrayList<ItemDefinition> items = (choice == 3) ? ItemDefinitionList.getList(Hero.getPositionId(), false) : getAvailableUniqueItems();
						// As with NPCs, an empty item list ends the event. With a full inventory,
						// the list is not fetched at all.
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
		// The multiplier is a percentage added on top of the gained experience. For example, 40
		// with 300 gained XP adds round(0.4 × 300) = 120, for 420. It is applied before the daily
		// bonus, so the daily bonus is computed on the already increased total.
		if (experienceBonus > 0)
			EventRecent.increaseGainedExperience(Math.round((experienceBonus / 100.0f) * EventRecent.getGainedExperience()));
		
		//	If there's a daily internet bonus - apply it
		if (isConnectedToInternet) EventRecent.increaseGainedExperience(TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(false), EventRecent.getGainedExperience()));
		
		//	Save the increased hero's level
		final int levelIncrease = (int) Hero.increaseExperience(EventRecent.getGainedExperience());
		// The level increase is computed from the total experience after both bonuses, so those
		// bonuses must be applied before this line.
		EventRecent.setLevelIncrease(levelIncrease);
		//	Update quest events
		QuestEventList.getItem(2).increment(levelIncrease);
		
		//	Update counters with new log/collection size
		EventRecent.setLogPostsAdded(EventList.getList().size() - initialLogSize);
		// The collection and log baselines were taken before the loop, so these differences count
		// only what this journey added.
		EventRecent.setItemsAddedToCollection(Collection.Items.getUnlockedCount() - initialCollectionSize);
		
		//	Update quest events
		final int distanceTraveled = (int) EventRecent.getDistanceTraveled();
		// The kill tallies use entity id ranges. Regular kills are every kill outside 67–71, so
		// the other groups overlap with it, and a single kill can count toward several quests.
		int totalKills = 0;
		int regularKills = 0;
		int unique1Kills = 0;
		int unique2Kills = 0;
		int unique3Kills = 0;
		int unique4Kills = 0;
		int rareKills = 0;
		int insectKills = 0;
		QuestEventList.getItem(7).increment(distanceTraveled);
		QuestEventList.getItem(10).increment((int) EventRecent.getBattlesLost());
		QuestEventList.getItem(12).increment((int) EventRecent.getItemsAquired());
		QuestEventList.getItem(13).increment((int) EventRecent.getItemsLost());
		for (EntityCountPair pair : EventRecent.getKilledEnemies()){
			totalKills += pair.getCount();
			// The id 38 falls in both the unique2 and unique3 ranges, so such a kill counts for
			// both.
			if (pair.getEntityId() >= 67 && pair.getEntityId() <= 71) unique1Kills += pair.getCount();
			else regularKills += pair.getCount();
			if (pair.getEntityId() >= 107 && pair.getEntityId() <= 119) unique4Kills += pair.getCount();
			if ((pair.getEntityId() >= 16 && pair.getEntityId() <= 21) || pair.getEntityId() == 38) unique2Kills += pair.getCount();
			if ((pair.getEntityId() >= 37 && pair.getEntityId() <= 39) || (pair.getEntityId() >= 72 && pair.getEntityId() <= 79) || pair.getEntityId() == 83) unique3Kills += pair.getCount();
			if (pair.getEntityId() == 5) rareKills += pair.getCount();
			if (pair.getEntityId() >= 121 && pair.getEntityId() <= 125) insectKills += pair.getCount();
		}
		QuestEventList.getItem(9).increment(totalKills);
		QuestEventList.getItem(11).increment(regularKills);
		QuestEventList.getItem(25).increment(unique2Kills);
		QuestEventList.getItem(26).increment(unique3Kills);
		QuestEventList.getItem(27).increment(rareKills);
		QuestEventList.getItem(28).increment(unique1Kills);
		QuestEventList.getItem(81).increment(unique4Kills);
		QuestEventList.getItem(89).increment(insectKills);
		//	Weapon quests
		final int weapon = (Inventory.getEquippedItems().get(ItemType.WEAPON.getValue()) != null) ? ((Item) Inventory.getEquippedItems().get(ItemType.WEAPON.getValue())).getItemDefinitionId() : 0;
		final int armor = (Inventory.getEquippedItems().get(ItemType.ARMOR.getValue()) != null) ? ((Item) Inventory.getEquippedItems().get(ItemType.ARMOR.getValue())).getItemDefinitionId() : 0;
		final int special = (Inventory.getEquippedItems().get(ItemType.SPECIAL.getValue()) != null) ? ((Item) Inventory.getEquippedItems().get(ItemType.SPECIAL.getValue())).getItemDefinitionId() : 0;
		final int pet = (Inventory.getEquippedItems().get(ItemType.PET.getValue()) != null) ? ((Item) Inventory.getEquippedItems().get(ItemType.PET.getValue())).getItemDefinitionId() : 0;
		// Each slot's quests form an else-if chain, so at most one quest per slot is advanced,
		// chosen by the first matching id. Weapon, armor, special and pet chains are independent
		// of each other.
		if (weapon == 12 || weapon == 13) QuestEventList.getItem(31).increment(regularKills);
		else if (weapon == 5) QuestEventList.getItem(32).increment(regularKills);
		else if (weapon == 18) QuestEventList.getItem(46).increment(regularKills);
		else if (weapon == 30 || weapon == 134) QuestEventList.getItem(55).increment(regularKills);
		else if (weapon == 96 || (weapon >= 217 && weapon <= 220) || (weapon >= 314 && weapon <= 315)) QuestEventList.getItem(57).increment(regularKills);
		else if (weapon == 180) QuestEventList.getItem(56).increment(regularKills);
		else if (weapon == 184) QuestEventList.getItem(60).increment(regularKills);
		else if (weapon == 188) QuestEventList.getItem(61).increment(regularKills);
		else if (weapon == 193) QuestEventList.getItem(62).increment(regularKills);
		else if (weapon == 199) QuestEventList.getItem(65).increment(regularKills);
		else if (weapon == 200) QuestEventList.getItem(66).increment(regularKills);
		else if (weapon == 201) QuestEventList.getItem(67).increment(regularKills);
		else if (weapon == 205) QuestEventList.getItem(69).increment(regularKills);
		else if (weapon == 216) QuestEventList.getItem(73).increment(regularKills);
		else if (weapon == 221) QuestEventList.getItem(74).increment(regularKills);
		else if (weapon == 222) QuestEventList.getItem(75).increment(regularKills);
		else if (weapon == 238) QuestEventList.getItem(79).increment(regularKills);
		else if (weapon == 261) QuestEventList.getItem(86).increment(regularKills);
		else if (weapon == 265) QuestEventList.getItem(88).increment(regularKills);
		else if (weapon == 280) QuestEventList.getItem(93).increment(regularKills);
		else if (weapon == 296) QuestEventList.getItem(106).increment(distanceTraveled);
		else if (weapon >= 301 && weapon <= 304){
			// This branch advances two quests at once: one by regular kills and one by distance.
			QuestEventList.getItem(107).increment(regularKills);
			QuestEventList.getItem(108).increment(distanceTraveled);
		}
		else if (weapon == 305) QuestEventList.getItem(109).increment(regularKills);
		else if (weapon == 313) QuestEventList.getItem(112).increment(regularKills);
		else if (weapon == 383 || weapon == 384) QuestEventList.getItem(130).increment(regularKills);
		else if (weapon >= 394 && weapon <= 396) QuestEventList.getItem(131).increment(regularKills);
		//	Armor quests
		if (armor == 145) QuestEventList.getItem(33).increment(regularKills);
		else if (armor == 56) QuestEventList.getItem(34).increment(regularKills);
		else if (armor == 66) QuestEventList.getItem(35).increment(distanceTraveled);
		else if (armor == 181) QuestEventList.getItem(58).increment(regularKills);
		else if (armor == 182) QuestEventList.getItem(59).increment(regularKills);
		else if (armor == 213) QuestEventList.getItem(71).increment(regularKills);
		else if (armor == 214) QuestEventList.getItem(72).increment(regularKills);
		else if (armor >= 254 && armor <= 256 && special == 245) QuestEventList.getItem(80).increment(regularKills);
		else if (armor == 263) QuestEventList.getItem(87).increment(regularKills);
		else if ((armor == 269 || armor == 270) && insectKills > 0) QuestEventList.getItem(90).increment(insectKills);
		else if ((armor == 271 || armor == 272) && insectKills > 0) QuestEventList.getItem(91).increment(insectKills);
		else if (armor == 277) QuestEventList.getItem(92).increment(regularKills);
		else if (armor == 281) {
			// This branch also advances two quests, one by kills and one by distance.
			QuestEventList.getItem(94).increment(regularKills);
			QuestEventList.getItem(95).increment(distanceTraveled);
		} else if (armor == 291) QuestEventList.getItem(103).increment(regularKills);
		else if (armor == 292) QuestEventList.getItem(104).increment(regularKills);
		else if (armor >= 293 && armor <= 295) QuestEventList.getItem(105).increment(distanceTraveled);
		else if (armor >= 309 && armor <= 310) QuestEventList.getItem(111).increment(regularKills);
		else if (armor >= 325 && armor <= 328) QuestEventList.getItem(117).increment(regularKills);
		else if (armor == 375 || armor == 376) QuestEventList.getItem(124).increment(regularKills);
		else if (armor == 381 || armor == 382) QuestEventList.getItem(129).increment(regularKills);
		else if (armor >= 397 && armor <= 399) QuestEventList.getItem(132).increment(regularKills);
		//	Special item quests
		if (special == 29) QuestEventList.getItem(52).increment(regularKills);
		else if (special == 74) QuestEventList.getItem(53).increment(regularKills);
		else if (special == 139) QuestEventList.getItem(54).increment(regularKills);
		else if (special == 198) QuestEventList.getItem(64).increment(regularKills);
		else if (special == 204) QuestEventList.getItem(68).increment(regularKills);
		else if (special == 282) QuestEventList.getItem(96).increment(regularKills);
		else if (special == 289) QuestEventList.getItem(101).increment(regularKills);
		else if (special == 290) QuestEventList.getItem(102).increment(regularKills);
		else if (special == 308) QuestEventList.getItem(110).increment(regularKills);
		//	Pet quests
		if (pet == 31) QuestEventList.getItem(36).increment(regularKills);
		else if (pet == 153) QuestEventList.getItem(37).increment(regularKills);
		else if (pet == 154) QuestEventList.getItem(38).increment(regularKills);
		else if (pet == 155) QuestEventList.getItem(39).increment(regularKills);
		else if (pet == 156) QuestEventList.getItem(40).increment(regularKills);
		else if (pet == 157) QuestEventList.getItem(42).increment(regularKills);
		else if (pet == 158) QuestEventList.getItem(43).increment(regularKills);
		else if (pet == 159) QuestEventList.getItem(44).increment(regularKills);
		else if (pet == 160) QuestEventList.getItem(45).increment(regularKills);
		else if (pet == 161) QuestEventList.getItem(47).increment(regularKills);
		else if (pet == 162) QuestEventList.getItem(48).increment(regularKills);
		else if (pet == 163) QuestEventList.getItem(49).increment(regularKills);
		else if (pet == 164) QuestEventList.getItem(50).increment(regularKills);
		else if (pet == 174) QuestEventList.getItem(51).increment(regularKills);
		else if (pet == 197) QuestEventList.getItem(63).increment(regularKills);
		else if (pet == 223) QuestEventList.getItem(76).increment(regularKills);
		else if (pet == 224) QuestEventList.getItem(77).increment(regularKills);
		else if (pet == 257) QuestEventList.getItem(82).increment(regularKills);
		else if (pet == 258) QuestEventList.getItem(83).increment(regularKills);
		else if (pet == 259) QuestEventList.getItem(84).increment(regularKills);
		else if (pet == 260) QuestEventList.getItem(85).increment(regularKills);
		else if (pet == 283) QuestEventList.getItem(97).increment(regularKills);
		else if (pet == 317) QuestEventList.getItem(113).increment(regularKills);
		else if (pet == 318) QuestEventList.getItem(114).increment(regularKills);
		else if (pet == 319) QuestEventList.getItem(115).increment(regularKills);
		else if (pet == 320) QuestEventList.getItem(116).increment(regularKills);
		else if (pet == 345) QuestEventList.getItem(118).increment(regularKills);
		else if (pet == 346) QuestEventList.getItem(119).increment(regularKills);
		else if (pet == 347) QuestEventList.getItem(120).increment(regularKills);
		else if (pet == 348) QuestEventList.getItem(121).increment(regularKills);
		else if (pet == 377) QuestEventList.getItem(125).increment(regularKills);
		else if (pet == 378) QuestEventList.getItem(126).increment(regularKills);
		else if (pet == 379) QuestEventList.getItem(127).increment(regularKills);
		else if (pet == 380) QuestEventList.getItem(128).increment(regularKills);
		//	Accomplishments
		evaluateAccomplishments(7);
		//	Count the processed clicks
		QuestEventList.getItem(1).increment((int) SaveGame.getClicksPending());
		
		//	Reset pending clicks
		SaveGame.resetClicksPending();
		
		// Pending clicks are reset just before returning true, after all counters have read them.
		// Returning early, as above, leaves the pending count untouched.
		return true;
	}
}

package ru3ch.widgetrpg;

import java.util.ArrayList;
import java.util.Random;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.EventType;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.LocationList;
import ru3ch.widgetrpg.entities.NPCDefinition;
import ru3ch.widgetrpg.entities.NPCDefinitionList;
import ru3ch.widgetrpg.entities.QuestEventList;

/**
 * Main class for the game.
 * 
 */
public class Game {
    private static boolean mIsInitialized = false;

    /** When character's level reaches 5, all equipped items begin to deteriorate */
    private static void damageEquippedItems(NPCDefinition npc) {
        // Starting with level 5, all equipped items begin to deteriorate
        if (Hero.getLevel() >= 5) {
            // Loss scales with the NPC index at 2 percent, rounded up. Example: index 120 gives
            // loseMax 3 and loseMin 1, so each slot loses 1 to 3; index 0 gives 0 and no slot is
            // damaged.
            int loseMax = (int) Math.ceil((float) npc.getIndex() * 0.02f);
            int loseMin = (int) Math.floor((float) loseMax / 2);
            // Slots 1 to 4 map to weapon, armor, special and pet, in that order.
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
                    // A slot with nothing equipped yields null and is skipped below.
                    Item item = Inventory.getEquippedItems().get(type);
                    // Items with gem 393 in a slot do not get damaged
                    if ((item != null) && !item.getGemSlots().contains(393)) {
                        int currentDamage = item.getDamage();
                        // Only the current damage is checked, so one increase can push an item
                        // above 100.
                        if (currentDamage < 100) {      // Max allowed to damage is 100%
                            // There is a chance to get additional damage, based on the armour of the equiped item
                            int chance1 = 1;
                            // Higher defense lowers the damage chance, since damage happens with
                            // probability 1/(1 + chance2). Example: defense 20 gives chance2 8, so
                            // one hit in nine.
                            int chance2 = (int) Math.round((float) item.getDefense(true) / 5) + 4;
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
        // Groups outside 1 to 10 match no case and change nothing.
        switch (group) {
            // Case 1 has no break, so after the full evaluation control falls into case 2 and eco
            // achievements and the eco push run a second time.
            case 1:
                evaluateAllAccomplishments();
            case 2:
                // - 13 - Make a positive impact on nature
                // - 14 - Make a negative impact on nature
                if (Hero.getEcoPoints() >= 100) {
                    AchievementList.getItem(13).setCompleted();
                } else if (Hero.getEcoPoints() <= -100) {
                    AchievementList.getItem(14).setCompleted();
                }
                pushLeaderboardEcoScore();
                break;
            case 3:
                // - 17 - Have 1,000 coins in Residence
                if (Inventory.getCoinsBalance() >= 1000) {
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
                    AchievementList.getItem(31).setCompleted();
                }
                pushLeaderboardMissingPeopleScore();
                break;
            case 6:
                // - 32 - Help tourists
                AchievementList.getItem(32).setCompleted();
                break;
            case 7:
                // - 34 - Keep clicking, it's fun
                if (SaveGame.getClicksPending() >= 1000) {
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
        // Achievements and leaderboard scores are reset first so this pass rebuilds them from
        // current state; an achievement whose condition no longer holds stays incomplete.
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
            AchievementList.getItem(6).setCompleted();
        }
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
            // Requires at least one battle won or lost; with zero of both the float division gives
            // NaN, and Math.floor of NaN cast to long is 0. Example: 3 won and 1 lost gives 75.
            float battles = ((float) Hero.getBattlesWon() / (Hero.getBattlesWon() + Hero.getBattlesLost())) * 100f;
            LeaderboardList.getItem(2).setScore((long) Math.floor(battles));
        }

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
        // The bound must be positive or nextInt throws, so positiveValue + negativeValue +
        // rarityBonus has to be at least 1. Example: 10, 5, 5 rolls 1..20; 1..10 is positive,
        // 11..15 negative, and 16..20 returns 1..5.
        long result = r.nextInt(positiveValue.intValue() + negativeValue.intValue() + rarityBonus) + 1;
        // Based on it, decide what the character will have encountered
        if (result <= positiveValue) {
            // -111 and -222 are sentinels that cannot clash with a bonus roll, since a bonus
            // result is always at least 1.
            result = -111L;     // Positive event
        } else if (result <= positiveValue + negativeValue) {
            result = -222L;       // Negative event
        } else {
            // Remaining value within the bonus range
            result -= positiveValue + negativeValue;
        }
        return result;
    }

    /** Convenience overload of {@link #evaluateChance(Long, Long)} for int values.
     */
    private static boolean evaluateChance(int positiveValue, int negativeValue){
        // The casts pick the (Long, Long) overload; without boxing, this call would resolve to
        // itself and recurse without end.
        return evaluateChance((Long) Long.valueOf(positiveValue), (Long) Long.valueOf(negativeValue));
    }

    /** Returns true if chance X of the positive event outweighs the negative event Y,
     * i.e. rand(X+Y)+1 <= X.
     * Same as evaluateChance, but returns a boolean.
     */
    private static boolean evaluateChance(Long positiveValue, Long negativeValue) {
        // If positiveValue is zero (no chance for positive event)
        if (positiveValue == 0) {
            // Zero is checked before the roll, so a zero total never reaches nextInt, which would
            // throw on a bound of 0.
            return false;
        } else if (negativeValue == 0) {
            return true;                // positiveValue != 0
        } else {                        // Both have non-zero positiveValue and negativeValue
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
        boolean result = true;

        // Battle Algorithm:
        // - Roll 1: NPC health vs. Hero health
        // - Roll 2: NPC attack vs. Hero defense + defense bonus
        // - Roll 3: NPC defense vs. Hero attack + attack bonus
        // - Hero wins if at least 2 of the 3 rolls are won
        if (equipped) {
            // Calculate whether Hero health wins over NPC health
            int steps = 0;
            // Each roll is uniform over the summed magnitudes, and the Hero takes the step when it
            // lands above the NPC value. Example: NPC health 30 and Hero health 70 succeed 70
            // percent of the time. A zero sum throws in nextInt.
            if ((new Random().nextInt(Math.abs(npc.getHealth()) + Math.abs((int) Hero.getHealth())) + 1) > npc.getHealth()) {
                steps++;
            }
            // Calculate whether Hero defense + bonus wins over NPC attack
            if ((new Random().nextInt(Math.abs(npc.getAttack()) + Math.abs((int) Hero.getDefense()) + Math.abs((int) Hero.getDefenseBonus())) + 1) > npc.getAttack()) {
                steps++;
            }
            // Calculate whether Hero attack + bonus wins over NPC defense
            if ((new Random().nextInt(Math.abs(npc.getDefense()) + Math.abs((int) Hero.getAttack()) + Math.abs((int) Hero.getAttackBonus())) + 1) > npc.getDefense()) {
                steps++;
            }
            // Hero has to win 2 out of 3 steps
            if (steps < 2) {
                result = false;
            }
        } else {
            // Fighting unequipped is an automatic loss, yet equipped items are still damaged
            // below.
            result = false;
        }
        // When character's level reaches 5, all equipped items begin to deteriorate
        damageEquippedItems(npc);
        return result;
    }

    /** Returns all unique items, that the Hero can find at the location he is
     *
     * @return ArrayList of ItemDefinition objects
     */
    private static ArrayList<ItemDefinition> getAvailableUniqueItems() {
        ArrayList<ItemDefinition> result = new ArrayList<>();
        // The second argument true limits the list to unique definitions at the Hero's current
        // position.
        ArrayList<ItemDefinition> availableItems = ru3ch.widgetrpg.entities.ItemDefinitionList.getList(Hero.getPositionId(), true);
        // Iterating through the list of items on the map
        for (ItemDefinition item : availableItems) {
            // Check if Residence has room for this item
            if (Inventory.canAddItem(item)) {
                // Skip Kloud items whose id is in the Kloud cells lock states
                if ((item.getType() == ItemType.KLOUD) && Inventory.getKloudCellsLockStates().contains(item.getId())) {
                    continue;
                }
                // If the item can be acquired by simply exploring the area
                boolean add = !item.canBeAcquiredOnlyFromNPC();
                // If the item can be acquired only from NPC
                if (item.canBeAcquiredOnlyFromNPC()) {
                    // Check if one of the NPCs carries the item
                    add = false;
                    // NPC-only items count as available only when an NPC carrying them anywhere in
                    // the list is dead or a friend.
                    ArrayList<NPCDefinition>  availableNPCs = ru3ch.widgetrpg.entities.NPCDefinitionList.getList();
                    for (NPCDefinition availableNPC : availableNPCs) {
                        int[] availableItems2 = availableNPC.getItemList();
                        for (int availableItem : availableItems2) {
                            if (availableItem == item.getId()) {
                                // Check whether the NPC with such item is dead or a friend
                                if (EventList.npcIsDeadOrFriend(availableNPC.getId())) {
                                    add = true;
                                    break;
                                }
                            }
                        }
                        // Stops scanning further NPCs once one qualifying carrier is found; the
                        // inner break leaves only the item loop.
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
            // The spread grows with rarity; rarity 3 allows the full range, and a rarity above 3
            // can exceed max. Example: min 1, max 4, rarity 2 gives round(2.0) = 2, so 1 to 3
            // slots. A negative bound makes nextInt throw.
            max = min + new Random().nextInt(Math.round((max - min) * ((float) rarity / 3)) + 1);
        }
        if (max == 0) {
            // -1 marks an item with no slots, so callers can tell it apart from empty slots, which
            // hold 0.
            result.add((int) -1);   // No slots at all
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
            // Same spread as the gem slot count. Example: min 10, max 20, rarity 1 gives
            // round(3.33) = 3, so 10 to 13.
            result = min + new Random().nextInt(Math.round((max - min) * ((float) rarity / 3)) + 1);
        } else {
            result = max;
        }
        return result;
    }

} // end of Game class

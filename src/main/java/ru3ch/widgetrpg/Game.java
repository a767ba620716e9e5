package ru3ch.widgetrpg;

import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.NPCDefinition;

public class Game {

    private static final int ACTION_FIGHT = 1;
    private static final int ACTION_MEET_UNIQUE_NPC = 2;
    private static final int ACTION_GET_ITEM = 3;
    private static final int ACTION_GET_UNIQUE_ITEM = 4;
    private static final int CHANCE_RESULT_NEGATIVE = -222;
    private static final int CHANCE_RESULT_POSITIVE = -111;

    private static boolean mIsInitialized = false;

    ///////////
    //  Item //
    ///////////

    public static Item acquireItem(ItemDefinition itemDefinition, NPCDefinition npcDefinition,  boolean allowLevelUp) {
        return acquireItem(itemDefinition, npcDefinition, allowLevelUp, false, false, 0);
    }

    public static Item acquireItem(ItemDefinition itemDefinition, NPCDefinition npcDefinition,  boolean allowLevelUp, boolean silentGet, int dungeonId) {
        return acquireItem(itemDefinition, npcDefinition, allowLevelUp, silentGet, false, dungeonId);
    }

    public static Item acquireItem(ItemDefinition itemDefinition, NPCDefinition npcDefinition,  boolean allowLevelUp, boolean silentGet, boolean maxRarityRoll, int dungeonId) {
        int currentValue = Collection.Items.getValue(itemDefinition.getId());
        // A false result means the item was already at or past first level; only then may it level
        // up further, at a 1 in 4 chance while its level is below 3.
        if (!Collection.Items.increaseValueToFistLevel(itemDefinition.getId())) {
            if (allowLevelUp && currentValue < 3) {
                if (evaluateChance(1, 4)) {
                    Collection.Items.increaseValue(itemDefinition.getId());
                }
            }
        }
        // Read after the possible increase, so a level-up on this pickup already affects the
        // rolled stats and gem slots.
        int itemLevel = Collection.Items.getValue(itemDefinition.getId());
        InventoryType inventoryType = InventoryType.REGULAR;
        if (itemDefinition.getType() == ItemType.COINS) {
            // Coins go to the KLOUD inventory only outside dungeons (dungeonId 0) and only while
            // an empty KLOUD cell exists; otherwise they stay in REGULAR.
            if (dungeonId == 0 && !Inventory.getEmptyKloudCells().isEmpty()) {
                inventoryType = InventoryType.KLOUD;
            }
        }
        Item item = new Item(
                itemDefinition.getId(),
                itemDefinition.getType(),
                getItemParameter(maxRarityRoll ? itemDefinition.getAttackMax() : itemDefinition.getAttackMin(), itemDefinition.getAttackMax(), itemLevel),
                getItemParameter(maxRarityRoll ? itemDefinition.getDefenseMax() : itemDefinition.getDefenseMin(), itemDefinition.getDefenseMax(), itemLevel),
                getItemParameter(maxRarityRoll ? itemDefinition.getLuckMax() : itemDefinition.getLuckMin(), itemDefinition.getLuckMax(), itemLevel),
                dungeonId,
                inventoryType,
                false,
                0,
                getGemSlots(itemDefinition.getGemsMin(), itemDefinition.getGemsMax(), itemLevel));

        if (item.getType() == ItemType.SUPPLY) {
            item.setCount(ItemDefinitionList.getRandomSupplyItem());
        }
        if (Inventory.addItem(item)) {
            if (!silentGet) {
                EventRecent.increaseItemsAquired(1L);
                if (itemDefinition.getType() != ItemType.COINS) {
                    // Rare is checked before unique, so an item flagged as both gives 300
                    // experience, not 100.
                    EventRecent.increaseGainedExperience(itemDefinition.isRare() ? 300L : itemDefinition.isUnique() ? 100 : 20);
                }
                // A pickup is logged as an event when either the item or the NPC is unique; the
                // NPC id is 0 when there is no NPC.
                if (itemDefinition.isUnique() || (npcDefinition != null && npcDefinition.isUnique())) {
                    EventList.addAquiredItemEvent(
                            npcDefinition != null ? npcDefinition.getId() : 0,
                            itemDefinition.getId(),
                            Hero.getPositionId());
                }
            }
        } else {
            if (itemDefinition.getType() != ItemType.COINS) {
                // Rolls back the collection level raised above, so a failed add leaves no progress
                // behind; coins are not rolled back, even when their level was raised.
                Collection.Items.setValue(itemDefinition.getId(), currentValue);
            }
            // Callers get null when the inventory rejects the item.
            item = null;
        }
        return item;
    }

}

/*
 * Holds the one hero's state in static fields: stats, travel progress, point counters, sell rate,
 * sign-in and invite data. convertToString writes every field into one slash-separated record, and
 * createFromString reads that record back through the same setters, which clamp most values. A
 * saved or loaded record becomes the baseline that hasChanged compares a fresh record against.
 * Travel goes through increaseDistanceTraveled, which counts down the merchant and destination
 * distances and moves the hero on arrival. Experience sets the level, with one level per 2500
 * experience and one point for each level gained.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.common.ConnectivityHelper;

public class Hero {

    /**
     * Zero is used both for counters and as the destination id that means no destination is set.
     */
    private static final int DEFAULT_VALUE = 0;
    private static final int DEFAULT_LEVEL = 1;
    private static final int DEFAULT_POINTS = 3;
    private static final int DEFAULT_HEALTH = 1;
    private static final int DEFAULT_ATTACK = 0;
    private static final int DEFAULT_DEFENSE = 0;
    private static final int DEFAULT_LUCK = 1;
    private static final int DEFAULT_POSITION = 5;

    /**
     * Baseline record for hasChanged. It is null until a save or load, so hasChanged returns true
     * until then.
     */
    private static String mSavedString;
    private static String mName = "";

    //stats
    private static long mLevel = DEFAULT_LEVEL;
    private static long mExperience = DEFAULT_VALUE;
    private static long mPoints = DEFAULT_POINTS;
    private static long mHealth = DEFAULT_HEALTH;
    private static long mAttack = DEFAULT_ATTACK;
    private static long mDefense = DEFAULT_DEFENSE;
    private static long mLuck = DEFAULT_LUCK;
    private static int mHunger = DEFAULT_VALUE;

    //statistics
    private static int mPositionId = DEFAULT_POSITION;
    private static int mDestinationId = DEFAULT_VALUE;
    private static int mDistanceToDestination = DEFAULT_VALUE;
    /**
     * Starts at 1500, the same value resetDistanceToMerchant restores.
     */
    private static int mDistanceToMerchant = 1500;
    private static long mDistanceTraveled = DEFAULT_VALUE;
    private static long mBattlesWon = DEFAULT_VALUE;
    private static long mBattlesLost = DEFAULT_VALUE;
    private static long mEcoPoints = DEFAULT_VALUE;
    private static long mSciencePoints = DEFAULT_VALUE;
    private static long mMissingPeoplePoints = DEFAULT_VALUE;
    private static long mEggPoints = DEFAULT_VALUE;

    private static boolean mCanSell = false;
    private static int mSellRate = DEFAULT_VALUE;

    private static boolean mIsSignedIn = false;
    private static String mPlayerId;
    /**
     * Stays null until the first id is added. It is written out as ids joined by ':' in a single
     * slash field, or as "0" when empty.
     */
    private static ArrayList<String> mInvitedPlayerIds;
    private static boolean mInviteRewardSent = false;

    /**
     * Creates the list on first use. Duplicates are not checked, so the same id can be stored
     * twice.
     */
    public static void addToInvitedPlayerIds(String invitedPlayerId) {
        if(mInvitedPlayerIds == null) {
            mInvitedPlayerIds = new ArrayList<>();
        }
        mInvitedPlayerIds.add(invitedPlayerId);
    }

    public static boolean canSell() {
        return mCanSell;
    }

    /**
     * Field order here is the save format read back by createFromString. Fields after index 12
     * were appended and are read only when present, so new fields must go at the end. With
     * save true, the result becomes the baseline that hasChanged compares against.
     */
    public static String convertToString(boolean save) {
        String result="";
        result+=getLevel() + "/";
        result+=getExperience() + "/";
        result+=getPoints() + "/";
        result+=getHealth() + "/";
        result+=getAttack() + "/";
        result+=getDefense() + "/";
        result+=getLuck() + "/";
        result+=getPositionId() + "/";
        result+=getDestinationId() + "/";
        result+=getDistanceToDestination() + "/";
        result+=getDistanceTraveled() + "/";
        result+=getBattlesWon() + "/";
        result+=getBattlesLost() + "/";
        // Booleans are stored as 1 or 0, which createFromString compares against 1.
        result+=(isSignedIn() ? 1 : 0) + "/";
        result+=getEcoPoints() + "/";
        result+=getDistanceToMerchant() + "/";
        result+=getSciencePoints() + "/";
        // setName removes '/', so the name cannot split this field. An empty name leaves an empty
        // field between two slashes, which split keeps in place.
        result+=getName() + "/";
        result+=getMissingPeoplePoints() + "/";
        result+=getInvitedPlayerIds() + "/";
        result+=(inviteRewardSent() ? 1 : 0) + "/";
        result+=getEggPoints() + "/";
        result+=getHunger();

        if(save) {
            mSavedString = result;
        }

        return result;
    }

    /**
     * The raw input becomes the baseline even when it is null or empty, and in that case no field
     * is touched. Fields 0 to 12 are required: a shorter record throws
     * ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException. The
     * input is stored before clamping, so if a setter changes a value (for example a level of 0
     * becomes 1), hasChanged returns true.
     */
    public static void createFromString(String data) {
        mSavedString = data;
        if(data != null && data.length()>0) {
            String[] values = data.split("/");
            // The name is cleared first so that an older record without field 17 does not keep the
            // previous name. Other optional fields keep their current values when they are absent.
            setName("");
            setLevel(Long.valueOf(values[0]));
            setExperience(Long.valueOf(values[1]));
            setPoints(Long.valueOf(values[2]));
            setHealth(Long.valueOf(values[3]));
            setAttack(Long.valueOf(values[4]));
            setDefense(Long.valueOf(values[5]));
            setLuck(Long.valueOf(values[6]));
            // Position must be set before the destination, because validation rejects a
            // destination equal to the current position.
            setPositionId(Integer.valueOf(values[7]));
            setDestinationId(Integer.valueOf(values[8]));
            // setDestinationId rolled a random distance; this line replaces it with the saved
            // distance.
            setDistanceToDestination(Integer.valueOf(values[9]));
            setDistanceTraveled(Long.valueOf(values[10]));
            setBattlesWon(Long.valueOf(values[11]));
            setBattlesLost(Long.valueOf(values[12]));

            if(values.length>13) {
                setSignedIn(Integer.valueOf(values[13]) == 1);
            }
            if(values.length>14) {
                setEcoPoints(Long.valueOf(values[14]));
            }
            if(values.length>15) {
                setDistanceToMerchant(Integer.valueOf(values[15]));
            }
            if(values.length>16) {
                setSciencePoints(Long.valueOf(values[16]));
            }
            if(values.length>17) {
                setName(values[17]);
            }
            if(values.length>18) {
                setMissingPeoplePoints(Long.valueOf(values[18]));
            }
            if(values.length>19) {
                // The loaded ids replace the current list.
                setInvitedPlayerIds(values[19]);
            }
            if(values.length>20) {
                setInviteRewardSent(Integer.valueOf(values[20]) == 1);
            }
            if(values.length>21) {
                setEggPoints(Long.valueOf(values[21]));
            }
            if(values.length>22) {
                // setHunger clamps the loaded value to 0 to 2500.
                setHunger(Integer.valueOf(values[22]));
            }
        }
    }

    /**
     * Returns true only on arrival. Example: a distance of 30 and a step of 50 leave -20, which is
     * clamped to 0; the hero moves to the destination and the destination is cleared.
     * getDestinationId revalidates first and can itself clear the destination, in which case
     * nothing happens and the result is false.
     */
    private static boolean decreaseDistanceToDestination(int value) {
        boolean success = false;
        if(getDestinationId() != DEFAULT_VALUE) {
            mDistanceToDestination-=value;
            if(mDistanceToDestination<= DEFAULT_VALUE) {
                mDistanceToDestination=0;
                setPositionId(mDestinationId);
                mDestinationId=0;
                success = true;
            }
        }
        return success;
    }

    /**
     * Floors at zero, so a long step cannot make the distance negative.
     */
    private static void decreaseDistanceToMerchant(int value) {
        mDistanceToMerchant-=value;
        if(mDistanceToMerchant<0) {
            mDistanceToMerchant=0;
        }
    }

    /**
     * These point counters have no lower bound here or in their setters, so they can go negative.
     */
    public static void decreaseEcoPoints(long value) {
        mEcoPoints-=value;
    }

    public static void decreaseEggPoints(long value) {
        mEggPoints-=value;
    }

    public static void decreaseMissingPeoplePoints(long value) {
        mMissingPeoplePoints-=value;
    }

    public static void decreasePoints(long value) {
        mPoints-=value;
    }

    public static void decreaseSciencePoints(long value) {
        mSciencePoints-=value;
    }

    public static long getAttack() {
        return mAttack;
    }

    /**
     * Adds getAttack(true) from each equipped item. Null slots count as zero.
     */
    public static int getAttackBonus() {
        int total = 0;
        ArrayList<Item> equipedItems = Inventory.getEquippedItems();
        for(Item item : equipedItems) {
            total+=item!=null?item.getAttack(true):0;
        }
        return total;
    }

    public static long getBattlesLost() {
        return mBattlesLost;
    }

    public static long getBattlesWon() {
        return mBattlesWon;
    }

    public static long getDefense() {
        return mDefense;
    }

    public static int getDefenseBonus() {
        int total = 0;
        ArrayList<Item> equippedItems = Inventory.getEquippedItems();
        for(Item item : equippedItems) {
            total+=item!=null?item.getDefense(true):0;
        }
        return total;
    }

    /**
     * Revalidates on every read. If the stored destination equals the position or its location is
     * unavailable, this getter resets the destination and the distance to 0. convertToString and
     * isValid therefore also have this side effect.
     */
    public static int getDestinationId() {
        validateDestination(mDestinationId);
        return mDestinationId;
    }

    public static int getDistanceToDestination() {
        return mDistanceToDestination;
    }

    public static int getDistanceToMerchant() {return mDistanceToMerchant;}

    public static long getDistanceTraveled() {
        return mDistanceTraveled;
    }

    public static long getEcoPoints() {
        return mEcoPoints;
    }

    public static long getEggPoints() {return mEggPoints;}

    public static long getExperience() {
        return mExperience;
    }

    /**
     * The play streak is capped at 5, then 0 to 5 map to 0, 5, 7, 10, 12 and 15. A connected
     * device adds 20. Example: a streak of 7 is capped to 5, giving 15, or 35 when online. A
     * negative streak matches no case and gives 0, or 20 online.
     */
    public static int getExperienceBonusMultiplier() {
        int playStreak = PlayStreak.evaluate();
        if(playStreak>5) {
            playStreak=5;
        }
        int bonus = 0;
        switch(playStreak) {
            case 0:
                bonus = 0;
                break;
            case 1:
                bonus = 5;
                break;
            case 2:
                bonus = 7;
                break;
            case 3:
                bonus = 10;
                break;
            case 4:
                bonus = 12;
                break;
            case 5:
                bonus = 15;
                break;
        }
        if(ConnectivityHelper.isConnectedToInternet(Helper.getContext())) {
            bonus+=20;
        }
        return bonus;
    }

    public static long getHealth() {
        return mHealth;
    }

    public static long getHunger() {return mHunger;}

    /**
     * Joins the ids with ':' and deletes the final colon, so [a, b] becomes "a:b". A null or empty
     * list gives "0", which setInvitedPlayerIds reads as empty.
     */
    private static String getInvitedPlayerIds() {
        if(mInvitedPlayerIds != null && mInvitedPlayerIds.size() != DEFAULT_VALUE) {
            StringBuilder builder = new StringBuilder();
            for(String id : mInvitedPlayerIds) {
                builder.append(id + ":");
            }
            builder.deleteCharAt(builder.length()-1);
            return builder.toString();
        } else {
            return "0";
        }
    }

    public static long getLevel() {
        return mLevel;
    }

    /**
     * Mirrors the level formula in increaseExperience. Level 3 starts at (3 - 1) * 2500 = 5000
     * experience.
     */
    public static long getLevelExperienceMin() {
        return ((getLevel()-1) * 2500);
    }

    public static long getLuck() {
        return mLuck;
    }

    public static int getLuckBonus() {
        int total = 0;
        ArrayList<Item> equippedItems = Inventory.getEquippedItems();
        for(Item item : equippedItems) {
            total+=item!=null?item.getLuck(true):0;
        }
        return total;
    }

    /**
     * Looks up the location at the current position id and returns its map.
     */
    public static Map getMap() {
        Location location = LocationList.getItem(getPositionId());
        return location.getMap();
    }

    public static long getMissingPeoplePoints() {return mMissingPeoplePoints;}

    public static String getName() {return mName;}

    public static String getPlayerId() {return mPlayerId;}

    public static long getPoints() {
        return mPoints;
    }

    public static int getPositionId() {
        return mPositionId;
    }

    /**
     * A base of 25 plus the tag sell bonus. It is also the centre of both random ranges in
     * setSellRate.
     */
    public static int getRegularSellRate() {
        return 25 + TagContainer.getSellBonus(true);
    }

    public static long getSciencePoints() {return mSciencePoints;}

    public static int getSellRate() {
        return mSellRate;
    }

    /**
     * Builds a record without saving it, so checking does not move the baseline.
     */
    public static boolean hasChanged() {
        return !convertToString(false).equals(mSavedString);
    }

    public static void increaseAttack(long value) {
        mAttack+=value;
    }

    public static void increaseBattlesLost(long value) {
        mBattlesLost+=value;
    }

    public static void increaseBattlesWon(long value) {
        mBattlesWon+=value;
    }

    public static void increaseDefense(long value) {
        mDefense+=value;
    }

    /**
     * The merchant distance is always reduced. The result is true only when this step reaches the
     * destination.
     */
    public static boolean increaseDistanceTraveled(int value) {
        mDistanceTraveled+=value;
        decreaseDistanceToMerchant(value);
        return decreaseDistanceToDestination(value);
    }

    public static void increaseEcoPoints(long value) {
        mEcoPoints+=value;
    }

    public static void increaseEggPoints(long value) {mEggPoints+=value;}

    /**
     * returns number of levels gained
     */
    public static long increaseExperience(long value) {
        mExperience+=value;
        long oldLevel = getLevel();
        setLevel((getExperience()/2500)+1);
        long difference = getLevel()-oldLevel;
        increasePoints(difference);
        return difference;
    }

    public static void increaseHealth(long value) {
        mHealth+=value;
    }

    public static void increaseLuck(long value) {
        mLuck+=value;
    }

    public static void increaseMissingPeoplePoints(long value) {mMissingPeoplePoints+=value;}

    public static void increasePoints(long value) {
        mPoints+=value;
    }

    public static void increaseSciencePoints(long value) {mSciencePoints+=value;}

    public static boolean inviteRewardSent() {return mInviteRewardSent;}

    /**
     * Linear scan. A null list, or a null playerId, gives false.
     */
    public static boolean isInInvitedPlayerIds(String playerId) {
        if(mInvitedPlayerIds != null) {
            for(String id : mInvitedPlayerIds) {
                if(id.equals(playerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSignedIn() {return mIsSignedIn;}

    /**
     * Checks only that the core stats and travel fields are non-negative; eco, science, egg,
     * missing-people and hunger values are not checked. Any exception thrown while reading,
     * including from the destination lookup, is reported as invalid.
     */
    public static boolean isValid() {
        boolean result = false;
        try{
            result = (getLevel()>=0 && getExperience()>=0 && getPoints()>=0 && getHealth()>=0
                    && getAttack()>=0 && getDefense()>=0 && getLuck()>=0 && getPositionId()>=0
                    && getDestinationId()>=0 && getDistanceToDestination()>=0 && getDistanceTraveled()>=0
                    && getBattlesWon()>=0 && getBattlesLost()>=0 && getDistanceToMerchant()>=0);
        } catch(Exception e) {
            result = false;
        }
        return result;
    }

    public static void resetDistanceToMerchant() {setDistanceToMerchant(1500);}

    public static void resetHunger() {mHunger = DEFAULT_VALUE;}

    private static void setAttack(long value) {
        mAttack = (value < 0 ? 0 : value);
    }

    private static void setBattlesLost(long value) {
        mBattlesLost = (value < 0 ? 0 : value);
    }

    private static void setBattlesWon(long value) {
        mBattlesWon = (value < 0 ? 0 : value);
    }

    /**
     * Always resets the rate to 0, so setRegularSellRate or setSellRate must be called afterwards
     * to get a usable rate.
     */
    public static void setCanSell(boolean result) {
        mCanSell = result;
        mSellRate = DEFAULT_VALUE;
    }

    private static void setDefense(long value) {
        mDefense = (value < 0 ? 0 : value);
    }

    /**
     * A negative id becomes 0. A valid id gets a new random distance of 900 to 999, since
     * nextInt(100) gives 0 to 99. A rejected id leaves no destination, because validateDestination
     * clears the stored one.
     */
    public static void setDestinationId(int value) {
        if(value < 0) {
            value=0;
        }
        if(validateDestination(value)) {
            mDestinationId = value;
            setDistanceToDestination(new Random().nextInt(100)+900);
        }
    }

    private static void setDistanceToDestination(int value) {
        mDistanceToDestination = (value < 0 ? 0 : value);
    }

    private static void setDistanceToMerchant(int value) {
        mDistanceToMerchant = (value < 0 ? 0 : value);
    }

    private static void setDistanceTraveled(long value) {
        mDistanceTraveled = (value < 0 ? 0 : value);
    }

    private static void setEcoPoints(long value) {
        mEcoPoints = value;
    }

    private static void setEggPoints(long value) {
        mEggPoints = value;
    }

    private static void setExperience(long value) {
        mExperience = (value < 0 ? 0 : value);
    }

    private static void setHealth(long value) {
        // Health never drops below 1.
        mHealth = (value < DEFAULT_HEALTH ? DEFAULT_HEALTH : value);
    }

    /**
     * Setting hunger goes through updateHunger(0) so that the 0 to 2500 bounds apply.
     */
    private static void setHunger(int value) {
        mHunger = value;
        updateHunger(0);
    }

    public static void setInviteRewardSent(boolean result) {mInviteRewardSent=result;}

    /**
     * Replaces the whole list. The "0" marker leaves it null, and any other value is split on ':'.
     */
    private static void setInvitedPlayerIds(String value) {
        mInvitedPlayerIds = null;
        if(!value.equals("0")) {
            String[] ids = value.split(":");
            for(String id : ids) {
                addToInvitedPlayerIds(id);
            }
        }
    }

    private static void setLevel(long value) {
        // Level never drops below 1, which also keeps getLevelExperienceMin non-negative.
        mLevel = (value < DEFAULT_LEVEL ? DEFAULT_LEVEL : value);
    }

    private static void setLuck(long value) {
        mLuck = (value < DEFAULT_LUCK ? DEFAULT_LUCK : value);
    }

    private static void setMissingPeoplePoints(long value) {mMissingPeoplePoints = value;}

    public static void setName(String value) {
        // Slashes are removed so the name cannot split the saved record. A null value throws
        // NullPointerException.
        value = value.replace("/","");
        mName = value;
    }

    public static void setPlayerId(String playerId) {mPlayerId = playerId;}

    private static void setPoints(long value) {
        mPoints = (value < 0 ? 0 : value);
    }

    public static void setPositionId(int value) {
        // A negative position falls back to position 5.
        mPositionId = (value < 0 ? DEFAULT_POSITION : value);
    }

    public static void setRegularSellRate() {
        mSellRate = getRegularSellRate();
    }

    private static void setSciencePoints(long value) {mSciencePoints = value;}

    /**
     * The high-price range is nextInt(21) + 15, giving 15 to 35. The other range is nextInt(41) +
     * 5, giving 5 to 45. Both are centred on the regular base of 25 before the tag bonus is added.
     */
    public static int setSellRate(boolean forHighPriceGuyWidget) {
        int min = forHighPriceGuyWidget ? 15 : 5;
        int max = forHighPriceGuyWidget ? 35 : 45;
        Random random = new Random();
        mSellRate = random.nextInt(max - min + 1) + min;
        mSellRate+=TagContainer.getSellBonus(true);
        return mSellRate;
    }

    public static void setSignedIn(boolean value) {mIsSignedIn = value;}

    /**
     * Adds the change and clamps the result to 0 to 2500. Example: 2400 + 300 is stored as 2500.
     */
    public static void updateHunger(long value) {
        mHunger+=value;
        if(mHunger<0) {
            mHunger=DEFAULT_VALUE;
        } else if(mHunger>2500) {
            mHunger=2500;
        }
    }

    /**
     * Rejects the current position and any unavailable location. On rejection it also clears the
     * stored destination and distance, so checking a new candidate drops any existing destination.
     */
    private static boolean validateDestination(int value) {
        boolean result = false;
        if(value != getPositionId() && LocationList.getItem(value).isAvailable()) {
            result = true;
        } else {
            mDestinationId=0;
            setDistanceToDestination(0);
        }
        return result;
    }
}

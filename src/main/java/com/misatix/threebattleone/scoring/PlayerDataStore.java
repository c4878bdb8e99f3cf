/*
 * Persists player progress, three custom game setups and an ad-free time allowance in one
 * SharedPreferences file named GamePermanentData. Role values are separate int keys formed from
 * the role name plus a suffix. Each custom setup is one JSON string under its slot key, and its
 * inner keys repeat the slot name. The static customMode fields hold the in-memory copies: the
 * setters change only memory, saveCustomMode writes one slot and loadCustomModes reads all three
 * back. The ad-free allowance is stored as a millisecond balance plus the time it was last
 * updated.
 */
package com.misatix.threebattleone.scoring;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.DealType;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.scene.SelectionMode;

import org.obvorio.anddev.utils.AdManager;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerDataStore {
    /**
     * Opened on first use by each method that needs it, so AdManager must already hold an activity
     * by then.
     */
    private static SharedPreferences preferences;
    private static GameSetup customMode1;
    private static GameSetup customMode2;
    private static GameSetup customMode3;
    /**
     * Last balance read or computed, in milliseconds; every path that sets it clamps it at zero.
     */
    private static long noAdRemaining = 0L;

    public static synchronized RoleData loadRole(String roleId, RoleData roleData) {
        // A null roleData is replaced by a fresh RoleData, so callers always get an object back.
        // With an empty roleId that object is returned unchanged.
        if (roleData == null) {
            roleData = new RoleData("");
        }
        if (!TextUtils.isEmpty(roleId)) {
            if (preferences == null) {
                preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
            }
            // Keys are roleId plus a suffix. The defaults below (exp 0, gold 2000, record count
            // 10, base times 0) are what a role with no saved data gets.
            roleData.setRoleName(roleId);
            // load s_recordPokerCount
            int s_recordPokerCount = preferences.getInt(roleId + "roleExp", 0);
            // load i_gold
            int i_gold = preferences.getInt(roleId + "roleGold", 2000);
            // load i_recordPokerCount
            int i_recordPokerCount = preferences.getInt(roleId + "recordPokerCount", 10);
            // load i_gold2_baseTime
            int i_gold2_baseTime = preferences.getInt(roleId + "gold2BaseTime", 0);
            // load i_gold5_baseTime
            int i_gold5_baseTime = preferences.getInt(roleId + "gold5BaseTime", 0);
            // load i_exp2_baseTime
            int i_exp2_baseTime = preferences.getInt(roleId + "exp2BaseTime", 0);
            // load i_exp5_baseTime
            int i_exp5_baseTime = preferences.getInt(roleId + "exp5BaseTime", 0);
            roleData.setRoleName(roleId);
            roleData.setExp(s_recordPokerCount);
            roleData.setRecordPokerCount(i_recordPokerCount);
            roleData.setGold(i_gold);
            roleData.setGold2BaseTime(i_gold2_baseTime);
            roleData.setGold5BaseTime(i_gold5_baseTime);
            roleData.setExp2BaseTime(i_exp2_baseTime);
            roleData.setExp5BaseTime(i_exp5_baseTime);
        }
        return roleData;
    }

    public static GameSetup getCustomMode1() {
        return customMode1;
    }

    public static void saveCustomMode(int flag) {
        if (preferences == null) {
            preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
        }
        GameSetup gameSetup = null;
        String prefix = "";
        SharedPreferences.Editor editor = preferences.edit();
        // flag 1 to 3 picks the slot. Any other value leaves gameSetup null and goes to the else
        // branch.
        switch (flag) {
            case 1:
                gameSetup = customMode1;
                prefix = "customMode1";
                break;
            case 2:
                gameSetup = customMode2;
                prefix = "customMode2";
                break;
            case 3:
                gameSetup = customMode3;
                prefix = "customMode3";
        }

        if (gameSetup != null) {
            try {
                // For slot 1 the keys are customMode1modeType (deal value),
                // customMode1discardPoker (array of ranks) and customMode1diffMain2 (main type
                // code). loadCustomModes reads these exact keys, so both methods must change
                // together.
                JSONObject jSonObj = new JSONObject();
                JSONArray jSonArr = new JSONArray();
                CardValue[] cardValue = gameSetup
                        .getCards();
                for (int i = 0; i < cardValue.length; i++) {
                    jSonArr.put(i, cardValue[i].getRank());
                }
                jSonObj.put(prefix + "modeType", gameSetup.getDealType().getValue());
                jSonObj.put(prefix + "discardPoker",
                        jSonArr);
                jSonObj.put(prefix + "diffMain2",
                        gameSetup.getMainType().getCode());
                editor.putString(prefix,
                        jSonObj.toString());
                editor.commit();
            } catch (Exception e) {
                // A failure while building the JSON skips the commit, so the slot keeps its
                // previously stored string.
                e.printStackTrace();
            }
        } else {
            // A null slot is stored as an empty string, which loadCustomModes treats as no saved
            // setup.
            editor.putString(prefix, "");
            editor.commit();
        }
    }

    public static void addNoAdTime(long time) {
        if (preferences == null) {
            preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
        }
        SharedPreferences.Editor editor = preferences.edit();
        long remaining = preferences.getLong("noAdTime", 0L);
        long currentTime = System.currentTimeMillis();
        // With no stored timestamp the default is now, so the first call subtracts nothing.
        long lastUpdateNoAdTime = preferences.getLong("lastUpdateNoAdTime", currentTime);
        long diff = currentTime - lastUpdateNoAdTime;
        remaining -= diff;
        // Example: 60000 ms stored, last updated 20000 ms ago, time 30000 gives 40000 + 30000 =
        // 70000. An expired balance is clamped to 0 before adding, so time past expiry is not
        // carried over as debt.
        if (remaining < 0L) {
            remaining = 0L;
        }
        remaining += time;
        // A negative time can push the balance below zero again, so it is clamped a second time.
        if (remaining < 0L) {
            remaining = 0L;
        }
        noAdRemaining = remaining;
        editor.putLong("noAdTime", remaining);
        // Saving the timestamp together with the new balance keeps the elapsed span from being
        // subtracted again on the next update.
        editor.putLong("lastUpdateNoAdTime", currentTime);
        editor.commit();
    }

    public static synchronized void saveRole(RoleData roleData) {
        // Writes the same keys loadRole reads, but takes the values from the getSafe accessors. A
        // null role or an empty name writes nothing.
        if ((roleData != null) && (!TextUtils.isEmpty(roleData.getRoleName()))) {
            if (preferences == null) {
                preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(roleData.getRoleName() + "roleExp", roleData.getSafeExp());
            editor.putInt(roleData.getRoleName() + "roleGold", roleData.getSafeGold());
            editor.putInt(roleData.getRoleName() + "recordPokerCount", roleData.getSafeRecordPokerCount());
            editor.putInt(roleData.getRoleName() + "gold2BaseTime", roleData.getSafeGold2BaseTime());
            editor.putInt(roleData.getRoleName() + "gold5BaseTime", roleData.getSafeGold5BaseTime());
            editor.putInt(roleData.getRoleName() + "exp2BaseTime", roleData.getSafeExp2BaseTime());
            editor.putInt(roleData.getRoleName() + "exp5BaseTime", roleData.getSafeExp5BaseTime());
            editor.commit();
        }
    }

    /**
     * The setters change only memory; saveCustomMode must be called to persist a slot.
     */
    public static void setCustomMode1(GameSetup gameSetup) {
        customMode1 = gameSetup;
    }

    public static GameSetup getCustomMode2() {
        return customMode2;
    }

    public static void setCustomMode2(GameSetup gameSetup) {
        customMode2 = gameSetup;
    }

    public static GameSetup getCustomMode3() {
        return customMode3;
    }

    public static void setCustomMode3(GameSetup gameSetup) {
        customMode3 = gameSetup;
    }

    public static synchronized void loadCustomModes() {
        if (preferences == null) {
            preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
        }
        // Each slot is parsed on its own, so a bad entry in one slot does not stop the others. A
        // field is assigned only after its whole slot parses, and an empty entry or a failed parse
        // leaves the in-memory field as it was.
        String modeContent1 = preferences.getString("customMode1", "");
        if (!TextUtils.isEmpty(modeContent1)) {
            try {
                JSONObject jsonObject = new JSONObject(modeContent1);
                JSONArray ranks = jsonObject
                        .getJSONArray("customMode1discardPoker");
                int mainTypeCode = jsonObject.getInt("customMode1diffMain2");
                int type = jsonObject.getInt("customMode1modeType");
                GameSetup gameSetup = new GameSetup();
                DealType dealType = DealType
                        .fromValue(type);
                gameSetup
                        .setMainType(SelectionMode
                                .fromCode(mainTypeCode));
                CardValue[] cards = new CardValue[ranks
                        .length()];
                // Ranks are turned back into CardValue objects in stored order.
                for (int i = 0; i < ranks.length(); i++) {
                    cards[i] = CardValue
                            .fromRank(ranks.getInt(i));
                }
                gameSetup.setCards(cards);
                gameSetup.setDealType(dealType);
                customMode1 = gameSetup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same steps as slot 1, using the customMode2 keys.
        String modeContent2 = preferences.getString("customMode2", "");
        if (!TextUtils.isEmpty(modeContent2)) {
            try {
                JSONObject jsonObject = new JSONObject(modeContent2);
                JSONArray ranks = jsonObject
                        .getJSONArray("customMode2discardPoker");
                int mainTypeCode = jsonObject.getInt("customMode2diffMain2");
                int type = jsonObject.getInt("customMode2modeType");
                GameSetup gameSetup = new GameSetup();
                DealType dealType = DealType
                        .fromValue(type);
                gameSetup
                        .setMainType(SelectionMode
                                .fromCode(mainTypeCode));
                CardValue[] cards = new CardValue[ranks
                        .length()];
                for (int i = 0; i < ranks.length(); i++) {
                    cards[i] = CardValue
                            .fromRank(ranks.getInt(i));
                }
                gameSetup.setCards(cards);
                gameSetup.setDealType(dealType);
                customMode2 = gameSetup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same steps again, using the customMode3 keys.
        String modeContent3 = preferences.getString("customMode3", "");
        if (!TextUtils.isEmpty(modeContent3)) {
            try {
                JSONObject jsonObject = new JSONObject(modeContent3);
                JSONArray ranks = jsonObject
                        .getJSONArray("customMode3discardPoker");
                int mainTypeCode = jsonObject.getInt("customMode3diffMain2");
                int type = jsonObject.getInt("customMode3modeType");
                GameSetup gameSetup = new GameSetup();
                DealType dealType = DealType
                        .fromValue(type);
                gameSetup
                        .setMainType(SelectionMode
                                .fromCode(mainTypeCode));
                CardValue[] cards = new CardValue[ranks
                        .length()];
                for (int i = 0; i < ranks.length(); i++) {
                    cards[i] = CardValue
                            .fromRank(ranks.getInt(i));
                }
                gameSetup.setCards(cards);
                gameSetup.setDealType(dealType);
                customMode3 = gameSetup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the balance as of the last add or decrement; time elapsed since then is not
     * subtracted here.
     */
    public static long getNoAdTime() {
        if (preferences == null) {
            preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
        }
        noAdRemaining = preferences.getLong("noAdTime", 0L);
        if (noAdRemaining < 0) {
            noAdRemaining = 0;
        }
        return noAdRemaining;
    }

    public static void decrementNoAdTime() {
        if (preferences == null) {
            preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Charges the wall-clock time since the last update against the stored balance and moves
        // the timestamp to now. For example, 10000 ms stored and 15000 ms elapsed leaves 0.
        // Regular calls keep the elapsed span from being charged twice.
        long storedNoAdTime = preferences.getLong("noAdTime", 0L);
        long currentTime = System.currentTimeMillis();
        long lastUpdateNoAdTime = preferences.getLong("lastUpdateNoAdTime", currentTime);
        long diff = currentTime - lastUpdateNoAdTime;
        noAdRemaining = storedNoAdTime - diff;
        if (noAdRemaining < 0) {
            noAdRemaining = 0;
        }
        editor.putLong("noAdTime", noAdRemaining);
        editor.putLong("lastUpdateNoAdTime", currentTime);
        editor.commit();
    }

    /**
     * Returns true exactly when the stored balance is zero or below. Like getNoAdTime, it does not
     * subtract time elapsed since the last update.
     */
    public static boolean hasNoAd() {
        if (preferences == null) {
            preferences = AdManager.getInstance().getActivity().getSharedPreferences("GamePermanentData", 0);
        }
        noAdRemaining = preferences.getLong("noAdTime", 0L);
        if (noAdRemaining < 0) {
            noAdRemaining = 0;
        }
        if (0 >= noAdRemaining) {
            return true;
        }
        return false;
    }
}

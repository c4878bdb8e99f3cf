/*
 * Keeps four RoleData objects, one per seat key (left, above, right and self), created once at
 * class load and shared by all callers. findPlayer maps a key string to its object, and
 * registerPlayers hands each object to PlayerDataStore under the same key string.
 */
package com.misatix.threebattleone.resource;

import android.text.TextUtils;

import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.scoring.PlayerDataStore;

/**
 * Holds the four player slots, looked up by key.
 */
public final class PlayerSlots {

    private static RoleData leftPlayer = new RoleData("playerLeft");
    private static RoleData abovePlayer = new RoleData("playerAbove");
    private static RoleData rightPlayer = new RoleData("playerRight");
    private static RoleData mySelfPlayer = new RoleData("playerMySelf");


    public static RoleData findPlayer(String player) {
        RoleData machine = null;
        // Null or empty keys and any unrecognised string give null; matching is exact and
        // case-sensitive.
        if (!TextUtils.isEmpty(player)) {
            if (player.equals("playerLeft")) {
                machine = leftPlayer;
            } else if (player.equals("playerAbove")) {
                machine = abovePlayer;
            } else if (player.equals("playerRight")) {
                machine = rightPlayer;
            } else if (player.equals("playerMySelf")) {
                machine = mySelfPlayer;
            }
        }
        return machine;
    }

    /**
     * Registers each player slot with the player data store under its key.
     */
    public static synchronized void registerPlayers() {

        // The keys here must match the strings in the constructors and in findPlayer, or the data
        // store and lookups would refer to different slots.
        PlayerDataStore.loadRole("playerLeft", leftPlayer);
        PlayerDataStore.loadRole("playerAbove", abovePlayer);
        PlayerDataStore.loadRole("playerRight", rightPlayer);
        PlayerDataStore.loadRole("playerMySelf", mySelfPlayer);

    }


}

/*
 * Names the phases of a round, from NOT_START to GAME_OVER, each tagged with a private int code
 * from 0 to 7 that no method here exposes.
 */
package com.misatix.threebattleone.model;

public enum GameState {
    /**
     * The qualified references to the static finals declared below work because those are constant
     * variables. Each constant therefore gets its real code rather than the default 0.
     */
    NOT_START(GameState.STATE_NOT_START),
    DEAL_SQUEEZER(GameState.STATE_DEAL_SQUEEZER),
    USE_PROPERTY(GameState.STATE_USE_PROPERTY),
    ASK_SCORE(GameState.STATE_ASK_SCORE),
    ASK_MAIN_SQUEEZER(GameState.STATE_ASK_MAIN_SQUEEZER),
    DEDUCT_SQUEEZER(GameState.STATE_DEDUCT_SQUEEZER),
    GAMING(GameState.STATE_GAMING),
    GAME_OVER(GameState.STATE_GAME_OVER),;
    
    private static final int STATE_NOT_START = 0;
    private static final int STATE_DEAL_SQUEEZER = 1;
    private static final int STATE_USE_PROPERTY = 2;
    private static final int STATE_ASK_SCORE = 3;
    private static final int STATE_ASK_MAIN_SQUEEZER = 4;
    private static final int STATE_DEDUCT_SQUEEZER = 5;
    private static final int STATE_GAMING = 6;
    private static final int STATE_GAME_OVER = 7;
    private int code = STATE_NOT_START;
    
    GameState(int code){
        this.code = code;
    }
}

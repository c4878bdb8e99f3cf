/*
 * Mutable holder for one game's chosen card values, dealing mode and main-card selection mode.
 */
package com.misatix.threebattleone.model;

import com.misatix.threebattleone.scene.SelectionMode;

public final class GameSetup {
    /**
     * Starts as an empty array, so getCards does not return null before setCards is called with
     * null.
     */
    private CardValue[] cards = new CardValue[0];
    private DealType dealType = DealType.TYPE_HAS_2_DIFF_MAIN_2;
    private SelectionMode mainType = SelectionMode.DIFF_MAIN_2;
    
    public final void setMainType(SelectionMode type){
        this.mainType = type;
    }
    
    public final void setDealType(DealType type){
        this.dealType = type;
    }
    
    /**
     * Keeps the caller's array reference, and getCards hands back that same array, so changes made
     * through either side are shared.
     */
    public final void setCards(CardValue[] cards){
        this.cards = cards;
    }
    
    public final DealType getDealType(){
        return this.dealType;
    }
    public final CardValue[] getCards(){
        return this.cards;
    }
    
    public final SelectionMode getMainType(){
        return this.mainType;
    }
}

/*
 * Describes the four suits and the two jokers by two ranks each. A single static main card, shared
 * by all constants, overrides both ranks: its getPrimary and getSecondary report 0x000F, while
 * getBaseSecondary always keeps the declared value.
 */
package com.misatix.threebattleone.model;

/**
 * 牌的花色及大小王的描述枚举类
 * 
 */
public enum Card {

    KING_BIG(99, 99),
    KING_SMALL(98, 98),
    BLACK_PEACH(3, 1),
    RED_PEACH(2, 1),
    BLACK_FLOWER(1, 1),
    RED_SQUARE(0, 1),
    ;

    /**
     * Stays null until setMainCard is called, so until then no constant is overridden.
     */
    private static Card mainCard;

    /**
     * 这张牌的在它的花色中的序号，方块=0, 梅花=1,红桃=2,黑桃=3
     */
    private int primary;

    private int secondary;
    
    Card(int primary, int secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public static void setMainCard(final Card c){
        Card.mainCard = c;
    }

    /**
     * For example, after setMainCard(RED_SQUARE), RED_SQUARE.getPrimary() gives 15 instead of 0.
     * That is still below the kings' 99 and 98.
     */
    public final int getPrimary() {
        if(this == mainCard){
            return 0x000F;
        }
        return primary;
    }

    public final int getSecondary() {
        if(this == mainCard){
            return 0x000F;
        }
        return secondary;
    }
    
    public final int getBaseSecondary(){
        return secondary;
    }
}

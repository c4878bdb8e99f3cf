/*
 * Lists the card points from 3 up to the big joker, each with an index, a rank used for lookup and
 * an order. Rank runs 3 to 14 and then 97, 98, 99. Order puts A at 0 and 2 at 1, and gives both
 * jokers 99.
 */
package com.misatix.threebattleone.model;

/**
 * 一副牌中的点数的取值范围
 *
 */
public enum CardValue {
    VALUE_3(0, 3, 2),
    VALUE_4(1, 4, 3),
    VALUE_5(2, 5, 4),
    VALUE_6(3,6, 5),
    VALUE_7(4, 7, 6),
    VALUE_8(5, 8, 7),
    VALUE_9(6, 9, 8),
    VALUE_10(7, 10, 9),
    VALUE_J(8, 11, 10),
    VALUE_Q(9, 12, 11),
    VALUE_K(10, 13, 12),
    VALUE_A(11, 14, 0),
    VALUE_2(12, 97, 1),
    VALUE_KING_SMALL(13, 98, 99),
    VALUE_KING_BIG(14, 99, 99),;
    private int index;
    private int rank;
    private int order;

    CardValue(int index, int rank, int order) {
        this.index = index;
        this.rank = rank;
        this.order = order;
    }

    public final int getRank() {
        return rank;
    }
    
    public final int getOrder() {
        return order;
    }
    
    /**
     * Scans in declaration order and returns the first constant whose rank matches, or null when
     * none does. For example, fromRank(97) gives VALUE_2 and fromRank(15) gives null.
     */
    public static CardValue fromRank(int rank){
        CardValue value = null;
        CardValue[] values = CardValue.values();
        for(CardValue v : values){
            if(v.rank == rank){
                value = v;
                break;
            }
        }
        return value;
    }
}

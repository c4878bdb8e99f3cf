/*
 * Three dealing modes, each carrying an int code; fromValue maps a code back to its constant.
 */
package com.misatix.threebattleone.model;

public enum DealType {
    TYPE_NO_2(0), TYPE_HAS_2_DIFF_MAIN_2(1),
    TYPE_HAS_2_NOT_DIFF_MAIN_2(2), ;

    private int value = 0;

    DealType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
    
    /**
     * Returns null for any code other than 0, 1 or 2, so callers must handle a missing match.
     */
    public static DealType fromValue(int value){
        DealType matched = null;
        DealType[] values = DealType.values();
        for(DealType v : values){
            if(v.value == value){
                matched = v;
                break;
            }
        }
        return matched;
    }
}

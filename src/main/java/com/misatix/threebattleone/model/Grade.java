/*
 * Four grades with levels 0 to 3. highestLevel scans every constant and keeps the last one with a
 * positive level, which is LEVEL_3 for the declarations shown.
 */
package com.misatix.threebattleone.model;

public enum Grade {
    LEVEL_0(Grade.GRADE_LEVEL_0),
    LEVEL_1(Grade.GRADE_LEVEL_1),
    LEVEL_2(Grade.GRADE_LEVEL_2),
    LEVEL_3(Grade.GRADE_LEVEL_3),;
    
    // the last grade whose level is above zero
    public static Grade highestLevel(){
        // Stays null only if no grade has a level above zero.
        Grade grade = null;
        Grade[] grades = Grade.values();
        for(Grade g : grades){
            if(g.level > 0){
                grade = g;
            }
        }
        return grade;
    }
    
    private static final int GRADE_LEVEL_0 = 0;
    private static final int GRADE_LEVEL_1 = 1;
    private static final int GRADE_LEVEL_2 = 2;
    private static final int GRADE_LEVEL_3 = 3;
    /**
     * The constructor overwrites this initial value for every constant.
     */
    private int level = GRADE_LEVEL_1;
    
    Grade(int level){
        this.level = level;
    }
    
    public final int getLevel(){
        return level;
    }
}

/*
 * Short static aliases for four PlayerLevel constants; each field refers to the enum constant of
 * the matching number.
 */
package com.misatix.threebattleone.config;

import com.misatix.threebattleone.model.PlayerLevel;

public final class LevelIds {

	public static final PlayerLevel level5 = PlayerLevel.LEVEL5;
	public static final PlayerLevel level12 = PlayerLevel.LEVEL12;
	public static final PlayerLevel level6 = PlayerLevel.LEVEL6;
	public static final PlayerLevel level10 = PlayerLevel.LEVEL10;

}

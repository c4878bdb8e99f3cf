/*
 * Callbacks the game flow uses for bids, trick ends and game over.
 */
package com.misatix.threebattleone.flow;

public interface GameListener {
	void onScoreAsked(int score);

	void onTrickEnd();

	void onGameOver();
}

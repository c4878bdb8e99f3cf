package com.misatix.threebattleone.ui;

import com.misatix.threebattleone.model.Card;

/**
 * Seat and round event callbacks. onAttackDamage also passes a score, and onItemUsed the card.
 */
public interface GameEventListener {
	public void onSpawn(PlayerSeat seat);

	public void onAttack(PlayerSeat seat);

	public void onDeath(PlayerSeat seat);

	public void onHit(PlayerSeat seat);

	public void onRoundEnd();

	public void onAttackDamage(PlayerSeat seat, int score);

	public void onItemUsed(Card card);

	public void onMove(PlayerSeat seat);

	public void onIdle(PlayerSeat seat);

	public void onJump(PlayerSeat seat);

	public void onFall(PlayerSeat seat);
}

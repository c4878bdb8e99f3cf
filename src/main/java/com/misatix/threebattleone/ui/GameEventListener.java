package com.misatix.threebattleone.ui;

import com.misatix.threebattleone.model.Card;

/**
 * Seat and round event callbacks. onBid also passes the bid, and onTrumpDeclared the trump suit.
 */
public interface GameEventListener {
	public void onChooseBuried(PlayerSeat seat);

	public void onItemsDone(PlayerSeat seat);

	public void onChooseItems(PlayerSeat seat);

	public void onChooseTrump(PlayerSeat seat);

	public void onBuried();

	public void onBid(PlayerSeat seat, int bid);

	public void onTrumpDeclared(Card card);

	public void onChooseBid(PlayerSeat seat);

	public void onCardPlayed(PlayerSeat seat);

	public void onChoosePlay(PlayerSeat seat);

	public void onSelectionChanged(PlayerSeat seat);
}

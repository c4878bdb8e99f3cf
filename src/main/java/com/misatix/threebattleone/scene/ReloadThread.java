package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.resource.BattleState;

final class ReloadThread extends Thread{
	final BattleScene owner;
	
	ReloadThread(final BattleScene battleScene) {
		this.owner = battleScene;
	}

	/**
	 * Restarts play on this thread. Seats are deactivated, and battle state, score and countdown
	 * are cleared before battleController.reset(), so the new round starts from fresh values.
	 */
	@Override
	public final void run() {

		if (owner.resourceManager.soundStart != null) {
			owner.resourceManager.soundStart.play();
		}

		owner.leftSeat.setActive(false);
		owner.topSeat.setActive(false);
		owner.rightSeat.setActive(false);

		BattleState.reset();

		owner.scorePanel.refresh();
		owner.infoPanel.refresh();
		owner.reset();

		owner.showStartButton(false);

		owner.battleController.reset();
		owner.autoPlayPanel.peek();

	}
}

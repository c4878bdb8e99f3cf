package com.misatix.threebattleone.scene;

final class ChildSceneCallback implements StepCallback {
	final ShowChildSceneListener owner;
	
	ChildSceneCallback(final ShowChildSceneListener showChildSceneListener) {
		this.owner = showChildSceneListener;
	}

	/**
	 * Counts finished rounds; the game-over steps run once roundCounter reaches rotationCount. The
	 * info panel refresh, waiting music and nextRound run in either case.
	 */
	@Override
	public final void execute() {
		owner.owner.roundCounter++;
		if (owner.owner.roundCounter >= owner.owner.rotationCount) {
			owner.owner.adManager.onGameOver();
			owner.owner.switchController();
			owner.owner.resetRoundCount();
		}

		owner.owner.infoPanel.refresh();
		owner.owner.resourceManager.musicWaiting.activate();
		owner.owner.nextRound();

		owner.owner.showStartButton(true);
	}
}

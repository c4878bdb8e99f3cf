package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.RandomOffset;

final class LoadLevelThread extends Thread {
	final ShopScene owner;
	final int level;
	
	LoadLevelThread(final ShopScene instance, final int param) {
		this.owner = instance;
		this.level = param;
	}

	/**
	 * loadLevel runs on this thread while messageBox shows progress. On success the timer returns
	 * to 0, the offset is set, and the level is added to the role. The role is saved last so the
	 * save includes the new level.
	 */
	@Override
	public final void run() {
		owner.messageBox.show(owner.engine.getActivity().getString(
				R.string.poisoned));
		if (owner.engine.loadLevel(level)) {
			owner.messageBox.show(owner.engine.getActivity().getString(
					R.string.level_loaded, level));
			owner.timeCounter.setValue(0);
			owner.offset = RandomOffset.addOffset(0);
			owner.roleData.addLevel(level);
			owner.refreshCounter();
			PlayerDataStore.saveRole(owner.roleData);
		} else {
			owner.messageBox.show(owner.engine.getActivity().getString(
					R.string.load_faild));
		}
	}
}

/*
 * Watches an animation on the shop scene. When it finishes, the listener checks the scene's
 * loadDone flag, the ad config, the engine's channel and the stored player data. If all of them
 * pass, it shows the no-ad notice in the scene's message box and asks the scene to send its load
 * messages.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.data.AdConfig;
import com.misatix.threebattleone.scoring.PlayerDataStore;

final class NoAdNoticeListener implements IEntityModifier.IEntityModifierListener {
	final ShopScene owner;
	
	NoAdNoticeListener(final ShopScene instance) {
		owner = instance;
	}

	/**
	 * When the animation ends, noad_notice is shown and the load messages are sent. This happens
	 * only if loading is not done, ads are enabled, the feature is on for the channel, and
	 * PlayerDataStore.hasNoAd() holds.
	 */
	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		// The tests are nested, so a false early test skips the channel and player-data checks
		// entirely.
		if (!owner.loadDone && AdConfig.getInstance().loadAdEnabled()) {
			AdConfig.getInstance();
			if (AdConfig.isFeatureEnabledFor(owner.engine.getChannel())) {
				if (PlayerDataStore.hasNoAd()) {
					owner.messageBox.show(owner.engine.getActivity().getString(
							R.string.noad_notice), 5.0f, 0.1f);
					owner.sendLoadMessages();
				}
			}
		}
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
	}
}

/*
 * Runs one four-seat card battle on screen. onLoad builds the seats, the deck, the GameController
 * and every button row, banner and panel, and leaves the rows hidden. The controller then calls
 * back (onChooseBid, onChooseTrump, onChooseBuried, onChoosePlay, onChooseItems), and a row is
 * shown only when the callback names mySeat. A click in that row hides it and hands the choice to
 * mySeat or to the controller; the result comes back through onBid, onTrumpDeclared, onCardPlayed
 * or onBuried, which update the static BattleState and call battleController.startLoop() to go on.
 * Leaving goes through exitBattle, which clears running so that onExit saves the role and unloads
 * textures.
 */
package com.misatix.threebattleone.scene;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.ease.EaseElasticIn;

import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.BaseScene;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.config.LevelIds;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.flow.Deck;
import com.misatix.threebattleone.flow.GameController;
import com.misatix.threebattleone.flow.GameListener;
import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.GameState;
import com.misatix.threebattleone.model.Grade;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.resource.GameResources;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scoring.MusicPlayer;
import com.misatix.threebattleone.scoring.PlayStrategy;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.ShapeCentering;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ButtonListener;
import com.misatix.threebattleone.ui.ClockDisplay;
import com.misatix.threebattleone.ui.SeatRing;
import com.misatix.threebattleone.ui.GameEventListener;
import com.misatix.threebattleone.ui.InfoPanel;
import com.misatix.threebattleone.ui.InfoPopup;
import com.misatix.threebattleone.ui.PopupCallback;
import com.misatix.threebattleone.ui.NumberDisplay;
import com.misatix.threebattleone.ui.PanelCallback;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.ScorePanel;
import com.misatix.threebattleone.ui.Side;
import com.misatix.threebattleone.ui.SlidingPanel;
import com.misatix.threebattleone.ui.Squeezer;
import com.misatix.threebattleone.ui.TexturedRectangle;
import com.misatix.threebattleone.ui.TextPopupManager;

/**
 * Acts as the controller's listener, the buttons' listener, the exit dialog's callback and the
 * auto-play panel's callback. Every callback tells seats apart by reference, comparing against
 * mySeat with ==.
 */
public final class BattleScene extends BaseScene implements PanelCallback, ButtonListener, PopupCallback, GameEventListener, GameListener {
	/**
	 * Four seats, built in onLoad. mySeat is the bottom seat and the only one whose cards are
	 * touchable. The controller's callbacks show a button row only when they name this seat.
	 */
	PlayerSeat leftSeat, mySeat, rightSeat, topSeat;
	GameResources resourceManager;
	/**
	 * 菜单场景
	 */
	private MainMenuScene menuScene = new MainMenuScene();
	/**
	 * Opening this panel switches my seat to automatic play (onPanelOpened) and closing it
	 * switches back (onPanelClosed). isPanelEnabled decides whether it may open.
	 */
	SlidingPanel autoPlayPanel;
	AdManager adManager;

	/**
	 * Holds the four seats in the order left, mine, right, top, and is handed to every
	 * GameController this scene creates.
	 */
	SeatRing seatRing;
	private Context context;
	/**
	 * Built from pokerRegion8, centred on the screen and attached hidden to LAYER_SECOND.
	 */
	private TexturedRectangle overlayPanel;
	private NumberDisplay healthBar;
	/**
	 * Set to a random value from 3 to 5 inclusive in onLoad and again in resetRoundCount.
	 */
	int rotationCount;
	int roundCounter = 0;
	/**
	 * Multiplier for the quit penalty (100 per level, tripled when my seat is highlighted) and for
	 * the settlement. setLevel sets it and it starts at 1.
	 */
	private int betLevel = 1;
	ScorePanel scorePanel;

	/**
	 * 退出战斗后为 false，onExit 据此释放资源
	 */
	private boolean running = true;
	/**
	 * 牌游戏的各种操作
	 */
	GameController battleController;
	/**
	 * Raw lists that onLoad fills with Button objects only, which is why the loops over them cast
	 * each list to List<Button>. The show/hide helpers walk a whole list at once.
	 */
	private List actionButtons, bidButtons, skillButtons, suitButtons;
	/**
	 * The role stored under the name "playerMySelf". Its item stock, record count, gold and
	 * experience gate several buttons.
	 */
	private RoleData playerData;
	/**
	 * 开始发牌按钮
	 */
	Button startButton;
	/**
	 * Each bid button carries its bid as an Integer in its user data. The code reads it back as
	 * String.valueOf then Integer.parseInt, both in onButtonClicked and in onChooseBid.
	 */
	private Button bid0Button, bid60Button, bid65Button, bid70Button, bid75Button, bid80Button, blackFlowerButton, blackPeachButton, concedeButton, claimButton, deductButton, firstSkillButton, fourthSkillButton, markCardsButton, playCardButton, quitButton, redPeachButton, redSquareButton, secondSkillButton, thirdSkillButton, cardRecordButton, suitHintButton, autoPickButton;
	/**
	 * A confirm/cancel popup whose result arrives in onToggle. This scene is registered as both
	 * its callback and its fallback callback.
	 */
	private InfoPopup exitDialog;
	/**
	 * False after reset. The first paid view of the card record sets it, and onGameOver also sets
	 * it.
	 */
	private boolean cardRecordPaid;
	private Button settingsButton;
	/**
	 * Created on the first click of settingsButton and reused after that. onExit unloads its
	 * textures only if it was ever created.
	 */
	private ShopScene shopScene;
	/**
	 * Banners placed above the action row. hideBannerSprites hides all six, and most handlers call
	 * it before they show a new one.
	 */
	private Sprite tipSprite, alertSprite, bubbleSprite, markSprite, warningSprite, useItemsSprite;
	private TextPopupManager messageBox;
	Deck deck;
	/**
	 * Sit at fixed coordinates, start hidden and are toggled only through the public show/hide
	 * methods below.
	 */
	private Sprite highlightSprite, notifySprite;
	/**
	 * Varargs helper. An empty array changes nothing.
	 */
	private static void setButtonsEnabled(final boolean itemBoolean, final Button... buttons) {
		for (final Button button : buttons) {
			button.setEnabled(itemBoolean);
		}
	}

	private static void disableButtons(final Button... buttons) {
		for (final Button button : buttons) {
			button.setEnabled(false);
		}
	}

	/**
	 * 设置道具按钮的显隐
	 */
	private void setSkillButtonsVisible(final boolean visibleOrNot) {
		// Visibility and touch registration are always changed together, so a hidden button in
		// this row has no touch area and cannot be clicked. The next three helpers follow the same
		// rule for their rows.
		for (Button button : (List<Button>) skillButtons) {
			button.setVisible(visibleOrNot);
			if (visibleOrNot)
				registerTouchArea(button);
			else
				unregisterTouchArea(button);
		}
	}

	private void setActionButtonsVisible(final boolean visibleOrNot) {
		for (Button button : (List<Button>) actionButtons) {
			button.setVisible(visibleOrNot);
			if (visibleOrNot)
				registerTouchArea(button);
			else
				unregisterTouchArea(button);
		}
	}

	private void setBidButtonsVisible(final boolean visibleOrNot) {
		for (Button button : (List<Button>) bidButtons) {
			button.setVisible(visibleOrNot);
			if (visibleOrNot)
				registerTouchArea(button);
			else
				unregisterTouchArea(button);
		}
	}

	private void setSuitButtonsVisible(final boolean visibleOrNot) {
		for (Button button : (List<Button>) suitButtons) {
			button.setVisible(visibleOrNot);
			if (visibleOrNot)
				registerTouchArea(button);
			else
				unregisterTouchArea(button);
		}
	}

	/**
	 * The deduct row's two buttons are not kept in a list, so they are toggled one by one with the
	 * same visible/touch pairing as the list helpers.
	 */
	private void setDeductButtonsVisible(final boolean visibleOrNot) {
		deductButton.setVisible(visibleOrNot);
		markCardsButton.setVisible(visibleOrNot);
		if (visibleOrNot) {
			registerTouchArea(deductButton);
			registerTouchArea(markCardsButton);
		} else {
			unregisterTouchArea(deductButton);
			unregisterTouchArea(markCardsButton);
		}
	}

	/**
	 * Each of the four item buttons is enabled only when the role still holds that item. After
	 * that, a base already above 1 disables both buttons of its pair whatever the stock. Example:
	 * after an exp item raised getExpBase to 2, the first and second buttons stay disabled even
	 * with stock left, while the gold pair still follows its own stock. reset sets both bases
	 * back, so the pairs can be enabled again in the next round.
	 */
	private void refreshSkillButtons() {
		if (playerData.hasSafeExp2BaseTime())
			setButtonsEnabled(true, firstSkillButton);
		else
			disableButtons(firstSkillButton);

		if (playerData.hasSafeExp5BaseTime())
			setButtonsEnabled(true, secondSkillButton);
		else
			disableButtons(secondSkillButton);

		if (playerData.hasSafeGold2BaseTime())
			setButtonsEnabled(true, thirdSkillButton);
		else
			disableButtons(thirdSkillButton);

		if (playerData.hasSafeGold5BaseTime())
			setButtonsEnabled(true, fourthSkillButton);
		else
			disableButtons(fourthSkillButton);

		if (playerData.getExpBase() > 1)
			disableButtons(new Button[] { firstSkillButton, secondSkillButton });

		if (playerData.getGoldBase() > 1)
			disableButtons(new Button[] { thirdSkillButton, fourthSkillButton });
	}

	/**
	 * Hides only the six banners. highlightSprite and notifySprite are left as they are.
	 */
	private void hideBannerSprites() {
		tipSprite.setVisible(false);
		warningSprite.setVisible(false);
		alertSprite.setVisible(false);
		bubbleSprite.setVisible(false);
		markSprite.setVisible(false);
		useItemsSprite.setVisible(false);
	}

	/**
	 * Stops any current music, ends the controller, clears BattleState and detaches the seats.
	 * Then it sets running to false, which is the flag onExit checks before it saves and unloads,
	 * and finally asks AdManager to clear the scene.
	 */
	private void exitBattle() {
		if (MusicPlayer.getCurrent()!= null) {
			MusicPlayer.getCurrent().stopAndRewind();
			MusicPlayer.clearCurrent();
		}
		battleController.terminate();
		BattleState.reset();
		seatRing.detachAll();
		running = false;
		adManager.clearScene();
	}

	/**
	 * While a hand is under way (neither NOT_START nor GAME_OVER), the controller is paused and
	 * the exit dialog shows the penalty. Otherwise the battle is left at once. True is always
	 * returned, so the back key is consumed either way.
	 */
	@Override
	public final boolean onBackPressed() {
		String log = getClass().getName() + "场景的onBackPressed被调用";
		if (battleController.getState() != GameState.NOT_START && battleController.getState() != GameState.GAME_OVER) {
			battleController.pause();
			// Penalty = (3 if my seat is highlighted, else 1) × betLevel × 100. For example,
			// betLevel 2 with a highlighted seat gives 600. onToggle charges the same amount.
			exitDialog.setText(adManager.getActivity().getString(R.string.quit_penalty, (mySeat.isHighlighted() ? 3 : 1) * betLevel * 100));
			exitDialog.show();
		} else
			exitBattle();
		return true;
	}

	@Override
	public final void onEnter() {
		resourceManager.musicWaiting.activate();
	}

	/**
	 * Only my seat's item phase is handled here. It hides the item row and its banner, then
	 * restarts the loop. For the other seats nothing happens in this method.
	 */
	@Override
	public final void onItemsDone(final PlayerSeat seat) {
		if (seat == mySeat) {
			setSkillButtonsVisible(false);
			useItemsSprite.setVisible(false);
			battleController.startLoop();
		}
	}

	@Override
	public final void onBid(final PlayerSeat seat, final int value) {
		if (seat == mySeat) {
			hideBannerSprites();
			mySeat.clearSelection();
		}
		// The highest bid is updated and the loop restarted for every seat. Only my own seat also clears
		// its banners and selection.
		BattleState.updateHighestBid(value);
		battleController.startLoop();
	}

	/**
	 * Dispatches on the identity of the clicked button. The if/else chain covers the fixed
	 * buttons. Bid and suit buttons are not in that chain, so they fall through to the two list
	 * loops at the end, which return once they find a match.
	 */
	@Override
	public final void onButtonClicked(final Button button) {
		if (button == settingsButton) {
			if (shopScene == null)
				shopScene = new ShopScene();
			// The shop is laid over the battle. The battle is still drawn, but by AndEngine's
			// child-scene flags it stops updating and stops taking touches while the shop is open.
			setChildScene(shopScene, false, true, true);
		} else if (button == startButton) {
			startButton.setEnabled(false);
			// The button is disabled before the thread starts, so a second tap cannot start
			// another reload. onScoreAsked enables it again after an all-pass round.
			new ReloadThread(this).start();
		} else if (button == cardRecordButton) {
			// Only the first record view of a round costs one record count. After that cardRecordPaid
			// lets the record be toggled for free. With no count left, a message is shown and the
			// record stays as it was.
			if (!cardRecordPaid) {
				if (playerData.getSafeRecordPokerCount() > 0) {
					messageBox.show(adManager.getActivity().getString(R.string.record_used));
					playerData.addRecordPokerCount(-1);
					cardRecordPaid = true;
					infoPanel.refresh();
				} else {
					messageBox.show(adManager.getActivity().getString(R.string.record_none));
					return;
				}
			}
			if (seatRing.isCardRecordShown())
				seatRing.hideCardRecord();
			else
				seatRing.showCardRecord();
		} else if (button == deductButton) {
			hideBannerSprites();
			if (!BattleState.isFinished()) {
				// Exactly six selected cards are needed to deduct. Any other count is ignored with
				// no message. onSelectionChanged keeps the button disabled unless six are selected.
				if (6 == mySeat.getSelectedCards().size()) {
					setDeductButtonsVisible(false);
					// The six selected cards leave my hand first, then showBottom is called on the
					// controller.
					List<Squeezer> selectKitty = mySeat.getSelectedCards();
					mySeat.removeSelected(selectKitty);
					battleController.showBottom();
				}
			}
		} else if (button == markCardsButton) {
			// Re-lays the hand, then selects every card PlayStrategy.selectKitty suggests for the
			// current trump. Cards that were already selected stay selected.
			mySeat.layoutHand();
			long start = System.currentTimeMillis();
			List<Squeezer> toKitty = PlayStrategy.selectKitty(mySeat, BattleState.getTrump());
			String log = "提示玩家抽取底牌耗时：" + (System.currentTimeMillis() - start);
			for (Squeezer squeezer : toKitty) {
				squeezer.setSelected(true);
			}
		} else if (button == playCardButton) {
			hideBannerSprites();
			// Exactly one card must be selected, otherwise the alert banner is shown. When my seat
			// is not the one named by getLeadSeat, the card must pass isLegalFollow. If it fails, the
			// cards that do pass are highlighted and nothing is played, so the action row stays
			// up.
			if (mySeat.getSelectedCount() == 1) {
				// The selected card is played only after the follow check. On a failed check the
				// method returns, so the selection, the action row and the warning banner all stay
				// in place.
				Squeezer toThrow = (Squeezer) mySeat.getSelectedCards().get(0);
				if (BattleState.getLeadSeat() != mySeat) {
					Squeezer toBeat = BattleState.getLeadSeat().getPendingCard();
					Card trump = BattleState.getTrump();
					if (!PlayStrategy.isLegalFollow(toBeat, toThrow, trump, mySeat.getHand())) {
						warningSprite.setVisible(true);
						resourceManager.soundWarn.play();
						// The legal alternatives are made to pulse so the player can see which
						// cards may be played.
						for (Squeezer beatable : (List<Squeezer>) PlayStrategy.legalFollows(toBeat, trump, mySeat.getHand())) {
							beatable.setPulsing(true);
						}
						return;
					}
				}
				setActionButtonsVisible(false);
				mySeat.clearSelection();
				mySeat.playCard(toThrow);
			} else {
				alertSprite.setVisible(true);
				resourceManager.soundWarn.play();
			}
		} else if (button == autoPickButton) {
			if (mySeat.isActive()) {
				List<PlayerSeat> others = new ArrayList<PlayerSeat>();
				PlayerSeat seat = BattleState.getLeadSeat();
				// Walks the seats by getNextSeat from getLeadSeat until it reaches mySeat. The
				// ring must contain mySeat for this loop to end.
				while (seat != mySeat) {
					others.add(seat);
					seat = seat.getNextSeat();
				}
				// Picks a suggestion at random and only selects it; the player still has to press
				// playCardButton.
				long start = System.currentTimeMillis();
				Squeezer check = BattleState.getLeadSeat().getPendingCard();
				Card trump = BattleState.getTrump();
				Squeezer pick;

				// With no pending card on the lead seat, any card in the hand can be chosen.
				// Otherwise the choice is limited to PlayStrategy.legalFollows. MathUtils.random
				// is inclusive at both ends, so for a hand of 5 the index runs from 0 to 4.
				if (check == null)
					pick = (Squeezer) mySeat.getHand().get(MathUtils.random(0, mySeat.getHand().size() - 1));
				else {
					List victims = PlayStrategy.legalFollows(check, trump, mySeat.getHand());
					pick = (Squeezer) victims.get(MathUtils.random(0, victims.size() - 1));
				}
				String log = "提示本家耗时：" + (System.currentTimeMillis() - start);
				pick.setSelected(true);
			}
		} else if (button == concedeButton) {
			// Conceding turns the other three hands face up, removes the card-record button, hides
			// the action row and marks the hand ended before the loop restarts. onGameOver reads
			// isEnded and always scores that as a loss.
			leftSeat.setCardsVisible(true);
			topSeat.setCardsVisible(true);
			rightSeat.setCardsVisible(true);
			cardRecordButton.setVisible(false);
			unregisterTouchArea(cardRecordButton);
			setActionButtonsVisible(false);
			battleController.markEnded();
			battleController.startLoop();
		} else if (button == claimButton) {
			// Claiming needs a level whose threshold is at least level6's. Otherwise a message
			// naming that level is shown and the hand goes on. On success the hands are revealed
			// as with concede, but markAborted is recorded, which onGameOver scores as a win
			// unless the hand was also ended.
			if (PlayerLevel.levelForScore(playerData.getSafeExp()).getThreshold() >= LevelIds.level6.getThreshold()) {
				leftSeat.setCardsVisible(true);
				topSeat.setCardsVisible(true);
				rightSeat.setCardsVisible(true);
				cardRecordButton.setVisible(false);
				unregisterTouchArea(cardRecordButton);
				setActionButtonsVisible(false);
				battleController.markAborted();
				battleController.startLoop();
			} else {
				Context activity = adManager.getActivity();
				messageBox.show(activity.getString(R.string.need_level_claim, PlayerLevel.getLevelName(activity, LevelIds.level6)), 3f);
			}
		} else if (button == firstSkillButton) {
			// Each item click locks on its own button, uses the item if the role still has one and
			// reports success or failure. Both buttons of the pair are then disabled even when the
			// item was missing or could not be used. The other three branches follow the same
			// pattern for their own items.
			synchronized (firstSkillButton) {
				if (playerData.hasSafeExp2BaseTime())
					if (playerData.consumeExp2BaseTime())
						messageBox.show(context.getString(R.string.exp2_used));
					else
						messageBox.show(context.getString(R.string.item_failed));
				disableButtons(new Button[] { firstSkillButton, secondSkillButton });
			}
		} else if (button == secondSkillButton) {
			synchronized (secondSkillButton) {
				if (playerData.hasSafeExp5BaseTime())
					if (playerData.consumeExp5BaseTime())
						messageBox.show(context.getString(R.string.exp5_used));
					else
						messageBox.show(context.getString(R.string.item_failed));
				disableButtons(new Button[] { secondSkillButton, firstSkillButton });
			}
		} else if (button == thirdSkillButton) {
			synchronized (thirdSkillButton) {
				if (playerData.hasSafeGold2BaseTime())
					if (playerData.consumeGold2BaseTime())
						messageBox.show(context.getString(R.string.gold2_used));
					else
						messageBox.show(context.getString(R.string.item_failed));
				disableButtons(new Button[] { thirdSkillButton, fourthSkillButton });
			}
		} else if (button == fourthSkillButton) {
			synchronized (fourthSkillButton) {
				if (playerData.hasSafeGold5BaseTime())
					if (playerData.consumeGold5BaseTime())
						messageBox.show(context.getString(R.string.gold5_used));
					else
						messageBox.show(context.getString(R.string.item_failed));
				disableButtons(new Button[] { fourthSkillButton, thirdSkillButton });
			}
		} else if (button == quitButton) {
			// Finishes my seat and saves the role at once.
			mySeat.finish();
			PlayerDataStore.saveRole(playerData);
		}
		// Bid click: the row is hidden and the bid, read from the button's user data, is shown on
		// my seat. For example, bid70Button gives 70 and bid0Button gives 0.
		for (Button bidButton : (List<Button>) bidButtons) {
			if (button == bidButton) {
				setBidButtonsVisible(false);
				int bidScore = Integer.parseInt(String.valueOf(bidButton.getUserData()));
				mySeat.showBid(bidScore);
				return;
			}
		}
		for (Button suitButton : (List<Button>) suitButtons) {
			if (button == suitButton) {
				// The hint button only pulses the cards of the suit that
				// PlayStrategy.chooseTrumpSuit suggests. The suit row stays up, so the player
				// still has to choose.
				if (suitButton == suitHintButton) {
					long start = System.currentTimeMillis();
					Card suit = PlayStrategy.chooseTrumpSuit(mySeat);
					long end = System.currentTimeMillis();
					String log = "提示玩家叫牌为：" + suit + ",耗时：" + (end - start);
					for (Squeezer card : (List<Squeezer>) mySeat.getHand()) {
						if (card.getMarkType() == suit)
							card.setPulsing(true);
					}
				} else {
					mySeat.clearSelection();
					setSuitButtonsVisible(false);
					// Each suit button's user data holds one of the four Card suit constants set
					// in onLoad.
					Card rank = (Card) suitButton.getUserData();
					mySeat.declareTrump(rank);
				}
				return;
			}
		}
	}

	/**
	 * Builds the whole table once. The seats must exist before seatRing, and seatRing and deck
	 * before GameController. mySeat must also exist before any row is placed, because every row's
	 * y uses mySeat.getMargin(). Every row, the record button and the item buttons end up hidden
	 * and without touch areas, so nothing is clickable until a callback shows it.
	 */
	@Override
	public final void onLoad() {
		adManager = AdManager.getInstance();
		context = adManager.getActivity();
		resourceManager = GameResources.getInstance();
		rotationCount = MathUtils.random(3, 5);
		exitDialog = new InfoPopup(this);
		exitDialog.setCallback(this);
		exitDialog.setFallbackCallback(this);
		// The role shares its name with mySeat's player name, "playerMySelf".
		playerData = PlayerSlots.findPlayer("playerMySelf");
		final Sprite backgroundSprite = new Sprite(0, 0, adManager.getScreenWidth(), adManager.getScreenHeight(), resourceManager.backgroundImage);
		backgroundSprite.setIgnoreUpdate(true);
		setBackground(new SpriteBackground(backgroundSprite));
		healthBar = new NumberDisplay(resourceManager.numberDigitRegions, 2);
		healthBar.setPosition(adManager.getScreenWidth() - healthBar.getWidth() + 0, healthBar.getY());
		leftSeat = new PlayerSeat(resourceManager.playerLogoRegion4, Side.LEFT, this);
		leftSeat.setPlayerName("playerLeft");
		leftSeat.setController(this);
		mySeat = new PlayerSeat(resourceManager.playerLogoRegion4, Side.BOTTOM, this);
		mySeat.setCardsTouchable(true);
		mySeat.setPlayerName("playerMySelf");
		mySeat.setController(this);
		rightSeat = new PlayerSeat(resourceManager.playerLogoRegion4, Side.RIGHT, this);
		rightSeat.setPlayerName("playerRight");
		rightSeat.setController(this);
		topSeat = new PlayerSeat(resourceManager.playerLogoRegion4, Side.ABOVE, this);
		topSeat.setPlayerName("playerAbove");
		topSeat.setController(this);
		seatRing = new SeatRing(leftSeat, mySeat, rightSeat, topSeat);
		overlayPanel = new TexturedRectangle(resourceManager.pokerRegion8);
		overlayPanel.setPosition((adManager.getScreenWidth() - overlayPanel.getWidth()) * 0.5f, (adManager.getScreenHeight() - overlayPanel.getHeight()) * 0.5f);
		overlayPanel.setVisible(false);
		// Builds the Deck from BattleState.getDeck() and attaches its cards to this scene. onExit
		// detaches them again.
		deck = new Deck(BattleState.getDeck());
		deck.attachAll(this);
		battleController = new GameController(this, deck, seatRing, this);
		scorePanel = new ScorePanel();
		// The two calls first set y and then x, which puts the score panel at (30, 30).
		scorePanel.setPosition(scorePanel.getX(), 30);
		scorePanel.setPosition(30, scorePanel.getY());
		infoPanel = new InfoPanel(resourceManager.plainFont);
		infoPanel.setPosition(infoPanel.getX(), 20);
		// Right-aligned with a 20-pixel margin, at y = 20.
		infoPanel.setPosition(0 + adManager.getScreenWidth() - infoPanel.getWidth() + -20, infoPanel.getY());
		messageBox = new TextPopupManager(this, GameAssets.getInstance().boldFont);

		settingsButton = new Button(this, 0, 0, resourceManager.settingsButtonRegion, resourceManager.settingsButtonPressedRegion, null, null, null, this);
		settingsButton.setPosition(570, 16);
		getChild(LAYER_SECOND).attachChild(settingsButton);
		Shape clock = new ClockDisplay(GameResources.getInstance().numberSymbolRegions, GameResources.getInstance().numberRegion20);
		getChild(LAYER_SECOND).attachChild(clock);
		clock.setPosition(clock.getX(), 0);
		clock.setPosition(0 + adManager.getScreenWidth() - clock.getWidth(), clock.getY());
		startButton = new Button(this, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, this);
		startButton.setActiveRegion(resourceManager.buttonRegion49);
		startButton.setPosition(0 + (adManager.getScreenWidth() - startButton.getWidth()) * 0.5f, startButton.getY());
		// Rows sit 30 pixels above my hand: y = screen height − card height − my seat's margin −
		// button height − 30. For example, with a 480 screen, 96 card, 10 margin and 50 button, y
		// is 294. The suit, deduct, action and item rows use the same formula.
		float yPos = adManager.getScreenHeight() - resourceManager.pokerRegion0.getHeight() - mySeat.getMargin() - startButton.getHeight() - 30;
		startButton.setPosition(startButton.getX(), yPos);
		getChild(LAYER_FOURTH).attachChild(startButton);

		// 叫分按键
		bid65Button = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.bid65Label, resourceManager.bid65DisabledLabel, this);
		bid65Button.setUserData(65);
		// The bid grid is built around bid65Button. It is centred on the screen and moved 15 down,
		// bid60 is placed to its left and bid70 to its right.
		ShapeCentering.centerInRect(bid65Button, adManager.getScreenWidth(), adManager.getScreenHeight(), 0);
		bid65Button.setPosition(bid65Button.getX(), bid65Button.getY() + 15);
		bid60Button = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.bid60Label, resourceManager.bid60DisabledLabel, this);
		bid60Button.setUserData(60);
		ShapeCentering.centerOnShape(bid60Button, bid65Button);
		bid60Button.setPosition(bid65Button.getX() - bid60Button.getWidth(), bid60Button.getY());

		bid70Button = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.bid70Label, resourceManager.bid70DisabledLabel, this);
		bid70Button.setUserData(70);
		ShapeCentering.centerOnShape(bid70Button, bid65Button);
		bid70Button.setPosition(bid65Button.getX() + bid65Button.getWidth(), bid70Button.getY());
		
		bid80Button = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.bid80Label, resourceManager.bid80DisabledLabel, this);
		bid80Button.setUserData(80);
		ShapeCentering.centerOnShape(bid80Button, bid65Button);
		// The second row starts with bid80 placed 15 pixels below bid65. bid75 goes to its left
		// and bid0 to its right, giving the rows 60 65 70 and 75 80 0.
		bid80Button.setPosition(bid80Button.getX(), bid65Button.getY() + bid65Button.getHeight() + 15);
		bid75Button = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.bid75Label, resourceManager.bid75DisabledLabel, this);
		bid75Button.setUserData(75);
		ShapeCentering.centerOnShape(bid75Button, bid80Button);
		bid75Button.setPosition(bid80Button.getX() - bid75Button.getWidth(), bid75Button.getY());
		bid0Button = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.bid0Label, resourceManager.bid0DisabledLabel, this);
		bid0Button.setUserData(0);
		ShapeCentering.centerOnShape(bid0Button, bid80Button);
		bid0Button.setPosition(bid80Button.getX() + bid80Button.getWidth(), bid0Button.getY());
		getChild(LAYER_FOURTH).attachChild(bid60Button);
		getChild(LAYER_FOURTH).attachChild(bid65Button);
		getChild(LAYER_FOURTH).attachChild(bid70Button);
		getChild(LAYER_FOURTH).attachChild(bid75Button);
		getChild(LAYER_FOURTH).attachChild(bid80Button);
		getChild(LAYER_FOURTH).attachChild(bid0Button);
		// onChooseBid and the click loop read this list. onChooseBid matches each button's user
		// data against the open bids.
		bidButtons = new ArrayList<Button>();
		bidButtons.add(bid60Button);
		bidButtons.add(bid65Button);
		bidButtons.add(bid70Button);
		bidButtons.add(bid75Button);
		bidButtons.add(bid80Button);
		bidButtons.add(bid0Button);
		// Hidden until onChooseBid shows them for my seat.
		setBidButtonsVisible(false);

		// 叫主按键
		suitHintButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.hintLabel, null, this);
		blackPeachButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.blackPeachLabel, null, this);
		redPeachButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.redPeachLabel, null, this);
		blackFlowerButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.blackFlowerLabel, null, this);
		redSquareButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.redSquareLabel, null, this);
		blackPeachButton.setUserData(Card.BLACK_PEACH);
		redPeachButton.setUserData(Card.RED_PEACH);
		blackFlowerButton.setUserData(Card.BLACK_FLOWER);
		redSquareButton.setUserData(Card.RED_SQUARE);
		// The five suit-row widths are summed and centred as one strip: hint first, then black
		// peach, red peach, black flower and red square, each placed at the right edge of the one
		// before.
		final float suitAltarTotalWidth = blackPeachButton.getWidth() + redPeachButton.getWidth() + blackFlowerButton.getWidth() + redSquareButton.getWidth() + suitHintButton.getWidth();
		final float suitAltarXPos = (adManager.getScreenWidth() - suitAltarTotalWidth) * 0.5f;
		yPos = adManager.getScreenHeight() - resourceManager.pokerRegion0.getHeight() - mySeat.getMargin() - blackPeachButton.getHeight() - 30;
		suitHintButton.setPosition(suitAltarXPos, yPos);
		ShapeCentering.centerOnShape(blackPeachButton, suitHintButton);
		blackPeachButton.setPosition(suitHintButton.getX() + suitHintButton.getWidth(), blackPeachButton.getY());
		ShapeCentering.centerOnShape(redPeachButton, blackPeachButton);
		redPeachButton.setPosition(blackPeachButton.getX() + blackPeachButton.getWidth(), redPeachButton.getY());
		ShapeCentering.centerOnShape(blackFlowerButton, redPeachButton);
		blackFlowerButton.setPosition(redPeachButton.getX() + redPeachButton.getWidth(), blackFlowerButton.getY());
		ShapeCentering.centerOnShape(redSquareButton, blackFlowerButton);
		redSquareButton.setPosition(blackFlowerButton.getX() + blackFlowerButton.getWidth(), redSquareButton.getY());
		getChild(LAYER_FOURTH).attachChild(suitHintButton);
		getChild(LAYER_FOURTH).attachChild(blackPeachButton);
		getChild(LAYER_FOURTH).attachChild(redPeachButton);
		getChild(LAYER_FOURTH).attachChild(blackFlowerButton);
		getChild(LAYER_FOURTH).attachChild(redSquareButton);
		suitButtons = new ArrayList<Button>();
		suitButtons.add(suitHintButton);
		suitButtons.add(blackPeachButton);
		suitButtons.add(redPeachButton);
		suitButtons.add(blackFlowerButton);
		suitButtons.add(redSquareButton);
		setSuitButtonsVisible(false);

		// 扣底按键组
		markCardsButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.hintLabel, resourceManager.hintDisabledLabel, this);
		deductButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.deductLabel, resourceManager.deductDisabledLabel, this);
		// Two-button strip, centred: mark on the left, deduct on its right.
		final float actionSetTotalWidth = deductButton.getWidth() + markCardsButton.getWidth();
		final float actionSetXPos = (adManager.getScreenWidth() - actionSetTotalWidth) * 0.5f;
		yPos = adManager.getScreenHeight() - resourceManager.pokerRegion0.getHeight() - mySeat.getMargin() - deductButton.getHeight() - 30;
		markCardsButton.setPosition(actionSetXPos, yPos);
		ShapeCentering.centerOnShape(deductButton, markCardsButton);
		deductButton.setPosition(markCardsButton.getX() + markCardsButton.getWidth(), deductButton.getY());
		getChild(LAYER_FOURTH).attachChild(markCardsButton);
		getChild(LAYER_FOURTH).attachChild(deductButton);
		setDeductButtonsVisible(false);

		// 第二种操作按键组，四个出牌相关按钮
		concedeButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.concedeLabel, resourceManager.concedeDisabledLabel, this);
		claimButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.claimLabel, resourceManager.claimDisabledLabel, this);
		autoPickButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.hintLabel, resourceManager.hintDisabledLabel, this);
		playCardButton = new Button(this, 0, 0, resourceManager.largeButtonRegion, resourceManager.largeButtonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.playCardLabel, resourceManager.playCardDisabledLabel, this);
		// Four-button strip, centred, in the order concede, claim, hint, play. Its y uses
		// blackPeachButton's height, so it takes the same line as the suit row.
		final float actionAltarTotalWidth = playCardButton.getWidth() + autoPickButton.getWidth() + claimButton.getWidth() + concedeButton.getWidth();
		final float actionAltarXPos = (adManager.getScreenWidth() - actionAltarTotalWidth) * 0.5f;
		yPos = adManager.getScreenHeight() - resourceManager.pokerRegion0.getHeight() - mySeat.getMargin() - blackPeachButton.getHeight() - 30;
		concedeButton.setPosition(actionAltarXPos, yPos);
		ShapeCentering.centerOnShape(claimButton, concedeButton);
		claimButton.setPosition(concedeButton.getX() + concedeButton.getWidth(), claimButton.getY());
		ShapeCentering.centerOnShape(autoPickButton, claimButton);
		autoPickButton.setPosition(claimButton.getX() + claimButton.getWidth(), autoPickButton.getY());
		ShapeCentering.centerOnShape(playCardButton, autoPickButton);
		playCardButton.setPosition(autoPickButton.getX() + autoPickButton.getWidth(), playCardButton.getY());
		getChild(LAYER_FOURTH).attachChild(concedeButton);
		getChild(LAYER_FOURTH).attachChild(claimButton);
		getChild(LAYER_FOURTH).attachChild(autoPickButton);
		getChild(LAYER_FOURTH).attachChild(playCardButton);
		actionButtons = new ArrayList<Button>();
		actionButtons.add(concedeButton);
		actionButtons.add(claimButton);
		actionButtons.add(autoPickButton);
		actionButtons.add(playCardButton);
		setActionButtonsVisible(false);
		cardRecordButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.cardRecordLabel, resourceManager.cardRecordDisabledLabel, this);
		// Right-aligned, with its bottom edge 80 pixels above the top of my seat.
		cardRecordButton.setPosition(0 + adManager.getScreenWidth() - cardRecordButton.getWidth(), cardRecordButton.getY());
		cardRecordButton.setPosition(cardRecordButton.getX(), mySeat.getY() - cardRecordButton.getHeight() + -80);
		getChild(LAYER_FOURTH).attachChild(cardRecordButton);
		cardRecordButton.setVisible(false);
		// Hidden and not touchable until onBuried.
		unregisterTouchArea(cardRecordButton);

		// 道具按钮
		firstSkillButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.firstSkillLabel, resourceManager.firstSkillDisabledLabel, this);
		secondSkillButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.secondSkillLabel, resourceManager.secondSkillDisabledLabel, this);
		thirdSkillButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.thirdSkillLabel, resourceManager.thirdSkillDisabledLabel, this);
		fourthSkillButton = new Button(this, 0, 0, resourceManager.buttonRegion, resourceManager.buttonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.fourthSkillLabel, resourceManager.fourthSkillDisabledLabel, this);
		quitButton = new Button(this, 0, 0, resourceManager.largeButtonRegion, resourceManager.largeButtonPressedRegion, resourceManager.buttonDisabledRegion, resourceManager.quitLabel, null, this);
		// Only the bottom line of the item buttons (second, fourth, quit) is centred.
		// firstSkillButton sits 10 pixels above secondSkillButton and thirdSkillButton to its
		// right, so the exp items share the left column and the gold items the right.
		final float altarTotalWidth = secondSkillButton.getWidth() + fourthSkillButton.getWidth() + quitButton.getWidth();
		final float altarXPos = (adManager.getScreenWidth() - altarTotalWidth) * 0.5f;
		yPos = adManager.getScreenHeight() - resourceManager.pokerRegion0.getHeight() - mySeat.getMargin() - blackPeachButton.getHeight() - 30;
		secondSkillButton.setPosition(altarXPos, yPos);
		ShapeCentering.centerOnShape(fourthSkillButton, secondSkillButton);
		fourthSkillButton.setPosition(secondSkillButton.getX() + secondSkillButton.getWidth(), fourthSkillButton.getY());
		ShapeCentering.centerOnShape(quitButton, fourthSkillButton);
		quitButton.setPosition(fourthSkillButton.getX() + fourthSkillButton.getWidth(), quitButton.getY());
		ShapeCentering.centerOnShape(firstSkillButton, secondSkillButton);
		firstSkillButton.setPosition(firstSkillButton.getX(), secondSkillButton.getY() - firstSkillButton.getHeight() + -10);
		ShapeCentering.centerOnShape(thirdSkillButton, firstSkillButton);
		thirdSkillButton.setPosition(firstSkillButton.getX() + firstSkillButton.getWidth(), thirdSkillButton.getY());
		getChild(LAYER_FOURTH).attachChild(firstSkillButton);
		getChild(LAYER_FOURTH).attachChild(secondSkillButton);
		getChild(LAYER_FOURTH).attachChild(thirdSkillButton);
		getChild(LAYER_FOURTH).attachChild(fourthSkillButton);
		getChild(LAYER_FOURTH).attachChild(quitButton);
		skillButtons = new ArrayList<Button>();
		skillButtons.add(firstSkillButton);
		skillButtons.add(secondSkillButton);
		skillButtons.add(thirdSkillButton);
		skillButtons.add(fourthSkillButton);
		skillButtons.add(quitButton);
		setSkillButtonsVisible(false);

		tipSprite = new Sprite(0, 0, resourceManager.tipRegion);
		warningSprite = new Sprite(0, 0, resourceManager.warningRegion);
		alertSprite = new Sprite(0, 0, resourceManager.alertRegion);
		bubbleSprite = new Sprite(0, 0, resourceManager.bubbleRegion);
		markSprite = new Sprite(0, 0, resourceManager.markRegion);
		useItemsSprite = new Sprite(0, 0, resourceManager.useItemsRegion);

		// Each banner is centred horizontally with its bottom edge 20 pixels above playCardButton.
		// useItemsSprite instead sits 85 above, clear of the taller two-line item rows.
		tipSprite.setPosition(0 + (adManager.getScreenWidth() - tipSprite.getWidth()) * 0.5f + 0, tipSprite.getY());
		tipSprite.setPosition(tipSprite.getX(), playCardButton.getY() - tipSprite.getHeight() + -20);

		warningSprite.setPosition(0 + (adManager.getScreenWidth() - warningSprite.getWidth()) * 0.5f + 0, warningSprite.getY());
		warningSprite.setPosition(warningSprite.getX(), playCardButton.getY() - warningSprite.getHeight() + -20);

		alertSprite.setPosition(0 + (adManager.getScreenWidth() - alertSprite.getWidth()) * 0.5f + 0, alertSprite.getY());
		alertSprite.setPosition(alertSprite.getX(), playCardButton.getY() - alertSprite.getHeight() + -20);

		bubbleSprite.setPosition(0 + (adManager.getScreenWidth() - bubbleSprite.getWidth()) * 0.5f + 0, bubbleSprite.getY());
		bubbleSprite.setPosition(bubbleSprite.getX(), playCardButton.getY() - bubbleSprite.getHeight() + -20);

		markSprite.setPosition(0 + (adManager.getScreenWidth() - markSprite.getWidth()) * 0.5f + 0, markSprite.getY());
		markSprite.setPosition(markSprite.getX(), playCardButton.getY() - markSprite.getHeight() + -20);

		markSprite.setPosition(0 + (adManager.getScreenWidth() - markSprite.getWidth()) * 0.5f + 0, markSprite.getY());
		markSprite.setPosition(markSprite.getX(), playCardButton.getY() - markSprite.getHeight() + -20);

		useItemsSprite.setPosition(0 + (adManager.getScreenWidth() - useItemsSprite.getWidth()) * 0.5f + 0, useItemsSprite.getY());
		useItemsSprite.setPosition(useItemsSprite.getX(), playCardButton.getY() - useItemsSprite.getHeight() + -85);
		getChild(LAYER_FOURTH).attachChild(tipSprite);
		getChild(LAYER_FOURTH).attachChild(warningSprite);
		getChild(LAYER_FOURTH).attachChild(alertSprite);
		getChild(LAYER_FOURTH).attachChild(bubbleSprite);
		getChild(LAYER_FOURTH).attachChild(markSprite);
		getChild(LAYER_FOURTH).attachChild(useItemsSprite);

		highlightSprite = new Sprite(245, 54, resourceManager.highlightRegion);
		notifySprite = new Sprite(245, 130, resourceManager.notifyRegion);
		highlightSprite.setVisible(false);
		notifySprite.setVisible(false);
		getChild(LAYER_FOURTH).attachChild(highlightSprite);
		getChild(LAYER_FOURTH).attachChild(notifySprite);
		hideBannerSprites();
		// The seats go on LAYER_SECOND, under the buttons and banners on LAYER_FOURTH.
		for (final PlayerSeat seat : seatRing.getItems()) {
			getChild(LAYER_SECOND).attachChild(seat);
		}
		getChild(LAYER_SECOND).attachChild(overlayPanel);
		getChild(LAYER_FOURTH).attachChild(scorePanel);
		getChild(LAYER_FOURTH).attachChild(infoPanel);
		infoPanel.refresh();
		autoPlayPanel = new SlidingPanel(this);
		// The auto-play panel starts peeking and only acts once this scene is set as its listener.
		autoPlayPanel.peek();
		autoPlayPanel.setListener(this);
		getChild(LAYER_FOURTH).attachChild(autoPlayPanel);
	}

	@Override
	public final MenuScene getMenuScene() {
		String log = getClass().getName() + "场景的createMenu被调用";
		exitDialog.setVisible(false);
		return menuScene;
	}

	/**
	 * Scores the hand, shows an animated result sprite and then reveals every card. The settlement
	 * panel is created on first use and gets betLevel before it resolves the turn.
	 */
	@Override
	public final void onGameOver() {
		if (settlementPanel == null)
			settlementPanel = new SettlementScene();
		autoPlayPanel.setOpen(false);
		autoPlayPanel.peek();
		settlementPanel.setBetLevel(betLevel);
		settlementPanel.resolveTurn(battleController, seatRing, mySeat, playerData);
		int finalScore = BattleState.getBid();
		PlayerSeat boss = BattleState.getBanker();
		int minScore = BattleState.getBankerPoints(), maxScore = BattleState.getDefenderPoints();

		// A hand counts as a draw when either side scored zero points. For example, banker points
		// 0 with a win shows winDrawRegion.
		boolean draw = minScore == 0 || maxScore == 0;
		boolean win = true;
		// Outcome rules: pressing concedeButton calls markEnded, which always makes this a loss.
		// Pressing claimButton calls markAborted, which makes it a win when the round was
		// not also ended. Otherwise the side is decided by phase + multiplier against 100.
		// Example: phase 40 and multiplier 70 give 110, so the win goes to whichever side boss is
		// not on.
		if (!battleController.isEnded())
			if (battleController.isAborted())
				win = true;
			else if (finalScore + maxScore > 100)
				win = boss != mySeat;
			else
				win = boss == mySeat;
		else
			win = false;
		resourceManager.musicGaming.stopAndRewind();
		TextureRegion resultRegion = null;
		// Each outcome gets a new TextureRegion with the same texture and bounds as the shared
		// region, so the result sprite does not hold the shared region itself.
		if (win)
			if (draw) {
				TextureRegion region = resourceManager.winDrawRegion;
				resultRegion = new TextureRegion(region.getTexture(), region.getTexturePositionX(), region.getTexturePositionY(), region.getWidth(), region.getHeight());
			} else {
				TextureRegion region = resourceManager.winRegion;
				resultRegion = new TextureRegion(region.getTexture(), region.getTexturePositionX(), region.getTexturePositionY(), region.getWidth(), region.getHeight());
			}
		else if (draw) {
			TextureRegion region = resourceManager.loseDrawRegion;
			resultRegion = new TextureRegion(region.getTexture(), region.getTexturePositionX(), region.getTexturePositionY(), region.getWidth(), region.getHeight());
		} else {
			TextureRegion region = resourceManager.loseRegion;
			resultRegion = new TextureRegion(region.getTexture(), region.getTexturePositionX(), region.getTexturePositionY(), region.getWidth(), region.getHeight());
		}
		Sprite resultSprite = new Sprite(0, 0, resultRegion);
		ShapeCentering.centerInRect(resultSprite, adManager.getScreenWidth(), adManager.getScreenHeight(), 0);
		getChild(LAYER_FOURTH).attachChild(resultSprite);
		if (win)
			resourceManager.soundWin.play();
		else
			resourceManager.soundLose.play();
		// The animation scales from 0 to 2 in 0.2 s, then elastically back to 1 in 0.5 s with a
		// shake listener. After a 1 s delay the child-scene listener runs, and a 1 s fade to
		// transparent then triggers the listener that removes the sprite: 2.7 s in all.
		resultSprite.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 0, 2), new ScaleModifier(0.5f, 2, 1, new SmashShakeListener(this), EaseElasticIn.getInstance()), new DelayModifier(1, new ShowChildSceneListener(this)), new AlphaModifier(1, 1, 0, new RemoveSpriteListener(this, resultSprite))));
		// Marks the record as paid and shows it, then reveals all hands and the bottom. The record
		// button is hidden, because the round is over.
		cardRecordPaid = true;
		seatRing.showCardRecord();
		seatRing.clearBubbles();
		battleController.showCards();
		battleController.showBottom();
		cardRecordButton.setVisible(false);
		unregisterTouchArea(cardRecordButton);
	}

	@Override
	public final void onChooseTrump(final PlayerSeat seat) {
		if (seat == mySeat) {
			bubbleSprite.setVisible(true);
			setSuitButtonsVisible(true);
		}
	}

	@Override
	public final void onCardPlayed(final PlayerSeat player) {
		if (player == mySeat) {
			hideBannerSprites();
			mySeat.clearSelection();
		}
		for (Squeezer squeezer : (List<Squeezer>) BattleState.getTrickCards()) {
			squeezer.setValueVisible(false);
		}
		BattleState.getTrickWinner().setValueVisible(true);
		player.stopPulsing();
		battleController.startLoop();
	}

	@Override
	public final void onTrumpDeclared(final Card trump) {
		hideBannerSprites();
		seatRing.clearBubbles();
		BattleState.setTrump(trump);
		scorePanel.updateTrump();
		battleController.startLoop();
	}

	@Override
	public final void onPanelClosed() {
		mySeat.setAutomatic(false);
		mySeat.setCardsTouchable(true);
	}

	@Override
	public final void onMenuShow() {
		String log = getClass().getName() + "场景的onSceneResume被调用";
		refreshSkillButtons();
		infoPanel.refresh();
		battleController.resume();
	}

	@Override
	public final void onMenuHide() {
		String log = getClass().getName() + "场景的onScenePause被调用";
		battleController.pause();
	}

	@Override
	public final void onPanelOpened() {
		messageBox.show(adManager.getActivity().getString(R.string.auto_play_on));
		mySeat.setCardsTouchable(false);
		mySeat.setAutomatic(true);
		if (mySeat.isActive())
			// 对牌锁的占用
			synchronized (mySeat) {
				switch (battleController.getState()) {
				case DEDUCT_SQUEEZER:
					setDeductButtonsVisible(false);
					break;
				case GAMING:
					setActionButtonsVisible(false);
					break;
				case ASK_SCORE:
					setBidButtonsVisible(false);
					break;
				case ASK_MAIN_SQUEEZER:
					setSuitButtonsVisible(false);
					break;
				default:
					break;
				}
				battleController.startLoop();
			}
	}
	
	@Override
	public final void onTrickEnd() {
		seatRing.clearBubbles();
		scorePanel.refreshBankerPoints();
		scorePanel.refreshDefenderPoints();
	}

	public final SeatRing getSeatRing() {
		return seatRing;
	}

	public final GameController getBattleController() {
		return battleController;
	}

	public final SlidingPanel getAutoPlayPanel() {
		return autoPlayPanel;
	}

	/**
	 * Does work only after exitBattle has cleared running. It then saves the role, decrements the
	 * no-ad time, switches to a new WelcomeScene, detaches the deck and unloads the game,
	 * settlement and shop textures. The settlement and shop textures are unloaded only if those
	 * scenes were created.
	 */
	@Override
	public final void onExit() {
		if (!running) {
			PlayerDataStore.saveRole(playerData);
			PlayerDataStore.decrementNoAdTime();
			adManager.setScene(new WelcomeScene());
			deck.detachAll();
			GameResources.getInstance().unloadTextures();
			if (settlementPanel != null)
				settlementPanel.unloadTextures();
			System.gc();
			if (shopScene != null)
				shopScene.unloadTextures();
		}
	}

	/**
	 * Only for my seat: re-checks which items are usable before the item row and its banner
	 * appear.
	 */
	@Override
	public final void onChooseItems(final PlayerSeat seat) {
		if (seat == mySeat) {
			refreshSkillButtons();
			setSkillButtonsVisible(true);
			useItemsSprite.setVisible(true);
		}
	}

	@Override
	public final void onToggle(final InfoPopup popup, final boolean flag) {
		if (flag) {
			popup.setVisible(false);
			int finalPurchaseCost = betLevel * 100;
			if (mySeat.isHighlighted())
				finalPurchaseCost = finalPurchaseCost * 3;
			playerData.addGold(-finalPurchaseCost);
			exitBattle();
		} else {
			// Cancel resumes the controller that onBackPressed paused before it showed the dialog.
			popup.hide();
			battleController.resume();
		}
	}

	@Override
	public final void onScoreAsked(final int score) {
		// A score of 0 means everyone passed. The table is reset and the start button comes back,
		// enabled and touchable, for a new deal. Any other score switches from waiting music to
		// game music and shows the bid.
		if (score == 0) {
			messageBox.show(adManager.getActivity().getString(R.string.all_pass));
			seatRing.clearBubbles();
			reset();
			startButton.setEnabled(true);
			startButton.setVisible(true);
			registerTouchArea(startButton);
		} else {
			resourceManager.musicWaiting.stopAndRewind();
			resourceManager.musicGaming.activate();
			seatRing.clearBubbles();
			scorePanel.refreshBid();
		}
	}

	@Override
	public final void onBuried() {
		hideBannerSprites();
		mySeat.clearSelection();
		seatRing.clearBubbles();
		cardRecordButton.setVisible(true);
		registerTouchArea(cardRecordButton);
		// The card record button becomes available from the end of a round. reset and onGameOver hide
		// it again.
		BattleState.finish();
		battleController.startLoop();
	}

	/**
	 * Sets betLevel and one pair of grades for every seat: 1 gives LEVEL_1/LEVEL_3, 2 gives
	 * LEVEL_2/LEVEL_2, 5 gives LEVEL_3/LEVEL_2, and any other value gives LEVEL_0 for both. My
	 * seat's secondary grade is then set to LEVEL_0 whatever the level.
	 */
	public final void setLevel(final int level) {
		betLevel = level;
		Grade inner = Grade.LEVEL_0;
		Grade outer = Grade.LEVEL_0;
		switch (level) {
		case 1:
			inner = Grade.LEVEL_1;
			outer = Grade.LEVEL_3;
			break;
		case 2:
			inner = Grade.LEVEL_2;
			outer = Grade.LEVEL_2;
			break;
		case 5:
			inner = Grade.LEVEL_3;
			outer = Grade.LEVEL_2;
			break;
		}
		for (PlayerSeat seat : seatRing.getItems()) {
			seat.setLevel(inner);
			seat.setSecondaryLevel(outer);
		}
		mySeat.setSecondaryLevel(Grade.LEVEL_0);
		mySeat.setSecondaryLevel(Grade.LEVEL_0);
	}

	@Override
	public final void onChooseBid(final PlayerSeat seat) {
		if (seat == mySeat) {
			String log = "提示本家叫分：" + PlayStrategy.chooseBid(mySeat, BattleState.getOpenBids(), BattleState.getDeck());
			Button[] bidsButtonArray = new Button[bidButtons.size()];
			bidButtons.toArray(bidsButtonArray);
			setButtonsEnabled(false, bidsButtonArray);
			for (Button button : (List<Button>) bidButtons)
				for (Integer rank : (List<Integer>) BattleState.getOpenBids()) {
					final int itemRank = Integer.parseInt(String.valueOf(button.getUserData()));
					if (itemRank == rank) {
						setButtonsEnabled(true, button);
						break;
					}
				}
			setBidButtonsVisible(true);
		}
	}
	
	public final void showHighlight() {
		highlightSprite.setVisible(true);
	}

	/**
	 * Reacts only during DEDUCT_SQUEEZER. Deduct is enabled exactly when six cards are selected
	 * and disabled again for any other count.
	 */
	@Override
	public final void onSelectionChanged(final PlayerSeat seat) {
		if (seat == mySeat)
			switch (battleController.getState()) {
			case DEDUCT_SQUEEZER:
				if (mySeat.getSelectedCount() == 6) {
					Button[] deductButtonArray = new Button[] { deductButton };
					setButtonsEnabled(true, deductButtonArray);
				} else {
					Button[] deductButtonArray = new Button[] { deductButton };
					setButtonsEnabled(false, deductButtonArray);
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Only for my seat. A single card is played at once with no row. Otherwise concede and claim
	 * are enabled by the points, and then the action row is shown.
	 */
	@Override
	public final void onChoosePlay(final PlayerSeat seat) {
		if (seat == mySeat) {
			mySeat.setMultiSelect(false);
			if (mySeat.getHandSize() == 1) {
				Squeezer card = (Squeezer) mySeat.getHand().get(0);
				mySeat.playCard(card);
			} else {
				if (mySeat.isHighlighted()) {
					// Highlighted seat: concede needs defender points above 100 − bid plus some
					// banker points, and claim needs banker points of at least the bid and above
					// zero. For example, with a bid of 70 and banker points 12, defender points of
					// 35 (more than 30) enable concede.
					if (BattleState.getDefenderPoints() > 100 - BattleState.getBid()) {
						if (BattleState.getBankerPoints() > 0) {
							Button[] actionSetArray = new Button[] { concedeButton };
							setButtonsEnabled(true, actionSetArray);
						} else {
							Button[] actionSetArray = new Button[] { concedeButton };
							setButtonsEnabled(false, actionSetArray);
						}
					} else {
						Button[] actionSetArray = new Button[] { concedeButton };
						setButtonsEnabled(false, actionSetArray);
					}
					if (BattleState.getBankerPoints() >= BattleState.getBid() && BattleState.getBankerPoints() > 0) {
						Button[] altarArray = new Button[] { claimButton };
						setButtonsEnabled(true, altarArray);
					} else {
						Button[] altarArray = new Button[] { claimButton };
						setButtonsEnabled(false, altarArray);
					}
				} else {
					// Seat not highlighted: the rules are swapped. Concede needs banker points of
					// at least the bid plus some defender points, and claim needs defender points
					// above 100 − bid with banker points above zero.
					if (BattleState.getBankerPoints() >= BattleState.getBid() && BattleState.getDefenderPoints() > 0) {
						Button[] actionSetArray = new Button[] { concedeButton };
						setButtonsEnabled(true, actionSetArray);
					} else {
						Button[] actionSetArray = new Button[] { concedeButton };
						setButtonsEnabled(false, actionSetArray);
					}
					if (BattleState.getDefenderPoints() > 100 - BattleState.getBid()) {
						if (BattleState.getBankerPoints() > 0) {
							Button[] altarArray = new Button[] { claimButton };
							setButtonsEnabled(true, altarArray);
						} else {
							Button[] altarArray = new Button[] { claimButton };
							setButtonsEnabled(false, altarArray);
						}
					} else {
						Button[] altarArray = new Button[] { claimButton };
						setButtonsEnabled(false, altarArray);
					}
				}
				setActionButtonsVisible(true);
			}
		}
	}

	/**
	 * Positioned in onLoad and refreshed whenever the record count changes or the menu closes.
	 */
	InfoPanel infoPanel;
	/**
	 * Created on the first onGameOver and reused. onExit unloads its textures.
	 */
	SettlementScene settlementPanel;

	public final void hideHighlight() {
		highlightSprite.setVisible(false);
	}

	public final void showNotify() {
		notifySprite.setVisible(true);
	}

	public final void hideNotify() {
		notifySprite.setVisible(false);
	}

	/**
	 * Only for my seat: shows the deduct row with deduct disabled and turns on multi-select so
	 * that six cards can be picked.
	 */
	@Override
	public final void onChooseBuried(final PlayerSeat seat) {
		if (seat == mySeat) {
			// Deduct starts disabled and is enabled only by onSelectionChanged once six cards are selected.
			Button[] deductButtonArray = new Button[] { deductButton };
			setButtonsEnabled(false, deductButtonArray);
			markSprite.setVisible(true);
			mySeat.setMultiSelect(true);
			if (mySeat.getSelectedCount() == 6) {
				Button[] markButtonArray = new Button[] {};
				setButtonsEnabled(true, markButtonArray);
			}
			setDeductButtonsVisible(true);
		}
	}

	/**
	 * Returns false, so this scene never consumes an area touch itself.
	 */
	@Override
	public final boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float xPos, float yPos) {
		return false;
	}

	/**
	 * Before the first deal the panel stays closed with no message. After that, opening it needs a
	 * level whose threshold is at least level10's, and lower levels get a message naming that
	 * level.
	 */
	@Override
	public final boolean isPanelEnabled() {
		if (battleController.getState() != GameState.NOT_START) {
			if (PlayerLevel.levelForScore(playerData.getSafeExp()).getThreshold() >= LevelIds.level10.getThreshold())
				return true;
			messageBox.show(adManager.getActivity().getString(R.string.need_level_auto, PlayerLevel.getLevelName(adManager.getActivity(), LevelIds.level10)), 3f);
		}
		return false;
	}

	/**
	 * Shows or hides the start button, which starts the next hand.
	 */
	public final void showStartButton(final boolean show) {
		// Changes only the enabled state and visibility; the button's touch area is left as it is.
		startButton.setEnabled(show);
		startButton.setVisible(show);
	}

	/**
	 * After a hand's settlement: the table's rows and the seats' bubbles are cleared for the next
	 * hand, and the hands that concede or claim turned face up are turned down again.
	 */
	public final void nextRound() {
		seatRing.clearBubbles();
		reset();
		leftSeat.setCardsVisible(false);
		topSeat.setCardsVisible(false);
		rightSeat.setCardsVisible(false);
	}

	/**
	 * At the end of a match a new controller takes over, so bidding starts again from the seat
	 * after the left one. The old one clears the cards it laid on the table first.
	 */
	public final void switchController() {
		battleController.terminate();
		battleController.reset();
		// The new controller gets the same deck and seat ring as the old one.
		battleController = new GameController(this, deck, seatRing, this);
	}

	/**
	 * The next match counts its hands from zero, up to a new number from 3 to 5.
	 */
	public final void resetRoundCount() {
		roundCounter = 0;
		rotationCount = MathUtils.random(3, 5);
	}

	/**
	 * Clears the per-round state. The exp and gold bases go back, which lets refreshSkillButtons
	 * enable the item pairs again. Every row is hidden, and the deduct, suit and action buttons
	 * are re-enabled for their next showing. The record button, item row and banners are hidden,
	 * and the record must be paid for again. The bid buttons' enabled state is left to
	 * onChooseBid, which sets it each time.
	 */
	@Override
	public final void reset() {
		playerData.resetExpBase();
		playerData.resetGoldBase();
		setDeductButtonsVisible(false);
		setButtonsEnabled(true, deductButton, markCardsButton);
		setSuitButtonsVisible(false);
		Button[] suitButtonArray = new Button[suitButtons.size()];
		suitButtons.toArray(suitButtonArray);
		setButtonsEnabled(true, suitButtonArray);
		setBidButtonsVisible(false);
		Button[] suitButtonArray2 = new Button[suitButtons.size()];
		suitButtons.toArray(suitButtonArray2);
		setButtonsEnabled(true, suitButtonArray2);
		setActionButtonsVisible(false);
		Button[] gameButtonArray = new Button[actionButtons.size()];
		actionButtons.toArray(gameButtonArray);
		setButtonsEnabled(true, gameButtonArray);
		cardRecordButton.setVisible(false);
		unregisterTouchArea(cardRecordButton);
		setSkillButtonsVisible(false);
		hideBannerSprites();
		cardRecordPaid = false;
	}

}

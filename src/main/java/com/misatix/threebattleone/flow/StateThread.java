/*
 * Runs one step of the game's state machine per thread: each run waits while the controller is
 * paused, returns if it is stopped, then acts on controller.state. Steps that can go on without a
 * player either start a new StateThread themselves or call startLoop, so the game advances as a
 * chain of threads. Steps that ask a seat to bid, choose trump, take the kitty, complete its setup
 * or play end the run instead. Every step reads and writes the controller's fields and BattleState
 * directly.
 */
package com.misatix.threebattleone.flow;

import com.misatix.threebattleone.model.GameState;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.scoring.PlayStrategy;
import com.misatix.threebattleone.ui.PlayerSeat;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class StateThread extends Thread {
	final GameController controller;

	StateThread(GameController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void run() {
		// 暂停时等待唤醒
		if (controller.paused) {

			// Checked again under this thread object's lock, which resume takes to notify, so a
			// resume between the two checks is not missed. An interrupt is printed and the stop
			// check below follows.
			try {
				synchronized (this) {
					while (controller.paused) {
						wait();
					}
				}

			} catch (java.lang.InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Also reached after terminate wakes and interrupts a waiting thread, so a stopped game
		// ends here without acting on any state.
		if (controller.stopped) {
			return;
		}

		switch (controller.state) {
			case NOT_START: {
				controller.state = GameState.DEAL_SQUEEZER;
				// There is nothing to do before dealing, so the next step starts at once.
				controller.startLoop();
				break;
			}
			case DEAL_SQUEEZER: {
				controller.dealCards();
				controller.state = GameState.ASK_SCORE;

				controller.startLoop();
				break;
			}
			case ASK_SCORE: {
				PlayerSeat player;
				if (BattleState.getCurrentBidder() == null) {
					// 首次叫分，设置APritmary和currentStage
					player = BattleState.getPrimaryStage().getNextSeat();

					// Moving the primary stage here shifts the first bidder one seat each time
					// this branch runs.
					BattleState.setPrimaryStage(player);
					BattleState.setCurrentBidder(player);
				} else {
					// 检查是否最后一个玩家(是否形成了本轮）
					if (!BattleState.getCurrentBidder().isBidMade()) {
						// The current bidder hasn't bid yet, so it is asked again and this run
						// ends without advancing.
						BattleState.getCurrentBidder().chooseBid();
						return;
					}
					// 当前玩家设为下一个
					player = BattleState.getCurrentBidder().getNextSeat();
					BattleState.setCurrentBidder(player);
					if (player.isBidMade()) {
						// 叫分完结
						int topScore = -1;
						PlayerSeat topPlayer = null;
						for (Iterator it = controller.seats.getItems().iterator(); it.hasNext(); ) {
							PlayerSeat tmpPlayer = (PlayerSeat) it.next();
							if (tmpPlayer.getBid() > topScore) {
								topScore = tmpPlayer.getBid();
								topPlayer = tmpPlayer;
							}
						}
						String topPlayerName = player + "叫完了，叫分最大的是玩家:"
								+ topPlayer + ",分数是：" + topScore;

						// A score of 0 means nobody bid: there is no banker, and play goes back to
						// NOT_START with the auto play panel shown. The listener gets the top score
						// either way.
						if (topScore != 0) {
							controller.assignBanker(topPlayer);
							controller.state = GameState.ASK_MAIN_SQUEEZER;
							if (!controller.stopped) {
								controller.loopThread = new StateThread(controller);
								controller.loopThread.start();
							}
						} else {
							controller.state = GameState.NOT_START;
							controller.table.getAutoPlayPanel().setVisible(false);
							controller.table.getAutoPlayPanel().peek();
						}
						controller.listener.onScoreAsked(topScore);
						return;
					} else {
						// 是否直接结束
						PlayerSeat lastBidder = player.getPreviousSeat();
						// A previous seat that bid exactly the threshold becomes banker at once,
						// without waiting for the remaining seats.
						if (lastBidder.getBid() == PlayStrategy.threshold) {
							controller.assignBanker(lastBidder);
							controller.listener.onScoreAsked(lastBidder.getBid());
							controller.state = GameState.ASK_MAIN_SQUEEZER;
							if (!controller.stopped) {
								controller.loopThread = new StateThread(controller);
								controller.loopThread.start();
							}
							return;
						}
					}
				}

				// Reached for the first bidder, or for a next seat that hasn't bid yet: that seat
				// is asked to bid and the run ends.
				player.chooseBid();
				break;
			}
			case ASK_MAIN_SQUEEZER: {
				// Until trump is chosen, the banker is asked to choose and the thread ends. After
				// that, every hand is resorted and play moves on to deducting.
				if (BattleState.getTrump() != null) {
					for (Iterator it = controller.seats.getItems().iterator(); it.hasNext(); ) {
						PlayerSeat cseat = (PlayerSeat) it.next();
						Collections.sort(cseat.getHand(), new CardComparator(controller));
						cseat.layoutHand();
					}

					controller.state = GameState.DEDUCT_SQUEEZER;
					if (!controller.stopped) {
						controller.loopThread = new StateThread(controller);
						controller.loopThread.start();
					}
				} else {
					BattleState.getBanker().chooseTrumpSuit();
				}
				break;
			}
			case DEDUCT_SQUEEZER: {
				if (BattleState.isFinished()) {
					// Once BattleState reports this step finished, the banker leads the first
					// trick.
					controller.currentPlayer = BattleState.getBanker();
					BattleState.setLeadSeat(controller.currentPlayer);
					//吃牌操作结束
					controller.state = GameState.USE_PROPERTY;
					if (!controller.stopped) {
						controller.loopThread = new StateThread(controller);
						controller.loopThread.start();
					}
				} else { //开始吃牌
					BattleState.getBanker().selectKitty();
				}
				break;
			}
			case USE_PROPERTY: {
				// No new thread is started here, so GAMING begins only when another run is
				// started.
				controller.seats.getCenter().complete();
				controller.state = GameState.GAMING;
				break;
			}
			case GAMING: {
				// Each GAMING run handles one action: it starts the current player's turn, closes
				// a finished trick, or asks the next seat to play.
				if (!controller.ended && !controller.aborted) {
					if (controller.currentPlayer.getPendingCard() == null) {
						controller.currentPlayer.startTurn();
						controller.currentPlayer.playAutomatically();
						String info = "玩家" + controller.currentPlayer + "出牌";
					} else {
						PlayerSeat nextPlayer = controller.currentPlayer.getNextSeat();
						// A pending card on the next seat is taken as the sign that every seat has
						// played this trick.
						if (nextPlayer.getPendingCard() != null) {
							//玩家出完牌，下一个玩家也出完牌（一轮结束）
							PlayerSeat player = BattleState.getLeadSeat();
							List players = controller.seats.getItems();
							PlayerSeat winner = controller.trickWinner(player);
							String winnerInfo = "本圈最大牌的玩家是：" + winner + ",最大牌是：" + winner.getPendingCard();

							if (winner.getHandSize() == 0) {
								// Read before clearTrick below discards the trick winner.
								BattleState.setPrimaryStage(BattleState.getTrickWinner().getSeat());
							}

							// All four played cards are counted before clearTrick and releasePendingCards
							// run.
							int points = PlayStrategy.sumPoints(
									controller.seats.getAbove().getPendingCard(),
									controller.seats.getRight().getPendingCard(),
									controller.seats.getCenter().getPendingCard(),
									controller.seats.getLeft().getPendingCard());

							// Trick points go to the banker when the banker wins the trick,
							// otherwise to the defenders.
							if (winner.isHighlighted()) {
								BattleState.setBankerPoints(points + BattleState.getBankerPoints());
							} else {
								BattleState.setDefenderPoints(points + BattleState.getDefenderPoints());
							}

							// The finished trick stays on the table for 2 seconds when the last
							// player is not automatic and 1 second otherwise; an interrupt only
							// cuts the wait short.
							try {
								if (!controller.currentPlayer.isAutomatic()) {
									Thread.sleep(2000L);
								} else {
									Thread.sleep(1000L);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							BattleState.clearTrick();

							controller.seats.releasePendingCards();
							controller.listener.onTrickEnd();
							// An empty hand for the trick winner ends the game, with GAME_OVER
							// running next on a new thread; otherwise the winner leads the next
							// trick and this run ends.
							if (winner.getHandSize() == 0) {
								controller.state = GameState.GAME_OVER;
								if (!controller.stopped) {
									controller.loopThread = new StateThread(controller);
									controller.loopThread.start();
								}
							} else {
								BattleState.setLeadSeat(winner);
								controller.currentPlayer = winner;
								winner.startTurn();
								winner.playAutomatically();
							}
						} else { //一轮没有出完，请求下一个玩家出牌
							controller.currentPlayer = nextPlayer;
							nextPlayer.startTurn();
							nextPlayer.playAutomatically();
							String info = "玩家" + nextPlayer + "出牌";

						}
					}
				} else {
					// Ended or aborted games skip straight to GAME_OVER.
					controller.state = GameState.GAME_OVER;
					if (!controller.stopped) {
						controller.loopThread = new StateThread(controller);
						controller.loopThread.start();
					}
				}
				break;
			}
			case GAME_OVER: {
				// Final step: the listener is told, and no further thread is started.
				controller.listener.onGameOver();
				break;
			}
			default:
		}

	}
}

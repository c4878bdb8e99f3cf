/*
 * Picks computer moves and human play hints for a trick-taking card game whose seats form a ring
 * walked through getNextSeat: a bid from hand strength, a trump suit, six cards to set aside, and
 * the card to lead or follow. When a seat leads, choosePlayCard tries each hand card on a fresh
 * copy of the seat ring. It scores the trick with estimateCardPlay for a computer seat or
 * scoreCardPlay for a human seat, then plays further simulated tricks. Those scoring passes ask
 * each follower for its card through choosePlay, with a list that already holds the leader, so
 * they run the rule-based follow branch of choosePlayCard. State is shared through each seat's
 * pending card, which the simulations overwrite and the follow rules read to see who has played,
 * and through each card's userData, which holds its latest simulated score; winningCard decides
 * who takes a trick and isLegalFollow decides which cards may follow.
 */
package com.misatix.threebattleone.scoring;

import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.DealType;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.model.Grade;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.Squeezer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.util.MathUtils;

/**
 * Holds only constants and static methods; every decision reads and writes state on the PlayerSeat
 * and Squeezer objects it is given, and the static synchronized methods lock on the class object.
 */
public final class PlayStrategy {
	public static final Integer threshold = Integer.valueOf(80);
	public static final Integer[] scoreLevels= {0,60,65,70,75,80};
	
	// 玩家出牌模拟计分：假设其他三家依次跟出，按输赢、点数和主牌数计算该牌的分数
	private static final int scoreCardPlay(PlayerSeat player, Card trump, Squeezer card) {
		List<PlayerSeat> playedCards = new ArrayList<PlayerSeat>();

		int _score = 0;
		// The three seats following player in getNextSeat order, which is also the order they play
		// into the simulated trick.
		List<PlayerSeat> others = new ArrayList<PlayerSeat>();
		others.add(player.getNextSeat());
		others.add(player.getNextSeat().getNextSeat());
		others.add(player.getNextSeat().getNextSeat().getNextSeat());
		// All four pending cards are cleared first because the follow branch of choosePlayCard
		// treats a null pending card at a later seat as "not yet played"; stale cards from an
		// earlier simulation would end its look-ahead loops early.
		player.setPendingCard(null);
		for (PlayerSeat next : others) {
			next.setPendingCard(null);
		}
		playedCards.clear();
		player.setPendingCard(card);
		playedCards.add(player);
		List<Squeezer> otherCards = new ArrayList<Squeezer>();
		for (PlayerSeat next : others) {
			// Each follower sees every card already in playedCards, since the list grows after
			// each choice; the chosen cards are only set as pending and are not removed from the
			// followers' hands here.
			Squeezer _card = choosePlay(next, trump, playedCards);
			otherCards.add(_card);
			next.setPendingCard(_card);
			playedCards.add(next);
		}
		// 计算所有出牌点数总值
		int _points = 0 + cardPoints(card);
		for (Squeezer playedCard : otherCards) {
			_points = _points + cardPoints(playedCard);
		}
		// 获得赢牌最大牌
		Squeezer _card = card;
		for (Squeezer playedCard : otherCards) {
			_card = winningCard(trump, _card, playedCard);
		}
		// 是否赢牌（赢家不是电脑）
		boolean isWinIt = !_card.getSeat().isAutomatic();
		if (!isWinIt) {
			_points = _points * -1;
		}
		_score = _score + _points * 10;
		// 主牌数
		int trumpCount = 0;
		boolean trump_winks = false;
		// A led card of the trump suit, a wild card or an ace each add one to trumpCount, and a
		// wild card adds a second one, so leading a 2 costs 2 * 2 = 4 through the trumpCount
		// weight.
		if (card.getMarkType() == trump || isWildCard(card) ) {
			trump_winks = true;
		}else if(card.getValueType()==CardValue.VALUE_A){
			trump_winks = true;
		}
		if (trump_winks) {
			trumpCount++;
		}
		if(isWildCard(card)){
			trumpCount++;
		}		 
		int comcount=0;
		int otherTrumpCount = 0;
		int wildCount = 0;
		// 计算他人出牌胜算
		for (Squeezer others_c : otherCards) {
			if (others_c.getSeat().isAutomatic()) {
				if (others_c.getMarkType() == trump || isWildCard(others_c) ) {
					otherTrumpCount++;
				}else if(others_c.getValueType()==CardValue.VALUE_A){
					otherTrumpCount++;
				}				
				 if(isWildCard(others_c)){
					 comcount++;
				}
			} else {
				if (others_c.getMarkType() == trump
						|| isWildCard(others_c) ) {
					trumpCount++;
				}else if(others_c.getValueType()==CardValue.VALUE_A){
					trumpCount++;
				}		
				
				if(isWildCard(others_c)){
					wildCount++;
				}
			}
		}
		// Example: one automatic follower plays a 2 and another a trump-suit card, so comcount is
		// 1 and otherTrumpCount is 2, adding 4 + 6 = 10; a led ace with no other trumps then
		// subtracts 2.
		_score = _score + comcount * 4;		
		_score = _score - wildCount * 4;		
		_score = _score + otherTrumpCount * 3;
		_score = _score - trumpCount * 2 ;
		
		int score = 0;
		score = _score + score;
		// The score is also stored in the card's userData, which bestCardByRating and the lead
		// simulation in choosePlayCard read back.
		card.setUserData(score);
		return score;
	}
	/**
	 * 设置闲家叫分
	 * 根据手中的牌计分：得分牌每张4分，A每张5分，最长花色每张8分，王及2每张10分，
	 * 去掉两2时另加10分，再按牌局设置中的牌数加分
	 * @param _player 玩家
	 * @param previousBidList 可叫的分数列表
	 * @param setup 牌局设置
	 * @return 从不超过手牌得分的非零分数中随机选出的叫分，或0
	 */
	public static final synchronized int chooseBid(PlayerSeat _player,List previousBidList,GameSetup setup) {
		List hand = _player.getHand();
		int scoreCount=0;
		int aCount=0;		
		List aceSpade=new ArrayList();
		List aceHearts=new ArrayList();
		List aceDiamond=new ArrayList();
		List aceClub=new ArrayList();
		List allKind= new ArrayList();
		allKind.add(aceSpade);
		allKind.add(aceHearts);
		allKind.add(aceDiamond);
		allKind.add(aceClub);
		List comCardList= new ArrayList();
		for(int i=0;i<hand.size();i++){
			Squeezer card=(Squeezer)hand.get(i);
			// Wild cards only feed the 10-point bonus; continue keeps them out of the ace, scoring
			// and suit tallies.
			if (isWildCard(card)){//万能牌计算得分
				comCardList.add(card);
				continue;
			}else if(card.getValueType()==CardValue.VALUE_A){
				aCount++;
			}if(isScoringCard(card)){
				scoreCount++;
			}
			// Each non-wild card is filed under its own suit's list in allKind, so the loop below
			// can find the longest suit.
			switch (card.getMarkType()){
			case BLACK_PEACH:{
				aceSpade.add(card);
				break;}
			case BLACK_FLOWER:{
				aceClub.add(card);
				 break;}
			case RED_PEACH:{
				aceHearts.add(card);
				break;
			}
			case RED_SQUARE:{
				aceDiamond.add(card);
				break;
			}			
			}
		}
		// sameCpkind ends as the length of the longest of the four suit lists, 0 for a hand of
		// only wild cards.
		int sameCpkind=0;
		for(int j=0;j<allKind.size();j++){
			List listkind=(List)allKind.get(j);
			if(listkind.size()>sameCpkind){
				sameCpkind=listkind.size();
			}
		}
		int score=0;
		// Example: 3 scoring cards, 2 aces, a longest suit of 6 and 2 wild cards give 12 + 10 + 48
		// + 20 = 90.
		score=score+scoreCount*4+aCount*5+sameCpkind*8+comCardList.size()*10;//计算得分值
		// The further bonus grows with the length of setup.getCards(), reduced by one when the
		// deal type is TYPE_NO_2.
		int cardCount=setup.getCards().length;
		if((setup.getDealType())==DealType.TYPE_NO_2){//如果去掉两2，得分加10分
			score=score+10;
			cardCount=cardCount-1;
		}
		// Half the count is taken, rounded up or down at random; for 5 that is Math.round(2.5f) =
		// 3 or 5 / 2 = 2, adding 24 or 16 points, while even counts give the same half either way.
		if(cardCount>0){
			if(MathUtils.randomSign()==1){
				cardCount=Math.round(cardCount*0.5f);
			}else{
				cardCount=cardCount/2;
			}					
			score=score+8*cardCount;
		}			
		String info="玩家："+_player+"手中的牌得分"+score;
		List bidList=new ArrayList();
		// Only nonzero entries of previousBidList not above the score are kept, in their original
		// order; with score 90 and entries 0, 60, 80, 100 the list becomes 60, 80.
		for (int i = 0; i < previousBidList.size(); i++) {
			Integer previousBidScore = (Integer) previousBidList.get(i);
			if (score >= previousBidScore) {
				if(previousBidScore==0) continue;
				bidList.add(previousBidScore);
			} 
		}
		int bidScore=0;
		if (!bidList.isEmpty()) {
			// Both bounds of MathUtils.random are reachable here, so a 0 draw means passing with a
			// bid of 0: with two eligible bids the first draw ranges over 0..4 and passes one time
			// in five; otherwise one eligible bid is picked uniformly.
			int index=MathUtils.random(0, 2+bidList.size());
			if(index!=0){
				index = MathUtils.random(0, bidList.size() - 1);				
				bidScore= (Integer)bidList.get(index);				
			}
		}
		String tip="提示玩家叫分:"+bidScore;
		return bidScore;
	}
	
	/**
	 * 计算一手牌的点数
	 * 
	 * @param cards
	 *            牌列表
	 * @return 点数
	 */
	public static final int sumPoints(Squeezer... cards) {
		// An empty argument list gives 0; each card adds 10 for a 10 or K, 5 for a 5 and nothing
		// otherwise.
		int points = 0;
		for (Squeezer card : cards) {
			points = points + cardPoints(card);
		}
		return points;
	}
	
	// 选择出牌
	private static synchronized Squeezer choosePlay(PlayerSeat player,
			Card trump, List playedCards) {		
			// Follows with one simulated trick; the callers in this class pass a list that already
			// holds the leader, so this runs the follow rules of choosePlayCard rather than the
			// lead simulation.
			return choosePlayCard(player,trump,playedCards,1);
	}
	/**
	 * 出牌策略 选择出牌
	 * 首家出牌时逐张模拟后续出牌并计分，电脑取得分最高的牌，玩家从得分较高的几张中随机提示；
	 * 跟牌时根据已出的牌、当前赢家及后面各家能出的牌进行选择
	 * @param player 玩家
	 * @param trump 主牌信息
	 * @param playedCards 已出牌的玩家
	 * @param cardplantype 模拟的后续轮次数，也减少玩家提示的候选牌数
	 * @return 选出的牌
	 */
	public static final synchronized Squeezer choosePlayCard(PlayerSeat player,
			Card trump, List playedCards,int cardplantype) {
		List<PlayerSeat> others = new ArrayList<PlayerSeat>();
		Squeezer bestCard = null;
		// A null or empty playedCards means this seat leads; otherwise the else branch answers the
		// card of the seat at index 0.
		if (playedCards == null || playedCards.isEmpty()) {// 首家首选出牌策略
			List handCards = player.getHand();
			// 随机取出一张牌
			bestCard = (Squeezer) handCards.get(MathUtils.random(0,
					handCards.size() - 1));			
			// The random card chosen above is only a default; both branches below overwrite it
			// once the hand has been scored.
			if (player.isAutomatic()) {// 电脑主动出牌，没有桌面牌
				// 电脑牌列表
				List dtHandCards = new ArrayList();
				dtHandCards.addAll(handCards);
				// 模拟时已出牌的玩家
				List cardsCan = new ArrayList();
				// 当前手上的牌
				List<Squeezer> dpHandCards = new ArrayList<Squeezer>();
				dpHandCards.addAll(handCards);
				// 每张牌的模拟得分
				Map<Squeezer, Integer> dpcardScoreMap = new HashMap<Squeezer, Integer>();
				for (Squeezer ccard : dpHandCards) {
					// Each candidate card gets a fresh ring of copies linked from hdplayer. The
					// simulated tricks then follow getNextSeat through the copies rather than through
					// the real seats.
					List<PlayerSeat> _playedCards = new ArrayList<PlayerSeat>();
					// 以下复制各玩家座位并连成环
					PlayerSeat hdplayer=player.copy();
					// The walk starts at the real seat after player and copies each real seat in
					// turn, linking each copy after the previous one in both directions.
					PlayerSeat next=player.getNextSeat();
					_playedCards.add(hdplayer);
					PlayerSeat now=null;
					PlayerSeat nowplayer=hdplayer;
					// The loop stops when the walk of real seats comes back to player; just before
					// that the last copy is linked back to hdplayer, closing the copied ring so
					// the simulation's getNextSeat calls stay among the copies.
					while(next!=player){
						now=next.copy();
						nowplayer.setNextSeat(now);
						now.setPreviousSeat(nowplayer);
						next=next.getNextSeat();
						if(next==player){
							now.setNextSeat(hdplayer);
							hdplayer.setPreviousSeat(now);
						}
						_playedCards.add(now);
						nowplayer=now;
					}			 
					// 找出已出牌玩家对应的拷贝座位
					List<PlayerSeat> lastseats= new ArrayList<PlayerSeat>();
					if (playedCards != null) {
						for (PlayerSeat ds : (List<PlayerSeat>) playedCards){
							for (PlayerSeat bn :_playedCards){
								if(ds.getSide()==bn.getSide()){
									lastseats.add(bn);
								}
							}					
						}
					}
					// Followers are taken from the copied ring in play order, so all later
					// removals and pending cards go through the copies.
					List<PlayerSeat> newxseats= new ArrayList<PlayerSeat>();
					newxseats.add(hdplayer.getNextSeat());
					newxseats.add(hdplayer.getNextSeat().getNextSeat());
					newxseats.add(hdplayer.getNextSeat().getNextSeat().getNextSeat());		
					// estimateCardPlay scores the trick with ccard led and stores that score in
					// ccard's userData; it picks follower cards without removing them, so the
					// trick is played again below with removals.
					int mapscore=0+estimateCardPlay(hdplayer,trump,ccard);
					// List.remove matches by equals, and taking ccard out of the copy's hand keeps
					// later simulated tricks from leading it again.
					hdplayer.getHand().remove(ccard);				
					// 其余玩家跟出本轮，再模拟后续轮次并累计分数
					cardsCan.clear();
					// As in the scoring pass, the followers' cards are cleared and each card played is
					// stored, so the follow rules see this trick and not the cards tried before.
					for(PlayerSeat _o:newxseats){
						_o.setPendingCard(null);
					}
					// hdplayer still holds ccard as its pending card from estimateCardPlay, so
					// putting it first makes ccard the lead each follower answers.
					cardsCan.add(hdplayer);
					for(PlayerSeat _o:newxseats){
						Squeezer _bcard= choosePlay(_o,trump,cardsCan);
						 _o.getHand().remove(_bcard);
						 _o.setPendingCard(_bcard);
						 cardsCan.add(_o);
					}
					// Each extra trick is led again by hdplayer, whichever seat took the trick
					// before, and adds the score of the card bestCardBySimulation picks; with
					// cardplantype 1 a candidate's total is its own trick score plus one follow-up
					// lead score.
					for (int i = 0; i < cardplantype; i++) {//这里是牌的轮次
						// bestCardBySimulation needs at least one card to draw from, so the loop
						// stops early once the copy has no cards left.
						if(hdplayer.getHand().isEmpty()) break;
						dtHandCards.clear();
						dtHandCards.addAll(hdplayer.getHand());
						Squeezer newcard =	bestCardBySimulation(hdplayer,trump);	
						// The chosen card's userData holds its own estimateCardPlay score from
						// bestCardBySimulation, which is added to the running total.
						mapscore=Integer.parseInt(newcard.getUserData().toString())+mapscore;	
						hdplayer.getHand().remove(newcard);
						cardsCan.clear();
						// Setting the new lead as pending and clearing the followers again gives
						// the follow rules the same fresh-trick view as in the first trick.
						hdplayer.setPendingCard(newcard);
						for(PlayerSeat _o:newxseats){
							_o.setPendingCard(null);
						}
						cardsCan.add(hdplayer);
						for(PlayerSeat _o:newxseats){
							Squeezer _bcard= choosePlay(_o,trump,cardsCan);
							 _o.getHand().remove(_bcard);
							 _o.setPendingCard(_bcard);
							 cardsCan.add(_o);
						}
					}
					dpcardScoreMap.put(ccard,mapscore );				
				}
				Squeezer maxscoreCard = null;
				// Ties keep the first card met in HashMap iteration order, since only a strictly
				// higher value replaces maxscoreCard.
				int maxscore=-9999;
				for (Squeezer _card : dpcardScoreMap.keySet()) {								
					int value=(Integer)dpcardScoreMap.get(_card);
					int _maxscore=value>maxscore?value:maxscore;
					Squeezer mscard=(value>maxscore)?_card:maxscoreCard;
					maxscore=_maxscore;
					maxscoreCard=mscard;
				}
				bestCard=maxscoreCard;
			}
			else{
//玩家主动出牌，没有桌面牌			 
			 
			 // 电脑牌列表
			 List dtHandCards = new ArrayList();
			 dtHandCards.addAll(handCards);
			 // 模拟时已出牌的玩家
			 List cardsCan = new ArrayList();
			 // 当前手上的牌
			 List<Squeezer> dpHandCards = new ArrayList<Squeezer>();			
			 dpHandCards.addAll(handCards);
			 // 每张牌的模拟得分
			 Map<Squeezer, Integer> dpcardScoreMap = new HashMap<Squeezer, Integer>();				 
			 // Same simulation as the computer branch, but each trick is scored from the
			 // non-automatic side with scoreCardPlay and later leads come from bestCardByRating.
			 for (Squeezer ccard : dpHandCards) {
				List<PlayerSeat> _playedCards = new ArrayList<PlayerSeat>();
				// 以下复制各玩家座位并连成环
				PlayerSeat hdplayer=player.copy();
				PlayerSeat next=player.getNextSeat();
				_playedCards.add(hdplayer);
				PlayerSeat now=null;
				PlayerSeat nowplayer=hdplayer;
				while(next!=player){
					now=next.copy();
					nowplayer.setNextSeat(now);
					now.setPreviousSeat(nowplayer);
					next=next.getNextSeat();
					if(next==player){
						now.setNextSeat(hdplayer);
						hdplayer.setPreviousSeat(now);
					}
					_playedCards.add(now);
					nowplayer=now;
				}			 
				// 找出已出牌玩家对应的拷贝座位
				List<PlayerSeat> lastseats= new ArrayList<PlayerSeat>();
				if (playedCards != null) {
					for (PlayerSeat ds : (List<PlayerSeat>) playedCards){
						for (PlayerSeat bn :_playedCards){
							if(ds.getSide()==bn.getSide()){
								lastseats.add(bn);
							}
						}					
					}
				}
				List<PlayerSeat> newxseats= new ArrayList<PlayerSeat>();
				newxseats.add(hdplayer.getNextSeat());
				newxseats.add(hdplayer.getNextSeat().getNextSeat());
				newxseats.add(hdplayer.getNextSeat().getNextSeat().getNextSeat());		
				// scoreCardPlay counts the trick as won when the high card sits at a non-automatic
				// seat, the reverse of estimateCardPlay.
				int mapscore=0+scoreCardPlay(hdplayer,trump,ccard);
				hdplayer.getHand().remove(ccard);				
				// 其余玩家跟出本轮，再模拟后续轮次并累计分数
				cardsCan.clear();
				// As in the scoring pass, the followers' cards are cleared and each card played is
				// stored, so the follow rules see this trick and not the cards tried before.
				for(PlayerSeat _o:newxseats){
					_o.setPendingCard(null);
				}
				cardsCan.add(hdplayer);
				for(PlayerSeat _o:newxseats){
					Squeezer _bcard= choosePlay(_o,trump,cardsCan);
					 _o.getHand().remove(_bcard);
					 _o.setPendingCard(_bcard);
					 cardsCan.add(_o);
				}
				for (int i = 0; i < cardplantype; i++) {
					if(hdplayer.getHand().isEmpty()) break;
					dtHandCards.clear();
					dtHandCards.addAll(hdplayer.getHand());
					Squeezer newcard =	bestCardByRating(hdplayer,trump);	
					mapscore=Integer.parseInt(newcard.getUserData().toString())+mapscore;	
					hdplayer.getHand().remove(newcard);
					cardsCan.clear();
					hdplayer.setPendingCard(newcard);
					for(PlayerSeat _o:newxseats){
						_o.setPendingCard(null);
					}
					cardsCan.add(hdplayer);
					for(PlayerSeat _o:newxseats){
						Squeezer _bcard= choosePlay(_o,trump,cardsCan);
						 _o.getHand().remove(_bcard);
						 _o.setPendingCard(_bcard);
						 cardsCan.add(_o);
					}
				}
				dpcardScoreMap.put(ccard,mapscore );
			}		
				 // The hint pool holds Grade.highestLevel().getLevel() + 1 - cardplantype cards,
				 // one fewer for each extra simulated trick; if that level were 3 and cardplantype
				 // 1, the three best-scored cards would be offered.
				 int maxmembers=Grade.highestLevel().getLevel() + 1 - cardplantype;// 随机候选牌的数量
				 List rad= new ArrayList();
				 if (!dpcardScoreMap.isEmpty()) {
					 // Each pass takes the highest remaining score out of the map, so rad is
					 // ordered from best to worse and is shorter than maxmembers when the hand has
					 // fewer cards.
					 for(int i=0;i<maxmembers;i++){
						 Squeezer maxscoreCard = null;
						 int maxscore=-9999;
						 for (Squeezer _card : dpcardScoreMap.keySet()) {								
							int value=(Integer)dpcardScoreMap.get(_card);
							int _maxscore=value>maxscore?value:maxscore;
							Squeezer mscard=(value>maxscore)?_card:maxscoreCard;
							maxscore=_maxscore;
							maxscoreCard=mscard;
						}
						 rad.add(maxscoreCard);
						 dpcardScoreMap.remove(maxscoreCard);
						 if(dpcardScoreMap.isEmpty())break;
					 }																	
				  // The hint is drawn uniformly from the collected cards, so with three candidates
				  // each is suggested one time in three.
				  bestCard=(Squeezer) rad.get(MathUtils.random(0, rad.size() - 1));
				}		 			
			}						
		} else {	

				// 已出的牌
				List tableCards = new ArrayList();
				// tableCards holds the pending card of every seat that has played, in play order,
				// and is used below only to ask whether points are already on the table.
				for (Iterator iterator = playedCards.iterator(); iterator
						.hasNext();) {
					tableCards.add(((PlayerSeat) iterator.next()).getPendingCard());
				}
			
				// The first entry of playedCards; legal follows are decided against it.
				Squeezer leadCard = (Squeezer) ((PlayerSeat) playedCards
						.get(0)).getPendingCard();
				// This holds every legal follow per isLegalFollow, winning or not. It is empty only
				// when the hand is empty.
				List candidateCards = legalFollows(leadCard, trump,
						player.getHand());// 可供的出牌
	
				// highCard starts at the lead; comparing the lead with itself in the first pass
				// leaves it unchanged, since winningCard keeps the first card on equal values.
				Squeezer highCard = ((PlayerSeat) playedCards.get(0))
						.getPendingCard();
	
				for (Iterator iterator = playedCards.iterator(); iterator
						.hasNext();) {
//for循环计算当前最大的牌					
					PlayerSeat nextPlayer = (PlayerSeat) iterator.next();
					highCard = winningCard(trump, highCard,
							((PlayerSeat) nextPlayer).getPendingCard());
				}
	
				// winner is the seat of the card currently taking the trick, which splits the
				// human hint rules below.
				PlayerSeat winner = highCard.getSeat();
				List winningCandidateCards = new ArrayList();
				for (Iterator iterator = candidateCards.iterator(); iterator
						.hasNext();) {
					Squeezer candidateCard = (Squeezer) iterator.next();
					// A candidate counts as winning only if winningCard returns it, so a card of
					// equal value to highCard does not count.
					if (winningCard(trump, highCard, candidateCard) == candidateCard) {
						winningCandidateCards.add(candidateCard);
					}
				}
	
				// Computer seats and human seats use separate rule sets, and the human rules also
				// ask which side holds the trick now.
				if (player.isAutomatic()) {
					// A null pending card at the next seat means at least one seat still plays
					// after this one; when it is set, this seat plays last.
					if (player.getNextSeat().getPendingCard() == null) {// 其他人还没出牌
						List bestCandidates = new ArrayList();
						List containedScoringCards = new ArrayList();
						// 当前最大牌及后面各家能出的最大牌
						bestCandidates.add(highCard);
						PlayerSeat nextNextPlayer = player.getNextSeat();
						// The look-ahead walks later seats until it meets one that has played, the
						// leader at the latest, and reads their hands; it includes every later
						// seat, whichever side it is on.
						while (nextNextPlayer.getPendingCard() == null) {
							List winningPlayCards = legalFollows(leadCard,
									trump, nextNextPlayer.getHand());
							// highestRankCard compares getValue only, so each later seat's best
							// card here ignores trump.
							bestCandidates.add(highestRankCard(winningPlayCards));
							containedScoringCards.addAll(scoringCardsIn(winningPlayCards));
							nextNextPlayer = nextNextPlayer.getNextSeat();
						}
						// 最优出牌
						Squeezer _playCard = null;
						boolean choosed = false;
						// highestPC is the highest-valued card among the current high card and
						// each later seat's best legal card.
						Squeezer highestPC = highestRankCard(bestCandidates);
						List highestPCBackup = cardsWinningAgainst(highestPC, trump,
								candidateCards);
						// When nothing in hand beats highestPC, the seat still tries to beat the
						// best scoring card a later seat could play, but only if the seat holding
						// highestPC can itself play a scoring card.
						if (highestPCBackup.isEmpty()) {// 无比highestPC大的牌
							PlayerSeat tmpPlayer = highestPC.getSeat();
							boolean isGetScoreCardInBad = false;
							// 该玩家能否出得分牌
							for (Iterator iterator = containedScoringCards
									.iterator(); iterator.hasNext();) {
								Squeezer scoreCard = (Squeezer) iterator.next();
								if (scoreCard.getSeat() == tmpPlayer) {
									isGetScoreCardInBad = true;
									break;
								}
							}
	
							if (isGetScoreCardInBad) {
								highestPCBackup = cardsWinningAgainst(
										highestRankCard(containedScoringCards), trump,
										candidateCards);
								if (!highestPCBackup.isEmpty()) {
									_playCard = lowestRankCard(highestPCBackup);
									choosed = true;
								}
							}
						} else {// 有比highestPC大的牌
							// Among beating cards that carry points, the one with most points is
							// played; the ternary keeps the later card on equal points, so of a K
							// and a 10 the one listed last is chosen.
							if (containsScoringCard(highestPCBackup)) {
								_playCard = (Squeezer) highestPCBackup.get(0);
								Squeezer _tmpCard = _playCard;
								for (Iterator iterator = highestPCBackup
										.iterator(); iterator.hasNext();) {
									Squeezer lastCard = (Squeezer) iterator.next();
									_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
								}
								_playCard = _tmpCard;
								choosed = true;
							} else {
								// Without points on the table or among later seats' legal cards,
								// no beating card is played and the fallback below picks the card;
								// otherwise the lowest beating card is played.
								if (containedScoringCards.isEmpty() && !containsScoringCard(tableCards)) {
									choosed = false;
								} else {
									_playCard = lowestRankCard(highestPCBackup);
									choosed = true;
								}
							}
						}
	
						if (choosed) {
							bestCard = _playCard;
						} else {
							// Fallback: the lowest legal card that is not 10, 5 or K, or the
							// lowest card when all legal cards score; an empty candidate list
							// counts as all scoring and gives null.
							List backupList = new ArrayList();
							backupList.addAll(candidateCards);
							if (allScoringCards(backupList)) {
								_playCard = lowestRankCard(backupList);
							} else {
								// Each pass drops the lowest card if it scores and tries again;
								// since some card here does not score, the loop ends on a
								// non-scoring card, e.g. if a 5 is lowest by getValue and a 7
								// next, the 5 is dropped and the 7 played.
								while (true) {
									_playCard = lowestRankCard(backupList);
									if (isScoringCard(_playCard)) {
										backupList.remove(_playCard);
										if (backupList.isEmpty()) {
											break;
										}
									} else {
										break;
									}
								}
							}
							bestCard = _playCard;
						}
	
					} else {// 其他人已出牌
						// Playing last, the seat prefers its highest-point winning card, else its
						// lowest winning card when points are already down, else the fallback.
						if (!winningCandidateCards.isEmpty()) {
							Squeezer _playCard = null;
							boolean choosed = false;
							if (containsScoringCard(winningCandidateCards)) {
								_playCard = (Squeezer) winningCandidateCards.get(0);
								Squeezer _tmpCard = _playCard;
								for (Iterator iterator = winningCandidateCards
										.iterator(); iterator.hasNext();) {
									Squeezer lastCard = (Squeezer) iterator.next();
									_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
								}
								_playCard = _tmpCard;
								choosed = true;
							} else {
	
								if (containsScoringCard(tableCards)) {
									_playCard = lowestRankCard(winningCandidateCards);
									choosed = true;
								} else {
									choosed = false;
								}
							}
	
							if (choosed) {
								bestCard = _playCard;
							} else {
								Squeezer _playCard2 = null;
								List backupList = new ArrayList();
	
								backupList.addAll(candidateCards);
								if (allScoringCards(backupList)) {
									_playCard2 = lowestRankCard(backupList);
								} else {
									while (true) {
										_playCard2 = lowestRankCard(backupList);
										if (isScoringCard(_playCard2)) {
											backupList.remove(_playCard2);
											if (backupList.isEmpty()) {
												break;
											}
										} else {
											break;
										}
									}
								}
								bestCard = _playCard2;
							}
						} else {
							// No legal card beats the current high card, so the fallback applies.
							Squeezer _playCard = null;
							List backupList = new ArrayList();

							backupList.addAll(candidateCards);
							if (allScoringCards(backupList)) {
								_playCard = lowestRankCard(backupList);
							} else {
								while (true) {
									_playCard = lowestRankCard(backupList);
									if (isScoringCard(_playCard)) {
										backupList.remove(_playCard);
										if (backupList.isEmpty()) {
											break;
										}
									} else {
										break;
									}
								}
							}
							bestCard = _playCard;
						}
					}
	
				} else {
					// 当前赢家是电脑
					if (winner.isAutomatic()) {
						// With seats still to come, bestCandidates collects every later legal card
						// that beats highCard, whichever seat holds it.
						if (player.getNextSeat().getPendingCard() == null) {
							// 找出后面各家能赢当前最大牌的牌
							List bestCandidates = new ArrayList();
							List containedScoringCards = new ArrayList();
							PlayerSeat nextNextPlayer = player.getNextSeat();
							while (nextNextPlayer.getPendingCard() == null) {
								List winningPlayCards = legalFollows(leadCard,
										trump, nextNextPlayer.getHand());
								bestCandidates.addAll(cardsWinningAgainst(highCard,
										trump, winningPlayCards));
								containedScoringCards.addAll(scoringCardsIn(winningPlayCards));
								nextNextPlayer = nextNextPlayer.getNextSeat();
							}
							// If a later card can beat the computer's card, the hint is the
							// highest-point legal card when the hand has any, else the fallback
							// card.
							if (!bestCandidates.isEmpty()) {// 后面有人能赢当前最大牌
								Squeezer _playCard = null;
								if (containsScoringCard(candidateCards)) {
									_playCard = (Squeezer) candidateCards.get(0);
									Squeezer _tmpCard = _playCard;
									for (Iterator iterator = candidateCards
											.iterator(); iterator.hasNext();) {
										Squeezer lastCard = (Squeezer) iterator.next();
										_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
									}
									_playCard = _tmpCard;
								} else {
									List backupList = new ArrayList();
	
									backupList.addAll(candidateCards);
									if (allScoringCards(backupList)) {
										_playCard = lowestRankCard(backupList);
									} else {
										while (true) {
											_playCard = lowestRankCard(backupList);
											if (isScoringCard(_playCard)) {
												backupList.remove(_playCard);
												if (backupList.isEmpty()) {
													break;
												}
											} else {
												break;
											}
										}
									}
								}
								bestCard = _playCard;
							} else {
								Squeezer _playCard = null;
								boolean choosed = false;
								// When no later card beats highCard, a winning card is hinted only
								// if points are on the table or among later legal cards; the
								// second test needs table points, so later points alone with no
								// scoring winner lead to the fallback.
								if ((containsScoringCard(tableCards) || !containedScoringCards.isEmpty())
										&& !winningCandidateCards.isEmpty()) {
									if (containsScoringCard(winningCandidateCards)) {
										_playCard = (Squeezer) winningCandidateCards.get(0);
										Squeezer _tmpCard = _playCard;
										for (Iterator iterator = winningCandidateCards
												.iterator(); iterator.hasNext();) {
											Squeezer lastCard = (Squeezer) iterator.next();
											_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
										}
										_playCard = _tmpCard;
										choosed = true;
									} else if (containsScoringCard(tableCards)) {
										_playCard = lowestRankCard(winningCandidateCards);
										choosed = true;
									}
								}
								if (choosed) {
									bestCard = _playCard;
								} else {
									List backupList = new ArrayList();
	
									backupList.addAll(candidateCards);
									if (allScoringCards(backupList)) {
										_playCard = lowestRankCard(backupList);
									} else {
										while (true) {
											_playCard = lowestRankCard(backupList);
											if (isScoringCard(_playCard)) {
												backupList.remove(_playCard);
												if (backupList.isEmpty()) {
													break;
												}
											} else {
												break;
											}
										}
									}
									bestCard = _playCard;
								}
							}
						} else {
							Squeezer _playCard = null;
							// Playing last against a computer-held trick: with table points and a
							// winning card in hand, the hint is the winning card with most points,
							// which is the last winning card listed when none carry points.
							if (containsScoringCard(tableCards) && !winningCandidateCards.isEmpty()) {
								_playCard = (Squeezer) winningCandidateCards.get(0);
								Squeezer _tmpCard = _playCard;
								for (Iterator iterator = winningCandidateCards
										.iterator(); iterator.hasNext();) {
									Squeezer lastCard = (Squeezer) iterator.next();
									_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
								}
								_playCard = _tmpCard;
							} else {
								List backupList = new ArrayList();
	
								backupList.addAll(candidateCards);
								if (allScoringCards(backupList)) {
									_playCard = lowestRankCard(backupList);
								} else {
									while (true) {
										_playCard = lowestRankCard(backupList);
										if (isScoringCard(_playCard)) {
											backupList.remove(_playCard);
											if (backupList.isEmpty()) {
												break;
											}
										} else {
											break;
										}
									}
								}
							}
							bestCard = _playCard;
						}
	
					} else {
						// 当前赢家不是电脑
						if (player.getNextSeat().getPendingCard() == null) {
							// 找出后面各家能出的最大牌
							Squeezer tmpCard = null;
							// Later seats are split into one computer seat's best card, from the
							// last computer seat met since tmpCard is overwritten, and the best
							// cards of the other seats.
							List notAutomaticList = new ArrayList();
							PlayerSeat nextNextPlayer = player.getNextSeat();
							while (nextNextPlayer.getPendingCard() == null) {
								List winningPlayCards = legalFollows(leadCard,
										trump, nextNextPlayer.getHand());
								if (nextNextPlayer.isAutomatic()) {
									tmpCard = highestRankCard(winningPlayCards);
								} else {
									notAutomaticList
											.add(highestRankCard(winningPlayCards));
								}
								nextNextPlayer = nextNextPlayer.getNextSeat();
							}
							// tmp is the card expected to finish on top: highCard against the
							// computer seat's best card, then against each other later seat's best
							// card in seat order.
							if (tmpCard != null) {
								Squeezer tmp = winningCard(trump, highCard, tmpCard);
								tmp = winningCardOf(trump, tmp, notAutomaticList);
								// If a computer seat is expected to win, the hint is a card that
								// beats tmp, with most points if any such card scores and
								// otherwise the lowest; with none the fallback applies.
								if (tmp.getSeat().isAutomatic()) {
	
									List bestCandidates = cardsWinningAgainst(tmp,
											trump, candidateCards);
	
									if (!bestCandidates.isEmpty()) {
										Squeezer _playCard = null;
										if (containsScoringCard(bestCandidates)) {
											_playCard = (Squeezer) bestCandidates.get(0);
											Squeezer _tmpCard = _playCard;
											for (Iterator iterator = bestCandidates
													.iterator(); iterator.hasNext();) {
												Squeezer lastCard = (Squeezer) iterator
														.next();
												_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
											}
											_playCard = _tmpCard;
										} else {
	
											// 一般出最小的牌
											_playCard = lowestRankCard(bestCandidates);
										}
										bestCard = _playCard;
									} else {
										Squeezer _playCard = null;
										List backupList = new ArrayList();
	
										backupList.addAll(candidateCards);
										if (allScoringCards(backupList)) {
											_playCard = lowestRankCard(backupList);
										} else {
											while (true) {
												_playCard = lowestRankCard(backupList);
												if (isScoringCard(_playCard)) {
													backupList.remove(_playCard);
													if (backupList.isEmpty()) {
														break;
													}
												} else {
													break;
												}
											}
										}
										bestCard = _playCard;
									}
								} else {
									// Otherwise a non-automatic seat is expected to win, so the
									// hint is the highest-point legal card, or the lowest legal
									// card when none score; lowestRankCard here does not skip
									// scoring cards.
									if (tmp.getSeat() != player) {
										if (containsScoringCard(candidateCards)) {
											Squeezer _playCard = null;
											_playCard = (Squeezer) candidateCards
													.get(0);
											Squeezer _tmpCard = _playCard;
											for (Iterator iterator = candidateCards
													.iterator(); iterator.hasNext();) {
												Squeezer lastCard = (Squeezer) iterator
														.next();
												_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
											}
											_playCard = _tmpCard;
											bestCard = _playCard;
										} else {
											Squeezer _playCard = null;											
											_playCard = lowestRankCard(candidateCards);
											bestCard = _playCard;
										}
	
									} else {
										// 当前最大牌属于自己
										bestCard = tmp;
									}
	
								}
	
							} else {// 后面没有电脑能出牌
								// With no computer seat still to play, the hint is the
								// highest-point legal card, or the lowest legal card when none
								// score.
								if (containsScoringCard(candidateCards)) {
									Squeezer _playCard = null;
									_playCard = (Squeezer) candidateCards
											.get(0);
									Squeezer _tmpCard = _playCard;
									for (Iterator iterator = candidateCards
											.iterator(); iterator.hasNext();) {
										Squeezer lastCard = (Squeezer) iterator
												.next();
										_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
									}
									_playCard = _tmpCard;
									bestCard =  _playCard;
								} else {
									Squeezer _playCard = null;
									_playCard = lowestRankCard(candidateCards);								
									bestCard = _playCard;
								}
							}
						} else {// 其他人已出牌
								// Playing last while a non-automatic seat holds the trick uses the
								// same rule: the highest-point legal card, else the lowest.
								if (containsScoringCard(candidateCards)) {
									Squeezer _playCard = null;
									_playCard = (Squeezer) candidateCards
											.get(0);
									Squeezer _tmpCard = _playCard;
									for (Iterator iterator = candidateCards
											.iterator(); iterator.hasNext();) {
										Squeezer lastCard = (Squeezer) iterator
												.next();
										_tmpCard = cardPoints(_tmpCard)>cardPoints(lastCard)?_tmpCard:lastCard;
									}
									_playCard = _tmpCard;
									bestCard =  _playCard;
								} else {
									Squeezer _playCard = null;									
									_playCard = lowestRankCard(candidateCards);									
									bestCard = _playCard;
								}

						}
					}

				}
			}						
		return bestCard;
	}

	/**
	 * 判断是否满足最大出牌
	 * 
	 * @param trump
	 *            主牌信息
	 * @param firstCard
	 *            第一首牌信息
	 * @param secondCard
	 *            第二首牌信息
	 * @return 最大出牌
	 */
	public static final Squeezer winningCard(Card trump, Squeezer firstCard,
			Squeezer secondCard) {
		Squeezer _bestCard = firstCard;
		// A card counts as trump when it is of the trump suit or wild (2 or a king); aces are not
		// trump here, unlike in the tallies of the two scoring methods.
		boolean _isTrumpFirst = firstCard.getMarkType() == trump || isWildCard(firstCard);
		// 非主牌不能大于主牌
		if (_isTrumpFirst) {// 第一张是主
			// A trump first card loses only to a higher-valued trump; a trump 9 against any
			// non-trump card stays the winner.
			if (!(secondCard.getMarkType() == trump || isWildCard(secondCard))) {// 第二张不是主牌
				return _bestCard;
			} else {
				// 若都是主牌，比较值
				if (_bestCard.getValue() - secondCard.getValue() < 0) {
					// Equal values keep the first card, so in a fold over a trick the earlier of
					// two equal cards wins.
					_bestCard = secondCard;
				}
			}
		} else {// 第一张非主牌
			// A non-trump first card loses to any trump and to a higher card of its own suit; a
			// card of a third suit never wins, so a led 9 against an ace of another non-trump suit
			// stays on top.
			if (secondCard.getMarkType() == trump || isWildCard(secondCard)) {// 第二张是主牌
				_bestCard = secondCard;
			} else {
				// 比较花色是否相同
				if (_bestCard.getMarkType() == secondCard.getMarkType()) {
					if (_bestCard.getValue() - secondCard.getValue() < 0) {
						_bestCard = secondCard;
					}
				}
			}
		}

		return _bestCard;
	}

	/**
	 * Folds winningCard over cardHolders starting from firstCard, giving the card that would end
	 * on top if they were played in list order after it.
	 */
	private static Squeezer winningCardOf(Card trump, Squeezer firstCard,
			List cardHolders) {
		Squeezer _bestCard = firstCard;
		for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
			Squeezer secondCard = (Squeezer) iterator.next();
			_bestCard = winningCard(trump, _bestCard, secondCard);
		}
		return _bestCard;
	}

	/**
	 * 叫主策略：按各花色的张数、得分牌数和点数计分，取总分最高的花色（并列时随机）
	 * 
	 * @param player
	 *            玩家座位
	 * @return 最大花色值
	 */
	public static final synchronized Card chooseTrumpSuit(PlayerSeat player) {
		List dealtCards = player.getHand();
		// 从0,1,2,3分别对应
		int[] markCounts = new int[4];
		// Index 0 to 3 stand for BLACK_PEACH, RED_PEACH, BLACK_FLOWER and RED_SQUARE in all three
		// arrays.
		int[] markScoringCounts=new int[4];
		int[] markPoints = new int[4];

		int BLACK_PEACH_count = 0;
		int BLACK_FLOWER_count = 0;
		int RED_PEACH_count = 0;
		int RED_SQUARE_count =0;
		int BLACK_PEACH_point = 0;
		int BLACK_FLOWER_point = 0;
		int RED_PEACH_point = 0;
		int RED_SQUARE_point=0;
		int BLACK_PEACH_scoringCount=0;
		int BLACK_FLOWER_scoringCount = 0;
		int RED_PEACH_scoringCount = 0;
		int RED_SQUARE_scoringCount=0;
		
		for (int i = 0; i < dealtCards.size(); i++) {
			Squeezer curCard = (Squeezer) dealtCards.get(i);
			// 根据花色进行分类
			if (isWildCard(curCard)) {
				// Wild cards belong to no suit here and add to no total.
				continue;
			}
			switch (curCard.getMarkType()) {
			case BLACK_PEACH:
				BLACK_PEACH_count++;	
				if(isScoringCard(curCard)) BLACK_PEACH_scoringCount++;
				// Points are the sum of getValue over the suit's cards, so high cards weigh more
				// than low ones.
				BLACK_PEACH_point = curCard.getValue() + BLACK_PEACH_point;
				break;
			case BLACK_FLOWER:
				BLACK_FLOWER_count++;
				if(isScoringCard(curCard)) BLACK_FLOWER_scoringCount++;
				BLACK_FLOWER_point = curCard.getValue() + BLACK_FLOWER_point;
				break;
			case RED_PEACH:
				RED_PEACH_count++;
				if(isScoringCard(curCard)) RED_PEACH_scoringCount++;
				RED_PEACH_point = curCard.getValue() + RED_PEACH_point;
				break;
			case RED_SQUARE:
				RED_SQUARE_count++;
				if(isScoringCard(curCard)) RED_SQUARE_scoringCount++;
				RED_SQUARE_point=curCard.getValue() +RED_SQUARE_point;
				break;
			}

		}
		// 设置数据
		// 黑桃0
		markCounts[0] = BLACK_PEACH_count;
		// 红桃1
		markCounts[1] = RED_PEACH_count;
		// 梅花2
		markCounts[2] = BLACK_FLOWER_count;
		// 方块3
		markCounts[3] = RED_SQUARE_count;
		
		//黑桃，红桃，梅花，方块
		markScoringCounts[0]=BLACK_PEACH_scoringCount;
		markScoringCounts[1]=RED_PEACH_scoringCount;
		markScoringCounts[2]=BLACK_FLOWER_scoringCount;
		markScoringCounts[3]=RED_SQUARE_scoringCount;
	
		// 黑桃0
		markPoints[0] = BLACK_PEACH_point;
		// 红桃1
		markPoints[1] = RED_PEACH_point;
		// 梅花2
		markPoints[2] = BLACK_FLOWER_point;
		// 方块3
		markPoints[3] = RED_SQUARE_point;
		

		// Each suit's total is count * 30 + scoring cards * 10 + summed values; 4 cards with 2
		// scoring and values adding up to 40 give 120 + 20 + 40 = 180.
		int[] totalMarkPoints = new int[4];
		// 按比例计算特征总分
		for (int i = 0; i < totalMarkPoints.length; i++) {
			// 总分=数量*30+得分牌数*10+点数
			totalMarkPoints[i] = markCounts[i] * 30 + markScoringCounts[i]*10+ markPoints[i]*1;
			String msg = i + "叫主牌总分为：" + totalMarkPoints[i];
		}

		// A hand of only wild cards leaves every total at 0, so all four suits tie.
		int maxPoint = 0;
		for (int i = 0; i < totalMarkPoints.length; i++) {
			if (totalMarkPoints[i] >= maxPoint) {
				maxPoint = totalMarkPoints[i];
			}
		}

		List bestMarks = new ArrayList();
		for (int i = 0; i < totalMarkPoints.length; i++) {
			// Every suit matching the maximum goes into bestMarks, in the order BLACK_PEACH,
			// RED_PEACH, BLACK_FLOWER, RED_SQUARE.
			if (totalMarkPoints[i] == maxPoint) {
				maxPoint = totalMarkPoints[i];
				switch (i) {
				case 0:
					bestMarks.add(Card.BLACK_PEACH);
					break;
				case 1:
					bestMarks.add(Card.RED_PEACH);
					break;
				case 2:
					bestMarks.add(Card.BLACK_FLOWER);
					break;
				case 3:
					bestMarks.add(Card.RED_SQUARE);
					break;
				}

			}
		}

		// Ties are broken uniformly at random; with two equal suits each is chosen half the time.
		int mid = MathUtils.random(0, bestMarks.size() - 1);

		Card bestMark = (Card) bestMarks.get(mid);

		return bestMark;
	}

	// 根据首家出的牌找出该家能出的牌
	public final static List legalFollows(Squeezer c1, Card trump,
			List cardHolders) {
		// Every card in cardHolders that is legal after c1, winning or not. A null list gives an
		// empty result. The same list is handed to isLegalFollow as the
		// hand checked for the led suit.
		List container = new ArrayList();
		if (cardHolders != null) {

			for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
				Squeezer c2 = (Squeezer) iterator.next();
				// Each card is tested against the whole list, so a led suit present anywhere in
				// cardHolders rules out the other cards.
				if (isLegalFollow(c1, c2, trump, cardHolders)) {
					container.add(c2);
				}

			}
		}
		return container;
	}

	/**
	 * Picks up to six cards to set aside: scoring cards of non-trump suits first, then non-ace
	 * non-trump cards, then non-trump aces, then non-scoring trump-suit cards; wild cards are
	 * never chosen and the hand list itself is not changed.
	 */
	public final static synchronized List selectKitty(PlayerSeat player,
			Card trump) {
		List handCards = player.getHand();
		List remainderCards = new ArrayList();

		List diamondCards = new ArrayList();
		List heartsCards = new ArrayList();
		List spadeCards = new ArrayList();
		List clubCards = new ArrayList();

		// trumpList is the suit list matching trump and is skipped by the first three passes; a
		// trump value outside the four suits leaves it null.
		List trumpList=null;
		switch (trump) {
		case BLACK_FLOWER:
			trumpList=clubCards;
			break;
		case BLACK_PEACH:
			trumpList=spadeCards;
			break;
		case RED_PEACH:
			trumpList=heartsCards;
			break;
		case RED_SQUARE:
			trumpList=diamondCards;
			break;
		}
		


		// 分花色，除主牌外优先扣得分牌，凑满6张
		for (Iterator iterator = handCards.iterator(); iterator.hasNext();) {
			Squeezer card = (Squeezer) iterator.next();
			if (isWildCard(card)) {
				continue;
			}
			switch (card.getMarkType()) {
			case BLACK_PEACH:
				spadeCards.add(card);
				break;
			case BLACK_FLOWER:
				clubCards.add(card);
				break;
			case RED_PEACH:
				heartsCards.add(card);
				break;
			case RED_SQUARE:
				diamondCards.add(card);
				break;
			}
		}
		// Each suit list is ordered with CardValueComparator and the suits with
		// ListSizeComparator, which fixes the order cards are taken in the passes below.
		Collections.sort(spadeCards, new CardValueComparator());
		Collections.sort(heartsCards, new CardValueComparator());
		Collections.sort(clubCards, new CardValueComparator());
		Collections.sort(diamondCards, new CardValueComparator());

		List sortedKind = new ArrayList();
		sortedKind.add(spadeCards);
		sortedKind.add(heartsCards);
		sortedKind.add(clubCards);
		sortedKind.add(diamondCards);
		// 按花色张数排序
		Collections.sort(sortedKind, new ListSizeComparator());

		List aceCard = new ArrayList();

		// 找出得分牌,主牌除外
		for (int i = 0, n = sortedKind.size(); i < n; i++) {
			List kindCards = (List) sortedKind.get(i);
			// The test uses reference identity, so only the trump suit's own list is skipped even
			// when another suit list is equally empty or holds equal cards.
			if(trumpList==kindCards) continue;
			for (Iterator iterator = kindCards.iterator(); iterator
					.hasNext();) {
				Squeezer kindCard = (Squeezer) iterator.next();
				if (isScoringCard(kindCard)) {
					remainderCards.add(kindCard);
					// Taken scoring cards are removed from their suit list, so the next pass
					// cannot add them a second time.
					iterator.remove();
					if (remainderCards.size() == 6) {
						break;
					}
				}
			}
			if (remainderCards.size() == 6) {
				break;
			}
		}
		// 不够继续，取非A牌,主牌除外
		if (remainderCards.size() != 6) {
			for (int i = 0, n = sortedKind.size(); i < n; i++) {
				List kindCards = (List) sortedKind.get(i);
				if(trumpList==kindCards) continue;
				for (Iterator iterator = kindCards.iterator(); iterator.hasNext();) {
					Squeezer kindCard = (Squeezer) iterator.next();
					// A牌
					if (kindCard.getValueType() == CardValue.VALUE_A) {
						// Aces are held back in aceCard in the order met; aces in suits reached
						// after six cards are found are not collected, as the limit is already
						// met.
						aceCard.add(kindCard);
					}
					// 非A牌继续
					if (kindCard.getValueType() != CardValue.VALUE_A) {
						remainderCards.add(kindCard);
						if (remainderCards.size() == 6) {
							break;
						}
					}

				}
				if (remainderCards.size() == 6) {
					break;
				}
			}
		}

		// 还不足6张继续拿A
		if(remainderCards.size() != 6){
			// Aces are added in the order the previous pass met them.
			for (Iterator iterator = aceCard.iterator(); iterator.hasNext();) {
				Squeezer kindCard = (Squeezer) iterator.next();
				remainderCards.add(kindCard);
				if(remainderCards.size() == 6) break;
			}
			//继续,从主牌中取非得分牌
			if(remainderCards.size() != 6){
				// If even the non-scoring trump-suit cards do not make six, fewer than six cards
				// are returned.
				for (Iterator iterator = trumpList.iterator(); iterator.hasNext();){
					Squeezer kindCard = (Squeezer) iterator.next();
					if(!isScoringCard(kindCard)){
						remainderCards.add(kindCard);
						if(remainderCards.size()==6) break;
					}				
				}
				
			}
		}

		return remainderCards;
	}

	/**
	 * 找出一手牌中的得分牌(包含所有的10,K,5)
	 * 
	 * @param cardHolders
	 *            牌列表
	 * @return 所有得分牌
	 */
	public final static List scoringCardsIn(List cardHolders) {
		List _scoringCards = new ArrayList();
		// A null list gives an empty result.
		if (cardHolders != null) {
			for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
				Squeezer curCard = (Squeezer) iterator.next();
				if (isScoringCard(curCard)) {
					_scoringCards.add(curCard);
				}
			}
		}
		return _scoringCards;

	}

	// 是否为王或2
	private static boolean isWildCard(Squeezer card) {
		// These three value types count as trump whatever their suit.
		return card.getValueType()==CardValue.VALUE_2
				|| card.getValueType()==CardValue.VALUE_KING_SMALL
						|| card.getValueType()==CardValue.VALUE_KING_BIG;
	}

	/**
	 * 判断第二张牌能否满足出牌要求
	 * 
	 * @param firstCard
	 *            第一张出的牌
	 * @param secondCard
	 *            第二张打出的牌
	 * @param trump
	 *            主牌信息
	 * @param cardHolders
	 *            手牌信息
	 * @return true 可以出.false不能出
	 */
	public final static boolean isLegalFollow(Squeezer firstCard,
			Squeezer secondCard, Card trump, List cardHolders){
		
		// 首家非主牌
		if (!(firstCard.getMarkType() == trump || isWildCard(firstCard))){
			// For a non-trump lead the hand is searched for a non-wild card of the led suit; a
			// wild card of that suit does not count.
			Card mark = firstCard.getMarkType();
			boolean hasSameMark = false;
			for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
				Squeezer card = (Squeezer) iterator.next();
				if (!isWildCard(card) && mark == card.getMarkType()) {
					hasSameMark = true;
					break;
				}
			}
			// 手中有同花色时，次家必须出同花色的非王非2牌
			if (!hasSameMark) {
				// Without such a card any card may follow.
				return true;
			}
			// With it, the follow must be of the led suit and not wild; after a led 9 of a
			// non-trump suit, a 2 of that suit is not legal while another card of the suit
			// remains.
			return secondCard.getMarkType() == firstCard.getMarkType() && !isWildCard(secondCard);
		}
		// 首家为主牌，次家非主牌
		if (!(secondCard.getMarkType() == trump || isWildCard(secondCard))) {
			// For a trump lead a non-trump follow is legal only when the hand holds no trump-suit
			// or wild card.
			boolean hasTrump = false;
			for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
				Squeezer card = (Squeezer) iterator.next();
				if (card.getMarkType() == trump || isWildCard(card)) {
					hasTrump = true;
					break;
				}
			}
			// 手中无主牌时才可以出
			return !hasTrump;
		}
		// Any trump-suit or wild card may follow a trump lead.
		return true;

	}

	// 判断牌是否为主牌（含王和2）
	public final static boolean isTrump(Card trump, Squeezer card) {
		// The same trump test that winningCard and isLegalFollow apply: trump suit or wild, aces
		// excluded.
		return card.getMarkType()==trump||isWildCard(card);
	}
	
	/**
	 * 电脑出牌模拟计分：假设其他三家依次跟出，按输赢、点数、主牌消耗和所出牌值计算该牌的分数
	 * @param player 玩家
	 * @param trump 主牌信息
	 * @param c 打出的牌
	 * @return 该牌的分数，同时存入牌的userData
	 */
	private final static int estimateCardPlay(PlayerSeat player,
			Card trump,Squeezer c) {
		List playedCards=new ArrayList();
		int _score = 0;
		List<PlayerSeat> others = new ArrayList<PlayerSeat>();
		others.add(player.getNextSeat());
		others.add(player.getNextSeat().getNextSeat());
		others.add(player.getNextSeat().getNextSeat().getNextSeat());
		// Pending cards are cleared for the same reason as in scoreCardPlay: the follow rules read
		// them to tell which seats still have to play.
		player.setPendingCard(null);
		for (PlayerSeat next : others) {
			next.setPendingCard(null);
		}		
		playedCards.clear();
		player.setPendingCard(c);
		playedCards.add(player);
		List<Squeezer> otherCards = new ArrayList<Squeezer>();			
		for (PlayerSeat next : others) {
			Squeezer _card = choosePlay(next, trump, playedCards);
			otherCards.add(_card);
			next.setPendingCard(_card);
			playedCards.add(next);
		}
		// 计算所有出牌点数总值
		int _points = 0 + cardPoints(c);
		for (Object playedCard : otherCards) {
			_points = _points + cardPoints((Squeezer) playedCard);
		}
		// 获得赢牌最大牌
		Squeezer _card = c;
		for (Object playedCard : otherCards) {
			_card = winningCard(trump, _card, (Squeezer) playedCard);
		}
		// 是否赢牌
		boolean isWinIt = _card.getSeat().isAutomatic();
		if (!isWinIt) {
			_points = _points * -1;
		}
		_score = _score + _points * 10;
		// 主牌数
		int trumpCount = 0;
		// 王和2的张数
		int otherTrumpCount = 0;
		// Wild cards among the three follower cards add 5 each, whichever seat played them.
		for (Squeezer others_c : otherCards) {
			if (isWildCard(others_c)) {//王和2
				otherTrumpCount++;
			}
		}
		_score = _score + otherTrumpCount * 5;
		// Each follower card of the trump suit, wild or an ace adds 2 more, so a follower's 2 adds
		// 5 + 2 = 7 in all.
		for (Squeezer others_c : otherCards) {
			if (others_c.getMarkType() ==trump || isWildCard(others_c)||others_c.getValueType()==CardValue.VALUE_A) {//主牌、王、2及A
				trumpCount++;
			}
		}
		_score = _score + trumpCount * 2 ;
		
		//自己出主牌，按牌值扣分
		if(c.getMarkType() ==trump || isWildCard(c)){
			// The led card's own getValue is subtracted, with kings and 2s scaled by integer
			// division first.
			switch (c.getValueType()) {
			case VALUE_KING_BIG:
				// A getValue of 95 gives 95 / 10 = 9, times 6 = 54 subtracted.
				_score=_score- c.getValue()/10*2*3;	
				break;
			case VALUE_KING_SMALL:
				_score=_score-c.getValue()/10*2*3;
				break;
			case VALUE_2:
				// A getValue of 25 gives 25 / 6 = 4, times 4 = 16 subtracted.
				_score=_score-c.getValue()/6*2*2;
				break;
			default:
				_score=_score-c.getValue();
				break;
			}
		}else{
			// Non-wild cards, trump suit or not, subtract their full getValue, so leading a lower
			// card costs less.
			_score=_score-c.getValue();
		}		
		_score=_score+0;
		// The score is returned and also stored in c's userData for the lead simulation in
		// choosePlayCard.
		c.setUserData(_score);		
		return _score;		
	}
	/**
	 * 按玩家出牌计分选出最优的牌
	 * @param player 玩家
	 * @param trump 主牌
	 * @return 得分最高的牌，并列时随机
	 */
	private final static Squeezer bestCardByRating(PlayerSeat player,
			Card trump) {
		List<PlayerSeat> others = new ArrayList<PlayerSeat>();
		others.add(player.getNextSeat());
		others.add(player.getNextSeat().getNextSeat());
		others.add(player.getNextSeat().getNextSeat().getNextSeat());
		// The hand list itself is iterated; scoreCardPlay only sets pending cards and userData and
		// leaves the hand as it was.
		List candidateCards =player.getHand();
		for (Iterator iterator = candidateCards.iterator(); iterator.hasNext();) {
			Squeezer bestCard = (Squeezer) iterator.next();
			// After this loop the seats' pending cards are those of the last card tried, which the
			// caller in choosePlayCard resets before the next trick.
			bestCard.setUserData(scoreCardPlay(player,trump,bestCard));			
		}				
		// max ends as the highest score stored in the hand.
		int max=-99999;
		for(Iterator iterator = candidateCards.iterator(); iterator.hasNext();) {
			Squeezer bestCard = (Squeezer) iterator.next();
			int score=Integer.parseInt(String.valueOf(bestCard.getUserData()));
			int _max=score>max?score:max;
			max=_max;
		}
		List allMax= new ArrayList();//增加随机选择
		// All cards with that score are gathered and one is returned at random; the caller in
		// choosePlayCard checks that the hand is not empty first, since an empty hand leaves
		// nothing to draw.
		for(Iterator iterator = candidateCards.iterator(); iterator.hasNext();) {
			Squeezer bestCard = (Squeezer) iterator.next();
			int score=Integer.parseInt(String.valueOf(bestCard.getUserData()));
			if(score==max){
				allMax.add(bestCard);
			}			
		}			
		int mid = MathUtils.random(0, allMax.size() - 1);
		return (Squeezer)allMax.get(mid);
	}
	
	
	/**
	 * 按电脑出牌模拟计分选出最优的牌
	 * 
	 * @param player 玩家
	 * @param trump 主牌
	 * @return 得分最高的牌，并列时随机
	 */
	private final static Squeezer bestCardBySimulation(PlayerSeat player,
			Card trump) {
		List<PlayerSeat> others = new ArrayList<PlayerSeat>();
		others.add(player.getNextSeat());
		others.add(player.getNextSeat().getNextSeat());
		others.add(player.getNextSeat().getNextSeat().getNextSeat());
		// Same selection as bestCardByRating, but each card is scored from the automatic side with
		// estimateCardPlay.
		List candidateCards =player.getHand();
		for (Iterator iterator = candidateCards.iterator(); iterator.hasNext();) {
			Squeezer bestCard = (Squeezer) iterator.next();
			bestCard.setUserData(estimateCardPlay(player,trump,bestCard));			
		}
		int max=-99999;
		for(Iterator iterator = candidateCards.iterator(); iterator.hasNext();) {
			Squeezer bestCard = (Squeezer) iterator.next();
			int score=Integer.parseInt(String.valueOf(bestCard.getUserData()));
			int _max=score>max?score:max;
			max=_max;
		}
		List allMax= new ArrayList();//增加随机选择
		for(Iterator iterator = candidateCards.iterator(); iterator.hasNext();) {
			Squeezer bestCard = (Squeezer) iterator.next();
			int score=Integer.parseInt(String.valueOf(bestCard.getUserData()));
			if(score==max){
				allMax.add(bestCard);
			}			
		}
		// Ties are broken uniformly at random among the best-scored cards.
		int mid = MathUtils.random(0, allMax.size() - 1);
		return (Squeezer)allMax.get(mid);
	}
	
	
	/**
	 * 找出牌值最大的牌
	 * 
	 * @param cardHolders
	 *            手上的牌型信息
	 * @return Squeezer 最大的牌
	 */
	private static Squeezer highestRankCard(List cardHolders) {
		Squeezer _temp = null;
		// Null or empty input gives null; on equal getValue the earliest card is kept, because
		// only a strictly higher value replaces it.
		if (cardHolders != null && !cardHolders.isEmpty()) {
			_temp = (Squeezer) cardHolders.get(0);
			for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
				Squeezer card = (Squeezer) iterator.next();
				Squeezer _tmpCard = _temp.getValue() < card.getValue() ? card
						: _temp;
				_temp = _tmpCard;
			}
		}
		return _temp;
	}

	// 找出能赢过startCard的牌
	private static List cardsWinningAgainst(Squeezer startCard, Card trump,
			List list) {
		List holders = new ArrayList();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Squeezer backupCard = (Squeezer) iterator.next();
			// A card of equal value to startCard does not qualify, since winningCard keeps the
			// first card on ties.
			if (winningCard(trump, startCard, backupCard) == backupCard) {
				holders.add(backupCard);
			}
		}
		return holders;
	}

	// 判断是否得分牌的内容，任何得分则返回true
	private final static boolean isScoringCard(Squeezer card) {

		// Only 10, 5 and K are scoring cards; cardPoints gives their worth.
		return card.getValueType()==CardValue.VALUE_10
				|| card.getValueType()==CardValue.VALUE_5
						|| card.getValueType()==CardValue.VALUE_K;
	}

	// 得分牌的分值
	private static int cardPoints(Squeezer curCard) {
		int points = 0;
		// 10 and K are worth 10, a 5 is worth 5, every other card 0.
		switch (curCard.getValueType()) {
		case VALUE_10:
			points = 10;
			break;
		case VALUE_K:
			points = 10;
			break;
		case VALUE_5:
			points = 5;
			break;
		default:
			points = 0;
		}
		return points;
	}

	
	// 找出最小牌型
	private static Squeezer lowestRankCard(List cardHolders) {
		Squeezer _temp = null;
		if (cardHolders != null && !cardHolders.isEmpty()) {
			_temp = (Squeezer) cardHolders.get(0);
			for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
				Squeezer cCard = (Squeezer) iterator.next();
				// The >= test lets later cards replace equal ones, so among equal lowest values
				// the last in the list is returned; null or empty input gives null.
				Squeezer _tmp = _temp.getValue() >= cCard.getValue() ? cCard
						: _temp;
				_temp = _tmp;
			}
		}
		return _temp;
	}

	// 是否有得分牌
	private static boolean containsScoringCard(List cardHolders) {
		// An empty list has no scoring card and gives false.
		boolean _isscoringcard = false;
		for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
			Squeezer element = (Squeezer) iterator.next();
			if (isScoringCard(element)) {
				_isscoringcard = true;
				break;
			}
		}
		return _isscoringcard;
	}

	private static boolean allScoringCards(List cardHolders) {
		// Starts true, so an empty list counts as all scoring; the fallback play in choosePlayCard
		// then asks lowestRankCard for the lowest of nothing and gets null.
		boolean _isscoringcard = true;
		for (Iterator iterator = cardHolders.iterator(); iterator.hasNext();) {
			Squeezer element = (Squeezer) iterator.next();
			if (!isScoringCard(element)) {
				_isscoringcard = false;
				break;
			}
		}
		return _isscoringcard;
	}
}

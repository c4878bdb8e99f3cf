/*
 * Owns the card objects of one battle and moves them between three lists. drawPile holds the cards
 * still to deal, drawCard moves each dealt card to usedPile, and reshuffle resets every card,
 * gathers them all through discardPile and shuffles them back into drawPile. Every method
 * synchronizes on the deck, so dealing and reshuffling from different threads don't interleave.
 */
package com.misatix.threebattleone.flow;

import com.misatix.threebattleone.data.SqueezerData;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.resource.CardPairs;
import com.misatix.threebattleone.ui.Squeezer;
import com.misatix.threebattleone.ui.SqueezerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.entity.scene.Scene;
import org.obvorio.anddev.utils.BaseScene;

public final class Deck {
    List drawPile = new ArrayList();
    List usedPile = new ArrayList();
    List discardPile = new ArrayList();
    Map cardMap = new HashMap();

    public Deck(GameSetup gameSetup) {
        loadDeck(gameSetup);
    }

    // 同步回收单张牌
    private synchronized void recycleCard(Squeezer card) {
        // The contains check stops a card from being reset or added twice when it sits in more
        // than one list.
        if (card != null && !discardPile.contains(card)) {
            card.reset();
            discardPile.add(card);
        }
    }

    private synchronized void loadDeck(GameSetup gameSetup) {
        drawPile.clear();

        for (Iterator it = CardPairs.getPlayablePairs(gameSetup).iterator(); it.hasNext(); ) {
            SqueezerData data = (SqueezerData) it.next();
            // Makes one new card object per playable pair, and the pile stays in that order until
            // reshuffle shuffles it.
            drawPile.add(SqueezerFactory.create(data.getSqueezerMarkType(), data.getSqueezerValueType()));
        }
    }

    // 批量回收牌
    private synchronized void recycleCards(List cards) {
        if (cards != null) {
            for (Iterator it = cards.iterator(); it.hasNext(); ) {
                Squeezer card = (Squeezer) it.next();
                recycleCard(card);  // 复用单张回收方法
            }
        }
    }

    public final synchronized void detachAll() {
        // Only drawPile is walked, so cards already dealt into usedPile stay attached.
        for (Iterator it = drawPile.iterator(); it.hasNext(); ) {
            Squeezer card = (Squeezer) it.next();
            if (card.getParent() != null) {
                card.reset();
                card.detachSelf();
            }
        }
    }

    public final synchronized void attachAll(Scene scene) {
        for (Iterator it = drawPile.iterator(); it.hasNext(); ) {
            Squeezer card = (Squeezer) it.next();
            if (card.getParent() == null) {
                // Cards are attached hidden to the scene's third layer, and cards that already
                // have a parent are skipped, so a second call adds nothing.
                card.setVisible(false);
                scene.getChild(BaseScene.LAYER_THIRD).attachChild(card);
            }
        }
    }

    // 回收全部牌并重新洗牌
    final synchronized void reshuffle() {
        // Each pile is recycled before it is cleared, because recycleCards reads the list it is
        // given.
        recycleCards(drawPile);     // 收集牌堆
        drawPile.clear();
        recycleCards(usedPile);     // 收集已用牌
        usedPile.clear();

        drawPile.addAll(discardPile);   // 添加弃牌堆
        discardPile.clear();

        Collections.shuffle(drawPile);      // 洗牌
    }

    // 发牌，牌堆为空时返回 null
    public final synchronized Squeezer drawCard() {
        Squeezer card = null;

        if (!drawPile.isEmpty()) {
            // Deals from the front of the list, and after reshuffle that front card is random.
            card = (Squeezer) drawPile.remove(0);
            usedPile.add(card);
        }

        return card;
    }
}

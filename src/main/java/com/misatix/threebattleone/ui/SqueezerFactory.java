/*
 * Creates Squeezer cards by choosing texture regions from the shared GameResources instance, and
 * looks up the sound for a card. create always uses pokerRegion0 as the background and picks the
 * mark region from the suit and the rank region from the value. BLACK_FLOWER and BLACK_PEACH take
 * the black set of rank regions, and every other suit, jokers included, takes the red set.
 * getSound indexes a per-suit sound array by the value's order, with one fixed sound for each
 * joker.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.obvorio.anddev.utils.SoundPlayer;

import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.resource.GameResources;

public abstract class SqueezerFactory {

    /**
     * Fetched once when the class is initialised. Its region fields are read on every create call,
     * and the Squeezer constructor reads each region's texture and position, so they need to be
     * loaded before the first card is made.
     */
    private static GameResources resources = GameResources.getInstance();

    public static final Squeezer create(Card squeezerMarkType, CardValue squeezerValueType) {
        // 判断是否是黑色花色
        boolean black = false;
        // 背景
        TextureRegion bg = resources.pokerRegion0;
        TextureRegion markTexture = null;
        // 花色Texture
        switch (squeezerMarkType) {
            case BLACK_FLOWER: {
                black = true;
                markTexture = resources.pokerRegion1;
                break;
            }
            case BLACK_PEACH: {
                black = true;
                markTexture = resources.pokerRegion2;
                break;
            }
            case RED_PEACH: {
                markTexture = resources.pokerRegion5;
                break;
            }
            case RED_SQUARE: {
                markTexture = resources.pokerRegion6;
                break;
            }
            case KING_BIG: {
                markTexture = resources.pokerRegion3;
                break;
            }
            case KING_SMALL: {
                markTexture = resources.pokerRegion4;
                break;
            }
            // A suit without a case leaves markTexture null.
            default:
                break;
        }

        // 点数Texture
        TextureRegion val = null;
        switch (squeezerValueType) {
            // Joker values ignore the colour flag and use one region each.
            case VALUE_KING_BIG: {
                val = resources.pokerRegion22;
                break;
            }
            case VALUE_KING_SMALL: {
                val = resources.pokerRegion23;
                break;
            }
            // Each ordinary value picks its black or red region; e.g. VALUE_10 with BLACK_PEACH
            // gives pokerRegion9, with RED_SQUARE pokerRegion24.
            case VALUE_A: {
                val = black ? resources.pokerRegion18 : resources.pokerRegion33;
                break;
            }
            case VALUE_2: {
                val = black ? resources.pokerRegion10 : resources.pokerRegion25;
                break;
            }
            case VALUE_3: {
                val = black ? resources.pokerRegion11 : resources.pokerRegion26;
                break;
            }
            case VALUE_4: {
                val = black ? resources.pokerRegion12 : resources.pokerRegion27;
                break;
            }
            case VALUE_5: {
                val = black ? resources.pokerRegion13 : resources.pokerRegion28;
                break;
            }
            case VALUE_6: {
                val = black ? resources.pokerRegion14 : resources.pokerRegion29;
                break;
            }
            case VALUE_7: {
                val = black ? resources.pokerRegion15 : resources.pokerRegion30;
                break;
            }
            case VALUE_8: {
                val = black ? resources.pokerRegion16 : resources.pokerRegion31;
                break;
            }
            case VALUE_9: {
                val = black ? resources.pokerRegion17 : resources.pokerRegion32;
                break;
            }
            case VALUE_10: {
                val = black ? resources.pokerRegion9 : resources.pokerRegion24;
                break;
            }
            case VALUE_J: {
                val = black ? resources.pokerRegion19 : resources.pokerRegion34;
                break;
            }
            case VALUE_Q: {
                val = black ? resources.pokerRegion21 : resources.pokerRegion36;
                break;
            }
            case VALUE_K: {
                val = black ? resources.pokerRegion20 : resources.pokerRegion35;
                break;
            }
            default:
                break;
        }

        return new Squeezer(squeezerMarkType, squeezerValueType, bg, markTexture, val);
    }

    /**
     * Returns null for a suit without a case. For the four ordinary suits, getOrder must fall
     * within that suit's array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static final SoundPlayer getSound(Squeezer card) {
        Card squeezerMarkType = card.getMarkType();
        CardValue squeezerValueType = card.getValueType();
        SoundPlayer ret = null;
        switch (squeezerMarkType) {
            case BLACK_FLOWER: {
                // BLACK_FLOWER reads clubSounds; a value whose getOrder is 3 gives clubSounds[3].
                ret = resources.clubSounds[squeezerValueType.getOrder()];
                break;
            }
            case BLACK_PEACH: {
                ret = resources.spadeSounds[squeezerValueType.getOrder()];
                break;
            }
            case RED_PEACH: {
                ret = resources.heartSounds[squeezerValueType.getOrder()];
                break;
            }
            case RED_SQUARE: {
                ret = resources.diamondSounds[squeezerValueType.getOrder()];
                break;
            }
            case KING_BIG: {
                ret = resources.bigJokerSound;
                break;
            }
            case KING_SMALL: {
                ret = resources.smallJokerSound;
                break;
            }
            default:
                break;
        }
        return ret;
    }
}

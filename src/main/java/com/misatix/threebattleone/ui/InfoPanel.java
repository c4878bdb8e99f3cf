/*
 * Builds a transparent panel that shows the local player's level icon, gold and experience beside
 * three label sprites. The constructor copies three tip texture regions, stacks and right-aligns
 * their sprites, sizes the panel, and places the icon and value texts beside them. refresh() looks
 * up the player under "playerMySelf" again, swaps the icon to the region for the current level and
 * animates both values, so the panel shows new figures only after refresh() runs.
 */
package com.misatix.threebattleone.ui;

import javax.microedition.khronos.opengles.GL10;

import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.PlayerSlots;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

/** 信息面板 */
public final class InfoPanel extends ThemedRectangle {
	private Sprite headerSprite;
	private Sprite middleSprite;
	private Sprite footerSprite;
	private TexturedRectangle icon;
	private ValueText goldLabel;
	private ValueText expLabel;
	private Font font;

	/**
	 * Field initializers run before the constructor body, so both gaps are 10 when the layout
	 * below uses them.
	 */
	int horizontalGap = 10;
	int verticalGap = 10;

	/** 信息面板 */
	public InfoPanel(Font font) {
		super(0, 0, 0, 0);

		this.font = font;
		// Clears the alpha of the panel's own rectangle; the attached children are drawn with
		// their own settings.
		setAlpha(0);

		TextureRegion r = gameData.tipRegion8;
		ITexture t = r.getTexture();
		int x = r.getTexturePositionX();
		int y = r.getTexturePositionY();
		int w = r.getWidth();
		int h = r.getHeight();

		// A new TextureRegion over the same texture and area gives this sprite its own region
		// object instead of sharing the one in gameData.
		r = new TextureRegion(t, x, y, w, h);
		headerSprite = new Sprite(0, 0, r);
		headerSprite.setIgnoreUpdate(true);

		r = gameData.tipRegion7;
		t = r.getTexture();
		x = r.getTexturePositionX();
		y = r.getTexturePositionY();
		w = r.getWidth();
		h = r.getHeight();

		r = new TextureRegion(t, x, y, w, h);
		middleSprite = new Sprite(0, 0, r);
		middleSprite.setIgnoreUpdate(true);

		r = gameData.tipRegion4;
		t = r.getTexture();
		x = r.getTexturePositionX();
		y = r.getTexturePositionY();
		w = r.getWidth();
		h = r.getHeight();

		r = new TextureRegion(t, x, y, w, h);
		footerSprite = new Sprite(0, 0, r);
		footerSprite.setIgnoreUpdate(true);

		// 纵向顺序：headerSprite、footerSprite、middleSprite
		footerSprite.setPosition(footerSprite.getX(), headerSprite.getY() + headerSprite.getHeight() + verticalGap);
		// Top to bottom the order is header, footer, middle, each placed 10 below the previous
		// one, with the header at y 0.
		middleSprite.setPosition(middleSprite.getX(), footerSprite.getY() + footerSprite.getHeight() + verticalGap);

		// Right-aligns header and footer with the middle sprite, which stays at x 0. With a middle
		// width of 200 and a header width of 120, the header's x becomes 80.
		headerSprite.setPosition(middleSprite.getX() + middleSprite.getWidth() - headerSprite.getWidth(),
				headerSprite.getY());

		footerSprite.setPosition(middleSprite.getX() + middleSprite.getWidth() - footerSprite.getWidth(),
				footerSprite.getY());

		// The height is the three sprite heights plus two gaps, e.g. 40 + 10 + 40 + 10 + 40 = 140.
		float height = headerSprite.getHeight() + verticalGap + middleSprite.getHeight() + verticalGap
				+ footerSprite.getHeight();

		r = gameData.roleLevelRegions[19];

		t = r.getTexture();
		x = r.getTexturePositionX();
		y = r.getTexturePositionY();
		w = r.getWidth();
		h = r.getHeight();

		r = new TextureRegion(t, x, y, w, h);
		icon = new TexturedRectangle(r);

		goldLabel = new ValueText(this.font);
		goldLabel.setShowSign(false);

		expLabel = new ValueText(this.font);
		expLabel.setShowSign(false);

		// Centres the icon vertically on the header row, then puts it 10 to the right of the
		// header's right edge. The labels get the same two-step placement on the middle and footer
		// rows.
		icon.setPosition(icon.getX(), headerSprite.getY() + (headerSprite.getHeight() - icon.getHeight()) * 0.5f);
		icon.setPosition(headerSprite.getX() + headerSprite.getWidth() + horizontalGap, icon.getY());

		goldLabel.setPosition(goldLabel.getX(), middleSprite.getY() + (middleSprite.getHeight() - goldLabel.getHeight())
				* 0.5f);
		goldLabel.setPosition(middleSprite.getX() + middleSprite.getWidth() + horizontalGap, goldLabel.getY());

		expLabel.setPosition(expLabel.getX(), footerSprite.getY() + (footerSprite.getHeight() - expLabel.getHeight())
				* 0.5f);
		expLabel.setPosition(footerSprite.getX() + footerSprite.getWidth() + horizontalGap, expLabel.getY());

		// The width uses the icon as measured with roleLevelRegions[19] before its region is
		// cleared, so the panel width stays fixed whatever level icon refresh sets later.
		float width = middleSprite.getWidth() + horizontalGap + icon.getWidth();
		icon.setRegion(null);

		setWidth(width);
		setHeight(height);
		// The labels get the current figures directly; refresh() just below then calls animateTo
		// with the same values.
		goldLabel.setValue(PlayerSlots.findPlayer("playerMySelf").getSafeGold());
		expLabel.setValue(PlayerSlots.findPlayer("playerMySelf").getSafeExp());

		refresh();

		this.attachChild(headerSprite);
		this.attachChild(icon);
		this.attachChild(middleSprite);
		this.attachChild(goldLabel);
		this.attachChild(footerSprite);
		this.attachChild(expLabel);

	}

	/** 刷新 */
	public final void refresh() {
		PlayerLevel lvl = PlayerLevel.levelForScore(PlayerSlots.findPlayer("playerMySelf").getSafeExp());
		// A new region can have a different height, so the icon is re-centred on the header row
		// after the swap.
		icon.setRegion(PlayerLevel.getRegion(gameData.roleLevelRegions, lvl));

		icon.setPosition(icon.getX(), headerSprite.getY() + (headerSprite.getHeight() - icon.getHeight()) * 0.5f);
		icon.setPosition(headerSprite.getX() + headerSprite.getWidth() + horizontalGap, icon.getY());

		goldLabel.animateTo(PlayerSlots.findPlayer("playerMySelf").getSafeGold());

		expLabel.animateTo(PlayerSlots.findPlayer("playerMySelf").getSafeExp());
	}

	@Override
	protected final void onInitDraw(GL10 pGL) {
		super.onInitDraw(pGL);
		// Turns texturing and the texture-coordinate array off for this shape's draw, the reverse
		// of what EmptyRectangle does.
		GLHelper.disableTextures(pGL);
		GLHelper.disableTexCoordArray(pGL);
	}
}

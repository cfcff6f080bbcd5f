/*
 * Builds an exit panel for the menu HUD. It has a full-screen dimming backdrop and a board that
 * slides in from the right with a confirm button that ends the process. It also has this
 * rectangle, which carries a randomly chosen promo sprite and slides up from below the screen.
 * init must run once, after construction and before show, because it fills one 1024x1024 atlas,
 * attaches every sprite to the HUD and registers their touch areas. Each call to show then opens
 * or closes the panel according to the static isexitmenushowed flag. A touch on the promo sprite
 * opens the store listing picked by the same index as its image.
 */
package com.fenmemex.smash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * Serves as an invisible moving container: its own fill is hidden, while its children (the promo
 * image and store badge) are drawn and move with it.
 */
public class ADBoard10 extends Rectangle {
	
	private Texture mTexture;
	private HUD hud;
	private Engine mEngine;
	private Context mContext;
	
	private TextureRegion mExitBoardMenu;
	
	private TextureRegion mBKMenu;
	private TextureRegion mYesMenu;
	private TextureRegion mNoMenu;
	private Sprite menuBoardSprite;
	private Sprite menuBKSprite;
	
	private Sprite menuYesSprite;
	private Sprite menuNoSprite;
	/**
	 * Static, so the open/closed state is shared by every instance for as long as the class stays
	 * loaded; show both reads and flips it.
	 */
	public static boolean isexitmenushowed = false;
	
	private int PADDING = 16;
	
	private TextureRegion mStoreRegion;
	
	private TextureRegion mADRegion;
	
	private Intent intent;
	
	private Random mRandom;
	
	/**
	 * Chosen once in init and reused by clickAD, so the store link always matches the picture on
	 * screen.
	 */
	private int index;

	public ADBoard10(float px, float py, float pWidth, float pHeight) {
		super(px, py, pWidth, pHeight);
		
		// Alpha 0 hides only this rectangle's fill; attached children still draw.
		this.setAlpha(0.0f);
		
	}
	
	public void init(HUD phud, Engine pEngine, Context pContext) {
		this.hud = phud;
		this.mEngine = pEngine;
		this.mContext = pContext;
		
		mRandom = new Random(System.currentTimeMillis());
		// nextInt(5) yields 0 to 4, so adding 1 gives 1 to 5, one value per case below; the
		// default branch would map anything else to the first image.
		index = mRandom.nextInt(5)+1;
		
		// The factory's base path is static state, and MenuActivity sets it to gfx/ earlier, so
		// any asset load made after this resolves under ads/ until something resets it.
		TextureRegionFactory.setAssetBasePath("ads/");
		// The offsets below lay out the shared atlas: menu images along the top row at x 0, 256,
		// 356 and 688, the store badge at 688,128 and the promo image at 0,512.
		mTexture = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mExitBoardMenu = TextureRegionFactory.createFromAsset(mTexture, mContext, "menuboard.png", 0, 0);
		mBKMenu = TextureRegionFactory.createFromAsset(mTexture, mContext, "menubk.png", 256, 0);
		mYesMenu = TextureRegionFactory.createFromAsset(mTexture, mContext, "menuyes.png", 356, 0);
		mNoMenu = TextureRegionFactory.createFromAsset(mTexture, mContext, "menuno.png", 688, 0);
		
		mStoreRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "store.png", 688, 128);
		
		switch (index) {
		case 1:
			// jewels
			mADRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "ad1.png", 0, 512);
			
			break;
			
		case 2:
			// drift maze
			mADRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "ad2.png", 0, 512);
			
			break;
			
		case 3:
			// Racing madness fatal
			mADRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "ad3.png", 0, 512);
			
			break;
			
		case 4:
			mADRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "ad4.png", 0, 512);
			
			break;
			
		case 5:
			mADRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "ad5.png", 0, 512);
			
			break;
			

		default:
			mADRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "ad1.png", 0, 512);
			
			break;
		}
		
		
		
		
		// Hands the filled atlas to the engine's texture manager so the sprites created below can
		// render from it.
		mEngine.getTextureManager().loadTexture(mTexture);
		
		// Parked at 10000,10000, far outside the 800x480 view, until show moves it over the screen
		// and scales it to cover it.
		this.menuBKSprite = new Sprite(10000, 10000, mBKMenu);
		hud.attachChild(menuBKSprite);
		
		this.menuBoardSprite = new Sprite(0, 0, mExitBoardMenu);
		// Starts at x = CAMERA_WIDTH (800), just past the right edge, hidden until show slides it
		// in.
		this.menuBoardSprite.setPosition(MenuActivity.CAMERA_WIDTH, 0);
		hud.attachChild(this.menuBoardSprite);
		
		
		// Press enlarges the button by 10 percent; release restores the size and terminates the
		// process with System.exit(0).
		this.menuYesSprite = new Sprite(0, 0, mYesMenu) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					System.exit(0);
				}
				return true;
			}
			
		};
		this.menuYesSprite.setPosition(
				53,
				176);
		
		// Attached as a child of the board, so its 53,176 position is relative to the board and it
		// slides along with it.
		hud.registerTouchArea(this.menuYesSprite);
		this.menuBoardSprite.attachChild(menuYesSprite);
		
		Sprite mAD = new Sprite(0, 0, mADRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					// Passes the index from init, so the opened listing matches the chosen image.
					clickAD(index);
				}
				return true;
			}
		};
		// Positioned relative to this rectangle, 50 px from its left edge at its top, so it
		// travels with the rectangle's vertical slide.
		mAD.setPosition(50, 0);
		hud.registerTouchArea(mAD);
		this.attachChild(mAD);
		
		// Placed 210 px left of the promo image's right edge and 10 px down, as a child so it
		// moves and scales with that image.
		Sprite storeSprite = new Sprite(mAD.getWidth()-210, 10, mStoreRegion);
		mAD.attachChild(storeSprite);
		
	}
	
	private void clickAD(int index) {
		switch (index) {
		case 1:
			// jewels
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=jewels.world"));
			mContext.startActivity(intent);
			break;
			
		case 2:
			// drift maze
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.driftmaze.free"));
			mContext.startActivity(intent);
			break;
			
		case 3:
			// Racing madness fatal
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.racingmadness.fatal"));
			mContext.startActivity(intent);
			break;
			
		case 4:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=bubbles.bubbles"));
			mContext.startActivity(intent);
			break;
			
		case 5:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.stickmanfreekick.hero"));
			mContext.startActivity(intent);
			break;
			

		default:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=jewels.world"));
			mContext.startActivity(intent);
			break;
		}
	}
	
	/**
	 * Toggles rather than only shows. On opening, the backdrop is moved to -10,-10 and scaled from
	 * its top-left corner to 820x500, overhanging the 800x480 view by 10 px on every side; a
	 * 100x100 image, for example, gets scale 8.2 by 5.0.
	 */
	public void show() {
		if (isexitmenushowed == false) {
			isexitmenushowed = true;
			menuBKSprite.setPosition(-10, -10);
			menuBKSprite.setScaleCenter(0, 0);
			menuBKSprite.setScale(820/menuBKSprite.getWidth(), 500/menuBKSprite.getHeight());
			
			// Clearing first stops a half-finished slide from competing with the new one when the
			// toggle is hit quickly.
			menuBoardSprite.clearEntityModifiers();
			// One-second ease-out slide from x=800 to 800 minus the board width, which leaves the
			// board flush with the right edge; y stays 0.
			menuBoardSprite.registerEntityModifier(new MoveModifier(1, MenuActivity.CAMERA_WIDTH, MenuActivity.CAMERA_WIDTH-this.menuBoardSprite.getWidth(), 0, 0, EaseStrongOut.getInstance()));
			this.showADBoard();
		} else {
			// Closing restores scale 1 before parking the backdrop far off screen again.
			menuBKSprite.setScale(1);
			menuBKSprite.setPosition(-10000, -10000);
			
			menuBoardSprite.clearEntityModifiers();
			menuBoardSprite.registerEntityModifier(new MoveModifier(1, MenuActivity.CAMERA_WIDTH-this.menuBoardSprite.getWidth(), MenuActivity.CAMERA_WIDTH, 0, 0, EaseStrongOut.getInstance()));
			this.hideADBoard();
			// Cleared only after the hide animations are queued, so the next call opens the panel.
			isexitmenushowed = false;
		}
		
	}

	private void showADBoard() {
		this.clearEntityModifiers();
		// Keeps x and moves y from CAMERA_HEIGHT (480) up to 100 over one second; with the 128 px
		// height MenuActivity gives it, the rectangle ends up spanning y 100 to 228.
		this.registerEntityModifier(new MoveModifier(1, this.getX(), this.getX(), MenuActivity.CAMERA_HEIGHT, 100, EaseStrongOut.getInstance()));
	}
	
	private void hideADBoard() {
		this.clearEntityModifiers();
		// Mirror of showADBoard: moves y from 100 back to 480, just below the visible area.
		this.registerEntityModifier(new MoveModifier(1, this.getX(), this.getX(), 100, MenuActivity.CAMERA_HEIGHT, EaseStrongOut.getInstance()));
	}
	

}

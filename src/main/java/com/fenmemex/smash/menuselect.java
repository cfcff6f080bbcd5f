/*
 * Builds a landscape menu screen with a static background and four world tiles laid out in a 2x2
 * grid, each registered as a touch area. AndEngine's BaseGameActivity calls onLoadEngine, then
 * onLoadResources, then onLoadScene, so the camera, the texture atlas and its regions exist before
 * the sprites that use them are built. Touching a tile enlarges it, and lifting the finger starts
 * the game activity for that tile and restores the tile's normal size.
 */
package com.fenmemex.smash;

import android.content.Intent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class menuselect extends BaseGameActivity 
						implements
						Scene.IOnSceneTouchListener,
						Scene.IOnAreaTouchListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * The 800x480 logical size is shared by the camera, the resolution policy and the full-screen
	 * background sprite, so all three change together.
	 */
	private static final int CAMERA_HEIGHT = 480;

	// ===========================================================
	// Fields
	// ===========================================================

	
	public Scene mScene;

	/**
	 * A single 1024x1024 atlas holds the background and all four world images, so it is loaded
	 * into the texture manager only once.
	 */
	private Texture mBitmapTextureAtlas;
	protected TextureRegion mBackTextureRegion;
	private TextureRegion mWorld1;
	private TextureRegion mWorld2;
	private TextureRegion mWorld3;
	private TextureRegion mWorld4;

	/**
	 * These sprites are both the drawn tiles and the touch areas, and onAreaTouched tells them
	 * apart by comparing them with the touched area.
	 */
	private Sprite mWorld01;
	private Sprite mWorld02;
	private Sprite mWorld03;
	private Sprite mWorld04;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	private Camera mCamera;
	private HUD hud;

	@Override
	public Engine onLoadEngine() {

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				this.mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch events are handled on the update thread, so the setScale calls in onAreaTouched do
		// not race with the engine's scene updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		Engine engine = new Engine(engineOptions);
		
		try {
			// If multi-touch is unsupported or the check throws, the engine keeps its default
			// single-touch controller.
			if (MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			// no multi-touch: keep the default touch controller
		}
		
		return engine;
	}
	

	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		mBitmapTextureAtlas = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackTextureRegion = TextureRegionFactory.createFromAsset(
				mBitmapTextureAtlas, this, "bg.png", 0, 0);
		// The world images sit in a column at x=810, to the right of the background, spaced 200
		// pixels apart at y=0, 200, 400 and 600, so each must fit within 214 by 200 pixels to
		// avoid overlapping its neighbours in the atlas.
		mWorld1 = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas,
				this, "world0.png", 810, 0);
		mWorld2 = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas,
				this, "world1.png", 810, 200);
		mWorld3 = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas,
				this, "world2.png", 810, 400);
		mWorld4 = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas,
				this, "world3.png", 810, 600);

		mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
	}
	
	@Override
	public Scene onLoadScene() {
		this.mScene = new Scene(2);
		// With a change rate of 0 and a parallax factor of 0, the background never scrolls and
		// acts as a static image.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(
				0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mBackTextureRegion)));
		this.mScene.setBackground(autoParallaxBackground);

		{
			// The tile positions form two columns at x=200 and x=405 and two rows at y=55 and
			// y=245, all attached to the top of the scene's two layers.
			mWorld01 = new Sprite(200, 55, mWorld1);
			mScene.getLastChild().attachChild(mWorld01);
			mScene.registerTouchArea(mWorld01);
		}// next
		{
			mWorld02 = new Sprite(405, 55, mWorld2);
			mScene.getLastChild().attachChild(mWorld02);
			mScene.registerTouchArea(mWorld02);
		}// next
		{
			mWorld03 = new Sprite(200, 245, mWorld3);
			mScene.getLastChild().attachChild(mWorld03);
			mScene.registerTouchArea(mWorld03);
		}// next
		{
			mWorld04 = new Sprite(405, 245, mWorld4);
			mScene.getLastChild().attachChild(mWorld04);
			mScene.registerTouchArea(mWorld04);
		}

		mScene.setOnAreaTouchListener(this);

		mScene.registerUpdateHandler(new IUpdateHandler() {
			public void reset() {
			}

			public void onUpdate(float pSecondsElapsed) {
			}

		});

		return mScene;
	}

	@Override
	public void onLoadComplete() {

	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Only these four sprites are registered as touch areas, so the final else branch always
		// handles mWorld04.
		if (pSceneTouchEvent.isActionUp()) {
			
			if (pTouchArea.equals(mWorld01)) {
				Intent intent = new Intent(menuselect.this, classic.class);
				startActivity(intent);				
				// The size is reset after the activity starts, so the tile is back at normal scale
				// when the user returns to this menu.
				mWorld01.setScale(1.0f);
			}

			else if (pTouchArea.equals(mWorld02)) {
				Intent intent = new Intent(menuselect.this, survival.class);
				startActivity(intent);					
				mWorld02.setScale(1.0f);
			}
			
			else if (pTouchArea.equals(mWorld03)) {
				Intent intent = new Intent(menuselect.this, quicker.class);
				startActivity(intent);					
				mWorld03.setScale(1.0f);
			}
			
			else {
				// intent to 2player
				Intent intent = new Intent(menuselect.this, player2.class);
				startActivity(intent);					
				mWorld04.setScale(1.0f);
			}				
		}
		
		// On press, the touched tile grows to 110 percent as visual feedback, and the matching
		// action-up branch later sets it back to 1.0.
		if(pSceneTouchEvent.isActionDown()){
			if (pTouchArea.equals(mWorld01)) {
				mWorld01.setScale(1.1f);
			} 
			else if (pTouchArea.equals(mWorld02)) {
				mWorld02.setScale(1.1f);
			}
			else if (pTouchArea.equals(mWorld03)) {
				mWorld03.setScale(1.1f);
			}
			else  {
				mWorld04.setScale(1.1f);
			}
		}
		// Returning false leaves the touch event unconsumed, so the engine treats it as not
		// handled.
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}
	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}
	
	  @Override
	  public void onBackPressed() {
		    // Finishing this activity closes the menu screen instead of leaving it on the back
		    // stack.
		    this.finish();
		  }

}

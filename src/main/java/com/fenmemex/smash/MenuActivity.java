/*
 * Runs the main menu on AndEngine. onLoadEngine fixes an 800x480 landscape camera, onLoadResources
 * packs the menu images into one atlas, and onLoadScene builds the menu scene, wires its touch
 * handling and then builds the HUD holding the exit panel. The exit button and the Back key both
 * toggle the ADBoard10 panel instead of leaving, and a touch release handled by the scene listener
 * launches menuselect. A sound on/off flag lives in a private SharedPreferences file: it is read
 * when the scene is built and on resume, written on pause, and mirrored by the sound icon's tile.
 */
package com.fenmemex.smash;

import android.content.Intent;
import android.content.SharedPreferences;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

/**
 * Registers itself as the menu scene's area listener, which is how the play sprite (which has no
 * handler of its own) gets its touches.
 */
public class MenuActivity extends BaseGameActivity implements Scene.IOnAreaTouchListener {

	// ===========================================================
	// Constants
	// ===========================================================

	/* menu */
	protected static final int MENU_PLAY = 0;
	protected static final int MENU_QUIT = 1;
	/* sound */
	private static final String MYPREFS = "smasher";
	/* main menu */
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;

	// ===========================================================
	// Fields
	// ===========================================================

	/* Camera */
	protected Camera mCamera;
	private HUD hud;
	/**
	 * Created in createHUD; the exit button and Back both call its show toggle.
	 */
	private ADBoard10 mADboard;
	/* sound */
	private boolean mSound = true;
	/* textures */
	private Texture mMenuTexture;
	private Texture mBackTexture;
	/* textureregions */
	protected TextureRegion mMenuQuitTextureRegion;
	protected TextureRegion mBackTextureRegion;
	private TextureRegion mLogoTextureRegion;
	private TextureRegion mPlayTextureRegion;
	private TextureRegion mQuitTextureRegion;
	private TiledTextureRegion mSoundMenuTextureRegion;
	/* menu */
	private MenuScene mScene;
	private Sprite mLogo;
	private Sprite mPlay;
	@SuppressWarnings("unused")
	private Sprite mQuit;
	private AnimatedSprite mMenuSound;

	// ===========================================================
	// Methods
	// ===========================================================
	private void createHUD() {
		// Runs at the end of onLoadScene, once mCamera and mEngine already exist.
		hud = new HUD();
		
		mADboard = new ADBoard10(0, 0, CAMERA_WIDTH, 128);
		// Starts at y = CAMERA_HEIGHT, just below the view, which is where ADBoard10 slides it up
		// from.
		mADboard.setPosition(0, CAMERA_HEIGHT);
		// init must come before any show call, because it creates the sprites that show moves.
		mADboard.init(hud, mEngine, this);
		hud.attachChild(mADboard);

		// The HUD draws above the scene in fixed screen coordinates.
		mCamera.setHUD(hud);
	}
	
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument requests fullscreen; RatioResolutionPolicy keeps the 800:480 aspect
		// on any screen.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		// Touch callbacks run on the engine's update thread, the same thread that updates
		// entities.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// Keeps the screen from sleeping while the menu is open.
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// The base path is static factory state; ADBoard10.init later switches it to ads/.
		TextureRegionFactory.setAssetBasePath("gfx/");
		/* backgrounds */
		this.mBackTexture = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackTextureRegion = TextureRegionFactory.createFromAsset(this.mBackTexture, this, "bg.png", 0, 0);
		/* logo */
		this.mLogoTextureRegion = TextureRegionFactory.createFromAsset(this.mBackTexture, this, "logo.png", 0, 485);
		/* buttons */
		this.mPlayTextureRegion = TextureRegionFactory.createFromAsset(this.mBackTexture, this, "play.png", 410, 485);
		this.mQuitTextureRegion = TextureRegionFactory.createFromAsset(this.mBackTexture, this, "exit.png", 650, 485);
		/* sound */
		this.mSoundMenuTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mBackTexture, this, "menu_sound.png", 0, 690, 2, 1);
		
		this.mEngine.getTextureManager().loadTexture(this.mBackTexture);
	}

	@Override
	public Scene onLoadScene() {
		// Logs the frame rate through the engine's update loop.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.mScene = new MenuScene(this.mCamera);

		// Initializing settings
		loadPreferences();

		// Background
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
		// zero parallax value to make background fixes
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mBackTextureRegion)));
		this.mScene.setBackground(autoParallaxBackground);

		// logo
		this.mLogo = new Sprite((CAMERA_WIDTH - this.mLogoTextureRegion.getWidth()) / 2, 50, this.mLogoTextureRegion);
		// Drops the logo from y=-230 to 100 over two seconds with a bounce while x stays centered;
		// a 400 px wide logo, for example, sits at x=200.
		this.mLogo.registerEntityModifier(new MoveModifier(2.0f, (CAMERA_WIDTH - this.mLogoTextureRegion.getWidth()) / 2, (CAMERA_WIDTH - this.mLogoTextureRegion.getWidth()) / 2, -230, 100, EaseBounceOut.getInstance()));
		// Loops forever (-1), scaling 1.0 to 1.02 and back at one second per leg, which gives a
		// pulse alongside the drop.
		final IEntityModifier entityModifier = new LoopEntityModifier(null, -1, null, new SequenceEntityModifier(new ScaleModifier(1.0f, 1.0f, 1.02f), new ScaleModifier(1.0f, 1.02f, 1.0f)));
		this.mLogo.registerEntityModifier(entityModifier);
		// Goes into the scene's last child layer, while the buttons are attached to the scene
		// directly.
		this.mScene.getLastChild().attachChild(this.mLogo);

		// play
		this.mPlay = new Sprite((CAMERA_WIDTH - this.mPlayTextureRegion.getWidth()) / 2, 250, this.mPlayTextureRegion);
		this.mScene.attachChild(this.mPlay);
		this.mScene.registerTouchArea(this.mPlay);
		this.mScene.setOnAreaTouchListener(this);

		// quit
		this.mQuit = new Sprite(
				10, 
				CAMERA_HEIGHT-this.mQuitTextureRegion.getHeight() - 10, 
				this.mQuitTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1.0f);
					// Toggles the exit panel instead of finishing the activity.
					mADboard.show();
				}
				return true;
			}
		};
		this.mScene.attachChild(mQuit);
		this.mScene.registerTouchArea(mQuit);
		
		// sound
		this.mMenuSound = new AnimatedSprite(CAMERA_WIDTH- this.mSoundMenuTextureRegion.getTileWidth() - 10, CAMERA_HEIGHT- this.mSoundMenuTextureRegion.getTileHeight() - 10, this.mSoundMenuTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// The flip of mSound and the icon tile is posted to the UI thread.
					MenuActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (MenuActivity.this.mSound) {
								disableSound();
							} else {
								enableSound();
							}
						}
					});
				}
				return true;
			}
		};
		// Matches the icon to the preference loaded above.
		if (this.mSound) {
			this.mMenuSound.setCurrentTileIndex(0);
		} else {
			this.mMenuSound.setCurrentTileIndex(1);
		}
		this.mScene.attachChild(this.mMenuSound);
		this.mScene.registerTouchArea(this.mMenuSound);
		
		// Called last, after every scene element exists.
		createHUD();

		return this.mScene;
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		// Re-reads the stored flag each time the game resumes.
		loadPreferences();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Persists the flag whenever the game pauses.
		savePreferences();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only a press on mPlay enlarges it.
		if (pSceneTouchEvent.isActionDown() && pTouchArea.equals(this.mPlay)) {
			this.mPlay.setScale(1.02f);
		}
		
		// Any release that reaches this listener, on whichever area, resets the play scale and
		// starts menuselect.
		if (pSceneTouchEvent.isActionUp()) {
			this.mPlay.setScale(1.0f);
			Intent intent = new Intent(this, menuselect.class);
			startActivity(intent);
		}
		
		// Reports the event as unhandled.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the activity here. It only toggles the exit panel, so a second press
		// hides it. Back comes on the UI thread, so the toggle is posted to the update thread.
		this.mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				mADboard.show();
			}
		});
	}

	/**
	 * Tile 0 is the sound-on image.
	 */
	private void enableSound() {
		this.mSound = true;
		this.mMenuSound.setCurrentTileIndex(0);
	}
	
	/**
	 * Tile 1 is the sound-off image.
	 */
	private void disableSound() {
		this.mSound = false;
		this.mMenuSound.setCurrentTileIndex(1);
	}
	
	private void savePreferences() {
		/* Initialize the SharedPreferences. */
		final SharedPreferences gamePreferences = this.getSharedPreferences(MYPREFS, MODE_PRIVATE);
		// Writes the single "sound" key into the same file loadPreferences reads; commit writes it
		// synchronously.
		final SharedPreferences.Editor gamePreferencesEditor = gamePreferences.edit();
		/* Save the Sound preference */
		gamePreferencesEditor.putBoolean("sound", this.mSound);
		/* Stop the editing mode. */
		gamePreferencesEditor.commit();
	}

	/**
	 * Falls back to the current in-memory value when the key is missing, so a first launch keeps
	 * the default of true.
	 */
	private void loadPreferences() {
		/* Retrieve the SharedPreferences */
		final SharedPreferences gamePreferences = this.getSharedPreferences(MYPREFS, MODE_PRIVATE);
		/* Read the Sound preference */
		this.mSound = gamePreferences.getBoolean("sound", this.mSound);
	}

}

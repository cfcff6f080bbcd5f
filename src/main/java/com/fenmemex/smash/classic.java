/*
 * Runs one round of a lane-based tapping game on AndEngine. Figures enter at x -100 in fixed
 * lanes. A scene update handler runs each frame: it removes dead figures, refreshes the HUD score,
 * updates every figure and costs a life when a type 1 figure passes x 900. It also launches a new
 * wave once the last figure added has passed x 200. Touching a type 1 figure scores a point, while
 * touching a type 2 figure or losing all lives freezes the scene and opens the game-over menu. The
 * best score and the sound flag live in the "smasher" preferences, and a restart rebuilds
 * everything by calling onLoadScene again.
 */
package com.fenmemex.smash;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class classic extends BaseGameActivity implements
		Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
	/**
	 * Logical screen size: RatioResolutionPolicy scales it to the device while keeping the 800:480
	 * ratio, and all positions below, HUD included, are in this space.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;

	/**
	 * Number of the last wave pattern chosen for launchObject; loadPreferences also fills it, but
	 * onUpdate overwrites it before each launch.
	 */
	private int type;

	// ===========================================================
	// Fields
	// ===========================================================

	private InterstitialAd interstitialAd;
	
	/**
	 * Replaced on every onLoadScene call, so restartgame and the dead-sprite helpers always work
	 * on the newest scene.
	 */
	public Scene mScene;
	public Random mRandom = new Random();

	/**
	 * One 1024x1024 atlas holds every game sprite at hand-placed offsets, so a new or larger image
	 * must not overlap the regions set in onLoadResources.
	 */
	private Texture mBitmapTextureAtlas;
	private Texture mFontTexture;


	protected TextureRegion mBackTextureRegion;

	private AnimatedSprite mHeart1;
	private AnimatedSprite mHeart2;
	private AnimatedSprite mHeart3;

	private TiledTextureRegion mZombie1TextureRegion;
	private TiledTextureRegion mLifeTextureRegion;
	private TextureRegion mDeadZombieTextureRegion;
	private TextureRegion mGoodGuyDeadTextureRegion;
	private TiledTextureRegion mGoodGuyTextureRegion;

	private TextureRegion mGameOverTextureRegion;
	private TiledTextureRegion mLife1TextureRegion;
	private TiledTextureRegion mLife2TextureRegion;
	private TextureRegion mMenuSelectTextureRegion;
	private TextureRegion mMenuResetTextureRegion;

	private Sprite mGameover;

	private Sprite mMenuSelect;

	private Sprite mMenuReset;

	private PhysicsWorld mPhysicsWorld;


	private Camera mCamera;

	private Font mFont;

	private HUD hud;

	/**
	 * Bit flags: STOPPED and RUNNING are swapped by the pause and resume callbacks, while MENU is
	 * OR-ed on top; for example, running with the menu showing is 2 | 8 = 10.
	 */
	private int mState = STATE_STOPPED;
	public static final int STATE_STOPPED = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_OVER = 4;
	public static final int STATE_MENU = 8;

	/**
	 * Preference file name; the keys read or written are "score", "sound" and "type1".
	 */
	private final static String MYPREFS = "smasher";

	private int mScore = 0;
	private Sound sDeadGoodSound;

	/**
	 * Stored best score as of the last loadPreferences; savePreferences compares the current score
	 * with it.
	 */
	private int mBestScore = 0;
	private int mLife = 3;

	private String mHighScoreString;
	private String mScoreString;

	/**
	 * Static pools, recreated on each onLoadScene; removeZombie hands each dead figure back to the
	 * pool that matches its type.
	 */
	private static ZombiePool ZOMBIE1_POOL;
	private static ObjectPool deadZombie1_POOL;
	private static ZombiePool GOODGUY_POOL;
	private static ObjectPool goodguydead_POOL;
	
	private boolean mPaused = false;
	public boolean mSound;

	/**
	 * Live figures in spawn order; onUpdate reads the last element to space waves, and removals go
	 * through mZombiesToRemove so that mZombies is never changed while it is being iterated.
	 */
	public ArrayList<Zombie> mZombies;
	public ArrayList<Zombie> mZombiesToRemove;

	private Music backgroundMusic;

	/**
	 * Seven smash sounds, loaded as smash1.ogg to smash7.ogg; showDeadZombie plays one at random.
	 */
	private Sound[] sSmashSounds = new Sound[7];

	private ChangeableText scoretext;
	private ChangeableText bestscoretext;
	private ChangeableText scoretextIcon;
	private ChangeableText bestscoretextIcon;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Ad calls are posted to the UI thread because the game timers that call this method run on
	 * the engine thread; if no ad has finished loading, nothing is shown.
	 */
	public void showInterstitialAds() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	public void loadInterstitialAds() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	/**
	 * Sets up a full-screen landscape engine with sound and music for the 800x480 camera.
	 */
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera)
				.setNeedsSound(true).setNeedsMusic(true);
		// Touch events are delivered on the update thread, so onAreaTouched and onUpdate never
		// touch mZombies at the same time.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// Keeps the screen on while the game runs.
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// GFX
		TextureRegionFactory.setAssetBasePath("gfx/");

		// Atlas layout: background at the origin, zombie strip of 6 frames at y 490, person strip
		// of 4 at y 620, smashed sprites at y 750, hearts at y 920, and the game-over and menu
		// images on the right.
		this.mBitmapTextureAtlas = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "back.png", 0, 0);
		this.mZombie1TextureRegion = TextureRegionFactory
				.createTiledFromAsset(this.mBitmapTextureAtlas, this,
						"zombie.png", 0, 490, 6, 1);
		this.mGoodGuyTextureRegion = TextureRegionFactory
				.createTiledFromAsset(this.mBitmapTextureAtlas, this,
						"person.png", 0, 620, 4, 1);
		this.mDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "zombiesmashed.png", 0, 750);
		this.mGoodGuyDeadTextureRegion = TextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"personsmashed.png", 165, 750);

		// The same life.png is loaded at three x offsets, so each heart has its own two-frame
		// region; showlife uses frame 0 as full and frame 1 as empty.
		this.mLifeTextureRegion = TextureRegionFactory.createTiledFromAsset(
				this.mBitmapTextureAtlas, this, "life.png", 0, 920, 2, 1);
		this.mLife1TextureRegion = TextureRegionFactory.createTiledFromAsset(
				this.mBitmapTextureAtlas, this, "life.png", 130, 920, 2, 1);
		this.mLife2TextureRegion = TextureRegionFactory.createTiledFromAsset(
				this.mBitmapTextureAtlas, this, "life.png", 260, 920, 2, 1);
		this.mGameOverTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "gameover.png", 580, 490);

		this.mMenuSelectTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "menu_select.png", 810, 0);
		this.mMenuResetTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBitmapTextureAtlas, this, "menu_reset.png", 810, 120);

		this.mEngine.getTextureManager().loadTexture(
				this.mBitmapTextureAtlas);

		// The font gets its own 512x512 texture: a 40 px white stroke font with a 2 px black
		// outline.
		this.mFontTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = FontFactory.createStrokeFromAsset(this.mFontTexture, this,
				"font/font.ttf", 40, true, Color.WHITE, 2, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(
				this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		MusicFactory.setAssetBasePath("sfx/");
		// Loading errors for music or sounds are printed and resource loading goes on.
		try {
			// SFX
			backgroundMusic = MusicFactory
					.createMusicFromAsset(mEngine.getMusicManager(), this,
							"music.mp3");
			backgroundMusic.setLooping(true);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SoundManager soundManager = mEngine.getSoundManager();
		SoundFactory.setAssetBasePath("sfx/");
		try {
			final int len = sSmashSounds.length;
			// i + 1 maps array index 0..6 to the file names smash1 to smash7.
			for (int i = 0; i < len; i++) {
				sSmashSounds[i] = SoundFactory.createSoundFromAsset(
						soundManager, this, "smash" + (i + 1) + ".ogg");
			}
			sDeadGoodSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "gooddead.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Also called by restartgame, so each call builds everything afresh: ad, pools, figure lists,
	 * state, preferences, scene, HUD and the frame handler.
	 */
	@Override
	public Scene onLoadScene() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		// Reloads as soon as an ad closes, so a later showInterstitialAds finds one ready.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		loadInterstitialAds();

		ZOMBIE1_POOL = new ZombiePool(mZombie1TextureRegion, this);
		deadZombie1_POOL = new ObjectPool(mDeadZombieTextureRegion, this);
		GOODGUY_POOL = new ZombiePool(mGoodGuyTextureRegion, this);
		goodguydead_POOL = new ObjectPool(mGoodGuyDeadTextureRegion, this);
		mZombies = new ArrayList<Zombie>();
		mZombiesToRemove = new ArrayList<Zombie>();
		// Sets the running state directly and drops the MENU bit left by the last game over.
		this.mState = classic.STATE_RUNNING;
		loadPreferences();
		// Scene with two child layers; the smashed-figure sprites are attached to the last one.
		this.mScene = new Scene(2);
		// All parallax speeds are zero, so the background image stays still.
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(
				0, 0, 0, 0);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0,
				new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						this.mBackTextureRegion)));

		mScene.setBackground(autoParallaxBackground);

		// touch area
		this.mScene.setOnAreaTouchListener(this);
		// set hud scoreboard
		createHUD();

		// This handler is registered on the scene, not the engine. showGameOverMenu stops it through
		// setIgnoreUpdate, and mEngine.clearUpdateHandlers in restartgame leaves it alone.
		this.mScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				removeZombie();
				mScoreString = intToString(mScore);
				mHighScoreString = intToString(mBestScore);

				scoretext.setText(mScoreString);
				// Once the current score equals or passes the stored best, the best line shows the
				// current score, even before savePreferences stores it.
				if (mScore >= mBestScore) {
					bestscoretext
							.setText(mScoreString);
				} else {
					bestscoretext.setText(mHighScoreString);
				}

				if (mZombies.size() > 0) {
					for (final Zombie zombie : mZombies) {
						if (zombie != null) {
							zombie.setMoving(true);
							zombie.update();

							// A type 1 figure past x 900 costs one life and is marked dead, so it
							// is counted only once and removeZombie drops it on the next frame; a
							// type 2 figure is only dropped after x 990.
							if (!zombie.isDead() && zombie.getX() > 900
									&& mLife > 0 && zombie.getType() == 1) {
								mLife--;
								zombie.setDead(true);
							} else {
								if (!zombie.isDead() && zombie.getType() == 2
										&& zombie.getX() > 990) {
									zombie.setDead(true);
								}
							}
						}
					}
				}
				// Hearts are redrawn every frame from mLife.
				showlife(mLife);
				// After showGameOverMenu, the scene ignores updates, so this runs only once per game
				// over.
				if (mLife == 0) {
					showGameOverMenu(false);
				}
				// The score picks the wave range: 0 to 10 allows patterns 1 to 4, 11 to 30 allows
				// 1 to 7, and above 30 allows 1 to 9. For example, with a score of 15, nextInt(7)
				// + 1 gives 1 to 7. A wave is launched when no figure is live or the last one
				// added is past x 200.
				if (mScore >= 0 && mScore <= 10) {
					int count = mZombies.size();
					if (count <= 0) {
						type = mRandom.nextInt(4) + 1;
						launchObject(type);
					} else {
						if (mZombies.get(count - 1).getX() > 200) {
							type = mRandom.nextInt(4) + 1;
							launchObject(type);
						}
					}
				} else {
					if (mScore > 10 && mScore <= 30) {
						int count = mZombies.size();
						if (count <= 0) {
							type = mRandom.nextInt(7) + 1;
							launchObject(type);
						} else {
							if (mZombies.get(count - 1).getX() > 200) {
								type = mRandom.nextInt(7) + 1;
								launchObject(type);
							}
						}
					} else {
						if (mScore > 30) {
							int count = mZombies.size();
							if (count <= 0) {
								type = mRandom.nextInt(9) + 1;
								launchObject(type);
							} else {
								if (mZombies.get(count - 1).getX() > 200) {
									type = mRandom.nextInt(9) + 1;
									launchObject(type);
								}
							}
						}
					}
				}
			}
		});

		return mScene;
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Touch input counts only while RUNNING is set and MENU is not, and only on action down; any
	 * other down event is consumed even if no figure matched.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if ((this.mState & STATE_RUNNING) == STATE_RUNNING) {
			if ((this.mState & STATE_MENU) != STATE_MENU) {
				if (pSceneTouchEvent.isActionDown()) {
					for (final Zombie zombie : mZombies) {
						// A hit on a type 1 figure hides it, drops a smashed sprite 10 px to the
						// right, adds a point and marks it dead, so it is recycled on the next
						// frame.
						if (pTouchArea.equals(zombie) && !zombie.isDead()
								&& zombie.getType() == 1) {
							zombie.setVisible(false);
							showDeadZombie(zombie.getX() + 10, zombie.getY());
							mScore++;
							zombie.setDead(true);
							return true;
						} else if (pTouchArea.equals(zombie)
								&& !zombie.isDead() && zombie.getType() == 2) {
							zombie.setVisible(false);
							showDeadGoodguy(zombie.getX() + 10, zombie.getY());
							if (mSound) {
								sDeadGoodSound.play();
							}
							showGameOverMenu(false);
							zombie.setDead(true);
							return true;
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		return false;
	}

	/**
	 * Reloads the preferences and sets RUNNING while keeping the MENU bit; for example, 1 | 8 = 9
	 * becomes 2 | 8 = 10, so an open menu stays open.
	 */
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		loadPreferences();
		mPaused = true;
		mState = classic.STATE_RUNNING | (mState & classic.STATE_MENU);
		if (mSound) {
			backgroundMusic.play();
		}
	}

	/**
	 * Saves the score and sets STOPPED while keeping the MENU bit, which blocks figure touches
	 * until the game resumes.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		mPaused = true;
		savePreferences();
		if (mSound) {
			backgroundMusic.pause();
		}
		mState = classic.STATE_STOPPED | (mState & classic.STATE_MENU);
	}

	@Override
	public void onBackPressed() {
		// The activity finishes, and the score is then saved through savePreferences.
		finish();
		savePreferences();
	};

	// ===========================================================
	// Methods
	// ===========================================================

	private void addZombie(float pX, float pY, int zombieType, float speed) {

		// The figure comes from the good-guy pool for type 2 and from the zombie pool otherwise;
		// its speed is a random 0 to 19 plus the given speed, so a base of 3 gives 3 to 22. It is
		// appended last, which the spacing check in onUpdate relies on.
		Zombie mZombie;

		switch (zombieType) {
		case 2:
			mZombie = GOODGUY_POOL.obtainZombie(pX, pY);
			mZombie.setType(2);
			break;
		case 1:
		default:
			mZombie = ZOMBIE1_POOL.obtainZombie(pX, pY);
			mZombie.setType(1);
			break;
		}
		mZombie.setCullingEnabled(true);
		// The raw zombieType is stored again after the switch; launchObject only passes 1 or 2, so
		// it matches the pool used.
		mZombie.setType(zombieType);
		mZombie.setSpeed(mRandom.nextInt(20) + speed);
		mZombie.initDefaultAnimate();
		mZombies.add(mZombie);
	}

	/**
	 * First collects dead figures, then returns each one to its own pool and takes it out of
	 * mZombies, so the list is never changed while it is being iterated.
	 */
	private void removeZombie() {
		if (mZombies.size() > 0) {
			for (final Zombie z : mZombies) {
				if (z != null && z.isDead()) {
					mZombiesToRemove.add(z);
				} else if (z != null && z.getType() == 2 && z.isDead()) {
					mZombiesToRemove.add(z);
				}
			}
		}

		if (mZombiesToRemove.size() > 0) {
			for (final Zombie z : mZombiesToRemove) {
				// Only types 1 and 2 are recycled and removed; the scratch list is always emptied
				// afterwards.
				switch (z.getType()) {
				case 1:
					ZOMBIE1_POOL.recyclePoolItem(z);
					mZombies.remove(z);
					continue;
				case 2:
					GOODGUY_POOL.recyclePoolItem(z);
					mZombies.remove(z);
					continue;
				}
			}
			mZombiesToRemove.clear();
		}
	}

	private void showDeadZombie(final float x, final float y) {
		// Scales from 0.4 to 0.8 over 1 s, then fades alpha from 1 to 0.4 over 2 s; the 1 s timer
		// below hides the sprite before the fade runs far.
		final IEntityModifier entityModifier = new SequenceEntityModifier(
				new ScaleModifier(1, 0.4f, 0.8f), new AlphaModifier(2, 1, 0.4f));

		final Sprite deadZombie = deadZombie1_POOL.obtainSprite(x, y);
		deadZombie.setPosition(x, y);
		this.mScene.getLastChild().attachChild(deadZombie);

		if (mSound) {
			// Picks one of the seven smash sounds at random; nextInt(7) gives index 0 to 6.
			sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
		}
		deadZombie.clearEntityModifiers();
		deadZombie.registerEntityModifier(entityModifier);

		// After 1 s the timer removes itself and hides the sprite. A one-shot RunnableHandler then
		// returns the sprite to the pool on the next scene update and unregisters itself.
		mEngine.registerUpdateHandler(new TimerHandler(1,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						deadZombie.unregisterEntityModifier(entityModifier);
						deadZombie.setVisible(false);
						final RunnableHandler runnableRemoveHandler = new RunnableHandler();
						mEngine.getScene()
								.registerUpdateHandler(runnableRemoveHandler);
						runnableRemoveHandler
								.postRunnable(new Runnable() {
									@Override
									public void run() {
										mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
										deadZombie1_POOL
												.recyclePoolItem(deadZombie);
									}
								});
					}
				}));
	}

	private void showDeadGoodguy(final float x, final float y) {

		// Same flow as showDeadZombie without modifiers; scale and alpha are reset before the
		// sprite goes back to the pool.
		final Sprite deadGoodguy = goodguydead_POOL.obtainSprite(x, y);
		deadGoodguy.setPosition(x, y);
		this.mScene.getLastChild().attachChild(deadGoodguy);
		mEngine.registerUpdateHandler(new TimerHandler(1,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						deadGoodguy.setVisible(false);
						deadGoodguy.setScale(1);
						deadGoodguy.setAlpha(1);
						final RunnableHandler runnableRemoveHandler = new RunnableHandler();
						mEngine.getScene()
								.registerUpdateHandler(runnableRemoveHandler);
						runnableRemoveHandler
								.postRunnable(new Runnable() {
									@Override
									public void run() {
										mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
										goodguydead_POOL.recyclePoolItem(deadGoodguy);
									}
								});
					}
				}));
	}

	private void createHUD() {
		// The HUD is attached to the camera, so hearts, scores and the menu stay fixed on screen
		// apart from the scene.
		hud = new HUD();

		mHeart1 = new AnimatedSprite(10, 10, mLifeTextureRegion);
		mHeart1.setCurrentTileIndex(0);
		hud.attachChild(mHeart1);

		mHeart2 = new AnimatedSprite(80, 10, mLife1TextureRegion);
		mHeart2.setCurrentTileIndex(0);
		hud.attachChild(mHeart2);

		mHeart3 = new AnimatedSprite(150, 10, mLife2TextureRegion);
		mHeart3.setCurrentTileIndex(0);
		hud.attachChild(mHeart3);

		// Initial text matches intToString(0); the text can hold up to 100 characters.
		scoretext = new ChangeableText(630, 5, this.mFont, "    0", 100);
		hud.attachChild(scoretext);

		bestscoretext = new ChangeableText(630, 55, this.mFont, "    0", 100);
		hud.attachChild(bestscoretext);

		scoretextIcon = new ChangeableText(515, 5, this.mFont, "Total:", 10);
		hud.attachChild(scoretextIcon);

		bestscoretextIcon = new ChangeableText(515, 55, this.mFont, "Max:", 40);
		hud.attachChild(bestscoretextIcon);

		// Game-over banner and both buttons start at -1000,-1000, off screen, until
		// showGameOverMenu moves them in.
		mGameover = new Sprite(-1000, -1000, mGameOverTextureRegion);
		hud.attachChild(mGameover);
		mMenuSelect = new Sprite(-1000, -1000, mMenuSelectTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Acts on action up; every touch on the button is consumed. Select saves and
				// closes the activity.
				if (pSceneTouchEvent.isActionUp()) {
					savePreferences();
					finish();
					mMenuSelect.setPosition(-1000, -1000);
				}
				return true;
			}
		};
		hud.attachChild(mMenuSelect);

		hud.registerTouchArea(mMenuSelect);

		mMenuReset = new Sprite(-1000, -1000, mMenuResetTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Reset saves first, so a new best score is stored before restartgame zeroes
				// mScore.
				if (pSceneTouchEvent.isActionUp()) {
					savePreferences();
					restartgame();
					mMenuReset.setPosition(-1000, -1000);
				}
				return true;
			}
		};
		hud.attachChild(mMenuReset);

		hud.registerTouchArea(mMenuReset);
		mCamera.setHUD(hud);
	}

	/**
	 * Left-pads to five characters for 0 to 9999; for example, 42 becomes "   42". Negative values
	 * and values of 10000 or more are returned unpadded.
	 */
	private String intToString(int x) {
		String outPutString;
		if (x >= 0 && x < 10) {
			outPutString = ("    " + String.valueOf(x));
		} else if (x >= 10 && x < 100) {
			outPutString = ("   " + String.valueOf(x));
		} else if (x >= 100 && x < 1000) {
			outPutString = ("  " + String.valueOf(x));
		} else if (x >= 1000 && x < 10000) {
			outPutString = (" " + String.valueOf(x));
		} else {
			outPutString = String.valueOf(x);
		}
		return outPutString;
	}

	/**
	 * Hearts empty from the right: with 2 lives the third heart shows frame 1; values outside 0 to
	 * 3 leave the hearts unchanged.
	 */
	public void showlife(final int life) {
		if (life == 3) {
			mHeart1.setCurrentTileIndex(0);
			mHeart2.setCurrentTileIndex(0);
			mHeart3.setCurrentTileIndex(0);
		}
		if (life == 2) {
			mHeart1.setCurrentTileIndex(0);
			mHeart2.setCurrentTileIndex(0);
			mHeart3.setCurrentTileIndex(1);
		}
		if (life == 1) {
			mHeart1.setCurrentTileIndex(0);
			mHeart2.setCurrentTileIndex(1);
			mHeart3.setCurrentTileIndex(1);
		}
		if (life == 0) {
			mHeart1.setCurrentTileIndex(1);
			mHeart2.setCurrentTileIndex(1);
			mHeart3.setCurrentTileIndex(1);
		}
	}

	/**
	 * Lanes sit at y 60, 120, 180, 240 and 290, all starting at x -100. nextInt(2) + 1 makes a
	 * lane type 1 or 2 with equal odds, and base speeds are 1 to 7, apart from pattern 9, which
	 * sends five zombies at base speed 6.
	 */
	private void launchObject(final int type) {
		switch (type) {
		case 1:
			addZombie(-100, 120, 1, mRandom.nextInt(7) + 1);
			break;
		case 2:
			addZombie(-100, 180, mRandom.nextInt(2) + 1, mRandom.nextInt(7) + 1);
			break;
		case 3:
			addZombie(-100, 240, 1, mRandom.nextInt(7) + 1);
			break;
		case 4:
			addZombie(-100, 120, mRandom.nextInt(2) + 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 180, 1, mRandom.nextInt(7) + 1);
			break;
		case 5:
			addZombie(-100, 180, 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 240, mRandom.nextInt(2) + 1, mRandom.nextInt(7) + 1);
			break;
		case 6:
			addZombie(-100, 120, 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 240, 1, mRandom.nextInt(7) + 1);
			break;
		case 7:
			addZombie(-100, 120, 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 180, mRandom.nextInt(2) + 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 240, 1, mRandom.nextInt(7) + 1);
			break;
		case 8:
			addZombie(-100, 60, 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 120, mRandom.nextInt(2) + 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 180, 1, mRandom.nextInt(7) + 1);
			addZombie(-100, 240, 1, mRandom.nextInt(7) + 1);
			break;
		case 9:
			addZombie(-100, 60, 1, 6);
			addZombie(-100, 120, 1, 6);
			addZombie(-100, 180, 1, 6);
			addZombie(-100, 240, 1, 6);
			addZombie(-100, 290, 1, 6);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every layer and the scene of children, modifiers, handlers and touch areas, then
	 * calls onLoadScene to build a new scene and HUD.
	 */
	private void restartgame() {
		mPaused = false;

		mScore = 0;
		mLife = 3;

		// Detach / clear all old childs
		for (int i = 0; i < mScene.getChildCount(); i++) {
			// Empties each layer, which drops any smashed sprites still attached.
			mScene.getChild(i).detachChildren();
			mScene.getChild(i).clearEntityModifiers();
			mScene.getChild(i).clearUpdateHandlers();
		}
		mScene.reset();
		mScene.detachChildren();
		mScene.clearUpdateHandlers();
		mScene.clearTouchAreas();
		mScene.clearChildScene();
		mScene.clearEntityModifiers();
		// Create the new module
		this.onLoadScene();
		// Reset the new module
		mEngine.setScene(null);
		mEngine.setScene(mScene);
		// Removes engine-level timers still pending, such as game-over and smashed-sprite timers
		// from the last round.
		mEngine.clearUpdateHandlers();
	}

	public void showGameOverMenu(final boolean showNext) {
		// With a child scene present, this only clears the MENU bit while running; the banner path
		// runs only without one.
		if (this.mScene.hasChildScene()) {
			if ((this.mState & STATE_RUNNING) == STATE_RUNNING) {
				this.mState &= ~classic.STATE_MENU;
			}
		} else {
			// Freeze the scene and show the game over banner and menu buttons.
			this.mScene.setIgnoreUpdate(true);

			// Centres the banner horizontally: an image 400 px wide gives (800 - 400) * 0.5 = 200.
			this.mGameover.setPosition(
					(CAMERA_WIDTH - this.mGameover.getTextureRegion()
							.getWidth()) * 0.5f, 100);

			mEngine.registerUpdateHandler(new TimerHandler(2.5f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(
								final TimerHandler pTimerHandler) {
							// nextInt(10) <= 2 holds for 0, 1 and 2, so an ad is offered about 3
							// times in 10 games, 2.5 s after game over.
							if (mRandom.nextInt(10) <= 2) {
								showInterstitialAds();
							}
						}
					}));

			mEngine.registerUpdateHandler(new TimerHandler(3,
					new ITimerCallback() {
						@Override
						public void onTimePassed(
								final TimerHandler pTimerHandler) {
							// After 3 s, the buttons are placed 50 px left and right of centre at
							// y 250, where their HUD touch areas become reachable.
							mMenuSelect
									.setPosition(
											(CAMERA_WIDTH - mMenuSelect
													.getTextureRegion()
													.getWidth()) * 0.5f - 50,
											250);
							mMenuReset
									.setPosition(
											(CAMERA_WIDTH - mMenuReset
													.getTextureRegion()
													.getWidth()) * 0.5f + 50,
											250);
						}
					}));

			// Setting MENU makes onAreaTouched ignore figure touches.
			this.mState |= classic.STATE_MENU;
		}
	}

	/**
	 * Writes "score" only when the current score is at least the best read by the last
	 * loadPreferences, so the stored best never drops; for example, a best of 12 with a score of
	 * 15 writes 15, while a score of 8 writes nothing.
	 */
	private void savePreferences() {
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = gamePreferences.edit();
		if (mBestScore <= mScore) {
			editor.putInt("score", mScore);
			editor.commit();
		}
	}

	/**
	 * Defaults are 0 for the best score, sound on, and 1 for the pattern number.
	 */
	private void loadPreferences() {
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS,
				MODE_PRIVATE);
		// check if we have a high score saved in prefs, if so get it
		mBestScore = gamePreferences.getInt("score", 0);
		// check if we have sound prefs set
		mSound = gamePreferences.getBoolean("sound", true);
		type = gamePreferences.getInt("type1", 1);
	}
}

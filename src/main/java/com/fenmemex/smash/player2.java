/*
 * Runs a timed two-player round in which zombies walk across an 800x480 landscape scene in
 * mirrored waves, one set entering at the left and one at the right, and players score by tapping
 * them. The engine calls onLoadEngine, then onLoadResources, then onLoadScene, and the scene needs
 * the texture regions loaded first because the pools are built from them. One scene update handler
 * drives each frame: it recycles dead zombies, moves the live ones, turns tapped ones into fading
 * corpse sprites, spawns waves and counts down the clock. onAreaTouched credits each tap to a
 * player by the half of the screen it lands in. When time reaches zero, showMenu shows the result
 * and a play-again button, and restartgame tears the scene down and rebuilds it through
 * onLoadScene.
 */
package com.fenmemex.smash;

import android.content.Context;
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
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class player2 extends BaseGameActivity implements
        Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

    /**
     * The states are bit flags, so they are tested with masks. mState starts at STATE_STOPPED
     * until onLoadScene sets RUNNING.
     */
    public static final int    STATE_OVER          = 1 << 2;
    /**
     * Because STATE_MENU is a separate bit, setting mState to exactly STATE_MENU also clears the
     * RUNNING bit, and that is what blocks zombie taps in onAreaTouched.
     */
    public static final int    STATE_STOPPED       = 1 << 0;
    public static final int    STATE_RUNNING       = 1 << 1;
    public static final int    STATE_MENU          = 1 << 3;
    private static final int   CAMERA_WIDTH        = 800;
    private static final int   CAMERA_HEIGHT       = 480;
    private static final String MYPREFS = "smasher";
    public boolean             mSound;
    /**
     * Pools are static and rebuilt on every onLoadScene. Pools 1 and 2 serve zombies entering from
     * the left, and pools 3 and 4 serve those entering from the right.
     */
    private static ZombiePool2         ZOMBIE1_POOL;
    /**
     * Dead pools 1 and 2 hand out plain corpse sprites facing the two ways, and pool 3 serves
     * every gold corpse, large or small, from either side.
     */
    private static ObjectPool2         deadZombie1_POOL;
    private static ZombiePool2         ZOMBIE2_POOL;
    private static ObjectPool2         deadZombie2_POOL;
    private static ZombiePool2         ZOMBIE3_POOL;
    private static ObjectPool2         deadZombie3_POOL;
    private static ZombiePool2         ZOMBIE4_POOL;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitialAd;
    protected TextureRegion    mBackTextureRegion;
    private TextureRegion      mDeadZombieTextureRegion;

    private TextureRegion      mDeadZombie1TextureRegion;

    private TextureRegion      mGoldDeadZombieTextureRegion;

    private TiledTextureRegion mGoldZombieTextureRegion;
    private TiledTextureRegion mZombie1TextureRegion;
    private Camera             mCamera;
    /**
     * Time in milliseconds of the last spawn check. Zero makes the first frame spawn at once,
     * because the current time minus zero always exceeds the cooldown.
     */
    private long                    mZombieTime       = 0;
    /**
     * Milliseconds between spawn checks. Each check launches a wave only on a coin flip, so waves
     * come on average every 1.6 s.
     */
    private long                    mZombieCoolDown   = 800;
    public Random              mRandom           = new Random();
    private int                mScore            = 0;
    private int                mScore1            = 0;
    /**
     * This is the round length in seconds, counted down once per mCountdownInterval.
     */
    private int mTime = 60;
    /**
     * Seconds gathered since the last clock tick. It is reset to zero on each tick, so any excess
     * over one second is dropped rather than carried forward.
     */
    private float              mCountdownTimeElapsed;
    private float              mCountdownInterval = 1;
    private Font               mFont;
    private Texture            mFontTexture;
    private int                mState            = STATE_STOPPED;
    public Scene               mScene;
    /**
     * Zombies entering from the left move with positive speed. mZombies1 holds those entering from
     * the right, which move with negative speed.
     */
    public ArrayList<Zombie>          mZombies;
    public ArrayList<Zombie>          mZombies1;
    /**
     * Staging lists for removeZombie. Dead zombies are collected here first, because removing from
     * mZombies while iterating it would throw a ConcurrentModificationException.
     */
    public ArrayList<Zombie>          mZombiesToRemove;
    public ArrayList<Zombie>          mZombiesToRemove1;
    private Music              backgroundMusic;
    private Sound              sLaughSound;
    private ChangeableText     timetextIcon;
    private ChangeableText     scoretextIcon;
    private ChangeableText     scoretextIcon1;
    private int                type;
    private int                type1;
    private boolean            mPaused = false;
    private String             mScoreString;
    private String             mScoreString1;
    private ChangeableText     scoretext;
    private ChangeableText     scoretext1;
    private ChangeableText     timeinfo;
    private Texture                        mBitmapTextureAtlas;
    private HUD                            hud;
    private Sprite                   mPlayAgain;
    private AnimatedSprite                 mMenu1;
    private AnimatedSprite                 mMenu2;
    private Sprite            mGameOver;
    /**
     * Seven smash sounds. onLoadResources loads one file per slot, so the array length sets how
     * many files are read, and each corpse plays one chosen at random.
     */
    private Sound[] sSmashSounds = new Sound[7];
    private TextureRegion mPlayAgainTextureRegion;
    private TextureRegion mGameoverTextureRegion;
    private TiledTextureRegion mMenu1TextureRegion;
    private TiledTextureRegion mMenu2TextureRegion;
    /**
     * Ad calls are posted to the UI thread because this activity's game code runs on the engine's
     * update thread, and the ad object must be used from the main thread.
     */
    public void showInterstitialAds() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
    }

    public void loadInterstitialAds() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading is asynchronous. isLoaded in showInterstitialAds stays false until the
                // request finishes, so a show request made earlier does nothing.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    @Override
    public Engine onLoadEngine() {
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        final EngineOptions engineOptions = new EngineOptions(true,
                EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
                mCamera).setNeedsSound(true).setNeedsMusic(true);
        // Touch events are queued and handled on the update thread, so onAreaTouched and the frame
        // handler never run at the same time on the zombie lists.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        final Engine engine = new Engine(engineOptions);

        // Multi-touch lets both players tap at once. If it is not supported, or the check throws,
        // the engine keeps its default single-touch controller.
        try {
            if (MultiTouch.isSupported(this)) {
                engine.setTouchController(new MultiTouchController());
            }
        } catch (final MultiTouchException e) {
        }

        return engine;
    }

    @Override
    public void onLoadResources() {

        // Textures
        TextureRegionFactory.setAssetBasePath("gfx/");
        // Everything in the first atlas shares one 1024x1024 texture, so the x,y offsets passed
        // below must keep regions from overlapping: zombies at y 490 and 620, corpses along y 750,
        // the button at x 580.
        mBitmapTextureAtlas = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mBackTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "twoplayers.png",
                0, 0);

        
        // Six frames in one row. The walk animation used by Zombie.initDefaultAnimate steps
        // through these tiles.
        this.mZombie1TextureRegion = TextureRegionFactory.createTiledFromAsset(
        		this.mBitmapTextureAtlas, this, "zombie.png", 0, 490, 6, 1);
 
        this.mGoldZombieTextureRegion = TextureRegionFactory.createTiledFromAsset(
        		this.mBitmapTextureAtlas, this, "goldzombie.png", 0,
        		620, 6, 1);
        
        mDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
        		"zombiesmashed.png", 0, 750);
        
        // The same image is loaded a second time into its own region because setFlippedHorizontal
        // acts on a region. showDeadZombieFlipped flips this copy while the region at x 0 stays
        // unflipped for left-side corpses.
        this.mDeadZombie1TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas,
        		this, "zombiesmashed.png", 165, 750);
        
        this.mGoldDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(
        		this.mBitmapTextureAtlas, this,
        		"goldzombiesmashed.png", 330, 750);

        mPlayAgainTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
                "playagain.png", 580, 490);
        mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
        
        // The field is reassigned to a new atlas after each loadTexture. Regions created earlier
        // keep a reference to their own atlas, so the reassignment does not unload them.
        mBitmapTextureAtlas = new Texture(1024, 512,
          TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // menu.png is cut into three tiles. showMenu uses tile 0 for the higher score, tile 1 for
        // the lower score and tile 2 for a tie.
        mMenu1TextureRegion = TextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "menu.png", 0, 0, 3, 1);
        mMenu2TextureRegion = TextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "menu.png", 0, 210, 3, 1);
        mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
        
        mBitmapTextureAtlas = new Texture(1024, 512,
          TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenu1TextureRegion = TextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "menu.png", 0, 0, 3, 1);
        mMenu2TextureRegion = TextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "menu.png", 0, 210, 3, 1);
        mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);  
        
        mBitmapTextureAtlas = new Texture(1024, 512,
          TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mGameoverTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "gameover.png", 0, 0);
        mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
        
        // fonts
        mFontTexture = new Texture(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // A 40-pixel white font with a 2-pixel black stroke, drawn into the 512x512 font texture.
        // Both the texture and the font must be registered with the engine before text can render.
        mFont = FontFactory.createStrokeFromAsset(mFontTexture, this,
                "font/font.ttf",40,
                true,Color.WHITE,2f,Color.BLACK);
        mEngine.getTextureManager().loadTexture(mFontTexture);
        mEngine.getFontManager().loadFont(mFont);

        // Sounds
        MusicFactory.setAssetBasePath("sfx/");
        try {
            // If loading throws, backgroundMusic stays null and the error is only printed.
            // onResumeGame and onPauseGame then call it whenever mSound is true.
            backgroundMusic = MusicFactory.createMusicFromAsset(
                    mEngine.getMusicManager(), this, "music.mp3");
            backgroundMusic.setLooping(true);
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final SoundManager soundManager = mEngine.getSoundManager();
        SoundFactory.setAssetBasePath("sfx/");
        try {
        	int len = sSmashSounds.length;
			// The files are named smash1.ogg through smash7.ogg, from i + 1. If one load throws,
			// the loop stops, and that slot and every later slot, along with sLaughSound, stay
			// null.
			for (int i = 0; i < len; i++) {
				sSmashSounds[i] = SoundFactory.createSoundFromAsset(soundManager, this, "smash" + (i + 1) + ".ogg");
			}
            sLaughSound = SoundFactory.createSoundFromAsset(
                    mEngine.getSoundManager(), this, "laugh.ogg");
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Scene onLoadScene() {
        // A new interstitial is made on every onLoadScene, so each restart replaces the ad object.
        // The listener requests the next ad as soon as one is closed, so one is ready for the next
        // show call.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(AD_UNIT_ID);
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
       	loadInterstitialAds();
       	
        // Zombie
        ZOMBIE1_POOL = new ZombiePool2(mZombie1TextureRegion, this);
        ZOMBIE2_POOL = new ZombiePool2(mGoldZombieTextureRegion, this);
        ZOMBIE3_POOL = new ZombiePool2(mZombie1TextureRegion, this);
        ZOMBIE4_POOL = new ZombiePool2(mGoldZombieTextureRegion, this);
        // deadZombies
        deadZombie1_POOL = new ObjectPool2(mDeadZombieTextureRegion, this);
        deadZombie2_POOL = new ObjectPool2(mDeadZombie1TextureRegion, this);
        deadZombie3_POOL = new ObjectPool2(mGoldDeadZombieTextureRegion, this);

        mZombies = new ArrayList<Zombie>();
        mZombiesToRemove = new ArrayList<Zombie>();
        mZombies1 = new ArrayList<Zombie>();
        mZombiesToRemove1 = new ArrayList<Zombie>();

        // Preferences are read here so that mSound is set before any smash sound or laugh can
        // play.
        mState = STATE_RUNNING;
        loadPreferences();
        // A scene with two layers. Every text and sprite below goes on the last layer, which draws
        // above the first, and the background sits behind both.
        mScene = new Scene(2);

        // Background
        AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(
                0, 0, 0, 0);

        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0, new Sprite(
                0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
                mBackTextureRegion)));

        mScene.setBackground(autoParallaxBackground);

        // set touch listener
        mScene.setOnAreaTouchListener(this);
        mScene.setOnSceneTouchListener(this);

        // HUD
        createHUD();

        // textinfos
        timetextIcon = new ChangeableText(300, 5, mFont, "Time:", 40);
        mScene.getLastChild().attachChild(timetextIcon);
        // The text shows 30 only until the first frame, when the handler writes mTime over it. The
        // last argument reserves room for up to 40 characters.
        timeinfo = new ChangeableText(415, 5, mFont, "   30", 40);
        mScene.getLastChild().attachChild(timeinfo);

        scoretext = new ChangeableText(10, 55, mFont, "    0", 100);
        mScene.getLastChild().attachChild(scoretext);
        scoretextIcon = new ChangeableText(10, 5, mFont, "Player1", 100);
        mScene.getLastChild().attachChild(scoretextIcon);
        scoretext1 = new ChangeableText(600, 55, mFont, "    0", 100);
        mScene.getLastChild().attachChild(scoretext1);
        scoretextIcon1 = new ChangeableText(600, 5, mFont, "Player2", 100);
        mScene.getLastChild().attachChild(scoretextIcon1);
        
        // Sprites parked at -1000,-1000 are off camera until needed. showMenu moves the two menu
        // sprites into view.
        mGameOver = new Sprite(-1000, -1000, mGameoverTextureRegion);
        mScene.getLastChild().attachChild(mGameOver);
        
        mMenu1 = new AnimatedSprite(-1000, -1000, mMenu1TextureRegion);
        mScene.getLastChild().attachChild(mMenu1);
        
        mMenu2 = new AnimatedSprite(-1000, -1000, mMenu2TextureRegion);
        mScene.getLastChild().attachChild(mMenu2);

        mScene.registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void reset() {
            }

            @Override
            public void onUpdate(final float pSecondsElapsed) {
                // remove dead zombies
                removeZombie();

                // update score texts + zombie movement
                scoretext.setText(mScore + "");
                scoretext1.setText(mScore1 + "");
                
                if (mZombies.size() > 0) {
                    for (Zombie z : mZombies) {
                        if (z != null) {

                            // walk forward
                            z.setMoving(true);

                            // move, at most once per 50 ms
                            z.update();

                            // past the far edge it is marked dead
                            if (z.getX() > 1000 && z.isDead() == false) {
                                z.setDead(true);
                            }
                            // canDead becomes true only when a tap registers in onAreaTouched. The
                            // first frame after the tap draws a corpse 10 pixels to the right of
                            // the zombie and marks it dead, and the next frame recycles it. A
                            // zombie already marked dead at the edge skips the corpse because
                            // isDead is checked.
                            if (z.getType() == 1 && z.canDead() == true
                                    && z.isDead() == false) {
                                showDeadZombie(
                                        z.getX()
                                                + 10,
                                        z.getY());
                                z.setDead(true);
                            } else if (z.getType() == 2
                                    && z.canDead() == true
                                    && z.isDead() == false
                                    && z.isDeadS() == false) {
                                showDeadGoldZombie(
                                        z.getX()
                                                + 10,
                                        z.getY());
                                z.setDead(true);
                            } else if (z.getType() == 2
                                    && z.isDeadS() == true
                                    && z.canDead() == true
                                    && z.isDead() == false) {
                                showDeadSmallGoldZombie(
                                        z.getX()
                                                + 10,
                                        z.getY());
                                z.setDead(true);
                            }

                        }
                    }
                }
                
                if (mZombies1.size() > 0) {
                    for (Zombie z1 : mZombies1) {
                        if (z1 != null) {
                        	
                            // The right-hand zombies walk with negative speed, so their region is
                            // flipped to face left. This runs for every right-hand zombie on every
                            // frame.
                            z1.getTextureRegion().setFlippedHorizontal(true);
                            // walk forward
                            z1.setMoving(true);

                            // move, at most once per 50 ms
                            z1.update();

                            // past the far edge it is marked dead
                            if (z1.getX() < -100 && z1.isDead() == false) {
                                z1.setDead(true);
                            }
                            // The three corpse branches mirror the left-hand loop above, using the
                            // flipped corpse methods so the body faces the way the zombie walked.
                            if (z1.getType() == 1 && z1.canDead() == true
                                    && z1.isDead() == false) {
                                showDeadZombieFlipped(
                                        z1.getX()
                                                + 10,
                                        z1.getY());
                                z1.setDead(true);
                            } else if (z1.getType() == 2
                                    && z1.canDead() == true
                                    && z1.isDead() == false
                                    && z1.isDeadS() == false) {
                                showDeadGoldZombieFlipped(
                                        z1.getX()
                                                + 10,
                                        z1.getY());
                                z1.setDead(true);
                            } else if (z1.getType() == 2
                                    && z1.isDeadS() == true
                                    && z1.canDead() == true
                                    && z1.isDead() == false) {
                                showDeadSmallGoldZombieFlipped(
                                        z1.getX()
                                                + 10,
                                        z1.getY());
                                z1.setDead(true);
                            }

                        }
                    }
                }
                // launch objects
                if (System.currentTimeMillis() - mZombieTime >= mZombieCoolDown) {
                    if (mRandom.nextBoolean()) {
                        int type = mRandom.nextInt(13) + 1;
                        launchObject(type);
                        launchObjectFromRight(type);
                    }
                    mZombieTime = System.currentTimeMillis();
                }

                // count down the round timer once per interval
                mCountdownTimeElapsed += pSecondsElapsed;
                // Example at 0.4 s per frame: the elapsed time goes 0.4, 0.8, 1.2. On the third
                // frame mTime drops by one and the counter resets to 0, so the extra 0.2 s is
                // lost. The mTime > 0 guard stops the clock at zero.
                if (mCountdownTimeElapsed >= mCountdownInterval && mTime>0) {
                	mTime--;
                    mCountdownTimeElapsed = 0;
                }
                timeinfo.setText(mTime + "");
                // Once time is zero, this block runs on every frame that still updates. It stops
                // movement and animation on both lists, then calls showMenu with the final scores.
                if (mTime == 0){
                	for (Zombie zombie : mZombies) {
    					if (zombie != null) {
    						zombie.setCanMoving(false);
    						zombie.setMoving(false);
    						zombie.stopAnimation();
    					}
    				}
                	for (Zombie zombie1 : mZombies1) {
    					if (zombie1 != null) {
    						zombie1.setCanMoving(false);
    						zombie1.setMoving(false);
    						zombie1.stopAnimation();
    					}
    				}
                	
                	showMenu(mScore,mScore1);
                	
    			}
            }

        });

        return mScene;
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {

        // Both bits are tested, so taps count only while RUNNING is set and MENU is not. STOPPED
        // from onPauseGame and exactly STATE_MENU from showMenu both fail the first test.
        if (((mState & STATE_RUNNING) == STATE_RUNNING)
                && (mState & STATE_MENU) !=  STATE_MENU){
            if (pSceneTouchEvent.isActionDown()) {
                // Each branch needs canDead to be false, so a zombie already tapped cannot score
                // twice. The break ends the search once the tapped zombie is found in this list.
                for (Zombie z : mZombies) {
                    if (pTouchArea.equals(z) && z.canDead() == false
                            && z.getType() == 1) {
                        z.setVisible(false);
                        z.setCanDead(true);
                        // A left-entering zombie counts for player 1 when it is tapped with x from
                        // just above -128 up to 400, the left half. Anywhere else it counts for
                        // player 2. Example: tapped at x 450, it adds to mScore1.
                        if(z.getX()>-128 && z.getX()<=400){
                        	mScore++;
                        }else{
                        	mScore1++;
                        }
                        break;

                    }else if (pTouchArea.equals(z) && z.canDead() == false
                            && z.getType() == 2 && z.isDeadS() == false) {
                        z.setVisible(false);
                        z.setCanDead(true);
                        if(z.getX()>-128 && z.getX()<=400){
                        	mScore++;
                        }else{
                        	mScore1++;
                        }
                        // A full-size gold zombie also spawns three small gold zombies at its
                        // position before it is removed.
                        splitGoldZombie(z.getX(), z.getY());
                        break;

                    }else if (pTouchArea.equals(z) && z.canDead() == false && z.isDeadS() == true
                            && z.getType() == 2) {
                        z.setVisible(false);
                        z.setCanDead(true);
                        if(z.getX()>-128 && z.getX()<=400){
                        	mScore++;
                        }else{
                        	mScore1++;
                        }
                        break;
                    }
                }
                for (Zombie z1 : mZombies1) {
                    if (pTouchArea.equals(z1) && z1.canDead() == false
                            && z1.getType() == 1) {
                        z1.setVisible(false);
                        z1.setCanDead(true);
                        // A right-entering zombie counts for player 2 when x is strictly between
                        // 400 and 928, and otherwise for player 1. Example: tapped at x 380, it
                        // adds to mScore.
                        if(z1.getX()>400 && z1.getX()<928){
                        	mScore1++;
                        }else{
                        	mScore++;
                        }
                        break;

                    }else if (pTouchArea.equals(z1) && z1.canDead() == false
                            && z1.getType() == 2 && z1.isDeadS() == false) {
                        z1.setVisible(false);
                        z1.setCanDead(true);
                        if(z1.getX()>400 && z1.getX()<928){
                        	mScore1++;
                        }else{
                        	mScore++;
                        }
                        splitGoldZombieFromRight(z1.getX(), z1.getY());
                        break;

                    }else if (pTouchArea.equals(z1) && z1.canDead() == false
                            && z1.getType() == 2) {
                        z1.setVisible(false);
                        z1.setCanDead(true);
                        if(z1.getX()>400 && z1.getX()<928){
                        	mScore1++;
                        }else{
                        	mScore++;
                        }
                        break;
                    }
                }
            }
        }
        // Returning true reports every area touch as handled, including those ignored because the
        // game is not running.
        return true;
    }

    // ---------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------

    @Override
    public void onResumeGame() {
        super.onResumeGame();
        // Preferences are read again on resume, so a sound setting changed in another screen takes
        // effect before the music check below.
        loadPreferences();
        mPaused = true;
        // Resume always sets RUNNING, whatever the state was before the pause, including
        // STATE_MENU.
        mState = STATE_RUNNING;
        if (mSound) {
            backgroundMusic.play();
        }
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();
        // Pausing sets STOPPED, so onAreaTouched ignores taps until onResumeGame sets RUNNING
        // again.
        mState = STATE_STOPPED;
        mPaused = true;
        if (mSound) {
            backgroundMusic.pause();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Returning false leaves scene touches unhandled. Only area touches on zombies and the HUD
        // play-again button do anything.
        return false;
    }

    private void addZombie(final float pX, final float pY,
            final int zombieType, final float speed) {
        Zombie mZombie;
        // Any type other than 2 falls through to case 1 and uses the plain pool, but setType still
        // records the type that was passed in. The launch methods pass only 1 or 2.
        switch (zombieType) {
        default:
        case 1:
            mZombie = ZOMBIE1_POOL.obtainZombie(
                    pX, pY);
            break;

        case 2:
            mZombie = ZOMBIE2_POOL.obtainZombie(
                    pX, pY);
            break;
        }
        // Culling lets the engine skip drawing the zombie while it is outside the camera, which
        // covers the spawn point at x -100.
        mZombie.setCullingEnabled(true);
        mZombie.setType(zombieType);
        mZombie.setSpeed(speed);
        mZombie.initDefaultAnimate();
        mZombies.add(mZombie);
    }
    private void addZombie1(final float pX, final float pY,
            final int zombieType, final float speed) {
    	Zombie mZombie1;
        switch (zombieType) {
        default:
        case 1:
            mZombie1 = ZOMBIE3_POOL.obtainZombie(
                    pX, pY);
            break;

        case 2:
            mZombie1 = ZOMBIE4_POOL.obtainZombie(
                    pX, pY);
            break;
        }
        mZombie1.setCullingEnabled(true);
        mZombie1.setType(zombieType);
        mZombie1.setSpeed(speed);
        mZombie1.initDefaultAnimate();
        mZombies1.add(mZombie1);
    }
    private void addSmallGoldZombie(final float pX, final float pY,
            final int zombieType, final float speed) {
    	Zombie mZombie;
        mZombie = ZOMBIE2_POOL.obtainZombie(pX, pY);
        // setDeadS marks this as a small copy. onUpdate and onAreaTouched use that flag to choose
        // the small corpse and to stop a small gold zombie from splitting again.
        mZombie.setDeadS(true);
        // The 0.7 scale matches the 0.7 start scale that showDeadSmallGoldZombie gives the corpse.
        mZombie.setScale(0.7f);
        mZombie.setCullingEnabled(true);
        mZombie.setType(zombieType);
        mZombie.setSpeed(speed);
        mZombie.initDefaultAnimate();
        mZombies.add(mZombie);
    }
    private void addSmallGoldZombieFromRight(final float pX, final float pY,
            final int zombieType, final float speed) {
    	Zombie mZombie;
    	// Small copies from the right come from ZOMBIE4_POOL, so removeZombie returns them there
    	// under type 2, just as it returns left-hand ones to ZOMBIE2_POOL.
    	mZombie = ZOMBIE4_POOL.obtainZombie(pX, pY);
        mZombie.setDeadS(true);
        mZombie.setScale(0.7f);
        mZombie.setCullingEnabled(true);
        mZombie.setType(zombieType);
        mZombie.setSpeed(speed);
        mZombie.initDefaultAnimate();
        mZombies1.add(mZombie);
    }
    // removes dead zombies
    private void removeZombie() {

        if (mZombies.size() > 0)
            for (Zombie z : mZombies) {
                if (z != null) {
                    if (z.isDead() == true) {
                        mZombiesToRemove.add(z);
                    }
                }
            }

        if (mZombiesToRemove.size() > 0) {
            for (Zombie z : mZombiesToRemove) {
                // Each zombie goes back to the pool it came from, chosen by type: type 1 to
                // ZOMBIE1_POOL and type 2 to ZOMBIE2_POOL, which also covers the small ones from
                // addSmallGoldZombie. Any new zombie kind needs a matching pool and case here.
                switch (z.getType()) {
                case 1:
                    ZOMBIE1_POOL.recyclePoolItem(z);
                    mZombies.remove(z);
                    break;
                case 2:
                    ZOMBIE2_POOL.recyclePoolItem(z);
                    mZombies.remove(z);
                    break;
                }
            }
            mZombiesToRemove.clear();
        }
        
        if (mZombies1.size() > 0)
            for (Zombie z1 : mZombies1) {
                if (z1 != null) {
                    if (z1.isDead() == true) {
                        mZombiesToRemove1.add(z1);
                    }
                }
            }

        if (mZombiesToRemove1.size() > 0) {
            for (Zombie z1 : mZombiesToRemove1) {
                // Right-hand zombies return by type as well: type 1 to ZOMBIE3_POOL and type 2 to
                // ZOMBIE4_POOL. A type with no case stays in mZombies1.
                switch (z1.getType()) {
                case 1:
                    ZOMBIE3_POOL.recyclePoolItem(z1);
                    mZombies1.remove(z1);
                    break;
                case 2:
                    ZOMBIE4_POOL.recyclePoolItem(z1);
                    mZombies1.remove(z1);
                    break;
                }
            }
            // The staging list is cleared after each pass, so a zombie is never recycled twice.
            mZombiesToRemove1.clear();
        }
    }

    private void showDeadZombie(final float x, final float y) {

        // The corpse grows from 0.4 to 0.8 scale over 1 s, then fades in alpha from 1 to 0.4 over
        // 2 s. The timer below fires after 1 s, when the scale stage has just ended, and removes
        // the modifier, so the fade stage never runs.
        final IEntityModifier entityModifier = new SequenceEntityModifier(
                new ScaleModifier(1, 0.4f, 0.8f), new AlphaModifier(2, 1, 0.4f));

        final Sprite deadZombie = deadZombie1_POOL
                .obtainSprite(x, y);
        // The position is set again because a pooled sprite may still hold the place where it last
        // died.
        deadZombie.setPosition(x, y);
        mScene.getLastChild().attachChild(deadZombie);

        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }

        // Any modifier left on a recycled sprite is removed before the new sequence is registered,
        // so two animations never run at once on it.
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);

        mEngine.registerUpdateHandler(new TimerHandler(1.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        // The timer unregisters itself, so its callback runs only once.
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                        deadZombie.unregisterEntityModifier(entityModifier);
                        deadZombie.setVisible(false);
                        // Scale and alpha go back to 1 so that the next user of this pooled sprite
                        // starts from a plain state.
                        deadZombie.setScale(1);
                        deadZombie.setAlpha(1);

                        // The recycle is posted to a runnable handler on the scene rather than
                        // done inside this engine timer callback. It runs on the next scene
                        // update, and the handler then unregisters itself.
                        RunnableHandler runnableRemoveHandler = new RunnableHandler();
                        mEngine.getScene().registerUpdateHandler(
                                runnableRemoveHandler);
                        runnableRemoveHandler.postRunnable(new Runnable() {

                            public void run() {
                                mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                                deadZombie1_POOL.recyclePoolItem(deadZombie);
                            }
                        });
                    }
                }));
    }
    private void showDeadZombieFlipped(final float x, final float y) {

        final IEntityModifier entityModifier = new SequenceEntityModifier(
                new ScaleModifier(1, 0.4f, 0.8f), new AlphaModifier(2, 1, 0.4f));

        final Sprite deadZombie = deadZombie2_POOL
                .obtainSprite(x, y);
        deadZombie.setPosition(x, y);
        // Each flipped corpse comes from deadZombie2_POOL, whose region is the second copy of
        // zombiesmashed.png. Flipping that copy leaves the left-side corpses unflipped.
        deadZombie.getTextureRegion().setFlippedHorizontal(true);
        mScene.getLastChild().attachChild(deadZombie);

        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }

        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);

        mEngine.registerUpdateHandler(new TimerHandler(1.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                        deadZombie.unregisterEntityModifier(entityModifier);
                        deadZombie.setVisible(false);
                        deadZombie.setScale(1);
                        deadZombie.setAlpha(1);

                        RunnableHandler runnableRemoveHandler = new RunnableHandler();
                        mEngine.getScene().registerUpdateHandler(
                                runnableRemoveHandler);
                        runnableRemoveHandler.postRunnable(new Runnable() {

                            public void run() {
                                mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                                deadZombie2_POOL.recyclePoolItem(deadZombie);
                            }
                        });
                    }
                }));
    }
    private void showDeadGoldZombie(final float x, final float y) {

        final IEntityModifier entityModifier = new SequenceEntityModifier(
                new ScaleModifier(1, 0.4f, 0.8f), new AlphaModifier(2, 1, 0.4f));

        final Sprite deadZombie = deadZombie3_POOL
                .obtainSprite(x, y);
        // Gold corpses from both sides share deadZombie3_POOL, so every gold corpse method sets
        // the flip flag itself rather than relying on the value left by the last one.
        deadZombie.getTextureRegion().setFlippedHorizontal(false);
        deadZombie.setPosition(x, y);
        mScene.getLastChild().attachChild(deadZombie);

        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }

        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);

        mEngine.registerUpdateHandler(new TimerHandler(1.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                        deadZombie.unregisterEntityModifier(entityModifier);
                        deadZombie.setVisible(false);

                        RunnableHandler runnableRemoveHandler = new RunnableHandler();
                        mEngine.getScene().registerUpdateHandler(
                                runnableRemoveHandler);
                        runnableRemoveHandler.postRunnable(new Runnable() {

                            public void run() {
                                mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                                deadZombie3_POOL.recyclePoolItem(deadZombie);
                            }
                        });
                    }
                }));
    }
    private void showDeadGoldZombieFlipped(final float x, final float y) {

        final IEntityModifier entityModifier = new SequenceEntityModifier(
                new ScaleModifier(1, 0.4f, 0.8f), new AlphaModifier(2, 1, 0.4f));

        final Sprite deadZombie = deadZombie3_POOL
                .obtainSprite(x, y);
        deadZombie.setPosition(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(true);
        mScene.getLastChild().attachChild(deadZombie);

        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }

        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);

        mEngine.registerUpdateHandler(new TimerHandler(1.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                        deadZombie.unregisterEntityModifier(entityModifier);
                        deadZombie.setVisible(false);

                        RunnableHandler runnableRemoveHandler = new RunnableHandler();
                        mEngine.getScene().registerUpdateHandler(
                                runnableRemoveHandler);
                        runnableRemoveHandler.postRunnable(new Runnable() {

                            public void run() {
                                mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                                deadZombie3_POOL.recyclePoolItem(deadZombie);
                            }
                        });
                    }
                }));
    }
    private void showDeadSmallGoldZombie(final float x, final float y) {

        // The small corpse scales from 0.4 to 0.56 (0.8 times 0.7) and fades over 1 s, so its size
        // matches the 0.7 scale of the small gold zombie.
        final IEntityModifier entityModifier = new SequenceEntityModifier(
                new ScaleModifier(1, 0.4f, 0.56f), new AlphaModifier(1, 1, 0.4f));

        final Sprite deadZombie = deadZombie3_POOL
                .obtainSprite(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(false);
        deadZombie.setPosition(x, y);
        // This setScale runs before the modifier is registered, and the modifier's first frame
        // replaces it with 0.4.
        deadZombie.setScale(0.7f);
        mScene.getLastChild().attachChild(deadZombie);

        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }

        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);

        mEngine.registerUpdateHandler(new TimerHandler(1.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                        deadZombie.unregisterEntityModifier(entityModifier);
                        deadZombie.setVisible(false);

                        RunnableHandler runnableRemoveHandler = new RunnableHandler();
                        mEngine.getScene().registerUpdateHandler(
                                runnableRemoveHandler);
                        runnableRemoveHandler.postRunnable(new Runnable() {

                            public void run() {
                                mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                                deadZombie3_POOL.recyclePoolItem(deadZombie);
                            }
                        });
                    }
                }));
    }
    private void showDeadSmallGoldZombieFlipped(final float x, final float y) {

        final IEntityModifier entityModifier = new SequenceEntityModifier(
                new ScaleModifier(1, 0.4f, 0.56f), new AlphaModifier(1, 1, 0.4f));

        final Sprite deadZombie = deadZombie3_POOL
                .obtainSprite(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(true);
        deadZombie.setPosition(x, y);
        deadZombie.setScale(0.7f);
        mScene.getLastChild().attachChild(deadZombie);

        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }

        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);

        mEngine.registerUpdateHandler(new TimerHandler(1.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                        deadZombie.unregisterEntityModifier(entityModifier);
                        deadZombie.setVisible(false);

                        RunnableHandler runnableRemoveHandler = new RunnableHandler();
                        mEngine.getScene().registerUpdateHandler(
                                runnableRemoveHandler);
                        runnableRemoveHandler.postRunnable(new Runnable() {

                            public void run() {
                                mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                                deadZombie3_POOL.recyclePoolItem(deadZombie);
                            }
                        });
                    }
                }));
    }

    // spawns a wave of zombies from the left edge
    private void launchObject(final int type) {

        // Every left wave starts at x -100, just off camera, in lanes from y 60 to 290. Type 1
        // sends five plain zombies at speed 10, and type 2 sends four at random speeds from 1 to
        // 10.
        switch (type) {
        case 1:
            addZombie(-100, 60, 1, 10);
            addZombie(-100, 120, 1, 10);
            addZombie(-100, 180, 1, 10);
            addZombie(-100, 240, 1, 10);
            addZombie(-100, 290, 1, 10);
            break;

        case 2:
            addZombie(-100, 60, 1, mRandom.nextInt(10) + 1);
            addZombie(-100, 120, 1, mRandom.nextInt(10) + 1);
            addZombie(-100, 180, 1, mRandom.nextInt(10) + 1);
            addZombie(-100, 240, 1, mRandom.nextInt(10) + 1);
            break;

        case 3:
            // nextInt(2) + 1 makes this lane's zombie gold half the time. Its speed here is 2 to
            // 11, while the second lane uses nextInt(8) + 2, from 2 to 9.
            addZombie(-100, 60, mRandom.nextInt(2) + 1,
                    mRandom.nextInt(10) + 2);
            addZombie(-100, 170, 1, mRandom.nextInt(8) + 2);
            break;
        case 4:
            addZombie(-100, 170, 1, mRandom.nextInt(8) + 2);
            addZombie(-100, 290, mRandom.nextInt(2) + 1,
                    mRandom.nextInt(10) + 2);
            break;

        case 5:
            addZombie(-100, 60, 1, mRandom.nextInt(10) + 2);
            addZombie(-100, 290, 1, mRandom.nextInt(10) + 2);
            break;

        case 6:
            addZombie(-100, 60, 1, mRandom.nextInt(10) + 2);
            addZombie(-100, 170, 1, mRandom.nextInt(10) + 2);
            addZombie(-100, 290, 1, mRandom.nextInt(10) + 2);
            break;
        }
    }
    // spawns a wave of zombies from the right edge
    private void launchObjectFromRight(final int type) {

        switch (type) {
        case 1:
            // Right waves mirror the left ones from x 900 with negative speeds. Example for type
            // 2: -1 - nextInt(10) gives -1 to -10, and the -2 forms give -2 to -11 for every lane
            // in types 3 to 6.
            addZombie1(900, 60, 1, -10);
            addZombie1(900, 120, 1, -10);
            addZombie1(900, 180, 1, -10);
            addZombie1(900, 240, 1, -10);
            addZombie1(900, 290, 1, -10);
            break;

        case 2:
            addZombie1(900, 60, 1, -1 - mRandom.nextInt(10));
            addZombie1(900, 120, 1, -1 - mRandom.nextInt(10));
            addZombie1(900, 180, 1, -1 - mRandom.nextInt(10));
            addZombie1(900, 240, 1, -1 - mRandom.nextInt(10));
            break;

        case 3:
            addZombie1(900, 60, mRandom.nextInt(2) + 1, -2 - mRandom
                    .nextInt(10));
            addZombie1(900, 170, 1, -2 - mRandom.nextInt(10));
            break;
        case 4:
            addZombie1(900, 170, 1, -2 - mRandom.nextInt(10));
            addZombie1(900, 290, mRandom.nextInt(2) + 1, -2 - mRandom
                    .nextInt(10));
            break;

        case 5:
            addZombie1(900, 60, 1, -2 - mRandom.nextInt(10));
            addZombie1(900, 290, 1, -2 - mRandom.nextInt(10));
            break;

        case 6:
            addZombie1(900, 60, 1, -2 - mRandom.nextInt(10));
            addZombie1(900, 170, 1, -2 - mRandom.nextInt(10));
            addZombie1(900, 290, 1, -2 - mRandom.nextInt(10));
            break;
        }
    }
    /**
     * Left-pads a number to five characters for 0 to 9999. Example: 42 becomes three spaces then
     * 42. Numbers of 10000 or more and negative numbers get no padding.
     */
    private String intToString(int x) {
        String outPutString;

        if (x >= 0 && x < 10) {
            outPutString = "    " + String.valueOf(x);
        } else if (x >= 10 && x < 100) {
            outPutString = "   " + String.valueOf(x);
        } else if (x >= 100 && x < 1000) {
            outPutString = "  " + String.valueOf(x);
        } else if (x >= 1000 && x < 10000) {
            outPutString = " " + String.valueOf(x);
        } else {
            outPutString = String.valueOf(x);
        }
        return outPutString;
    }

    private void showMenu(int pScore, int pScore1) {

        // Ignoring updates freezes the scene. Clearing the scene's touch areas leaves the HUD's
        // areas, so the play-again button registered in createHUD can still be tapped.
        mScene.setIgnoreUpdate(true);
        mScene.clearTouchAreas();
        
        // The three checks cover every ordering of the scores, so exactly one pair of tiles is
        // set. Each player's tile shows that player's own result in that player's half.
        if(pScore>pScore1){
            mMenu1.setCurrentTileIndex(0);
            mMenu2.setCurrentTileIndex(1);
        }
        if(pScore<pScore1){
            mMenu1.setCurrentTileIndex(1);
            mMenu2.setCurrentTileIndex(0);
        }
        if(pScore==pScore1){
            mMenu1.setCurrentTileIndex(2);
            mMenu2.setCurrentTileIndex(2);
        }

        // Each menu is centred in its own 400-pixel half at y 100. Example: a 300-pixel tile sits
        // at x 50 on the left and x 450 on the right.
        this.mMenu1.setPosition(
                (400 - mMenu1TextureRegion.getTileWidth()) * 0.5f,
                100);
        this.mMenu2.setPosition(
                400
                        + (400 - mMenu2TextureRegion.getTileWidth()) * 0.5f,
                100);
        
        // The play-again button appears 5 s after the menu, centred horizontally at y 200.
        // mEngine.clearUpdateHandlers in restartgame removes this timer if it has not fired yet.
        mEngine.registerUpdateHandler(new TimerHandler(5.0f,
                new ITimerCallback() {

                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        mPlayAgain.setPosition(
                                (CAMERA_WIDTH - mPlayAgain.getTextureRegion()
                                        .getWidth()) * 0.5f, 200);

                    }
                }));
        mState = STATE_MENU;
    }

    private void restartgame() {
        // Counters go back to their starting values here because onLoadScene does not reset them.
        // A zero mZombieTime makes the new round spawn on its first frame.
        mScore = 0;
        mScore1 = 0;
        mTime = 60;
        mZombieCoolDown = 800;
        mZombieTime = 0;

        // This teardown empties the old scene's layers and handlers so that nothing from the old
        // round keeps running or stays attached.
        for (int i = 0; i < mScene.getChildCount(); i++) {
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

        // onLoadScene builds a new scene, pools, lists, HUD and ad object and assigns mScene. The
        // engine is then pointed at that new scene.
        this.onLoadScene();
        mEngine.setScene(null);
        mEngine.setScene(mScene);
        // This drops engine-level timers, such as pending corpse timers and the play-again timer,
        // that belong to the old round.
        mEngine.clearUpdateHandlers();
    }
    
    private void loadPreferences() {
        // Get the shared preferences
        SharedPreferences settings = getSharedPreferences(MYPREFS,
                Context.MODE_PRIVATE);
        // Sound defaults to on when the "sound" key has never been saved. The same flag gates
        // music, smash sounds and the laugh.
        mSound = settings.getBoolean("sound", true);

    }

    private void splitGoldZombie(final float x, final float y) {
        if (mSound) {
            sLaughSound.play();
        }
        // Three small gold zombies appear at the tapped spot and 50 pixels above and below it,
        // each with speed 5 to 14, so they move faster than most full-size zombies.
        addSmallGoldZombie(x,
                y - 50, 2, mRandom.nextInt(10) + 5);
        addSmallGoldZombie(x, y,
                2, mRandom.nextInt(10) + 5);
        addSmallGoldZombie(
                x,
                y + 50, 2, mRandom.nextInt(10) + 5);
    }
    private void splitGoldZombieFromRight(final float x, final float y) {
        if (mSound) {
            sLaughSound.play();
        }
        // The right-side split mirrors the left with speeds from -5 to -14, and each copy goes to
        // mZombies1 through ZOMBIE4_POOL.
        addSmallGoldZombieFromRight(x,
                y - 50, 2, -5-mRandom.nextInt(10));
        addSmallGoldZombieFromRight(x, y,
                2, -5-mRandom.nextInt(10));
        addSmallGoldZombieFromRight(
                x,
                y + 50, 2, -5-mRandom.nextInt(10));
    }
    private void createHUD() {

        hud= new HUD();

        // config Playagain
         mPlayAgain = new Sprite(-1000, -1000, mPlayAgainTextureRegion) {
             public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                     float pTouchAreaLocalX, float pTouchAreaLocalY) {
                 if (pSceneTouchEvent.isActionUp()) {
                     restartgame();
                     mPlayAgain.setPosition(-1000, -1000);
                 }
                 return true;
             }
         };
         hud.attachChild(mPlayAgain);
         hud.registerTouchArea(mPlayAgain);

         // The HUD is drawn through the camera and stays fixed on screen whatever scene is loaded.
         // Each restart builds a new HUD through onLoadScene, which replaces this one.
         mCamera.setHUD(hud);
    }
}

/*
 * Runs one survival round of a touch game on AndEngine: the player taps zombies that walk in from
 * the screen edges toward a person in the centre, and the round ends when a zombie overlaps a
 * hidden box on that person. Resources load in onLoadResources. onLoadScene then builds the pools,
 * six zombie lists, the sprites and the HUD, and registers one per-frame handler that recycles
 * dead zombies, refreshes the scores, moves and collision-tests each list, spawns patterns on a
 * cooldown and finally triggers the game-over menu. onAreaTouched runs on the same update thread
 * and marks touched zombies dead, raises the score and shows pooled smash sprites that timers
 * later recycle. Each list draws its zombies from fixed pools, and removeZombie returns them by
 * type to the pool they came from. The best score lives in SharedPreferences: it is written on
 * pause, back and the menu buttons, and read again on resume and restart.
 */
package com.fenmemex.smash;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Touches on scene areas reach onAreaTouched because onLoadScene passes this activity to
 * setOnAreaTouchListener. BaseGameActivity calls onLoadEngine, onLoadResources and onLoadScene in
 * that order, so the fields filled by the first two are ready when the scene is built.
 */
public class survival extends BaseGameActivity implements Scene.IOnAreaTouchListener {

    /**
     * Logical screen size. RatioResolutionPolicy keeps this 800:480 ratio on any display, and
     * spawn points such as x = -100 or x = 900 lie just outside it.
     */
    private static final int CAMERA_WIDTH = 800;
    private static final int CAMERA_HEIGHT = 480;

    /**
     * Recreated by every onLoadScene call, restarts included. ZOMBIE1_POOL and ZOMBIE3_POOL use
     * the plain zombie strip, and ZOMBIE2_POOL and ZOMBIE4_POOL use the gold one. ZOMBIE1_POOL
     * feeds mZombies, mZombies2 and mZombies4, ZOMBIE3_POOL feeds mZombies1, mZombies3 and
     * mZombies5, ZOMBIE2_POOL feeds the gold zombies in mZombies and ZOMBIE4_POOL those in
     * mZombies1.
     */
    private static ZombiePoolS ZOMBIE1_POOL;
    private static ZombiePoolS ZOMBIE2_POOL;
    private static ZombiePoolS ZOMBIE3_POOL;
    private static ZombiePoolS ZOMBIE4_POOL;

    /**
     * deadZombie1_POOL serves showDeadZombie, deadZombie2_POOL serves showDeadZombieFlipped and
     * deadZombie3_POOL serves the four gold variants.
     */
    private static ObjectPoolS deadZombie1_POOL;
    private static ObjectPoolS deadZombie2_POOL;
    private static ObjectPoolS deadZombie3_POOL;
    private static ObjectPoolS deadZombie4_POOL;

    public Scene mScene;
    private Camera mCamera;
    /**
     * Live zombies for each spawn route, as set by launchObjectToCenter. mZombies enters at x =
     * -100 with speeds 1 to 8 and also takes the small gold zombies from splitGoldZombie, at
     * speeds 5 to 12. Each list is walked by the frame handler and by onAreaTouched, and it
     * shrinks only in removeZombie.
     */
    public ArrayList<Zombie> mZombies;
    /**
     * Right-edge route from x = 900 with negative speeds. It holds plain and gold zombies plus the
     * small gold ones from splitGoldZombieFromRight.
     */
    public ArrayList<Zombie> mZombies1;
    /**
     * mZombies2 starts at (100, 400), mZombies3 near (600, -100), mZombies4 near (100, -100) and
     * mZombies5 near (600, 500). launchObjectToCenter gives these four lists type 1 only.
     */
    public ArrayList<Zombie> mZombies2;
    public ArrayList<Zombie> mZombies3;
    public ArrayList<Zombie> mZombies4;
    public ArrayList<Zombie> mZombies5;

    /**
     * Staging lists that removeZombie fills while it walks the zombie lists and empties after the
     * removals, so no zombie list is changed while a for-each loop walks it.
     */
    public ArrayList<Zombie> mZombiesToRemove;
    public ArrayList<Zombie> mZombiesToRemove1;
    public ArrayList<Zombie> mZombiesToRemove2;
    public ArrayList<Zombie> mZombiesToRemove3;
    public ArrayList<Zombie> mZombiesToRemove4;
    public ArrayList<Zombie> mZombiesToRemove5;
    /**
     * Time in milliseconds of the last spawn. Starting at 0 makes the first frame's difference
     * from System.currentTimeMillis() far larger than the cooldown, so a pattern spawns at once.
     */
    private long mZombieTime = 0;
    /**
     * Minimum gap between spawn patterns. The check runs once per frame, so the real gap is 1000
     * ms rounded up to the next frame.
     */
    private long mZombieCoolDown = 1000;

    /**
     * One generator shared by spawn heights, speeds, patterns, the smash-sound choice and the ad
     * chance.
     */
    public Random mRandom = new Random();
    /**
     * Kills in this round. onAreaTouched only ever increments it, and restartgame sets it back to
     * 0.
     */
    private int mScore = 0;
    /**
     * Best score as last read from the "scores" preference by loadPreferences. savePreferences
     * writes the preference but leaves this field unchanged.
     */
    private int mBestScore = 0;
    private String mScoreString;
    private String mHighScoreString;
    private ChangeableText scoretext;
    private ChangeableText bestscoretext;
    private ChangeableText scoretextIcon;
    private ChangeableText bestscoretextIcon;

    /**
     * Bit flags tested with &, so states combine: STATE_RUNNING | STATE_MENU is 10, and
     * STATE_STOPPED | STATE_MENU is 9.
     */
    public static final int STATE_STOPPED = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_OVER = 4;
    public static final int STATE_MENU = 8;

    /**
     * onLoadScene replaces this with STATE_RUNNING. onPauseGame and onResumeGame swap the low bits
     * and keep STATE_MENU.
     */
    private int mState = STATE_STOPPED;
    private boolean mPaused = false;

    private boolean isMenuShowed = false;

    /**
     * Holds the 1024 x 1024 atlas first and is then reassigned to the 512 x 128 gold atlas; the
     * first atlas stays loaded in the texture manager.
     */
    private Texture mBitmapTextureAtlas;

    private TiledTextureRegion mZombie1TextureRegion;
    private TiledTextureRegion mGoldZombieTextureRegion;
    private TiledTextureRegion mPersonStandTextureRegion;
    private TextureRegion mDeadZombieTextureRegion;
    private TextureRegion mDeadZombie1TextureRegion;
    private TextureRegion mPersonDeadTextureRegion;
    private TextureRegion mGoldDeadZombieTextureRegion;
    private TextureRegion mGameOverTextureRegion;

    private TextureRegion mMenuSelectTextureRegion;
    private TextureRegion mMenuResetTextureRegion;

    private Sprite mGameover;
    private Sprite mMenuSelect;
    private Sprite mMenuReset;

    private Texture mFontTexture;
    private Font mFont;
    private HUD hud;

    protected TextureRegion mBackTextureRegion;

    /**
     * Private preferences file holding the int "scores" and the boolean "sound".
     */
    private static final String MYPREFS = "smasher";
    /**
     * Read from "sound" with true as the default; the sounds and the music play only while it is
     * set.
     */
    public boolean mSound;

    /**
     * Centre character. Once a zombie overlaps rectangle it is hidden, and mPersonDead is shown 30
     * pixels to its left.
     */
    private AnimatedSprite mPerson;
    private Sprite mPersonDead;
    /**
     * Collision box that the frame handler tests against each zombie in every list on each frame.
     */
    private Rectangle rectangle;
    /**
     * Set by the first collision of a round and cleared only by restartgame. It gates the death
     * sound and triggers showGameOverMenu.
     */
    private boolean personCaught = false;

    /**
     * Filled with smash1.ogg to smash7.ogg. The show-dead methods play a random one with
     * nextInt(7), which gives an index from 0 to 6.
     */
    private Sound[] sSmashSounds = new Sound[7];
    private Sound sLaughSound;
    private Sound sGoodDeadSound;
    private Music backgroundMusic;
    private int type;


    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Mobile Ads calls belong on the Android main thread, while this method is reached from an
     * engine TimerHandler, hence runOnUiThread. If no ad has finished loading, nothing is shown
     * and no retry is made.
     */
    public void showInterstitialAds() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Starts the first ad request. Later requests come from the onAdClosed listener set in
     * onLoadScene, so each shown ad is followed by a new load.
     */
    public void loadInterstitialAds() {
        runOnUiThread(new Runnable() {
            public void run() {

                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public Engine onLoadEngine() {
        // The camera covers the whole 800 x 480 logical screen; nothing in the game moves it.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Sound and music are enabled here because AndEngine's sound and music managers, used in
        // onLoadResources, are only available when the engine options ask for them.
        EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
        // Touch events are dispatched on the update thread, so onAreaTouched and the frame handler
        // never run at the same time and can share the zombie lists without locking.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        // Keeps the screen awake during play.
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        return new Engine(engineOptions);
    }

    @Override
    public void onLoadResources() {
        // The image names below resolve under assets/gfx/.
        TextureRegionFactory.setAssetBasePath("gfx/");
        // Regions are placed on this atlas by hand: the background at (0, 0), the six-frame zombie
        // strip at y = 490, the four-frame standing person at y = 620, the smashed sprites along y
        // = 750 at x = 0, 165, 330 and 495, game over at (580, 490) and the two menu buttons at x
        // = 810. A resized image has to stay clear of its neighbours.
        mBitmapTextureAtlas = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mBackTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "back.png", 0, 0);
        // Six columns by one row, so each tile is one sixth of the width of zombie.png.
        mZombie1TextureRegion = TextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "zombie.png", 0, 490, 6, 1);
        mPersonStandTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "personstand.png", 0, 620, 4, 1);
        mDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "zombiesmashed.png", 0, 750);
        // The same image is loaded into a second region, used by deadZombie2_POOL, whose sprites
        // showDeadZombieFlipped flips horizontally.
        mDeadZombie1TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "zombiesmashed.png", 165, 750);
        mPersonDeadTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "personsmashed.png", 330, 750);
        mGoldDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "goldzombiesmashed.png", 495, 750);
        mGameOverTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "gameover.png", 580, 490);
        mMenuSelectTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menu_select.png", 810, 0);
        mMenuResetTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menu_reset.png", 810, 120);

        // Loading comes after all the region calls, so the texture is uploaded with every image
        // already placed.
        mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

        // A second atlas that holds only the six-frame gold zombie strip.
        this.mBitmapTextureAtlas = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mGoldZombieTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "goldzombie.png", 0, 0, 6, 1);
        mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

        mFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // A 40-pixel white font with a 2-pixel black stroke. Both its texture and the font must be
        // loaded before any ChangeableText uses it.
        mFont = FontFactory.createStrokeFromAsset(mFontTexture, this, "font/font.ttf", 40, true, Color.WHITE, 2, Color.BLACK);
        mEngine.getTextureManager().loadTexture(mFontTexture);
        mEngine.getFontManager().loadFont(mFont);

        MusicFactory.setAssetBasePath("sfx/");
        // A failure is printed, and loading goes on without music.
        try {
            this.backgroundMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "music.mp3");
            this.backgroundMusic.setLooping(true);
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        SoundManager soundManager = mEngine.getSoundManager();
        SoundFactory.setAssetBasePath("sfx/");
        try {
            // Builds the names smash1.ogg to smash7.ogg from the array length. A single try covers
            // every sound, so an error skips the rest, including the death and laugh sounds.
            int len = sSmashSounds.length;
            for (int i = 0; i < len; i++) {
                sSmashSounds[i] = SoundFactory.createSoundFromAsset(soundManager, this, "smash" + (i + 1) + ".ogg");
            }
            this.sGoodDeadSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gooddead.ogg");
            this.sLaughSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "laugh.ogg");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Scene onLoadScene() {
        // Called at start and again from restartgame, so each round gets a new ad object, new
        // pools, empty zombie lists and a new scene.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(AD_UNIT_ID);
        // Reloading when the ad closes keeps an ad ready for the next game over.
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        this.loadInterstitialAds();
        // The region given to each pool is what its zombies show. Which pool feeds which list is
        // fixed by the add methods and mirrored by removeZombie.
        ZOMBIE1_POOL = new ZombiePoolS(mZombie1TextureRegion, this);
        ZOMBIE2_POOL = new ZombiePoolS(mGoldZombieTextureRegion, this);
        ZOMBIE3_POOL = new ZombiePoolS(mZombie1TextureRegion, this);
        ZOMBIE4_POOL = new ZombiePoolS(mGoldZombieTextureRegion, this);
        deadZombie1_POOL = new ObjectPoolS(mDeadZombieTextureRegion, this);
        deadZombie2_POOL = new ObjectPoolS(mDeadZombie1TextureRegion, this);

        deadZombie3_POOL = new ObjectPoolS(mGoldDeadZombieTextureRegion, this);
        deadZombie4_POOL = new ObjectPoolS(mGoldDeadZombieTextureRegion, this);

        // A plain assignment also drops any STATE_MENU bit left from the last round when
        // restartgame calls this method.
        mState = STATE_RUNNING;
        mZombies = new ArrayList<Zombie>();
        mZombiesToRemove = new ArrayList<Zombie>();
        mZombies1 = new ArrayList<Zombie>();

        mZombiesToRemove1 = new ArrayList<Zombie>();
        mZombies2 = new ArrayList<Zombie>();
        mZombiesToRemove2 = new ArrayList<Zombie>();
        mZombies3 = new ArrayList<Zombie>();
        mZombiesToRemove3 = new ArrayList<Zombie>();
        mZombies4 = new ArrayList<Zombie>();
        mZombiesToRemove4 = new ArrayList<Zombie>();
        mZombies5 = new ArrayList<Zombie>();
        mZombiesToRemove5 = new ArrayList<Zombie>();

        // Refreshes mBestScore and mSound. On a restart it picks up the score that the menu button
        // has just saved.
        this.loadPreferences();
        mState = STATE_RUNNING;
        // Two layers. getLastChild() is the top one, which holds the person, the dead person and
        // the smash sprites.
        mScene = new Scene(2);

        // Zero scroll speed and a zero parallax factor keep back.png fixed behind the scene.
        AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0, new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mBackTextureRegion)));
        mScene.setBackground(autoParallaxBackground);

        // Starts off screen and hidden. The frame handler moves it next to mPerson when the person
        // is caught.
        mPersonDead = new Sprite(-1000, -1000, mPersonDeadTextureRegion);
        mPersonDead.setScale(0.8f);
        mPersonDead.setVisible(false);
        mScene.getLastChild().attachChild(mPersonDead);

        mScene.setOnAreaTouchListener(this);
        // Centres one tile on the screen with x = (800 - tile width) * 0.5, so a 120-pixel tile
        // gives x = 340.
        mPerson = new AnimatedSprite((CAMERA_WIDTH - mPersonStandTextureRegion.getTileWidth()) * 0.5f, (CAMERA_HEIGHT - mPersonStandTextureRegion.getTileHeight()) * 0.5f, mPersonStandTextureRegion.getTileWidth(),
                mPersonStandTextureRegion.getTileHeight(), this.mPersonStandTextureRegion);
        // Loops all four frames at 150 ms each.
        mPerson.animate(150, true);
        mScene.getLastChild().attachChild(mPerson);

        // Invisible hit box on the person that zombies collide with
        rectangle = new Rectangle(30, 30, 50, 50);
        rectangle.setVisible(false);
        // As a child of mPerson, the 50 x 50 box sits 30 pixels in from the person's top-left
        // corner and moves with it.
        mPerson.attachChild(rectangle);

        // createHUD needs mFont and the loaded regions. On a restart it also replaces the camera's
        // HUD.
        this.createHUD();

        // Each frame the handler runs in this order: recycle dead zombies, refresh the score
        // texts, move and collision-test the six lists, maybe spawn, then check personCaught. When
        // showGameOverMenu sets the scene to ignore updates, this handler stops along with it.
        mScene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void reset() {
            }

            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Runs first, so zombies that touches marked dead since the last frame leave their
                // lists before they move again.
                removeZombie();
                // intToString pads the numbers to five characters, so the HUD digits stay
                // right-aligned.
                mScoreString = intToString(mScore);
                mHighScoreString = intToString(mBestScore);
                scoretext.setText(mScoreString);

                // While the round's score is at or above the stored best, the Max line shows the
                // current score. mBestScore itself changes only through loadPreferences.
                if (mScore >= mBestScore) {
                    bestscoretext.setText(mScoreString);
                } else {
                    bestscoretext.setText(mHighScoreString);
                }

                if (mZombies.size() > 0) {
                    // Each list applies its own flags before update. mZombies turns only moving
                    // on. mZombies1 also mirrors the region. mZombies2 and mZombies3 also turn
                    // movingToCenter on, with mZombies3 mirrored. mZombies4 and mZombies5 turn
                    // moving off and movingToCenter on, with mZombies5 mirrored.
                    for (final Zombie s : mZombies) {
                        if (s != null) {
                            s.setMoving(true);
                            s.update();
                            if (s.collidesWith(rectangle)) {
                                // personCaught makes the death sound and the stop of the first
                                // colliding zombie happen only once per round. The swap to the
                                // dead sprite below repeats on every frame while the overlap
                                // lasts.
                                if (!personCaught) {
                                    personCaught = true;
                                    if (mSound) {
                                        sGoodDeadSound.play();
                                    }
                                    s.setCanMoving(false);
                                }
                                mPerson.setVisible(false);
                                mPersonDead.setPosition(mPerson.getX() - 30, mPerson.getY());
                                mPersonDead.setVisible(true);
                            }
                        }
                    }
                }

                if (mZombies1.size() > 0) {
                    for (final Zombie s : mZombies1) {
                        if (s != null) {
                            // The region is mirrored on every frame for mZombies1, mZombies3 and
                            // mZombies5, and for none of the other three lists.
                            s.getTextureRegion().setFlippedHorizontal(true);
                            s.setMoving(true);
                            s.update();
                            if (s.collidesWith(rectangle)) {
                                if (!personCaught) {
                                    personCaught = true;
                                    if (mSound) {
                                        sGoodDeadSound.play();
                                    }
                                    s.setCanMoving(false);
                                }
                                mPerson.setVisible(false);
                                mPersonDead.setPosition(mPerson.getX() - 30, mPerson.getY());
                                mPersonDead.setVisible(true);
                            }
                        }
                    }
                }

                if (mZombies2.size() > 0) {
                    for (final Zombie s : mZombies2) {
                        if (s != null) {
                            s.setMoving(true);
                            s.setMovingToCenter(true);
                            s.update();
                            if (s.collidesWith(rectangle)) {
                                if (!personCaught) {
                                    personCaught = true;
                                    if (mSound) {
                                        sGoodDeadSound.play();
                                    }
                                    s.setCanMoving(false);
                                }
                                mPerson.setVisible(false);
                                mPersonDead.setPosition(mPerson.getX() - 30, mPerson.getY());
                                mPersonDead.setVisible(true);
                            }
                        }
                    }
                }

                if (mZombies3.size() > 0) {
                    for (final Zombie s : mZombies3) {
                        if (s != null) {
                            s.getTextureRegion().setFlippedHorizontal(true);
                            s.setMoving(true);
                            s.setMovingToCenter(true);
                            s.update();
                            if (s.collidesWith(rectangle)) {
                                if (!personCaught) {
                                    personCaught = true;
                                    if (mSound) {
                                        sGoodDeadSound.play();
                                    }
                                    s.setCanMoving(false);
                                }
                                mPerson.setVisible(false);
                                mPersonDead.setPosition(mPerson.getX() - 30, mPerson.getY());
                                mPersonDead.setVisible(true);
                            }
                        }
                    }
                }

                if (mZombies4.size() > 0) {
                    for (final Zombie s : mZombies4) {
                        if (s != null) {
                            // Unlike the first four lists, mZombies4 and mZombies5 set moving to
                            // false before update.
                            s.setMoving(false);
                            s.setMovingToCenter(true);
                            s.update();
                            if (s.collidesWith(rectangle)) {
                                if (!personCaught) {
                                    personCaught = true;
                                    if (mSound) {
                                        sGoodDeadSound.play();
                                    }
                                    s.setCanMoving(false);
                                }
                                mPerson.setVisible(false);
                                mPersonDead.setPosition(mPerson.getX() - 30, mPerson.getY());
                                mPersonDead.setVisible(true);
                            }
                        }
                    }
                }

                if (mZombies5.size() > 0) {
                    for (final Zombie s : mZombies5) {
                        if (s != null) {
                            s.setMoving(false);
                            s.getTextureRegion().setFlippedHorizontal(true);
                            s.setMovingToCenter(true);
                            s.update();
                            if (s.collidesWith(rectangle)) {
                                if (!personCaught) {
                                    personCaught = true;
                                    if (mSound) {
                                        sGoodDeadSound.play();
                                    }
                                    s.setCanMoving(false);
                                }

                                mPerson.setVisible(false);
                                mPersonDead.setPosition(mPerson.getX() - 30, mPerson.getY());
                                mPersonDead.setVisible(true);
                                // Only mZombies5 also turns moving off on the colliding zombie
                                // after a hit.
                                s.setMoving(false);
                            }
                        }
                    }
                }

                // Higher scores unlock more spawn patterns
                if (mScore >= 0 && mScore <= 10) {
                    // Score bands: 0 to 10 draws patterns 1 to 5 (nextInt(5) + 1), 11 to 20 draws
                    // 1 to 10, 21 to 30 draws 1 to 15, and above 30 draws 1 to 20. With a score of
                    // 15, nextInt(10) + 1 gives 1 to 10, so at most two zombies spawn at once, and
                    // pattern 6 first appears in this band. The score never goes below 0, so one
                    // of the four branches applies on every frame.
                    if (System.currentTimeMillis() - mZombieTime >= mZombieCoolDown) {
                        int type = mRandom.nextInt(5) + 1;
                        launchObjectToCenter(type);
                        // The timestamp is taken after spawning, so the cooldown counts from the
                        // end of the launch.
                        mZombieTime = System.currentTimeMillis();
                    }
                } else {
                    if (mScore > 10 && mScore <= 20) {
                        if (System.currentTimeMillis() - mZombieTime >= mZombieCoolDown) {
                            int type = mRandom.nextInt(10) + 1;
                            launchObjectToCenter(type);
                            mZombieTime = System.currentTimeMillis();
                        }
                    } else {
                        if (mScore > 20 && mScore <= 30) {
                            if (System.currentTimeMillis() - mZombieTime >= mZombieCoolDown) {
                                int type = mRandom.nextInt(15) + 1;
                                launchObjectToCenter(type);
                                mZombieTime = System.currentTimeMillis();
                            }
                        } else {
                            if (mScore > 30) {
                                if (System.currentTimeMillis() - mZombieTime >= mZombieCoolDown) {
                                    int type = mRandom.nextInt(20) + 1;
                                    launchObjectToCenter(type);
                                    mZombieTime = System.currentTimeMillis();
                                }
                            }
                        }
                    }
                }
                // personCaught stays true after the first hit, so this runs on the next frame.
                // showGameOverMenu then freezes the scene, so it is not reached again this round.
                if (personCaught) {
                    showGameOverMenu(false);
                }
            }
        });
        return mScene;
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * Zombie touches count only while STATE_RUNNING is set and STATE_MENU is clear, so a paused
     * round or the game-over menu ignores them; the HUD buttons handle their own touches. A press
     * scans all six lists, and in each list the first matching live zombie ends that list's scan.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if ((mState & STATE_RUNNING) == STATE_RUNNING) {
            if ((mState & STATE_MENU) == STATE_MENU) {
                return false;
            } else {
                // Only ACTION_DOWN scores, so dragging or lifting a finger adds no points. While
                // running, true is returned for any press, hit or not.
                if (pSceneTouchEvent.isActionDown()) {
                    Iterator<Zombie> iterator = mZombies.iterator();
                    while (iterator.hasNext()) {
                        final Zombie z = iterator.next();

                        // mZombies has three cases. Type 1 is hidden and smashed. A full gold
                        // zombie (type 2 with isDeadS false) scores, smashes and splits. A small
                        // gold zombie from a split (isDeadS true) scores and smashes without
                        // splitting. Gold zombies are not hidden here and leave on the next frame
                        // through removeZombie.
                        if (pTouchArea.equals(z) && !z.isDead() && z.getType() == 1) {
                            z.setVisible(false);
                            // The smash sprite is offset 10 pixels to the right of the zombie, so
                            // a zombie at (200, 170) leaves its smash at (210, 170).
                            showDeadZombie(z.getX() + 10, z.getY());
                            mScore++;
                            z.setDead(true);
                            break;
                        } else if (pTouchArea.equals(z) && !z.isDead() && z.getType() == 2 && !z.isDeadS()) {
                            // For a full gold zombie at (200, 170), the smash appears at (210,
                            // 170) and the three small zombies start at y = 120, 170 and 220.
                            mScore++;
                            showDeadGoldZombie(z.getX() + 10, z.getY());
                            // splitGoldZombie adds three zombies to mZombies while this iterator is
                            // still open. The break that follows keeps next() from being called
                            // again, which would throw ConcurrentModificationException.
                            splitGoldZombie(z.getX(), z.getY());
                            z.setDead(true);
                            break;
                        } else if (pTouchArea.equals(z) && !z.isDead() && z.getType() == 2) {
                            mScore++;
                            showDeadSmallGoldZombie(z.getX() + 10, z.getY());
                            z.setDead(true);
                            break;
                        }
                    }

                    iterator = mZombies1.iterator();
                    while (iterator.hasNext()) {
                        Zombie z = iterator.next();

                        if (pTouchArea.equals(z) && !z.isDead() && z.getType() == 1) {
                            z.setVisible(false);
                            showDeadZombieFlipped(z.getX() + 10, z.getY());
                            mScore++;
                            z.setDead(true);
                            break;
                        } else if (pTouchArea.equals(z) && !z.isDead() && z.getType() == 2 && !z.isDeadS()) {
                            mScore++;
                            showDeadGoldZombieFlipped(z.getX() + 10, z.getY());
                            // splitGoldZombieFromRight adds to mZombies1 while this iterator is
                            // open. The break below keeps next() from running again and throwing
                            // ConcurrentModificationException.
                            splitGoldZombieFromRight(z.getX(), z.getY());
                            z.setDead(true);
                            break;
                        } else if (pTouchArea.equals(z) && !z.isDead() && z.getType() == 2) {
                            mScore++;
                            showDeadSmallGoldZombieFlipped(z.getX() + 10, z.getY());
                            z.setDead(true);
                            break;
                        }
                    }

                    iterator = mZombies2.iterator();
                    while (iterator.hasNext()) {
                        Zombie z = iterator.next();

                        // mZombies2 to mZombies5 only receive type 1 from launchObjectToCenter, so
                        // these loops make no type check.
                        if (pTouchArea.equals(z) && !z.isDead()) {
                            z.setVisible(false);
                            showDeadZombie(z.getX() + 10, z.getY());
                            mScore++;
                            z.setDead(true);
                            break;
                        }
                    }

                    iterator = mZombies3.iterator();
                    while (iterator.hasNext()) {
                        Zombie z = iterator.next();

                        if (pTouchArea.equals(z) && !z.isDead()) {
                            z.setVisible(false);
                            showDeadZombieFlipped(z.getX() + 10, z.getY());
                            mScore++;
                            z.setDead(true);
                            break;
                        }
                    }

                    iterator = mZombies4.iterator();
                    while (iterator.hasNext()) {
                        Zombie z = iterator.next();

                        if (pTouchArea.equals(z) && !z.isDead()) {
                            z.setVisible(false);
                            showDeadZombie(z.getX() + 10, z.getY());
                            mScore++;
                            z.setDead(true);
                            break;
                        }
                    }

                    iterator = mZombies5.iterator();
                    while (iterator.hasNext()) {
                        Zombie z = iterator.next();

                        if (pTouchArea.equals(z) && !z.isDead()) {

                            z.setVisible(false);
                            showDeadZombieFlipped(z.getX() + 10, z.getY());
                            mScore++;
                            z.setDead(true);
                            break;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResumeGame() {
        // Reloading the preferences brings back a best score saved in onPauseGame. The state keeps
        // the menu bit, so 9 (stopped with menu) becomes 10.
        super.onResumeGame();
        loadPreferences();
        mPaused = true;
        mState = STATE_RUNNING | (mState & STATE_MENU);
        if (mSound) {
            this.backgroundMusic.play();
        }
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();
        mPaused = true;
        // Saving on pause keeps a new best score if the app is then closed from the background.
        savePreferences();
        if (mSound) {
            this.backgroundMusic.pause();
        }
        // Clearing STATE_RUNNING makes onAreaTouched ignore touches until resume; 10 becomes 9.
        mState = STATE_STOPPED | (mState & STATE_MENU);
    }

    @Override
    public void onBackPressed() {
        // Saves before closing so that the best score survives.
        savePreferences();
        this.finish();
    }

    /**
     * Type 2 takes a gold zombie from ZOMBIE2_POOL, and any other type takes a plain one from
     * ZOMBIE1_POOL. removeZombie sends types 1 and 2 back to those same pools.
     */
    private void addZombie(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie;

        switch (zombieType) {
            case 2:
                mZombie = ZOMBIE2_POOL.obtainZombie(pX, pY);
                mZombie.setType(2);
                break;
            default:
                mZombie = ZOMBIE1_POOL.obtainZombie(pX, pY);
                break;
        }

        mZombie.setCullingEnabled(true);
        mZombie.setType(zombieType);
        mZombie.setSpeed(speed);
        // The animation starts only after the type and speed are set.
        mZombie.initDefaultAnimate();
        mZombies.add(mZombie);
    }

    /**
     * Mirror of addZombie for the right edge: gold zombies come from ZOMBIE4_POOL and the others
     * from ZOMBIE3_POOL, all into mZombies1.
     */
    private void addZombie1(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie1;
        switch (zombieType) {
            case 2:
                mZombie1 = ZOMBIE4_POOL.obtainZombie(pX, pY);
                mZombie1.setType(2);
                break;
            default:
                mZombie1 = ZOMBIE3_POOL.obtainZombie(pX, pY);
                break;
        }

        mZombie1.setCullingEnabled(true);
        mZombie1.setType(zombieType);
        mZombie1.setSpeed(speed);
        mZombie1.initDefaultAnimate();
        mZombies1.add(mZombie1);
    }

    /**
     * Uses ZOMBIE1_POOL whatever the type. Callers pass 1, which is the only case removeZombie
     * recycles for mZombies2.
     */
    private void addZombie2(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie2 = ZOMBIE1_POOL.obtainZombie(pX, pY);
        mZombie2.setCullingEnabled(true);
        mZombie2.setType(zombieType);
        mZombie2.setSpeed(speed);
        mZombie2.initDefaultAnimate();
        mZombies2.add(mZombie2);
    }

    /**
     * Uses ZOMBIE3_POOL, which matches case 1 for mZombies3 in removeZombie.
     */
    private void addZombie3(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie3 = ZOMBIE3_POOL.obtainZombie(pX, pY);
        mZombie3.setCullingEnabled(true);
        mZombie3.setType(zombieType);
        mZombie3.setSpeed(speed);
        mZombie3.initDefaultAnimate();
        mZombies3.add(mZombie3);
    }

    /**
     * ZOMBIE1_POOL into mZombies4, which matches case 1 for that list in removeZombie.
     */
    private void addZombie4(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie4 = ZOMBIE1_POOL.obtainZombie(pX, pY);
        mZombie4.setCullingEnabled(true);
        mZombie4.setType(zombieType);
        mZombie4.setSpeed(speed);
        mZombie4.initDefaultAnimate();
        mZombies4.add(mZombie4);
    }

    /**
     * ZOMBIE3_POOL into mZombies5, which matches case 1 for that list in removeZombie.
     */
    private void addZombie5(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie5 = ZOMBIE3_POOL.obtainZombie(pX, pY);
        mZombie5.setCullingEnabled(true);
        mZombie5.setType(zombieType);
        mZombie5.setSpeed(speed);
        mZombie5.initDefaultAnimate();
        mZombies5.add(mZombie5);
    }

    /**
     * setDeadS(true) makes onAreaTouched score this zombie without another split, and it is drawn
     * at 0.7 scale. splitGoldZombie passes type 2, so removeZombie returns it to ZOMBIE2_POOL.
     */
    private void addSmallGoldZombie(final float pX, final float pY, int zombieType, float speed) {
        Zombie mZombie;
        mZombie = ZOMBIE2_POOL.obtainZombie(pX, pY);
        mZombie.setDeadS(true);
        mZombie.setScale(0.7f);
        mZombie.setCullingEnabled(true);
        mZombie.setType(zombieType);
        mZombie.setSpeed(speed);
        mZombie.initDefaultAnimate();
        mZombies.add(mZombie);
    }

    /**
     * Same as addSmallGoldZombie, but from ZOMBIE4_POOL into mZombies1.
     */
    private void addSmallGoldZombieFromRight(final float pX, final float pY, int zombieType,
            float speed) {
        Zombie mZombie;
        mZombie = ZOMBIE4_POOL.obtainZombie(pX, pY);
        mZombie.setDeadS(true);
        mZombie.setScale(0.7f);
        mZombie.setCullingEnabled(true);
        mZombie.setType(zombieType);
        mZombie.setSpeed(speed);
        mZombie.initDefaultAnimate();
        mZombies1.add(mZombie);
    }

    /**
     * Works in two passes. Dead zombies are first copied to the staging lists, then removed and
     * recycled, because removing from a list inside its own for-each would throw
     * ConcurrentModificationException. Each staging list is cleared after its pass.
     */
    private void removeZombie() {
        if (mZombies.size() > 0) {
            for (final Zombie s : mZombies) {
                if (s != null) {
                    if (s.isDead()) {
                        mZombiesToRemove.add(s);
                    }
                }
            }
        }

        if (mZombies1.size() > 0) {
            for (final Zombie s : mZombies1) {
                if (s != null) {
                    if (s.isDead()) {
                        mZombiesToRemove1.add(s);
                    }
                }
            }
        }

        if (mZombies2.size() > 0) {
            for (final Zombie s : mZombies2) {
                if (s != null) {
                    if (s.isDead()) {
                        mZombiesToRemove2.add(s);
                    }
                }
            }
        }

        if (mZombies3.size() > 0) {
            for (final Zombie s : mZombies3) {
                if (s != null) {
                    if (s.isDead()) {
                        mZombiesToRemove3.add(s);
                    }
                }
            }
        }

        if (mZombies4.size() > 0) {
            for (final Zombie s : mZombies4) {
                if (s != null) {
                    if (s.isDead()) {
                        mZombiesToRemove4.add(s);
                    }
                }
            }
        }

        if (mZombies5.size() > 0) {
            for (final Zombie s : mZombies5) {
                if (s != null) {
                    if (s.isDead()) {
                        mZombiesToRemove5.add(s);
                    }
                }
            }
        }

        if (mZombiesToRemove.size() > 0) {
            for (Zombie to_remove : mZombiesToRemove) {
                // Only types 1 and 2 have a case, so a zombie in mZombies is recycled only if it
                // carries one of them. The pool picked by type must be the pool addZombie or
                // addSmallGoldZombie took it from.
                switch (to_remove.getType()) {
                    case 1:
                        ZOMBIE1_POOL.recyclePoolItem(to_remove);
                        mZombies.remove(to_remove);
                        break;
                    case 2:
                        ZOMBIE2_POOL.recyclePoolItem(to_remove);
                        mZombies.remove(to_remove);
                        break;
                }
            }
            mZombiesToRemove.clear();
        }

        if (mZombiesToRemove1.size() > 0) {
            for (Zombie to_remove : mZombiesToRemove1) {
                // This mirrors addZombie1 and addSmallGoldZombieFromRight: type 1 goes back to
                // ZOMBIE3_POOL and type 2 to ZOMBIE4_POOL.
                switch (to_remove.getType()) {
                    case 1:
                        ZOMBIE3_POOL.recyclePoolItem(to_remove);
                        mZombies1.remove(to_remove);
                        break;
                    case 2:
                        ZOMBIE4_POOL.recyclePoolItem(to_remove);
                        mZombies1.remove(to_remove);
                        break;
                }
            }
            mZombiesToRemove1.clear();
        }

        // These zombies came from ZOMBIE1_POOL through addZombie2, so type 1 goes back there.
        if (mZombiesToRemove2.size() > 0) {
            for (Zombie to_remove : mZombiesToRemove2) {
                switch (to_remove.getType()) {
                    case 1:
                        ZOMBIE1_POOL.recyclePoolItem(to_remove);
                        mZombies2.remove(to_remove);
                        break;
                }
            }
            mZombiesToRemove2.clear();
        }

        // These came from ZOMBIE3_POOL through addZombie3.
        if (mZombiesToRemove3.size() > 0) {
            for (Zombie to_remove : mZombiesToRemove3) {
                switch (to_remove.getType()) {
                    case 1:
                        ZOMBIE3_POOL.recyclePoolItem(to_remove);
                        mZombies3.remove(to_remove);
                        break;
                }
            }
            mZombiesToRemove3.clear();
        }

        // These came from ZOMBIE1_POOL through addZombie4.
        if (mZombiesToRemove4.size() > 0) {
            for (Zombie to_remove : mZombiesToRemove4) {
                switch (to_remove.getType()) {
                    case 1:
                        ZOMBIE1_POOL.recyclePoolItem(to_remove);
                        mZombies4.remove(to_remove);
                        break;
                }
            }
            mZombiesToRemove4.clear();
        }

        // These came from ZOMBIE3_POOL through addZombie5.
        if (mZombiesToRemove5.size() > 0) {
            for (Zombie to_remove : mZombiesToRemove5) {
                switch (to_remove.getType()) {
                    case 1:
                        ZOMBIE3_POOL.recyclePoolItem(to_remove);
                        mZombies5.remove(to_remove);
                        break;
                }
            }
            mZombiesToRemove5.clear();
        }
    }

    /**
     * Shows a pooled smash sprite at (x, y) and plays a random smash sound. The modifier scales
     * the sprite from 0.4 to 0.8 over 1 s and then fades alpha from 1.0 to 0.4 over 2 s. The 1 s
     * timer removes the modifier, hides the sprite and resets its scale and alpha as the scale
     * phase ends, so only that phase is seen. The sprite returns to deadZombie1_POOL on a later
     * scene update through a RunnableHandler.
     */
    private void showDeadZombie(float x, float y) {
        IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.4f, 0.8f), new AlphaModifier(2.0f, 1.0f, 0.4f));
        final Sprite deadZombie = deadZombie1_POOL.obtainSprite(x, y);
        deadZombie.setPosition(x, y);
        mScene.getLastChild().attachChild(deadZombie);
        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }
        // Clearing first leaves the new sequence as the sprite's only modifier, even when the
        // sprite is reused from the pool.
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);
        // Registered on the engine rather than the scene, so this timer keeps running while
        // showGameOverMenu has the scene ignoring updates.
        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Unregistering inside the callback makes the timer fire only once.
                mEngine.unregisterUpdateHandler(pTimerHandler);
                deadZombie.unregisterEntityModifier(entityModifier);
                deadZombie.setVisible(false);
                // Scale and alpha go back to 1, so the sprite starts at full size and opacity on
                // its next use.
                deadZombie.setScale(1.0f);
                deadZombie.setAlpha(1.0f);
                // The handler lives on the scene, so the recycle runs on the scene's next update.
                // While the scene ignores updates after a game over, the recycle waits, and
                // restartgame's clearUpdateHandlers on the old scene discards it.
                final RunnableHandler runnableRemoveHandler = new RunnableHandler();
                mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
                runnableRemoveHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                        deadZombie1_POOL.recyclePoolItem(deadZombie);
                    }
                });
            }
        }));
    }

    /**
     * Same steps as showDeadZombie, but with deadZombie2_POOL and its own mirrored region. Its
     * fade phase lasts 1 s instead of 2 s.
     */
    private void showDeadZombieFlipped(float x, float y) {
        IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.4f, 0.8f), new AlphaModifier(1.0f, 1.0f, 0.4f));
        final Sprite deadZombie = deadZombie2_POOL.obtainSprite(x, y);
        deadZombie.setPosition(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(true);
        mScene.getLastChild().attachChild(deadZombie);
        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);
        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                deadZombie.unregisterEntityModifier(entityModifier);
                deadZombie.setVisible(false);
                deadZombie.setScale(1.0f);
                deadZombie.setAlpha(1.0f);
                final RunnableHandler runnableRemoveHandler = new RunnableHandler();
                mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
                runnableRemoveHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                        deadZombie2_POOL.recyclePoolItem(deadZombie);
                    }
                });
            }
        }));
    }

    /**
     * deadZombie3_POOL serves both orientations, so each gold method sets the flip itself: false
     * here and in showDeadSmallGoldZombie, true in the two flipped ones. Unlike the plain
     * versions, the timer resets neither scale nor alpha; the modifier sets both to its start
     * values when it next begins.
     */
    private void showDeadGoldZombie(float x, float y) {
        IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.4f, 0.8f), new AlphaModifier(1.0f, 1.0f, 0.4f));
        final Sprite deadZombie = deadZombie3_POOL.obtainSprite(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(false);
        deadZombie.setPosition(x, y);
        mScene.getLastChild().attachChild(deadZombie);
        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);
        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                deadZombie.unregisterEntityModifier(entityModifier);
                deadZombie.setVisible(false);
                final RunnableHandler runnableRemoveHandler = new RunnableHandler();
                mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
                runnableRemoveHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                        deadZombie3_POOL.recyclePoolItem(deadZombie);
                    }
                });
            }
        }));
    }

    private void showDeadGoldZombieFlipped(float x, float y) {
        IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.4f, 0.8f), new AlphaModifier(1.0f, 1.0f, 0.4f));
        final Sprite deadZombie = deadZombie3_POOL.obtainSprite(x, y);
        deadZombie.setPosition(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(true);
        mScene.getLastChild().attachChild(deadZombie);
        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);
        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                deadZombie.unregisterEntityModifier(entityModifier);
                deadZombie.setVisible(false);
                final RunnableHandler runnableRemoveHandler = new RunnableHandler();
                mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
                runnableRemoveHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                        deadZombie3_POOL.recyclePoolItem(deadZombie);
                    }
                });
            }
        }));
    }

    /**
     * Scales from 0.4 to 0.56, which is 0.8 times the 0.7 size of a small gold zombie, so its
     * smash stays smaller than a full one.
     */
    private void showDeadSmallGoldZombie(float x, float y) {
        IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.4f, 0.56f), new AlphaModifier(1.0f, 1.0f, 0.4f));
        final Sprite deadZombie = deadZombie3_POOL.obtainSprite(x, y);
        deadZombie.getTextureRegion().setFlippedHorizontal(false);
        deadZombie.setPosition(x, y);
        deadZombie.setScale(0.7f);
        mScene.getLastChild().attachChild(deadZombie);
        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);
        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                deadZombie.unregisterEntityModifier(entityModifier);
                deadZombie.setVisible(false);
                final RunnableHandler runnableRemoveHandler = new RunnableHandler();
                mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
                runnableRemoveHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                        deadZombie3_POOL.recyclePoolItem(deadZombie);
                    }
                });
            }
        }));
    }

    /**
     * Flipped form of showDeadSmallGoldZombie, for small gold zombies in mZombies1.
     */
    private void showDeadSmallGoldZombieFlipped(float x, float y) {
        IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.4f, 0.56f), new AlphaModifier(1.0f, 1.0f, 0.4f));
        final Sprite deadZombie = deadZombie3_POOL.obtainSprite(x, y);
        // Mirrored because small gold zombies in mZombies1 come from splitGoldZombieFromRight.
        deadZombie.getTextureRegion().setFlippedHorizontal(true);
        deadZombie.setPosition(x, y);
        deadZombie.setScale(0.7f);
        mScene.getLastChild().attachChild(deadZombie);
        if (mSound) {
            sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
        }
        deadZombie.clearEntityModifiers();
        deadZombie.registerEntityModifier(entityModifier);
        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                deadZombie.unregisterEntityModifier(entityModifier);
                deadZombie.setVisible(false);
                final RunnableHandler runnableRemoveHandler = new RunnableHandler();
                mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
                runnableRemoveHandler.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.getScene().unregisterUpdateHandler(runnableRemoveHandler);
                        deadZombie3_POOL.recyclePoolItem(deadZombie);
                    }
                });
            }
        }));
    }

    // Each pattern spawns zombies from one or more screen edges
    private void launchObjectToCenter(int type) {
        // Spawn heights of 170 + nextInt(8) give 170 to 177. Speeds of 1 + nextInt(8) give 1 to 8,
        // and -1 - nextInt(8) give -1 to -8. Only the mZombies and mZombies1 routes in patterns 1,
        // 2, 7, 12 and 16 can be gold, through nextInt(2) + 1, which gives 1 or 2 with even odds.
        // Patterns 1 to 6 add one zombie, 7 to 11 two, 12 to 15 three and 16 to 20 four.
        switch (type) {
            case 1:
                addZombie(-100, 170 + mRandom.nextInt(8), (mRandom.nextInt(2) + 1), 1 + mRandom.nextInt(8));
                break;
            case 2:
                addZombie1(900, 170 + mRandom.nextInt(8), (mRandom.nextInt(2) + 1), -1 - mRandom.nextInt(8));
                break;
            case 3:
                addZombie2(100, 400f, 1, 1 + mRandom.nextInt(8));
                break;
            case 4:
                addZombie3(600, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 5:
                addZombie4(100, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 6:
                addZombie5(600, 500 - mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                break;
            case 7:
                addZombie(-100, 170 + mRandom.nextInt(8), (mRandom.nextInt(2) + 1), 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 8:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie2(100, 400f, 1, 1 + mRandom.nextInt(8));
                break;
            case 9:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie3(600, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 10:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie4(100, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 11:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie5(600, 500 - mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                break;
            case 12:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), (mRandom.nextInt(2) + 1), -1 - mRandom.nextInt(8));
                addZombie2(100, 400f, 1, 1 + mRandom.nextInt(8));
                break;
            case 13:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie3(600, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 14:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie4(100, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 15:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie5(600, 500 - mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 16:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie3(600, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), (mRandom.nextInt(2) + 1), -1 - mRandom.nextInt(8));
                // Here addZombie2 uses nextInt(10), which gives speeds 1 to 10.
                addZombie2(100, 400f, 1, 1 + mRandom.nextInt(10));
                break;
            case 17:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie2(100, 400f, 1, 1 + mRandom.nextInt(8));
                addZombie4(100, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 18:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie5(600, 500 - mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie2(100, 400f, 1, 1 + mRandom.nextInt(8));
                break;
            case 19:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie3(600, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie4(100, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            case 20:
                addZombie(-100, 170 + mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie3(600, -100 - mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                addZombie5(600, 500 - mRandom.nextInt(8), 1, 1 + mRandom.nextInt(8));
                addZombie1(900, 170 + mRandom.nextInt(8), 1, -1 - mRandom.nextInt(8));
                break;
            // Values outside 1 to 20 fall back to pattern 1. The frame handler only passes 1 to
            // 20.
            default:
                addZombie(-100, 170 + mRandom.nextInt(8), (mRandom.nextInt(2) + 1), 1 + mRandom.nextInt(8));
                break;
        }
    }

    /**
     * Plays the laugh, then adds three small gold zombies to mZombies at the parent's x, spaced 50
     * pixels apart vertically. Each gets speed 5 + nextInt(8), so 5 to 12, faster than spawned
     * zombies.
     */
    private void splitGoldZombie(float x, float y) {
        if (mSound) {
            sLaughSound.play();
        }
        addSmallGoldZombie(x, y - 50, 2, 5 + mRandom.nextInt(8));
        addSmallGoldZombie(x, y, 2, 5 + mRandom.nextInt(8));
        addSmallGoldZombie(x, y + 50, 2, 5 + mRandom.nextInt(8));
    }

    /**
     * Right-side version: the same layout goes into mZombies1 with speeds from -5 to -12.
     */
    private void splitGoldZombieFromRight(float x, float y) {
        if (mSound) {
            sLaughSound.play();
        }
        addSmallGoldZombieFromRight(x, y - 50, 2, -5 - mRandom.nextInt(8));
        addSmallGoldZombieFromRight(x, y, 2, -5 - mRandom.nextInt(8));
        addSmallGoldZombieFromRight(x, y + 50, 2, -5 - mRandom.nextInt(8));
    }

    /**
     * Builds the score lines and their labels. The game-over image and the two buttons start at
     * (-1000, -1000), off screen, until showGameOverMenu places them.
     */
    private void createHUD() {
        hud = new HUD();
        // Score line with room for 100 characters. It starts as a padded 0 of five characters, the
        // same shape as intToString output.
        scoretext = new ChangeableText(630, 5, mFont, "    0", 100);
        hud.attachChild(scoretext);

        bestscoretext = new ChangeableText(630, 55, mFont, "    0", 100);
        hud.attachChild(bestscoretext);

        // The labels sit left of the numbers at x = 515, on the same rows at y = 5 and 55.
        scoretextIcon = new ChangeableText(515, 5, mFont, "Total:", 40);
        hud.attachChild(scoretextIcon);

        bestscoretextIcon = new ChangeableText(515, 55, mFont, "Max:", 40);
        hud.attachChild(bestscoretextIcon);

        mGameover = new Sprite(-1000, -1000, mGameOverTextureRegion);
        hud.attachChild(mGameover);

        mMenuSelect = new Sprite(-1000, -1000, mMenuSelectTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // The button acts on release only, and takes the touch so that no button under it gets it.
                if (pSceneTouchEvent.isActionUp()) {
                    // Saves the score before finish(), so a new best is kept.
                    savePreferences();
                    survival.this.finish();
                    mMenuSelect.setPosition(-1000, -1000);
                }
                return true;
            }
        };
        hud.attachChild(mMenuSelect);
        // Registered from the start; sitting at (-1000, -1000) keeps the button out of reach until
        // showGameOverMenu moves it.
        hud.registerTouchArea(mMenuSelect);

        mMenuReset = new Sprite(-1000, -1000, mMenuResetTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    savePreferences();
                    // restartgame runs onLoadScene and so createHUD, so mMenuReset here already
                    // names the new off-screen button.
                    restartgame();
                    mMenuReset.setPosition(-1000, -1000);
                }
                return true;
            }
        };
        hud.attachChild(mMenuReset);
        hud.registerTouchArea(mMenuReset);

        // Each call replaces the camera's HUD, which drops the old one on a restart.
        mCamera.setHUD(hud);
    }

    // Left-pads the number with spaces so the HUD text stays aligned
    private String intToString(int x) {
        String outPutString;

        if (x >= 0 && x < 10) {
            outPutString = "    " + String.valueOf(x);
        } else {
            if (x >= 10 && x < 100) {
                outPutString = "   " + String.valueOf(x);
            } else {
                if (x >= 100 && x < 1000) {
                    outPutString = "  " + String.valueOf(x);
                } else {
                    if (x >= 1000 && x < 10000) {
                        outPutString = " " + String.valueOf(x);
                    } else {
                        outPutString = String.valueOf(x);
                    }
                }
            }
        }
        return outPutString;
    }

    /**
     * Resets the round fields and strips the old scene: each layer loses its children, modifiers
     * and handlers, and the scene loses its children, handlers and touch areas. onLoadScene then
     * builds a new mScene, which is swapped into the engine. mZombieTime is not reset, so the
     * first spawn comes as soon as 1000 ms have passed since the last one.
     */
    private void restartgame() {
        mPaused = false;
        mScore = 0;
        mZombieCoolDown = 1000;
        personCaught = false;
        isMenuShowed = false;

        // The loop runs over the old scene's two layers before onLoadScene replaces mScene.
        final int childCount = this.mScene.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final IEntity entity = this.mScene.getChild(i);
            entity.detachChildren();
            entity.clearEntityModifiers();
            entity.clearUpdateHandlers();
        }

        mScene.reset();
        mScene.detachChildren();
        mScene.clearUpdateHandlers();
        mScene.clearTouchAreas();

        this.onLoadScene();
        mEngine.setScene(null);
        mEngine.setScene(this.mScene);
    }

    /**
     * Writes "scores" only when the round's score reaches the stored best: with a best of 12, a
     * score of 9 writes nothing and a score of 15 writes 15. commit() writes synchronously, and
     * mBestScore is refreshed later by loadPreferences.
     */
    private void savePreferences() {
        SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = gamePreferences.edit();
        if (mBestScore <= mScore) {
            editor.putInt("scores", mScore);
            editor.commit();
        }
    }

    private void loadPreferences() {
        SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
        mBestScore = gamePreferences.getInt("scores", 0);
        // "sound" defaults to true, and nothing in this class writes it.
        mSound = gamePreferences.getBoolean("sound", true);
    }

    /**
     * With no child scene, it freezes the scene, which stops the frame handler, spawning and
     * zombie movement. It centres the game-over image at y = 100 and sets STATE_MENU so that
     * onAreaTouched ignores zombies. Two engine timers follow: at 2.5 s an ad is shown with a 3 in
     * 10 chance, and at 3 s both buttons move on screen.
     */
    public void showGameOverMenu(boolean showNext) {
        // With a child scene attached, the method only clears STATE_MENU while running and freezes
        // nothing.
        if (this.mScene.hasChildScene()) {
            if ((mState & STATE_RUNNING) == STATE_RUNNING) {
                mState &= ~STATE_MENU;
            }
        } else {
            this.mScene.setIgnoreUpdate(true);
            // x = (800 - image width) * 0.5, so a 400-pixel image lands at x = 200.
            mGameover.setPosition((CAMERA_WIDTH - mGameover.getTextureRegion().getWidth()) * 0.5f, 100f);
            mEngine.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // nextInt(10) gives 0 to 9, and only 0, 1 and 2 pass, so about 30% of game
                    // overs try to show an ad.
                    if (mRandom.nextInt(10) <= 2) {
                        showInterstitialAds();
                    }
                }
            }));
            mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // Each button is centred and then moved 50 pixels outward. With 80-pixel
                    // buttons, Select lands at x = 310 and Reset at x = 410.
                    mMenuSelect.setPosition((CAMERA_WIDTH - mMenuSelect.getTextureRegion().getWidth()) * 0.5f - 50, 250f);
                    mMenuReset.setPosition((CAMERA_WIDTH - mMenuReset.getTextureRegion().getWidth()) * 0.5f + 50, 250f);
                }
            }));
            mState |= STATE_MENU;
        }
    }
}

/*
 * Runs a timed tap game on AndEngine: rows of zombie sprites walk in from the left, and the player
 * taps them for points before a 30-second countdown ends. The engine calls onLoadEngine,
 * onLoadResources and onLoadScene in that order. The last of these builds the pools, the HUD and a
 * per-frame handler that counts down, refreshes the HUD text, moves zombies, spawns new waves and
 * ends the round. Taps arrive on the update thread through onAreaTouched, which marks zombies
 * dead, and the next frame's removeZombie returns them to their pool. The best score lives in
 * shared preferences, and mState is a bit set whose menu bit blocks taps after game over.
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

public class quicker extends BaseGameActivity implements Scene.IOnAreaTouchListener{
	/**
	 * Fixed virtual resolution; every position in this class is in these 800x480 camera units.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private static final String MYPREFS = "smasher";
	/**
	 * Bit flags combined in mState: the stopped or running bit follows the activity lifecycle, and
	 * STATE_MENU is OR-ed on at game over, so a running game showing the end menu holds 2|8 = 10.
	 */
	public static final int STATE_STOPPED = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_MENU=8;
	public static final int STATE_OVER=4;
	private final static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	protected TextureRegion mBackTextureRegion;
	 private Music backgroundMusic;
	private TiledTextureRegion mZombie1TextureRegion,mGoldZombieTextureRegion;
	private TextureRegion mDeadZombieTextureRegion,mGameOverTextureRegion,mGoldDeadZombieTextureRegion;
	private TextureRegion mMenuSelectTextureRegion,mMenuResetTextureRegion;
	private Texture mBitmapTextureAtlas;
	/**
	 * Pools for live plain and gold zombies; onLoadScene creates new ones each time it runs,
	 * including on restart.
	 */
	private static  ZombiePoolQ ZOMBIE1_POOL,ZOMBIE2_POOL;
	/**
	 * Zombies in play, in spawn order, so the last element is always the newest one, which the
	 * wave spawner checks.
	 */
	public ArrayList<Zombie> mZombies;
	/**
	 * Scratch list that removeZombie fills and then empties within a single call, so it is empty
	 * between frames.
	 */
	public ArrayList<Zombie> mZombiesToRemove;
	/**
	 * Pools for the squashed sprites shown after a kill; both gold sizes share the second pool.
	 */
	private static ObjectPoolQ deadZombie1_POOL,deadZombie2_POOL;
	public Random mRandom=new Random();
	private Font mFont;
	/**
	 * mTime counts whole seconds left in the round and is reset to 30 by restartgame.
	 */
	private int mScore=0,mTime=30;
	/**
	 * Best score as last read from preferences; it is compared with mScore for the HUD and when
	 * saving.
	 */
	private int mBestScore=0;
	private int  type;
	public boolean mSound;
	private InterstitialAd interstitialAd;
	private ChangeableText scoretext,timeinfo,scoretextIcon,timetextIcon,
	bestscoretext,bestscoretextIcon;
	private Sound sLaughSound;
	private String mScoreString,mHighScoreString,mTimeString;
	/**
	 * Update time gathered since the last one-second tick of the countdown.
	 */
	private float mCountdownTimeElapsed;
	private float mCountdownInterval=1.0f;
	private Texture mFontTexture;
	private Camera mCamera;
	public Scene mScene;
	private HUD hud;
	private int mState = STATE_STOPPED;
	private Sprite mGameover,mMenuSelect,mMenuReset;
    /**
     * One slot per file smash1.ogg to smash7.ogg; each kill plays a random slot.
     */
    private Sound[] sSmashSounds = new Sound[7];
	private boolean mPaused=false;
	/**
	 * Shows the interstitial only if one has finished loading; otherwise the call does nothing.
	 * The work is posted to the UI thread so it can be called from engine callbacks.
	 */
	public void showInterstitialAds(){
		runOnUiThread(new Runnable(){
			public void run(){
				if (interstitialAd.isLoaded()) {
		            interstitialAd.show();
		         }
			}
		});
	}
	/**
	 * Requests a fresh interstitial on the UI thread; showInterstitialAds can display it only
	 * after this load completes.
	 */
	public void loadInterstitialAds(){
		runOnUiThread(new Runnable(){
			public void run(){
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the 800:480 aspect ratio on any screen, and sound and music
		// must be enabled here or the factories in onLoadResources cannot create them.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch events are delivered on the update thread, so onAreaTouched and the scene's
		// onUpdate never run at the same time and can share mZombies without locking.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}
	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		// All sprites share one 1024x1024 atlas; each region below is placed at its own x,y offset
		// and must fit inside it without overlapping the others.
		this.mBitmapTextureAtlas = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "back.png", 0, 0); 
		// Both zombie strips are cut into 6 columns by 1 row, giving the animation frames for
		// initDefaultAnimate.
		this.mZombie1TextureRegion = TextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "zombie.png", 0, 490, 6, 1); 
		this.mGoldZombieTextureRegion = TextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "goldzombie.png", 0, 620, 6, 1);
		this.mDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "zombiesmashed.png", 0, 750); 
		this.mGoldDeadZombieTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "goldzombiesmashed.png", 165, 750); 
		this.mGameOverTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "gameover.png", 580, 490); 
		this.mMenuSelectTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "menu_select.png", 810, 0); 
		this.mMenuResetTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "menu_reset.png", 810, 120); 
		// Regions become usable only after their atlas is loaded into the texture manager; the
		// font texture below needs the same step.
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		this.mFontTexture = new Texture(512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = FontFactory.createStrokeFromAsset(this.mFontTexture, this, "font/font.ttf", 40.0f, true, Color.WHITE,2, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);
		MusicFactory.setAssetBasePath("sfx/");
		// If the music cannot be loaded, the exception is printed and loading goes on with
		// backgroundMusic left unset.
		try {
			this.backgroundMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music.mp3");
            this.backgroundMusic.setLooping(true);
             
        } catch (final IllegalStateException e) {
                e.printStackTrace();
        } catch (final IOException e) {
                e.printStackTrace();
        }
		SoundFactory.setAssetBasePath("sfx/");
		SoundManager soundManager=mEngine.getSoundManager();
		// One try block covers the laugh and every smash sound, so the first failure skips all the
		// sound loads after it.
		try {
			this.sLaughSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "laugh.ogg");
			final int len=sSmashSounds.length;
			for (int i=0; i<len; i++) {
			// With i from 0 to 6, the files loaded are smash1.ogg through smash7.ogg.
			sSmashSounds[i] = SoundFactory.createSoundFromAsset(soundManager, this, "smash"+ ( i + 1 ) +".ogg");
			}
        } catch (final IllegalStateException e) {
                e.printStackTrace();
        } catch (final IOException e) {
                e.printStackTrace();
        }
	}
	@Override
	public Scene onLoadScene() {
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID); 
        // Set an AdListener.
        interstitialAd.setAdListener(new AdListener() {
           @Override
           public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
         });
        loadInterstitialAds();
		// Live zombies come from one pool per colour, and squashed sprites come from the two
		// dead-sprite pools.
		ZOMBIE1_POOL = new ZombiePoolQ(mZombie1TextureRegion,this);
		ZOMBIE2_POOL = new ZombiePoolQ(mGoldZombieTextureRegion,this);
		deadZombie1_POOL=new ObjectPoolQ(mDeadZombieTextureRegion,this);
		deadZombie2_POOL=new ObjectPoolQ(mGoldDeadZombieTextureRegion,this);
		mState=STATE_RUNNING;
		mZombies = new ArrayList<Zombie>();
		mZombiesToRemove = new ArrayList<Zombie>();
		loadPreferences();
		// The scene is built with two child layers, and death effects are attached to the last
		// one.
		this.mScene = new Scene(2);
		// A parallax speed of 0 and a factor of 0.0 make this a still, full-screen backdrop.
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mBackTextureRegion)));    
		this.mScene.setBackground( autoParallaxBackground);
		this.mScene.setOnAreaTouchListener(this);
		createHUD();
		// Per-frame loop. Dead zombies are removed first so the list walked below holds only live
		// ones. Then the countdown, the HUD text, movement and spawning run, and finally the
		// game-over check.
		this.mScene.registerUpdateHandler(new IUpdateHandler(){
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				removeZombie();
				mCountdownTimeElapsed += pSecondsElapsed;
				// mCountdownInterval is 1.0, so mTime drops by one per second of update time
				// and stops at 0.
				if (mCountdownTimeElapsed >= mCountdownInterval&&mTime>0) {
				 mTime--;
				 mCountdownTimeElapsed=0.0f;
				}
				 mScoreString=intToString(mScore);
				 mHighScoreString=intToString(mBestScore);
				 mTimeString=intToString(mTime);
				 scoretext.setText(mScoreString);
				 timeinfo.setText(mTimeString);
				 // The Max line shows the current score as soon as it matches or beats the stored
				 // best, before any save happens.
				 if(mScore>=mBestScore)
				 bestscoretext.setText(mScoreString);
				 else
				 bestscoretext.setText(mHighScoreString);
                if(mZombies.size() > 0)
                {
                	for(final Zombie z : mZombies){
                	  if(z!=null){
                	   z.setMoving(true);
                	   z.update();    
                	   // Anything past x = 1000 is beyond the 800-wide view and is marked dead, so
                	   // removeZombie recycles it next frame.
                	   if(z.getX()>1000)
                		   z.setDead(true);
                	   }
                	}
                }
				// A new wave starts when the list is empty or when the newest zombie has passed x
				// = 150. Since waves start at x = -100, that is after it has moved 250 units.
				int mZombiesSize = mZombies.size();	
				if(mZombiesSize <= 0) {
				// nextInt(7) + 1 yields 1 to 7; 1 has no case in launchObject and takes the
				// default wave.
				type=mRandom.nextInt(7) + 1;
				launchObject(type);
				} else {
				        if(mZombies.get(mZombiesSize - 1).getX() > 150)
                        {
                        type=mRandom.nextInt(7) + 1;
                        launchObject(type);
                        }
				}
				// showGameOverMenu calls setIgnoreUpdate(true), which stops this scene's update handlers.
				// The game-over path therefore runs once rather than every frame.
				if(mTime==0){
					showGameOverMenu(false);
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
			final Scene.ITouchArea pTouchArea,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Taps count only when the running bit is set and the menu bit is clear, on finger down.
		// For 2 (running) this passes, but for 10 (running plus menu) it fails and false is
		// returned.
		if((mState&STATE_RUNNING)==STATE_RUNNING&&(mState&STATE_MENU) != STATE_MENU&&pSceneTouchEvent.isActionDown()){
		// Each branch returns right after scoring. That matters because splitGoldZombie adds to
		// mZombies, and moving this for-each on after that would throw
		// ConcurrentModificationException.
		for(final Zombie z:mZombies){
			// Plain zombie: it is hidden at once and marked dead; the next update recycles it. The
			// squashed sprite is placed 10 units to the right of it.
			if(pTouchArea.equals(z)&&!z.isDead()&&z.getType()==1){
				z.setVisible(false);
				showDeadZombie(z.getX()+10, z.getY());
				mScore+=1;
				z.setDead(true);
				return true;
			}
            else if(pTouchArea.equals(z)&&!z.isDead()&&z.getType()==2&&!z.isDeadS()){
            	 mScore+=1;
				 showDeadGoldZombie(z.getX()+10, z.getY());
				 splitGoldZombie(z.getX(),z.getY());
				 z.setDead(true);
				return true;
			}
            else if(pTouchArea.equals(z)&&!z.isDead()&&z.getType()==2&&z.isDeadS()){
            	 mScore+=1;
            	 showDeadSmallGoldZombie(z.getX()+10, z.getY());
            	 z.setDead(true);
				return true;
			}
		  }
		// While the game runs, every tap is consumed even if it hits no live zombie.
		return true;
		}
		return false;
	}
	@Override
	public void onResumeGame(){
		super.onResumeGame();
		loadPreferences();
		mPaused=true;
		// Keeps the menu bit and swaps in the running bit, so resuming on the game-over screen
		// (stopped plus menu, 9) gives 10 and taps stay blocked.
		mState=STATE_RUNNING|(mState&STATE_MENU);
		if(mSound){
		backgroundMusic.play();
		}
	}
	@Override
    public void onPauseGame() {
		super.onPauseGame();
		mPaused=true;
		// The best score is saved on every pause, since the activity may not come back.
		savePreferences();
        if(mSound){
   			backgroundMusic.pause();
   			}
        // Clears the running bit so onAreaTouched ignores taps while paused, and keeps the menu
        // bit.
        mState=STATE_STOPPED|(mState&STATE_MENU);	
    }
	@Override
	public void onBackPressed()
	{
		// The back key saves and closes the activity outright.
		savePreferences();
	    finish();
	}
	/**
	 * Type 2 takes a sprite from the gold pool and every other value from the plain pool. Each new
	 * zombie goes at the end of mZombies, where the spawn check reads it.
	 */
	private void addZombie(final float pX, final float pY,int zombieType,final float speed){
		Zombie mZombie;
		switch(zombieType)
		{
		case 2: 
			mZombie = ZOMBIE2_POOL.obtainZombie(pX, pY);
			mZombie.setType(2);
		break;

		default:
			mZombie = ZOMBIE1_POOL.obtainZombie(pX, pY);
		break;
		}
		// With culling on, the engine skips drawing the sprite while it is outside the camera,
		// such as at its start x of -100.
		mZombie.setCullingEnabled(true);
		mZombie.setType(zombieType);
		mZombie.setSpeed(speed);
		mZombie.initDefaultAnimate();
		mZombies.add(mZombie);
	}
	/**
	 * Small gold zombies come from the gold pool, scaled to 0.7. The deadS flag sends a tap on one
	 * to the non-splitting branch of onAreaTouched.
	 */
	private void addSmallGoldZombie(final float pX, final float pY,int zombieType,final float speed){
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
	 * Works in two passes, first collecting dead zombies and then removing them, because removing
	 * from mZombies inside its own for-each would throw ConcurrentModificationException.
	 */
	private void removeZombie(){
		if(mZombies.size() > 0) {
			for(final Zombie r : mZombies) {
				if(r != null&&r.isDead()) {
					mZombiesToRemove.add(r);
				}
			}
		}
		if(mZombiesToRemove.size() > 0) {
			for(Zombie r : mZombiesToRemove) {
				// Each zombie goes back to the pool matching its type. Small gold zombies have
				// type 2, so they return to the gold pool.
				switch(r.getType()) {
					case 1: {
					    ZOMBIE1_POOL.recyclePoolItem(r);
					    mZombies.remove(r);
						break;
					}
				    case 2: {
					    ZOMBIE2_POOL.recyclePoolItem(r);
					    mZombies.remove(r);                
		                break;
					}
				}
		}
			mZombiesToRemove.clear();
		}
	}
	private void showDeadZombie(final float x,final float y){
		// Scale from 0.4 to 0.8 over 1 s, then fade from 1 to 0.4 over 2 s.
		final IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1f, 0.4f, 0.8f), new AlphaModifier(2f, 1, 0.4f));
		final Sprite deadZombie = deadZombie1_POOL.obtainSprite(x,y);
		// The sprite is attached to the scene's last layer so it draws above the background.
		deadZombie.setPosition(x, y);
		mScene.getLastChild().attachChild(deadZombie);
		if (mSound){
	    	sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
		}
		// Pooled sprites can still hold a modifier from an earlier kill, so they are cleared
		// before the new sequence starts.
		deadZombie.clearEntityModifiers();
	    deadZombie.registerEntityModifier(entityModifier);
	    // 1 second is the length of the scale phase. At that point the sprite is hidden
	    // and reset: it has grown from 0.4 to 0.8, and the 2 s fade has not finished.
	    mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() { 
			@Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
				// The timer unregisters itself so it fires only once.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				deadZombie.unregisterEntityModifier(entityModifier);
            	deadZombie.setVisible(false);
            	deadZombie.setScale(1);
            	deadZombie.setAlpha(1);
            	// The sprite goes back to the pool through a RunnableHandler on the scene, so the
            	// recycle runs on that scene's next update. The handler unregisters itself after
            	// that one run.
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
	private void showDeadGoldZombie(final float x,final float y){
		// Same timeline as showDeadZombie, but for the gold squashed sprite: grow for 1 s, then
		// hide at the 1 s mark and recycle on the next scene update.
		final IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1f, 0.4f, 0.8f), new AlphaModifier(2f, 1, 0.4f));
		final Sprite deadZombie = deadZombie2_POOL.obtainSprite(x,y);
		deadZombie.setPosition(x, y);
		mScene.getLastChild().attachChild(deadZombie);
		if (mSound){
	    	sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
		}
		deadZombie.clearEntityModifiers();
	    deadZombie.registerEntityModifier(entityModifier);
	    mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {     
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
            		deadZombie2_POOL.recyclePoolItem(deadZombie);
            	   }
            	});   	
            }   
		}));  	
	}
	private void showDeadSmallGoldZombie(final float x,final float y){
		// The scale target is 0.8 * 0.7 = 0.56, so the squashed sprite matches the 0.7 scale of a
		// small gold zombie.
		final IEntityModifier entityModifier = new SequenceEntityModifier(new ScaleModifier(1f, 0.4f, 0.8f*0.7f), new AlphaModifier(2f, 1, 0.4f));
		final Sprite deadZombie = deadZombie2_POOL.obtainSprite(x,y);
		deadZombie.setPosition(x, y);
		// Sets the small size at once; the scale modifier registered below sets the scale again
		// from 0.4 as it runs.
		deadZombie.setScale(0.7f);
		mScene.getLastChild().attachChild(deadZombie);
		if (mSound){
	    	sSmashSounds[mRandom.nextInt(sSmashSounds.length)].play();
		}
		deadZombie.clearEntityModifiers();
	    deadZombie.registerEntityModifier(entityModifier);
	    mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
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
            		deadZombie2_POOL.recyclePoolItem(deadZombie);
            	   }
            	});   	
            }   
		}));  	
	}
	/**
	 * Each wave spawns at x = -100, just left of the view, in horizontal lanes near y 60, 120, 170
	 * to 180, 240 and 290. Random speeds come from nextInt(10) + 5, giving 5 to 14.
	 */
	private void launchObject( int type)  {
		switch(type) {	    
			case 2: {
				// Wave type 2 is five gold zombies at a fixed speed of 10.
				addZombie(-100,60,2,10);
				addZombie(-100,120,2,10);
				addZombie(-100,180,2,10);
				addZombie(-100,240,2,10);
				addZombie(-100,290,2,10);
				break;
			}
			case 3: {
				addZombie(-100,60,1,mRandom.nextInt(10)+5);
				addZombie(-100,120,1,mRandom.nextInt(10)+5);
				addZombie(-100,180,1,mRandom.nextInt(10)+5);
				addZombie(-100,240,1,mRandom.nextInt(10)+5);
				break;
			}
			case 4: {
				// nextInt(8) + 60 jitters the lane to y 60 to 67, and nextInt(2) + 1 makes this
				// zombie plain (1) or gold (2) with even odds.
				addZombie(-100,mRandom.nextInt(8)+60,mRandom.nextInt(2)+1,mRandom.nextInt(10)+5);
				addZombie(-100,mRandom.nextInt(8)+170,1,mRandom.nextInt(10)+5);
				break;
			}
			case 5: {
				addZombie(-100,mRandom.nextInt(8)+170,1,mRandom.nextInt(10)+5);
				addZombie(-100,mRandom.nextInt(8)+290,1,mRandom.nextInt(10)+5);
				break;
			}
			case 6: {
				addZombie(-100,mRandom.nextInt(8)+60,1,mRandom.nextInt(10)+5);
				addZombie(-100,mRandom.nextInt(8)+290,1,mRandom.nextInt(10)+5);
				break;
			}		
			case 7: {
				addZombie(-100,mRandom.nextInt(8)+60,1,mRandom.nextInt(10)+5);
				addZombie(-100,mRandom.nextInt(8)+170,mRandom.nextInt(2)+1,mRandom.nextInt(10)+5);
				addZombie(-100,mRandom.nextInt(8)+290,1,mRandom.nextInt(10)+5);
				break;
			}
			// Type 1 and any other value spawn five plain zombies at a fixed speed of 10.
			default: {                          
				addZombie(-100,60,1,10);
				addZombie(-100,120,1,10);
				addZombie(-100,180,1,10);
				addZombie(-100,240,1,10);
				addZombie(-100,290,1,10);
				break;
			}
		}
	}
	/**
	 * The three small zombies start at the dead one's x, 80 units above, level with and 80 below
	 * it. Each gets a random speed from 5 to 14.
	 */
	private void splitGoldZombie(final float x,final float y)  {
		if(mSound){
     	 sLaughSound.play();
     	}
		addSmallGoldZombie(x,y-80,2,mRandom.nextInt(10)+5);
		addSmallGoldZombie(x,y,2,mRandom.nextInt(10)+5);
		addSmallGoldZombie(x,y+80,2,mRandom.nextInt(10)+5);
		}
	/**
	 * The HUD is drawn in camera space above the scene, so the score, timer and end-screen sprites
	 * stay put whatever the scene does.
	 */
	private void createHUD(){
		hud = new HUD();
		// The initial texts are already five characters wide to match what intToString produces.
		scoretext = new ChangeableText(630, 5, this.mFont, "    0", 100);
		hud.attachChild(scoretext);
		bestscoretext = new ChangeableText(630, 55, this.mFont, "    0", 100);
		hud.attachChild(bestscoretext);
		scoretextIcon= new  ChangeableText(515, 5, this.mFont, "Total:", 100);
		hud.attachChild(scoretextIcon);
		bestscoretextIcon= new  ChangeableText(515, 55, this.mFont, "Max:", 100);
		hud.attachChild(bestscoretextIcon);
		timetextIcon= new  ChangeableText(20, 35, this.mFont, "Time:", 40);
		hud.attachChild(timetextIcon);
		timeinfo = new ChangeableText(135, 35, this.mFont, "   30", 40);
		hud.attachChild(timeinfo);
		// The game-over and menu sprites are parked off screen at (-1000, -1000) until showGameOverMenu
		// moves them into view.
		mGameover=new Sprite(-1000, -1000,mGameOverTextureRegion);
		hud.attachChild(mGameover);
		// Finger-up on this button saves the best score and finishes the activity.
		mMenuSelect =new Sprite(-1000, -1000,mMenuSelectTextureRegion){
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,float pTouchAreaLocalY){
		if (pSceneTouchEvent.isActionUp()){
			savePreferences();
			finish();
			mMenuSelect.setPosition(-1000, -1000);			
		}
		return true;
	}
		};
		hud.attachChild(mMenuSelect);
		// Only the two menu buttons are registered as HUD touch areas; the game-over sprite is
		// display only.
		hud.registerTouchArea(mMenuSelect);
		// Finger-up on this button saves, rebuilds the game through restartgame and then parks the
		// button off screen again.
		mMenuReset =new Sprite(-1000, -1000,mMenuResetTextureRegion){
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,float pTouchAreaLocalY){
		if (pSceneTouchEvent.isActionUp()){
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
	 * Left-pads with spaces to a width of five characters, so 7 becomes "    7", 42 becomes "
	 * 42" and 12345 stays "12345". Negative numbers and values of 10000 and above get no padding.
	 */
	private String intToString(final int x) {
		final String outPutString;
		if (x>=0 && x<10) {
		outPutString = "    " + String.valueOf(x);
		} else if (x>=10 && x<100) {
		outPutString = "   " + String.valueOf(x);
		} else if (x>=100 && x<1000) {
		outPutString = "  " + String.valueOf(x);
		} else if (x>=1000 && x<10000) {
		outPutString = " " + String.valueOf(x);
		} else {
		outPutString = String.valueOf(x);
		}
		return outPutString;
		}
	 /**
	  * Clears the old scene's layers, handlers and touch areas, then calls onLoadScene. That call
	  * assigns a new mScene with new pools, lists, HUD and a fresh per-frame handler, and reloads
	  * preferences.
	  */
	 private void  restartgame(){
		 mPaused=false;
		 mScore=0;
		 mTime=30;
			for(int i=0;i<mScene.getChildCount();i++)
			{
			 mScene.getChild(i).detachChildren();
			 mScene.getChild(i).clearEntityModifiers();
			 mScene.getChild(i).clearUpdateHandlers();
			}
			mScene.reset();
			mScene.detachChildren();
			mScene.clearUpdateHandlers();
			mScene.clearTouchAreas();
		     this.onLoadScene();
			 // Setting the scene to null first and then to the new mScene makes the engine switch
			 // over to the scene just built.
			 this.mEngine.setScene(null);
			 this.mEngine.setScene(mScene);
		}
	/**
	 * Writes only when the score reaches the best value read at load time. With a best of 12, a
	 * score of 15 stores 15, while a score of 9 writes nothing. The commit call writes
	 * synchronously.
	 */
	private void savePreferences() {
	    SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
	    SharedPreferences.Editor editor = gamePreferences.edit();
		if(mBestScore<=mScore){
			editor.putInt("scoreq", mScore);//record
		    editor.commit();
		}
		    
	}
	private void loadPreferences() {
	    SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		// Both keys fall back to defaults when absent: a best of 0, and sound on.
		mBestScore = gamePreferences.getInt("scoreq", 0);
		mSound = gamePreferences.getBoolean("sound", true);
	}
	/**
	 * When no child scene is set, this freezes the scene, centres the game-over image and sets the
	 * menu bit that blocks taps. If a child scene is present, it instead clears the menu bit while
	 * the game is running.
	 */
	public void showGameOverMenu(final boolean showNext){	
    	if (mScene.hasChildScene()){
    		if((mState & STATE_RUNNING) == STATE_RUNNING){
    		mState=mState &~ STATE_MENU;
    		}
        } else {
        	    mScene.setIgnoreUpdate(true);
        	    // Centres horizontally: with a 400-wide image, (800 - 400) * 0.5 = 200.
        	    mGameover.setPosition((CAMERA_WIDTH - mGameover.getTextureRegion().getWidth())*0.5f, 100);
        	    mEngine.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {     
                public void onTimePassed(final TimerHandler pTimerHandler) {
            	     // nextInt(10) <= 2 is true for 0, 1 or 2, so an ad is tried on about 3 games
            	     // in 10, 2.5 s after game over.
            	     if(mRandom.nextInt(10)<=2)
            		 showInterstitialAds();
                }
                }));
                mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {     
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                	 // After 3 s the two buttons appear at y 250, one 50 units left of centre and
                	 // one 50 units right of centre.
                	 mMenuSelect.setPosition((CAMERA_WIDTH - mMenuSelect.getTextureRegion().getWidth())*0.5f-50, 250);
                	 mMenuReset.setPosition((CAMERA_WIDTH - mMenuReset.getTextureRegion().getWidth())*0.5f+50, 250);
                    }
                 }));  
        		mState=mState | STATE_MENU;
        }
    }
}

/*
 * Android activity that hosts the game. onCreate sets up gesture detection, the purchase listener
 * and its handler, reads the screen size and installs a GameScreen as the content view. Touch
 * events that reach onTouch are passed to the gesture detector, whose callbacks pan the level map
 * and set GameScreen's static swipe and page-turn flags. Lifecycle callbacks pause and resume the
 * game, and startPurchase posts a PurchaseRunnable to the UI thread.
 */
package com.belrotra.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

import mm.sms.purchasesdk.c_2;

/**
 * Main class for the game
 */
public class Main extends MIDlet implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	

	/**
	 * The reference of this MIDlet, set in onCreate
	 */
	public static MIDlet instance;

	/**
	 * The reference of Game Canvas
	 */
	public static GameScreen game;

	/**
	 * Width of screen pixel
	 */
	public static int screenWidth;

	/**
	 * Height of screen pixel
	 */
	public static int screenHeight;

	/**
	 * The path of storage card
	 */
	public String storagePath;

	static int frameCounter = 0;
	/**
	 * Set by startPurchase and read by PurchaseRunnable only when it runs. A second call made
	 * before the runnable runs changes the code it uses.
	 */
	static int payIndex;
	
	public static final String[] productNames = { 
		"购买复活",
		"购买金币",
		"双倍金币",
		"双倍经验",
		"购买套装",
		"购买等级",
		"购买复活",
	"关卡激活" };
	
	
	/**
	 * PurchaseRunnable indexes this array with payIndex, for codes 0 to 6.
	 */
	public static final String[] productIds = { 
		"PAYCODE_01",
		"PAYCODE_02",
		"PAYCODE_03",
		"PAYCODE_04",
		"PAYCODE_05",
		"PAYCODE_06",
		"PAYCODE_07"};


    //purchase def
	PurchaseListener purchaseListener;
	public c_2 purchaseSdk;
	
	public String tag = "debug";

	public boolean ready = false;

	boolean loaded = false;

	public GestureDetector gestureDetector;

	int orientationMode = 1;

	int sizeMode = 1;

       int touchDownX = 0;

	@Override
	protected void b() {
	}


	public void exitGame() {
		// The save happens before game is cleared, so the onPause that follows skips pauseGame.
		GameScreen.saveGame();
		game = null;	
		notifyDestroyed();
	}

	

	/**
	 * Any payCode reaches the runnable, but it acts only on 0 to 6.
	 */
	public void startPurchase(int payCode) {

		// 发送购买请求
		payIndex = payCode;
		this.runOnUiThread(new PurchaseRunnable(this));

	}

	/** Opens the address in the device's browser. */
	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public boolean optionsItemSelected(MenuItem item) {
                return false;
	
	}
	
	
	static boolean scrolling;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		gestureDetector = new GestureDetector(this);
	

		MainHandler mainHandler=new MainHandler(this);
		//Purchase
		purchaseListener = new PurchaseListener(this, mainHandler);
		purchaseSdk = c_2.a();
		// SDK基本数据初始化
		purchaseSdk.a("YOUR_APP_ID", "YOUR_APP_KEY");
		
		purchaseSdk.a(this, purchaseListener);

		// The screen size is read only for an explicit landscape or portrait request. Otherwise
		// screenWidth and screenHeight keep their earlier values, which are 0 on first launch.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		storagePath=Environment.getExternalStorageDirectory().getPath();
		game = new GameScreen(this,this);
		setContentView(game);
		

		// With long presses disabled, the detector does not call onLongPress.
		gestureDetector.setIsLongpressEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onDown(MotionEvent event) {
		
		// Saved for onTouch, which compares the x where the finger lifts against it to set the
		// swipe direction.
		touchDownX =(int) event.getX();
	
		return false;
	}
	static float flingVelocity = 0;
	static int swipeThreshold=50;

	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		
			// Acts only while levelMapOffsetX lies in [-3*screenWidth, 0] and levelMapReady is set.
			if (GameScreen.levelMapOffsetX<=0 && GameScreen.levelMapOffsetX>=-GameScreen.screenWidth*3&&GameScreen.levelMapReady) {
			
			
				
				if(!GameScreen.turningToNextPage && !GameScreen.turningToPrevPage){
					
					// Integer division truncates toward zero. With screenWidth 480, offset -500
					// gives (-550)/480 = -1, then -480, and moveCounter = |-500+480| = 20. Offset
					// -300 gives 0, so moveCounter is 300.
					GameScreen.moveCounter=Math.abs(GameScreen.levelMapOffsetX-(GameScreen.levelMapOffsetX-swipeThreshold)/GameScreen.screenWidth*GameScreen.screenWidth);
					
				}
			
				if (event1.getX() > event2.getX()) {
					
					
					GameScreen.swipingLeft=true;
					if(GameScreen.moveCounter>swipeThreshold){
						GameScreen.swipePastThreshold=true;
					}else{
						GameScreen.swipePastThreshold=false;
					}
				}
				if (event1.getX() < event2.getX()) {
					
					GameScreen.swipingRight=true;
					if(GameScreen.moveCounter>swipeThreshold){
						GameScreen.swipePastThreshold=true;
					}else{
						GameScreen.swipePastThreshold=false;
					}
					System.out.println("Game.distance ||right= "+ GameScreen.moveCounter);
					
				}
				
			
			
			
			
			flingVelocity = velocityX;
			// A fast fling starts a page turn only if no turn is in progress. A rightward velocity
			// above 800 turns back, and a leftward one below -800 turns forward.
			if (flingVelocity > 800 && !GameScreen.turningToPrevPage
					&& !GameScreen.turningToNextPage) {
				GameScreen.turningToPrevPage = true;
			}
			if (flingVelocity < -800 && !GameScreen.turningToPrevPage
					&& !GameScreen.turningToNextPage) {
				GameScreen.turningToNextPage = true;
			}
			// x方向的距离
			if (event1.getX() - event2.getX() > 100
					&& Math.abs(velocityX) > 200) {// 当e1.getX()大于e2.getX()
				Log.i("MyGesture", "Fling left");
			} else if (event2.getX() - event1.getX() > 100
					&& Math.abs(velocityX) > 200) {// 当e1.getX()小于e2.getX()
				Log.i("MyGesture", "Fling right");
			}

			// y方向的距离
			else if (event1.getY() - event2.getY() > 50
					&& Math.abs(velocityY) > 100) {
				
			} else if (event2.getY() - event1.getY() > 50
					&& Math.abs(velocityY) > 100) {
				
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, so no key event is consumed here. HOME only logs.
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:// Home 键

			Log.e("God", "丫的，看你住哪里跑!");
			 
			
		}
		
		return false;
	}

	public void onLongPress(MotionEvent event) {
		
		
		
	}
        @Override
	protected void onPause() {
		/* Always call super class for necessary operations when pausing */
		super.onPause();
		
		
		// exitGame clears game before it finishes the activity, which pauses it next
		if (game != null) game.pauseGame();
		System.out.println("on pause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		
	}

	@Override
	protected void onResume() {
		/* Always call super class for necessary operations when resuming */
		super.onResume();
		
		game.resumeGame();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v("MIDlet", "[callback] onSaveInstanceState: outState=" + outState);
		/* Call super class for necessary operations */
		super.onSaveInstanceState(outState);
	}




	public boolean onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {
		scrolling=true;
		// Any set slot flag blocks scrolling entirely.
		for(int x=0;x<GameScreen.slotFlags.length;x++){
			if(GameScreen.slotFlags[x]){
				return false;
			}
			
		}
		if(GameScreen.gameState==13){
	
		if(GameScreen.levelMapReady){
			// The map pans only while the new offset stays within [-3*screenWidth, 0]. Offset -100
			// with distanceX 30 becomes -130, while offset -10 with distanceX -20 would reach 10
			// and is refused.
			if(GameScreen.levelMapOffsetX-distanceX<=0&&GameScreen.levelMapOffsetX-distanceX>=-GameScreen.screenWidth*3)
			{
		
		// swipePastThreshold, set by onTouch or onFling, stops further scrolling.
		if(!GameScreen.turningToNextPage && !GameScreen.turningToPrevPage&&!GameScreen.swipePastThreshold){
			
			GameScreen.levelMapOffsetX-=(int)distanceX;
			
		}else{
			return false;
		}
			}else{
				return false;
			}
		}else{
			return false;
		}
		}
		  // Outside state 13, scrolling only sets the scrolling flag. These direction checks do
		  // nothing, and every path returns false.
		  if(event1.getX() > event2.getX()&&event1.getX()-event2.getX()>100) {
					
				}
				 else if(event2.getX() > event1.getX()) {
					
				 } else if(event1.getY() > event2.getY()){
					
				 } else if(event2.getY() > event1.getY()){
					
				 }
		return false;
	}

	public void onShowPress(MotionEvent event) {
		
	}

	public boolean onSingleTapUp(MotionEvent event) {
		
		
		return false;
	}

	public boolean onTouch(View view, MotionEvent event) {
	
		// Events go to the gesture detector only while the map offset is in range. Outside that
		// range, onDown, onScroll and onFling receive nothing through this path.
		if(GameScreen.levelMapOffsetX<=0 && GameScreen.levelMapOffsetX>=-GameScreen.screenWidth*3){
		if(event.getAction()==MotionEvent.ACTION_UP){
			// An up event that arrives before the map is ready returns without being forwarded.
			if (!GameScreen.levelMapReady) {
				return false;
			}
					if(!GameScreen.turningToNextPage && !GameScreen.turningToPrevPage){
						
						GameScreen.moveCounter=Math.abs(GameScreen.levelMapOffsetX-(GameScreen.levelMapOffsetX-swipeThreshold)/GameScreen.screenWidth*GameScreen.screenWidth);
						
					}
				// A move to the right sets swipingRight, and a move to the left sets swipingLeft.
				// Moving more than 50 px either way sets swipePastThreshold.
				if(event.getX() > touchDownX) {
					
					if(event.getX()-touchDownX>swipeThreshold){
						GameScreen.swipePastThreshold=true;
					}else{
						GameScreen.swipePastThreshold=false;
					}
					GameScreen.swipingRight=true;
					GameScreen.swipingLeft=false;
					}	
			
				
				if(event.getX() < touchDownX) {
					if(touchDownX-event.getX()>swipeThreshold){
						GameScreen.swipePastThreshold=true;
					}else{
						GameScreen.swipePastThreshold=false;
					}
					GameScreen.swipingLeft=true;
					GameScreen.swipingRight=false;
					
				}
				
				
			}
			
			// Down and move events are forwarded too, which is how onDown records touchDownX
			// before the matching up event.
			return gestureDetector.onTouchEvent(event);
		}
		return false;
		
	}
	
	
}

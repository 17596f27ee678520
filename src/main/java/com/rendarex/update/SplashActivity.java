/*
 * Shows a centred logo on a white screen, fades it in and out, and then decides whether the game
 * must update before it starts. Each step is a message to mHandler, and they run in a fixed order.
 * onCreate posts step 0 after 100 ms. The fade-in listener posts step 1, which posts step 2 after
 * 1000 ms, and the fade-out listener posts step 3. Step 3 asks Updater for the update state, and
 * onUpdateError turns the answer into step 4 (open UpdateActivity), step 5 (log in through
 * CakeShopActivity) or an error dialog.
 */
package com.rendarex.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rendarex.cakeshop.CakeShopActivity;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxBaseActivity;

public class SplashActivity extends Cocos2dxBaseActivity {
	public static final String TAG = "SplashActivity";
	
	/**
	 * Set in onCreate. finishMe and the resource lookups in onUpdateError go through it.
	 */
	private static SplashActivity sContext = null;

	/**
	 * Logo decoded from assets in onCreate. It stays null if the asset cannot be read.
	 */
	private Bitmap mBmpKongZhong ;   

	private static final int FADE_IN_LOGO_START_NOW = 0;

	private static final int FADE_IN_LOGO_END_NOW = 1;

	private static final int FADE_OUT_LOGO_NOW = 2;

	private static final int APP_FINISH = 5;
	
	private ImageView mImageView;
	
	private static final int FADE_AFTER = 3;
	
	private static final int START_UPDATE = 4;
	private Updater mUpdater;
	
	private final Animation.AnimationListener mAnimFadeInListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			SplashActivity.this.mHandler.sendEmptyMessage(FADE_IN_LOGO_END_NOW);
		}
	};

	private final Animation.AnimationListener mAnimFadeOutListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			SplashActivity.this.mHandler.sendEmptyMessage(FADE_AFTER);
		}
	};
	/**
	 * The handler is created while the activity is being constructed on the main thread, so every
	 * step below runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case FADE_IN_LOGO_START_NOW: {
				SplashActivity.this.mImageView.setImageBitmap(mBmpKongZhong);
				SplashActivity.this.mImageView.startAnimation(SplashActivity.this.mAnimFadeIn);
				Log.d(TAG, "msg0");
			
				break;
			}

			case FADE_IN_LOGO_END_NOW: {
				// Holds the fully shown logo for one second before the fade-out starts.
				SplashActivity.this.mHandler.sendEmptyMessageDelayed(FADE_OUT_LOGO_NOW,1000);
				Log.d(TAG, "msg1");
				break;
			}

			case FADE_OUT_LOGO_NOW: {
				// exportResource is called here, before the fade-out starts and before step 3
				// checks for updates.
				mUpdater.exportResource();
				SplashActivity.this.mImageView.startAnimation(SplashActivity.this.mAnimFadeOut);
				Log.d(TAG, "msg2exportResource");
				break;
			}

			case FADE_AFTER: {
				// Releases the view, both animations and the logo bitmap so they can be reclaimed.
				// No later step uses them.
				SplashActivity.this.mImageView.setVisibility(View.GONE);
				SplashActivity.this.mImageView.setImageBitmap(null);
				SplashActivity.this.mImageView.setTag(null);
				SplashActivity.this.mImageView = null;


				SplashActivity.this.mAnimFadeIn = null;
				SplashActivity.this.mAnimFadeOut = null;
				SplashActivity.this.mBmpKongZhong = null;

				Log.e(TAG, "3------checkUpdate-----------------SplashActivity--handleMessage--what:");
				// checkUpdate runs here on the UI thread, and its return code picks the next step
				// in onUpdateError.
				int err = mUpdater.checkUpdate();
				onUpdateError( err );

				Log.d(TAG, "msg3");
				break;
			}

			case START_UPDATE:
				startActivity( new Intent( SplashActivity.this, UpdateActivity.class ) );
				SplashActivity.this.finish();

				Log.d(TAG, "msg4");
				break;
				
			case APP_FINISH:
				CakeShopActivity.login(SplashActivity.this);
				Log.d(TAG, "msg5");
				SplashActivity.this.finish();
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private Animation mAnimFadeIn; 
	private Animation mAnimFadeOut;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);   
		
		sContext = this;

		
		try (InputStream logo = getAssets().open("logo_rendarex.png")) {
			mBmpKongZhong = BitmapFactory.decodeStream(logo);     
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		this.mAnimFadeIn = AnimationUtils.loadAnimation(this, sContext.getResources().getIdentifier("logo_fadein", "anim", sContext.getPackageName()));
		this.mAnimFadeIn.setAnimationListener(this.mAnimFadeInListener);
		this.mAnimFadeOut = AnimationUtils.loadAnimation(this,sContext.getResources().getIdentifier("logo_fadeout", "anim", sContext.getPackageName()));
		this.mAnimFadeOut.setAnimationListener(this.mAnimFadeOutListener);
 
		
	
		final android.widget.FrameLayout.LayoutParams layoutParam = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);

		layoutParam.topMargin = 0;
		layoutParam.gravity = Gravity.CENTER;

		this.mImageView = new ImageView(this);
		addContentView(this.mImageView, layoutParam);
		
		mUpdater = new Updater(this);
		
		Log.e(TAG, "onCreate------------SplashActivity-----------------onCreate");  
		
		this.mHandler.sendEmptyMessageDelayed(FADE_IN_LOGO_START_NOW, 100);   
		

	}

	/**
	 * NO_ERROR leads to step 5 and UPDATE_AVAILABLE to step 4. Every other code, including any
	 * code not listed, selects a message string; the default case uses the network message. The
	 * Updater reference is dropped in every case.
	 */
	private void onUpdateError( int err ) {
		int id = -1;
		switch ( err ) {
		case Updater.NO_ERROR:
			mHandler.sendEmptyMessage(APP_FINISH);
			break;
		case Updater.UPDATE_AVAILABLE:
			mHandler.sendEmptyMessage( START_UPDATE );
			break;
		case Updater.ERROR_PARSE_LOCAL_DATA:
			id = sContext.getResources().getIdentifier("update_parse_local_data", "string", sContext.getPackageName());
			break;
		case Updater.ERROR_PARSE_REMOTE_DATA:
			id = sContext.getResources().getIdentifier("update_parse_remote_data", "string", sContext.getPackageName());
			break;
		default:
			id = sContext.getResources().getIdentifier("update_network", "string", sContext.getPackageName());
			break;
		}
		
		mUpdater = null;

		// id stays -1 only for the two success codes, so the dialog appears just for errors. The
		// title and message are passed as resource ids.
		if ( id != -1 ) {
			( new AlertDialog.Builder( this ) )
					.setTitle( sContext.getResources().getIdentifier("app_name", "string", sContext.getPackageName()) )
					.setMessage( id )
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
						public void onClick( DialogInterface dialog, int which ) {
							// Closing the error dialog ends the app through the finish broadcast
							// instead of finishing this activity directly.
							sendBroadcast( new Intent( "COCOS2DX_BASE_ACTIVITY_ACTION_APP_FINISH" ) );
						}
					} )
					.show();
		}
	}

	/**
	 * Uses sContext, so it only works after onCreate has run.
	 */
	public static void finishMe() {
		sContext.finish();
	}
}

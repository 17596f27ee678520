/*
 * Runs the resource-update screen. onCreate places the logo, progress bar, message line and button
 * rows at absolute positions, hides every control, creates an Updater and posts message -1. The
 * handler's default branch either asks the user to confirm a large download or starts the download
 * at once. startDownload runs Updater.update on a worker thread and passes it mHandler, so
 * messages sent through it come back to the same switch on the UI thread. On success the screen
 * opens GameActivity and finishes this activity and CakeShopActivity. An error only changes the
 * message text.
 */
package com.rendarex.update;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendarex.cakeshop.CakeShopActivity;

import java.math.BigDecimal;

import org.cocos2dx.lib.Cocos2dxBaseActivity;

public class UpdateActivity extends Cocos2dxBaseActivity {
	
	/**
	 * Set in onCreate. ButtonClick and the handler look up resources and call back through it.
	 */
	private static UpdateActivity sContext = null;
		
	private TextView  mTextView  = null; 
	private ProgressBar mProgressBar = null;
	private Button  mBtnReStart  = null;
	private Button  mBtnRight  = null;
	private Button  mBtnLeft  = null;

	private Updater mUpdater = null;
	public static long totalSize = 0;

	/**
	 * One listener class serves all three buttons. It finds the target by comparing the clicked
	 * view's id with ids looked up by name on every click.
	 */
	class ButtonClick implements View.OnClickListener {
		public UpdateActivity sContext = UpdateActivity.sContext;
		
		public void onClick(View v) {
			int id = v.getId();
			int idStart = UpdateActivity.sContext.getResources().getIdentifier("btn_start", "id", UpdateActivity.sContext.getPackageName());
			int idLeft = UpdateActivity.sContext.getResources().getIdentifier("btn_left", "id", UpdateActivity.sContext.getPackageName());
			int idRight = UpdateActivity.sContext.getResources().getIdentifier("btn_right", "id", UpdateActivity.sContext.getPackageName());
			// btn_start relaunches the app. btn_left quits by closing CakeShopActivity and this
			// activity and then broadcasting the finish action. btn_right starts the download the
			// user has just confirmed.
			if ( id == idStart ) {
				UpdateActivity.sContext.restartApp();
			} else if ( id == idLeft ) {
				CakeShopActivity.finishMe();
				UpdateActivity.sContext.finish();
				UpdateActivity.sContext.sendBroadcast( new Intent( "COCOS2DX_BASE_ACTIVITY_ACTION_APP_FINISH" ) );
			} else if ( id == idRight ) {
				UpdateActivity.sContext.startDownload();
			}
		}
	}
	/**
	 * Bound to the main looper, so messages posted by the download thread are handled on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch ( msg.what ) {
				case Updater.ERROR_NETWORK:
					UpdateActivity.this.mTextView.setText( sContext.getResources().getIdentifier("update_network", "string", sContext.getPackageName()) );
					break;
				case Updater.DOWNLOAD_PROGRESS:
					onDownloadProgress( msg.getData() );
					break;
				case Updater.ERROR_NO_COMPATIBLE:
					UpdateActivity.this.mTextView.setText( sContext.getResources().getIdentifier("update_no_compatible", "string", sContext.getPackageName()) );
					break;
				case Updater.ERROR_PARSE_REMOTE_DATA:
					UpdateActivity.this.mTextView.setText( sContext.getResources().getIdentifier("update_parse_remote_data", "string", sContext.getPackageName()) );
					break;
				case Updater.ERROR_PARSE_LOCAL_DATA:
					UpdateActivity.this.mTextView.setText( sContext.getResources().getIdentifier("update_parse_local_data", "string", sContext.getPackageName()) );
					
					break;
				case Updater.ERROR_DOWNLOAD_FILE: {
					UpdateActivity.this.mTextView.setText( sContext.getResources().getIdentifier("update_download_file", "string", sContext.getPackageName()) );
					break;
				}
				case Updater.NO_ERROR:
					// The Updater is released before GameActivity starts, and CakeShopActivity is
					// finished after this activity.
					UpdateActivity.this.mUpdater = null;
					UpdateActivity.this.mTextView.setText( sContext.getResources().getIdentifier("update_no_error", "string", sContext.getPackageName()) );
					
					startActivity(new Intent(UpdateActivity.this,GameActivity.class));
					UpdateActivity.this.finish();
					
					CakeShopActivity.finishMe();	
					break;
					// Reached by the initial -1 message and by any what value not listed above.
					default:
						
					// Downloads larger than 3 MB wait for the user to confirm
					float resultInMb = (float)(CakeShopActivity.totalSize/1024.0/1024.0);
					// Example: a totalSize of 5,000,000 bytes is about 4.77 MB after dividing by
					// 1024 twice, so the confirm buttons appear. A size of 2,000,000 bytes (about
					// 1.91 MB) goes straight to startDownload.
					if (resultInMb > 3) {
						showStart(0);
						String sFileSize = sContext.getString(sContext.getResources().getIdentifier("update_file_size", "string", sContext.getPackageName()));
						
						    BigDecimal b = new BigDecimal(resultInMb);
						    
						    // Rounds half up to two decimals for display, so 4.768 becomes 4.77.
						    // That value is placed between the update_file_size and
						    // update_file_size_end strings.
						    float resultInMb2 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						    
						    sFileSize += String.valueOf(resultInMb2);  
					     sFileSize += sContext.getString(sContext.getResources().getIdentifier("update_file_size_end", "string", sContext.getPackageName()));
						UpdateActivity.this.mTextView.setText(sFileSize);
						break;
					}
					// Only the break above keeps a large download from also reaching this call.
					startDownload();								
					
			}
			
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		
		// The layout and all view ids are resolved by name at run time. The casts below require
		// every view to carry AbsoluteLayout parameters.
		setContentView(sContext.getResources().getIdentifier("game_update", "layout", sContext.getPackageName()));
		this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);	
		
		final DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		final int SCREEN_WIDTH = metric.widthPixels;
		final int SCREEN_HEIGHT = metric.heightPixels;
		
		ImageView imgBackground = (ImageView) this.findViewById(sContext.getResources().getIdentifier("img_logo", "id", sContext.getPackageName()));
		AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams)imgBackground.getLayoutParams();
		param.width = SCREEN_WIDTH;
		param.height = SCREEN_HEIGHT;

		// Because the width equals the screen width, x and y both come to 0, so the logo covers
		// the whole screen.
		param.x = SCREEN_WIDTH / 2 - param.width / 2;
		param.y = SCREEN_HEIGHT / 2 - param.height / 2;
		imgBackground.setLayoutParams(param);
		
		Rect rectLogo = new Rect(param.x, param.y, param.x+param.width, param.y+param.height);
		
		mProgressBar  = (ProgressBar) this.findViewById(sContext.getResources().getIdentifier("pro_update", "id", sContext.getPackageName()));
		param = (AbsoluteLayout.LayoutParams)mProgressBar.getLayoutParams();
		// Centred horizontally using the bar's width from the layout and placed 160 px below the
		// middle of the screen. For example, a 600 px bar on a 1080 x 1920 screen sits at x 240, y
		// 1120.
		param.x = SCREEN_WIDTH / 2 - param.width / 2;
		param.y = SCREEN_HEIGHT / 2 + 160;
		
		
		mProgressBar.setLayoutParams( param );
		mProgressBar.setProgress( 0 );
		Rect rectProgress = new Rect(param.x, param.y, param.x+param.width, param.y+param.height);
		
		LinearLayout llShowMessage = (LinearLayout) this.findViewById(sContext.getResources().getIdentifier("lay_update", "id", sContext.getPackageName()));
		param = (AbsoluteLayout.LayoutParams)llShowMessage.getLayoutParams();
		param.width = SCREEN_WIDTH;
		param.x = 0;
		// The message row sits 10 px below the progress bar. Both button rows share the spot 100
		// px below it, and showStart never shows the restart button together with the left and
		// right buttons.
		param.y = rectProgress.bottom + 10;
		llShowMessage.setLayoutParams( param );
		
		// A provisional maximum. onDownloadProgress replaces it once a total size arrives.
		mProgressBar.setMax( 100 );
		mTextView  = (TextView) this.findViewById(sContext.getResources().getIdentifier("txt_update", "id", sContext.getPackageName()));
		mTextView.setText("");
		
		llShowMessage = (LinearLayout) this.findViewById(sContext.getResources().getIdentifier("lay_btn", "id", sContext.getPackageName()));
		param = (AbsoluteLayout.LayoutParams)llShowMessage.getLayoutParams(); 
		param.width = SCREEN_WIDTH;
		param.x = 0;
		param.y = rectProgress.bottom + 100;
		llShowMessage.setLayoutParams( param );
		
		mBtnReStart  = (Button) this.findViewById(sContext.getResources().getIdentifier("btn_start", "id", sContext.getPackageName()));
		mBtnReStart.setOnClickListener(new ButtonClick());
		
		llShowMessage = (LinearLayout) this.findViewById(sContext.getResources().getIdentifier("lay_btn_other", "id", sContext.getPackageName()));
		param = (AbsoluteLayout.LayoutParams)llShowMessage.getLayoutParams();
		param.width = SCREEN_WIDTH;
		param.x = 0;
		param.y = rectProgress.bottom + 100;
		llShowMessage.setLayoutParams( param );
		
		
		
		mBtnLeft  = (Button) this.findViewById(sContext.getResources().getIdentifier("btn_left", "id", sContext.getPackageName()));
		mBtnLeft.setOnClickListener(new ButtonClick());
		mBtnRight  = (Button) this.findViewById(sContext.getResources().getIdentifier("btn_right", "id", sContext.getPackageName()));
		mBtnRight.setOnClickListener(new ButtonClick());
		
		showStart(-1);
	
		mUpdater = new Updater( this );
		// -1 falls to the handler's default branch, which checks the download size
		this.mHandler.sendEmptyMessageDelayed(-1, 100);
	
	}
	private void onDownloadProgress( Bundle bundle ) {
		// Each key is optional, so one message can update the text, the maximum or the progress
		// separately. Because the maximum becomes the total byte count, progress is measured in
		// bytes: 500,000 of 2,000,000 fills a quarter of the bar.
		if ( bundle.containsKey( Updater.DOWNLOAD_FILE ) ) {
			mTextView.setText( sContext.getResources().getIdentifier("update_file_assert", "string", sContext.getPackageName())  );
		} 
			
		if ( bundle.containsKey( Updater.DOWNLOAD_TOTAL_SIZE ) ) {
			mProgressBar.setMax( (int)bundle.getLong( Updater.DOWNLOAD_TOTAL_SIZE ) );
		}
		if ( bundle.containsKey( Updater.DOWNLOAD_SIZE ) ) {
			mProgressBar.setProgress( (int)bundle.getLong( Updater.DOWNLOAD_SIZE ) );
		}
	}
	// -1: hide everything, 1: downloading, otherwise: ask the user to confirm
	private void showStart( int isShow ) {
		if ( isShow == -1 ) {
			mBtnReStart.setClickable(false);
			mBtnReStart.setVisibility(View.INVISIBLE);
			mBtnLeft.setClickable(false);
			mBtnLeft.setVisibility(View.INVISIBLE);
			mBtnRight.setClickable(false);
			mBtnRight.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			
		} else if ( isShow == 1 ){
			mProgressBar.setVisibility(View.VISIBLE);
			mBtnReStart.setClickable(true);
			mBtnReStart.setVisibility(View.VISIBLE);
			mBtnLeft.setClickable(false);
			mBtnLeft.setVisibility(View.INVISIBLE);
			mBtnRight.setClickable(false);
			mBtnRight.setVisibility(View.INVISIBLE);

		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mBtnReStart.setClickable(false);
			mBtnReStart.setVisibility(View.INVISIBLE);
			mBtnLeft.setClickable(true);
			mBtnLeft.setVisibility(View.VISIBLE);
			mBtnRight.setClickable(true);
			mBtnRight.setVisibility(View.VISIBLE);
		}
	}
	private void startDownload() {
		// Switches to the downloading state before the worker starts, so the restart button is
		// available while the update runs.
		showStart(1);
		final Thread thread = new Thread( new Runnable(){
			public void run() {
				try {
					
					Log.e("Updater", "default-----------------------UpdateActivity--handleMessage--what:");
	                // Any exception is only logged, and the screen stays in the downloading state.
	                mUpdater.update( UpdateActivity.this.mHandler );
				} catch ( Exception e ) {
					Log.e("Updater", "default-----------------------UpdateActivity--update error:");
				}
			}
		});
		
		thread.start();
	}
	
	/**
	 * The relaunch intent is handed to the system before the process kills itself.
	 * FLAG_ACTIVITY_NEW_TASK lets CakeShopActivity start in a task of its own.
	 */
	private void restartApp() {
		Intent intent = new Intent(UpdateActivity.this,CakeShopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	 android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
}

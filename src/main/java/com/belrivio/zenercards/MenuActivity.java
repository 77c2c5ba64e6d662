/*
 * Main menu: three buttons laid over a CircleMenuView start the self test, the friend test or the
 * info screen, and two more handlers open a web page and the store listing. onCreate only looks
 * the views up. The buttons are placed and sized in onWindowFocusChanged from the circle's center
 * and radius, which the circle sets in onSizeChanged. The chosen mode travels as the PLAY_TYPE
 * extra to PlayActivity, which passes it on to EndActivity.
 */
package com.belrivio.zenercards;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

public class MenuActivity extends AppCompatActivity {
	
	CircleMenuView circleView;
	FrameLayout mineFrame;
	
	private Button testYourselfView, testAFriendView, whatAreView;
	
	private float centerX, centerY, radius;
	
	public static final String PLAY_TYPE = "play_type";

	/**
	 * These are the mode values for PLAY_TYPE; getInt on a missing key yields 0, which matches
	 * neither mode.
	 */
	public static final int TEST_YOURSELF = 1, TEST_A_FRIEND = 2; 
	/**
	 * ----------------------------------------------------------------------------------
	 * |                             CODED METHODS                                      |
	 * ----------------------------------------------------------------------------------
	 */
	
	@Override
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		setContentView(R.layout.activity_menu);

		findViews();
	}

	private void findViews() {
		circleView = (CircleMenuView) findViewById(R.id.circleMenuTest);
		testYourselfView = (Button) findViewById(R.id.testYourself);
		testAFriendView = (Button) findViewById(R.id.testAFriend);
		whatAreView = (Button) findViewById(R.id.whatAreZenerCards);
		mineFrame = (FrameLayout) findViewById(R.id.mineFrame);
	}

	/**
	 * ----------------------------------------------------------------------------------
	 * |                             BUTTON METHODS                                     |
	 * ----------------------------------------------------------------------------------
	 */

	public void testYourself(View view){

		Intent intent = new Intent(this, PlayActivity.class);
		intent.putExtra(PLAY_TYPE, TEST_YOURSELF);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}

	public void testAFriend(View view){

		Intent intent = new Intent(this, PlayActivity.class);
		intent.putExtra(PLAY_TYPE, TEST_A_FRIEND);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}

	public void info(View view){
		Intent intent = new Intent(this, InfoActivity.class);
		// NO_HISTORY keeps InfoActivity off the back stack once the user leaves it.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}
	
	public void site(View view){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/"));
		startActivity(browserIntent);
	}
	
	public void googlePlay(View view){
		 
	    // Opens this app's own store page. When no installed app handles the market scheme,
	    // startActivity throws and a toast is shown instead.
	    Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	        startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
	    }
	}
	

	/**
	 * ----------------------------------------------------------------------------------
	 * |                              LOGIC METHODS                                     |
	 * ----------------------------------------------------------------------------------
	 */

	@Override
	public void onBackPressed() {
	    // Back sends the user to the home screen, finishes the menu and then ends the whole
	    // process with System.exit.
	    Intent startMain = new Intent(Intent.ACTION_MAIN);
	    startMain.addCategory(Intent.CATEGORY_HOME);
	    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(startMain);
	    finish();
	    System.exit(0);
	}

	private void positionViews(){

		radius = circleView.getRadius();

		centerX = circleView.getCenterX();
		centerY = circleView.getCenterY();

		// Button geometry is written in a 285-unit square matching the circle's outer diameter.
		// With an outer radius of 300 px the full width is 600 and multiplier is about 2.105, so
		// the first button lands 11.5*2.105 ≈ 24 px right of the square's left edge.
		float multiplier = circleView.getFullWidth() / 285;
		// This is the top-left corner of the circle's bounding square; centerX and centerY already
		// include the circle's getX and getY.
		float offsetX = centerX - circleView.getOuterradius();
		float offsetY = centerY - circleView.getOuterradius();
		float x,y, width, height;
		
		/** testYourself position **/
		
		x = 11.5f * multiplier;
		y = 11.7f * multiplier;
		width = 127 * multiplier;
		height = 156.7f * multiplier;

		testYourselfView.setX(offsetX + x);
		testYourselfView.setY(offsetY + y);
		
		// Sizes are truncated to whole pixels, and these params replace the ones from the layout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)width, (int) height);
		testYourselfView.setLayoutParams(lp);

		
		/** testAFriend position **/
		
		x = 146.5f * multiplier;
		y = 11.7f * multiplier;
		width = 127 * multiplier;
		height = 156.7f * multiplier;

		testAFriendView.setX(offsetX + x);
		testAFriendView.setY(offsetY + y);
		
		lp = new FrameLayout.LayoutParams((int)width, (int) height);
		testAFriendView.setLayoutParams(lp);

		
		/** whatAreZenerCards position **/
		
		x = 17.7f * multiplier;
		// The wide bottom button starts at 176.3, just below the two upper buttons, which end at
		// 11.7 + 156.7 = 168.4.
		y = 176.3f * multiplier;
		width = 249.7f * multiplier;
		height = 97 * multiplier;

		whatAreView.setX(offsetX + x);
		whatAreView.setY(offsetY + y);
		
		lp = new FrameLayout.LayoutParams((int)width, (int) height);
		whatAreView.setLayoutParams(lp);

		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus change, whether focus is gained or lost, and each call sets the
		// positions afresh from the circle's current values.
		positionViews();
	}	

}

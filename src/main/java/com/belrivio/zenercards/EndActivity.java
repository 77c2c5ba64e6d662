/*
 * Shows the outcome of a 25-card round. onCreate reads the hit count and play type from the
 * launching intent, derives the percent and misses, and fills four text views. The main view is
 * built from an HTML format string that compares the score with 5, one fifth of 25. Back and the
 * menu button both return to MenuActivity with a fade and finish this screen.
 */
package com.belrivio.zenercards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class EndActivity extends AppCompatActivity {

	private static final String TAG = "EndActivity";
	
	TextView percentView, hitView, missView, mainTextView;
	
	private int correctNum = 0, type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end);
		
		Bundle extra = getIntent().getExtras();
		// getExtras() is not null-checked, so both extras must be present.
		correctNum = extra.getInt(PlayActivity.CORRECT_NUM);
		type = extra.getInt(MenuActivity.PLAY_TYPE);
		
		// Each hit is worth 4 percent: 7 hits give 7*100/25 = 28.0, shown as "28%".
		float percent = ((float) correctNum) * 100/25;
		
		findViews();
		percentView.setText((int)percent + "%");
		
		hitView.setText("" + correctNum);
		missView.setText("" + (25 - correctNum));

		String comp = "";
		
		// The sentence is phrased against 5 hits: 3 hits give diff 2 and "2 cards less than", and
		// 5 hits give "exactly as".
		int diff = Math.abs(5 - correctNum);
		if(correctNum > 5) comp = "<b>" + diff + "</b>" + " cards <b>more</b> than";
		else if(correctNum < 5) comp = "<b>" + diff + "</b>" + " cards <b>less</b> than";
		else comp = "exactly as";

		String finalText = "";
		String finalTextSufixUpperStart = "";

		// A type other than these two leaves both strings empty.
		if(type == MenuActivity.TEST_A_FRIEND){
			finalText = "your friend";
			finalTextSufixUpperStart = "Your friend";
		}
		else if(type == MenuActivity.TEST_YOURSELF){
			finalText = "you";
			finalTextSufixUpperStart = "You";
		}

		// The resource must take six arguments in this order: hits, misses, percent, comparison
		// phrase, then the lower- and upper-case subject. Html.fromHtml renders the <b> tags that
		// comp carries.
		String mainTextFormater = getResources().getString(R.string.end_text_main);
		mainTextView.setText(Html.fromHtml(String.format(mainTextFormater, correctNum, (25 - correctNum), (int)percent, comp, finalText, finalTextSufixUpperStart)));

		Log.d(TAG, String.format(mainTextFormater, correctNum, (25 - correctNum), (int)percent, comp, finalText, finalTextSufixUpperStart));
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(EndActivity.this, MenuActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}
	
	private void findViews(){
		percentView = (TextView) findViewById(R.id.percentNum);
		hitView = (TextView) findViewById(R.id.hitNum);
		missView = (TextView) findViewById(R.id.missNum);
		mainTextView = (TextView) findViewById(R.id.endMainTextView);
	}
	
	public void backToMenu(View v){
		Intent i = new Intent(EndActivity.this, MenuActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}
}

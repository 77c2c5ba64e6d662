/*
 * Shows the explanation screen from its layout, and on back starts the menu again with a fade
 * before closing itself.
 */
package com.belrivio.zenercards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}

	@Override
	public void onBackPressed() {
		// Back leads to the menu, because MenuActivity finished itself.
		Intent i = new Intent(InfoActivity.this, MenuActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		// Without finish this screen would stay in the back stack behind the new menu.
		finish();
	}
}

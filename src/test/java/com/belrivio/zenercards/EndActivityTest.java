/*
 * Checks the end screen's score summary and its ways back to the menu under Robolectric. Each case
 * builds a fresh EndActivity through end(), which passes the hit count and play type as intent
 * extras just as a finished round would, then reads the shown text back by view id.
 */
package com.belrivio.zenercards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndActivityTest {

	/**
	 * Runs the screen through create, start and resume with the given extras, so its views are
	 * filled before the test reads them.
	 */
	private static EndActivity end(int hits, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndActivity.class)
				.putExtra(PlayActivity.CORRECT_NUM, hits).putExtra(MenuActivity.PLAY_TYPE, type);
		return Robolectric.buildActivity(EndActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void summaryHoldsTheHitsAgainstChance() {
		// 8 hits of 25 give 8 * 100 / 25 = 32%, 25 - 8 = 17 misses, and 8 - 5 = 3 above the 5 that
		// one-in-five chance expects.
		EndActivity more = end(8, MenuActivity.TEST_YOURSELF);
		assertEquals("32%", text(more, R.id.percentNum));
		assertEquals("8", text(more, R.id.hitNum));
		assertEquals("17", text(more, R.id.missNum));
		assertEquals("You guessed 8 of 25 cards right and missed 17, a score of 32%. Chance alone guesses 5 right,"
				+ " so you guessed 3 cards more than chance does.", text(more, R.id.endMainTextView));

		// The friend mode turns "you" into "your friend" in the text; 3 hits fall 5 - 3 = 2 below
		// chance.
		EndActivity less = end(3, MenuActivity.TEST_A_FRIEND);
		assertEquals("12%", text(less, R.id.percentNum));
		assertEquals("Your friend guessed 3 of 25 cards right and missed 22, a score of 12%. Chance alone guesses 5 right,"
				+ " so your friend guessed 2 cards less than chance does.", text(less, R.id.endMainTextView));

		// 5 hits is exactly the chance level, so neither more nor less is shown.
		EndActivity same = end(5, MenuActivity.TEST_YOURSELF);
		assertEquals("You guessed 5 of 25 cards right and missed 20, a score of 20%. Chance alone guesses 5 right,"
				+ " so you guessed exactly as chance does.", text(same, R.id.endMainTextView));
	}

	@Test
	public void menuButtonAndBackLeadToTheMenu() {
		EndActivity button = end(5, MenuActivity.TEST_YOURSELF);
		button.findViewById(R.id.menu).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(button).getNextStartedActivity().getComponent().getClassName());

		// A fresh screen keeps the intent started by the button from being read here.
		EndActivity back = end(5, MenuActivity.TEST_YOURSELF);
		back.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}
}

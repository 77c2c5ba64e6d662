/*
 * Plays full 25-card rounds of both modes on a paused frame clock, so card animations run at their
 * real timing, and checks when a guess is taken, which slide it picks and what the end screen
 * receives. The helpers build on each other: start() opens a round, deal() advances frames until
 * the next card shows, tap() presses a symbol button, slide() waits for the card to leave, and
 * assertEndScreen() checks the intent sent when the round ends.
 */
package com.belrivio.zenercards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	/**
	 * Button ids in symbol order, so symbols 1 to 5 map to indexes 0 to 4 in tap().
	 */
	private static final int[] BUTTONS = { R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5 };

	private ActivityController<PlayActivity> controller;
	private PlayActivity activity;
	private TextView info;
	private ImageView card;

	@Before
	public void setUp() {
		// Frames come only as the clock is advanced, so the cards take the time they take on a phone.
		ShadowChoreographer.setPaused(true);
	}

	private void start(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
				.putExtra(MenuActivity.PLAY_TYPE, type);
		controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		activity = controller.get();
		info = activity.findViewById(R.id.infoView);
		card = activity.findViewById(R.id.currentCardView);
	}

	/** Advances the clock a frame at a time, as each frame asks for the next. */
	private static void advance(long millis) {
		// Each 16 ms step stands for one frame; advance(1000) runs 63 idles, for times 0 through
		// 992.
		for (long time = 0; time < millis; time += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private String infoText() {
		// Non-breaking spaces become plain spaces and the ends are trimmed, so the text compares
		// as "Card n of 25".
		return info.getText().toString().replace('\u00a0', ' ').trim();
	}

	/** Advances until card n is dealt and returns its symbol, read off its face. */
	private int deal(int n) {
		// Gives up after 100 steps, about 1.6 s of frames, after which the assert below fails and
		// shows the text it saw.
		for (int step = 0; step < 100 && (card.getDrawable() == null || !infoText().equals("Card " + n + " of 25")); step++) {
			advance(16);
		}
		assertEquals("Card " + n + " of 25", infoText());
		String face = activity.getResources().getResourceEntryName(shadowOf(card.getDrawable()).getCreatedFromResId());
		// The face's resource entry name ends in the symbol number after the prefix card_n_, so
		// card_n_3 gives 3.
		return Integer.parseInt(face.substring("card_n_".length()));
	}

	private void tap(int symbol) {
		activity.findViewById(BUTTONS[symbol - 1]).performClick();
	}

	/** Advances until the card starts to slide away, and returns that slide. */
	private Animation slide() {
		// Waits for an animation that is present and not yet ended, since an ended one from the
		// card before may still be attached.
		for (int step = 0; step < 100 && (card.getAnimation() == null || card.getAnimation().hasEnded()); step++) {
			advance(16);
		}
		return card.getAnimation();
	}

	private void assertEndScreen(int right, int type) {
		// A second of frames lets the last slide end before the end screen is started.
		advance(1000);
		Intent end = shadowOf(activity).getNextStartedActivity();
		assertEquals(EndActivity.class.getName(), end.getComponent().getClassName());
		assertEquals(right, end.getIntExtra(PlayActivity.CORRECT_NUM, -1));
		assertEquals(type, end.getIntExtra(MenuActivity.PLAY_TYPE, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void testYourselfGuessesEachCardBeforeItTurns() {
		start(MenuActivity.TEST_YOURSELF);
		tap(1); // before the first card is dealt: nothing happens
		int right = 0;
		for (int n = 1; n <= 25; n++) {
			int symbol = deal(n);
			// Even cards are guessed right and odd ones wrong, and every third card first waits a
			// second, so all four mixes occur, e.g. card 6 right after waiting and card 3 wrong
			// after waiting.
			boolean guessRight = n % 2 == 0;
			boolean waited = n % 3 == 0;
			if (waited) {
				advance(1000);
			}
			assertEquals("card " + n + " waits face down for the guess", 0f, card.getAlpha(), 0f);
			// symbol % 5 + 1 always names another symbol: 5 becomes 1 and 3 becomes 4.
			tap(guessRight ? symbol : symbol % 5 + 1); // while the back still scales in, unless waited
			if (waited) {
				tap(guessRight ? symbol % 5 + 1 : symbol); // the guess is locked: nothing changes
			}
			Animation slide = slide();
			assertEquals("card " + n + " turned before it slid", 1f, card.getAlpha(), 0f);
			// assertSame compares against the activity's own slideRight or slideLeft field, so a
			// right guess must slide right and a wrong one left.
			assertSame(ReflectionHelpers.getField(activity, guessRight ? "slideRight" : "slideLeft"), slide);
			// With even cards right this round ends with 12 hits.
			right += guessRight ? 1 : 0;
		}
		assertEndScreen(right, MenuActivity.TEST_YOURSELF);
	}

	@Test
	public void testAFriendTurnsEachCardItselfAndTakesTheGuessAfter() {
		start(MenuActivity.TEST_A_FRIEND);
		int right = 0;
		for (int n = 1; n <= 25; n++) {
			int symbol = deal(n);
			// Here odd cards are right, so this round ends with 13 hits.
			boolean guessRight = n % 2 == 1;
			boolean early = n % 3 == 0;
			// In this mode a card left alone turns by itself within a second and waits without
			// animation for the guess; every third card is tapped early instead, and that guess is
			// held until it has turned.
			if (!early) {
				advance(1000);
				assertEquals("card " + n + " turned by itself", 1f, card.getAlpha(), 0f);
				assertNull("and waits for the guess", card.getAnimation());
			}
			tap(guessRight ? symbol : symbol % 5 + 1); // before the card has turned, if early: it is held
			if (!early) {
				tap(guessRight ? symbol % 5 + 1 : symbol); // the guess is locked: nothing changes
			}
			assertSame(ReflectionHelpers.getField(activity, guessRight ? "slideRight" : "slideLeft"), slide());
			right += guessRight ? 1 : 0;
		}
		assertEndScreen(right, MenuActivity.TEST_A_FRIEND);
	}

	@Test
	public void backDuringARoundLeadsToTheMenu() {
		start(MenuActivity.TEST_YOURSELF);
		deal(1);
		activity.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void symbolButtonDimsWhilePressed() {
		start(MenuActivity.TEST_YOURSELF);
		View button = activity.findViewById(R.id.button_3);
		// A press at (5, 5) inside the button dims it to 0.2 while held, and the release brings it
		// back to full.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(0.2f, button.getAlpha(), 0f);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(1f, button.getAlpha(), 0f);
	}

	@Test
	public void adBannerLoadsAndFollowsTheScreen() {
		start(MenuActivity.TEST_YOURSELF);
		AdView ad = activity.findViewById(R.id.adView);
		// The AdView's private fields are read by reflection to see that a request was loaded and
		// that pause, resume and destroy followed the activity's life.
		assertNotNull(ReflectionHelpers.getField(ad, "request"));
		controller.pause();
		assertTrue((Boolean) ReflectionHelpers.getField(ad, "paused"));
		controller.resume();
		assertFalse((Boolean) ReflectionHelpers.getField(ad, "paused"));
		controller.pause().stop().destroy();
		assertTrue((Boolean) ReflectionHelpers.getField(ad, "destroyed"));
	}
}

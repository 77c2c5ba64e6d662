/*
 * Plays one round of 25 cards: shuffle fills the deck with five of each symbol 1 to 5 in random
 * order, and nextCard resets the views, loads the next face image and starts the scale-in
 * animators. selected receives the guess and compares the view's tag with the card, while
 * onAnimationEnd for the animators and slides steps through the State values. Self mode flips the
 * card only after a guess; friend mode flips it first. A right slide for a counted hit or a left
 * slide for a miss leads back to nextCard, and after the last card finished passes the count and
 * mode to EndActivity.
 */
package com.belrivio.zenercards;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class PlayActivity extends AppCompatActivity implements Animation.AnimationListener, Animator.AnimatorListener,
		View.OnTouchListener {

	// -------------------------------------------------------------------------------------------
	// views
	private ImageView lastCard, lastCardShadow, currentCardBack, currentCardShadow, currentCard, button1, button2, button3, button4, 
	button5;

	private TextView info;
	
	private AdView adView;

	// -------------------------------------------------------------------------------------------
	// animations
	private AnimatorSet scaling, scalingShadow, flipOut, flipIn;

	private Animation slideLeft, slideRight, wait;

	// -------------------------------------------------------------------------------------------
	// other
	private boolean isBackVisible = false, correct = false;
	/**
	 * After nextCard runs, currentCardIndex points one past the card on screen, hence
	 * deck[currentCardIndex - 1] in selected.
	 */
	private int correctNum = 0, currentCardIndex, type;
	private State state = State.NOTHING;
	private int[] deck;
	// -------------------------------------------------------------------------------------------
	// flags
	private boolean acceptInput = false;
	/**
	 * hasInput marks a guess made while an animation still runs, so that onAnimationEnd can act on
	 * it; lastInput is reset to -1 for each new card.
	 */
	private boolean hasInput = false;
	private int lastInput = 0;

	public static final String CORRECT_NUM = "corectNum";

	@Override
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		setContentView(R.layout.activity_play);

		Bundle bundle = getIntent().getExtras();
		// getExtras() is used without a check, so PLAY_TYPE must come with the intent.
		type = bundle.getInt(MenuActivity.PLAY_TYPE);

		findViews();
		loadAnimations();
		changeCameraDistance();

		// The deck must exist before the wait animation ends, since that end calls nextCard for
		// card 1.
		restart();

		info.setText(Html.fromHtml("<u>&nbsp;Card 1 of 25  </u>"));
		// wait only serves as an opening delay; its end calls nextCard, which starts the first
		// card.
		currentCard.startAnimation(wait);

		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * ----------------------------------------------------------------------------------
	 * |                                  SETTERS                                       |
	 * ----------------------------------------------------------------------------------
	 */

	private void findViews() {
		lastCard = (ImageView) findViewById(R.id.lastCardView);
		lastCardShadow = (ImageView) findViewById(R.id.lastCardShadowView);
		currentCardBack = (ImageView) findViewById(R.id.curentCardBackView);
		currentCardShadow = (ImageView) findViewById(R.id.currentCardShadowView);
		currentCard = (ImageView) findViewById(R.id.currentCardView);
		info = (TextView) findViewById(R.id.infoView);

		button1 = (ImageView) findViewById(R.id.button_1);
		button2 = (ImageView) findViewById(R.id.button_2);
		button3 = (ImageView) findViewById(R.id.button_3);
		button4 = (ImageView) findViewById(R.id.button_4);
		button5 = (ImageView) findViewById(R.id.button_5);

		button1.setOnTouchListener(this);
		button2.setOnTouchListener(this);
		button3.setOnTouchListener(this);
		button4.setOnTouchListener(this);
		button5.setOnTouchListener(this);
	}

	private void loadAnimations() {

		scaling = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.scaling_back_animation);
		scalingShadow = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.scaling_shadow_animation);

		flipOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip_out_animation);
		flipIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip_in_animation);

		scaling.addListener(this);
		// Only scaling and flipIn report back; scalingShadow and flipOut run alongside them
		// without callbacks.
		flipIn.addListener(this);

		slideLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left_animation);
		slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_right_animation);

		// This is a separate instance of the slide-right resource, so onAnimationEnd can tell it
		// apart from slideRight by identity.
		wait = AnimationUtils.loadAnimation(this, R.anim.slide_right_animation);

		slideLeft.setAnimationListener(this);
		slideRight.setAnimationListener(this);
		wait.setAnimationListener(this);

	}

	private void changeCameraDistance() {

		final int DISTANCE = 8000;
		// Camera distance grows with density (a density of 2.0 gives 16000), which keeps the
		// perspective of the rotationY flips similar across screens.
		float scale = getResources().getDisplayMetrics().density * DISTANCE;

		currentCardBack.setCameraDistance(scale);
		currentCard.setCameraDistance(scale);
	}

	private void resetViews() {

		// Each card starts from a zero-scale back and a hidden face, which the scaling and flip
		// animators then bring in.
		currentCardBack.setScaleX(0f);
		currentCardBack.setScaleY(0f);
		currentCardBack.setRotationY(0f);
		currentCardBack.setAlpha(1f);

		currentCardShadow.setScaleX(0f);
		currentCardShadow.setScaleY(0f);

		TypedValue startAlpha = new TypedValue();
		getResources().getValue(R.dimen.start_alpha, startAlpha, true);
		currentCardShadow.setAlpha(startAlpha.getFloat());
		currentCard.setAlpha(0f);
		currentCard.setRotationY(0f);
	}

	private void nextCard() {

		resetViews();

		// After the 25th card the index equals deck.length, so the next call ends the round.
		if (currentCardIndex >= deck.length) {
			finished();
		} else {
			// On the last card (index 24) the views for the pile behind it are hidden.
			if (currentCardIndex == deck.length - 1) {
				lastCard.setVisibility(View.GONE);
				lastCardShadow.setVisibility(View.GONE);
			}

			// The drawable is chosen by name, so symbol 3 gives "card_n_3"; getIdentifier returns
			// 0 if no such drawable exists.
			int id = getResources().getIdentifier("card_n_" + deck[currentCardIndex], "drawable", getPackageName());

			currentCard.setImageResource(id);
			scaling.setTarget(currentCardBack);
			scalingShadow.setTarget(currentCardShadow);

			scaling.start();
			scalingShadow.start();
			state = State.SCALING;

			acceptInput = true;
			hasInput = false;
			lastInput = -1;
			// This uses the index before the increment below, so index 0 shows "Card 1 of 25".
			info.setText(Html.fromHtml("<u>&nbsp;Card " + (currentCardIndex + 1) + " of 25  </u>"));

			currentCardIndex++;
		}
	}

	public void finished() {

		Intent intent = new Intent(this, EndActivity.class);

		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		intent.putExtra(CORRECT_NUM, correctNum);
		intent.putExtra(MenuActivity.PLAY_TYPE, type);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

		finish();
	}

	/**
	 * ----------------------------------------------------------------------------------
	 * |                                 HELPERS                                        |
	 * ----------------------------------------------------------------------------------
	 */

	public void selected(View v) {
		if (acceptInput) {

			// The button's tag must be a numeric string equal to its symbol; anything else makes
			// parseInt throw.
			int tag = Integer.parseInt(v.getTag().toString());
			lastInput = tag;

			// Correctness is fixed now, even when the reveal and slide happen later in
			// onAnimationEnd.
			if (tag == (deck[currentCardIndex - 1])) {
				correct = true;

			} else {
				correct = false;

			}

			if (type == MenuActivity.TEST_YOURSELF) {
				// A guess during scaling is only recorded; the end of scaling then starts the
				// flip.
				if (state == State.SCALING) {
					hasInput = true;
				} else {
					state = State.FLIPING;
					flipOut.setTarget(currentCardBack);
					flipIn.setTarget(currentCard);
					flipOut.start();
					flipIn.start();
					state = State.FLIPING;
					acceptInput = false;
				}

			} else if (type == MenuActivity.TEST_A_FRIEND) {
				// In friend mode the card is flipped face up without waiting, so a guess made
				// during scaling or flipping is settled when flipIn ends.
				if (state == State.SCALING || state == State.FLIPING) {
					hasInput = true;
				} else {
					// The face is already showing, so the guess is settled at once and input is
					// blocked until the next card.
					if (correct) {
						currentCard.startAnimation(slideRight);
						correctNum++;
					} else {
						currentCard.startAnimation(slideLeft);
					}

					acceptInput = false;
				}
			}
		}
	}

	/**
	 * Both mode branches are empty, so both modes start the same way.
	 */
	private void restart() {
		shuffle();
		currentCardIndex = 0;

		if (type == MenuActivity.TEST_YOURSELF) {

		} else if (type == MenuActivity.TEST_A_FRIEND) {

		}
	}

	private void shuffle() {
		deck = new int[] { 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 };

		Random rgen = new Random(); // Random number generator

		// This is a Fisher–Yates shuffle: for each i from 24 down to 1, the card at i is swapped
		// with one at a random position 0..i. The result is a uniform order that still holds five
		// of each symbol.
		for (int i = deck.length - 1; i > 0; i--) {
			int randomPosition = rgen.nextInt(i + 1);

			int temp = deck[randomPosition];
			deck[randomPosition] = deck[i];
			deck[i] = temp;
		}

		String debug = "";
		for (int i = 0; i < deck.length; i++) {

			debug += deck[i] + ", ";

		}

		Log.d("  DEBUG", debug);

	}

	/**
	 * ----------------------------------------------------------------------------------
	 * |                             LSTNERS & CALLBACKS                                |
	 * ----------------------------------------------------------------------------------
	 */

	// ------------Scaling/FlipIn Animation Listener----------------------

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (scaling == animation) {
			if (type == MenuActivity.TEST_YOURSELF) {
				// Self mode waits for a guess after scaling; if one arrived in the meantime, the
				// flip starts now and input closes.
				state = State.WAIT_FOR_INPUT;

				if (hasInput) {
					flipOut.setTarget(currentCardBack);
					flipIn.setTarget(currentCard);
					flipOut.start();
					flipIn.start();
					state = State.FLIPING;
					acceptInput = false;

				}

			} else if (type == MenuActivity.TEST_A_FRIEND) {
				// Friend mode reveals the face straight after scaling; acceptInput stays true, so
				// the guess can still come during or after the flip.
				flipOut.setTarget(currentCardBack);
				flipIn.setTarget(currentCard);
				flipOut.start();
				flipIn.start();
				state = State.FLIPING;
			}
		} else if (flipIn == animation) {

			// Self mode flips only after a guess, so the result can be shown straight away.
			if (type == MenuActivity.TEST_YOURSELF) {

				if (correct) {
					currentCard.startAnimation(slideRight);
					correctNum++;
				} else {
					currentCard.startAnimation(slideLeft);
				}

			} else if (type == MenuActivity.TEST_A_FRIEND) {

				// Without an earlier guess the state becomes WAIT_FOR_INPUT, and selected settles
				// the guess when it comes.
				if (hasInput) {

					if (correct) {
						currentCard.startAnimation(slideRight);
						correctNum++;
					} else {
						currentCard.startAnimation(slideLeft);
					}

					acceptInput = false;
				} else {
					state = State.WAIT_FOR_INPUT;
				}
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	// ------------Slide Animation Listener----------------------

	@Override
	public void onAnimationStart(Animation anim) {
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Both result slides and the opening wait lead to the next card, or to finished after the
		// last one.
		if (slideRight == anim || slideLeft == anim) {
			nextCard();
		} else if (wait == anim) {
			nextCard();
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	private static enum State {
		NOTHING, SCALING, WAIT_FOR_INPUT, FLIPING, MOVING_OUT
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Pressing dims the touched button and releasing restores all five. Returning false leaves
		// the event unconsumed, so the view's click handling still runs.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.setAlpha(0.2f);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			button1.setAlpha(1f);
			button2.setAlpha(1f);
			button3.setAlpha(1f);
			button4.setAlpha(1f);
			button5.setAlpha(1f);

		}

		return false;
	}

	@Override
	public void onBackPressed() {
		// Back abandons the round and returns to the menu.
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
	  // The ad view follows the activity lifecycle: it is paused here, resumed in onResume and
	  // destroyed in onDestroy.
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
	  super.onResume();
	  if (adView != null) {
	    adView.resume();
	  }
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	}

}

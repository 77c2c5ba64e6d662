/*
 * Checks the menu screen under Robolectric: that the launcher intent resolves to it, that its
 * circular view keeps the buttons inside and draws around its own center, and that each button
 * starts the screen it names. The field menu is built afresh for each test, and click() taps a
 * view and returns the intent that tap started.
 */
package com.belrivio.zenercards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

	private Intent click(int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void launcherOpensMenuWithItsButtonsInsideTheCircle() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving through the package manager checks the manifest's launcher entry, not the
		// class itself.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		assertEquals(MenuActivity.class.getName(), launcher);

		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launch).setup();
		// Window focus and an idle main looper let layout and posted work finish, so button
		// positions and the circle's center are final before they are read.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();

		CircleMenuView circle = controller.get().findViewById(R.id.circleMenuTest);
		float radius = circle.getOuterradius();
		for (int id : new int[] { R.id.testYourself, R.id.testAFriend, R.id.whatAreZenerCards }) {
			View button = controller.get().findViewById(id);
			// Each button's box must lie inside the square around the outer radius, and its center
			// must lie closer to the circle's center than getRadius().
			assertTrue(button.getX() >= circle.getCenterX() - radius && button.getY() >= circle.getCenterY() - radius);
			assertTrue(button.getX() + button.getWidth() <= circle.getCenterX() + radius
					&& button.getY() + button.getHeight() <= circle.getCenterY() + radius);
			float dx = button.getX() + button.getWidth() / 2f - circle.getCenterX();
			float dy = button.getY() + button.getHeight() / 2f - circle.getCenterY();
			assertTrue(Math.hypot(dx, dy) < circle.getRadius());
		}
	}

	@Test
	public void circleIsDrawnAroundItsOwnCenterWhenLaidOutAwayFromTheCorner() {
		CircleMenuView circle = menu.findViewById(R.id.circleMenuTest);
		// Laid out at left 100, top 50 with size 400 by 400, the circle must be drawn at (200,
		// 200), half its size in its own coordinates, not at (300, 250) in the parent's.
		circle.layout(100, 50, 500, 450);
		final float[] center = new float[2];
		// This Canvas records the center passed to drawCircle instead of drawing.
		circle.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				center[0] = cx;
				center[1] = cy;
			}
		});
		assertEquals(200f, center[0], 0f);
		assertEquals(200f, center[1], 0f);
	}

	@Test
	public void menuButtonsOpenTheirScreensAndCloseTheMenu() {
		Intent yourself = click(R.id.testYourself);
		assertEquals(PlayActivity.class.getName(), yourself.getComponent().getClassName());
		assertEquals(MenuActivity.TEST_YOURSELF, yourself.getIntExtra(MenuActivity.PLAY_TYPE, 0));
		// The menu finishes itself once it starts a round, so the other screens start it again on
		// back.
		assertTrue(menu.isFinishing());

		Intent friend = click(R.id.testAFriend);
		assertEquals(PlayActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(MenuActivity.TEST_A_FRIEND, friend.getIntExtra(MenuActivity.PLAY_TYPE, 0));

		Intent info = click(R.id.whatAreZenerCards);
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		// With no-history the explanation screen is not kept once the user leaves it.
		assertTrue((info.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
	}

	@Test
	public void siteOpensTheStudioPageInABrowser() {
		Intent site = click(R.id.site);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://studio.example/", site.getDataString());
	}

	@Test
	public void rateOpensTheStorePageOrSaysThereIsNoStore() {
		Intent rate = click(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.belrivio.zenercards", rate.getDataString());

		// With activity checking on, an intent that nothing resolves fails to start, so the second
		// tap takes the no-store path and shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu.findViewById(R.id.rate).performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}
}

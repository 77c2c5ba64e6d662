/*
 * Walks from the menu's explanation button into the info screen and back, building the info screen
 * from the intent the menu really started so it opens as it would in the app.
 */
package com.belrivio.zenercards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void menuOpensTheExplanationAndBackLeadsToTheMenu() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.whatAreZenerCards).performClick();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

		// The test relies on this nesting: the content root's first child is a scroll container
		// whose first child is the explanation text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) scroll.getChildAt(0)).getText().toString();
		assertTrue(text.contains("25 cards, five each of five symbols"));
		assertTrue(text.contains("one time in five"));

		info.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// Finishing matters as well as starting the menu, or the info screen would stay behind it.
		assertTrue(info.isFinishing());
	}
}

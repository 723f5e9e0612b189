/*
 * Tests the start screen: its button, the sizes it sets in TropGolf's static fields for a screen
 * width, and Play clearing the card and starting hole 1. They also check that a full round sets
 * the best-game file hi_score and a toast. Static fields and the shared card live on from test to
 * test, so the setup resets finito and each test sets what it reads.
 */
package es.galvirio.trop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import java.io.FileInputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TropGolfTest {

	@Before
	public void noRoundPlayed() {
		TropGolf.finito = false;
	}

	@Test
	public void opensWithPlayAndABestGameOf99() {
		TropGolf start = Robolectric.setupActivity(TropGolf.class);
		Button play = start.findViewById(R.id.playbtt);
		assertEquals("Play", play.getText().toString());
		// With no saved round, the best game reads 99.
		assertEquals("99", TropGolf.zeros);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void aListedWidthPicksItsSizes() {
		Robolectric.setupActivity(TropGolf.class);
		// A 480 dp width gives a ball of 14, a shadow of 3 and a hole of 20.
		assertEquals(480, TropGolf.CANVAS_W);
		assertEquals(14, TropGolf.BALL_SIZE);
		assertEquals(3, TropGolf.BALL_SHADOW);
		assertEquals(20, TropGolf.HOLE_SIZE);
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void anUnlistedWidthGetsTheLargestSizes() {
		Robolectric.setupActivity(TropGolf.class);
		// 400 dp has no sizes of its own, so it falls back to the largest ones.
		assertEquals(40, TropGolf.BALL_SIZE);
		assertEquals(8, TropGolf.BALL_SHADOW);
		assertEquals(48, TropGolf.HOLE_SIZE);
	}

	@Test
	public void playClearsTheCardAndStartsHoleOne() {
		TropGolf start = Robolectric.setupActivity(TropGolf.class);
		// This Par instance is not the one read below, so a total of 0 after Play shows the card
		// is shared and cleared.
		new Par().messfirst(4, 2);
		start.findViewById(R.id.playbtt).performClick();
		assertEquals(0, new Par().totalpar());
		assertEquals(Green1.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRoundBelowTheBestIsSavedAndReadAtTheNextStart() throws IOException {
		ActivityController<TropGolf> start = Robolectric.buildActivity(TropGolf.class).setup();
		// 17 holes at 3 strokes plus a hole 18 sunk with no stroke gives 51. That is below 99, so
		// it is saved and read back by the next start.
		playRound(start, 3);
		assertEquals(start.get().getString(R.string.belowpar), ShadowToast.getTextOfLatestToast());
		assertEquals("51", saved(start.get()));
		Robolectric.setupActivity(TropGolf.class);
		assertEquals("51", TropGolf.zeros);

		// 17 × 5 = 85 is not below 51, so the file keeps 51 and the toast is the thanks one.
		playRound(start, 5);
		assertEquals(start.get().getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
		assertEquals("51", saved(start.get()));
	}

	/** Plays a round of strokesAHole on holes 1 to 17 and sinks hole 18 at once. */
	private static void playRound(ActivityController<TropGolf> start, int strokesAHole) {
		start.get().findViewById(R.id.playbtt).performClick();
		// Stops the start screen as a green covering it would, and the restart and resume below
		// bring it back once the round ends.
		start.pause().stop();
		Par par = new Par();
		for (int hole = 1; hole <= 9; hole++) par.messfirst(strokesAHole, hole);
		for (int hole = 10; hole <= 17; hole++) par.messlast(strokesAHole, hole);
		Green18 last = Course.open(Green18.class);
		Course.sink(Course.view(last)).findViewById(R.id.conti).performClick();
		// Continue on the last hole finishes that green instead of starting another.
		assertTrue(last.isFinishing());
		start.restart().resume();
	}

	private static String saved(TropGolf start) throws IOException {
		// Reads the whole file as text in the platform's default charset.
		try (FileInputStream in = start.openFileInput("hi_score")) {
			return new String(in.readAllBytes());
		}
	}
}

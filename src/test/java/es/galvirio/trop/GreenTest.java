/*
 * Each test drives a green through the Course helpers. It opens the green's activity, reaches its
 * view's private fields by reflection, sends touches and draws frames so the view moves the ball.
 * Then it checks strokes, the ball's state, hazards and the hole and score cards. Greens are
 * opened directly by class, not through the activity that Play starts.
 */
package es.galvirio.trop;

import static es.galvirio.trop.Course.ball;
import static es.galvirio.trop.Course.field;
import static es.galvirio.trop.Course.frames;
import static es.galvirio.trop.Course.hole;
import static es.galvirio.trop.Course.open;
import static es.galvirio.trop.Course.putt;
import static es.galvirio.trop.Course.roll;
import static es.galvirio.trop.Course.sink;
import static es.galvirio.trop.Course.strokes;
import static es.galvirio.trop.Course.touch;
import static es.galvirio.trop.Course.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GreenTest {

	/** The start screen sets the sizes that the greens use, and Play clears the card. */
	@Before
	public void newRound() {
		// Runs before every test, so each green below is built after the start screen has run and
		// Play has been tapped once.
		Robolectric.setupActivity(TropGolf.class).findViewById(R.id.playbtt).performClick();
	}

	@Test
	public void everyGreenOpensAndPlays() throws Exception {
		// Each class is loaded by name, so any number in 1 to 18 without a class fails with
		// ClassNotFoundException. Dragging down by 40 sends the ball up, and 300 frames let it
		// roll, so at least one stroke shows the press landed on the ball.
		for (int number = 1; number <= 18; number++) {
			View view = view(open(Class.forName("es.galvirio.trop.Green" + number)
					.asSubclass(Activity.class)));
			putt(view, 0, 40);
			frames(view, 300);
			assertTrue("hole " + number, strokes(view) >= 1);
		}
	}

	@Test
	public void aPressOnTheRestingBallPuttsOppositeTheDrag() {
		View view = view(open(Green1.class));
		Ball ball = ball(view);
		// The press is 50 px right of the centre, beyond one diameter even at the largest ball
		// size of 40, so Ball.touches misses and no putt starts.
		touch(view, MotionEvent.ACTION_DOWN, ball.x + 50, ball.y);
		touch(view, MotionEvent.ACTION_UP, ball.x + 80, ball.y);
		assertEquals(0, strokes(view));
		assertFalse(ball.moving());

		putt(view, 30, 40);
		assertEquals(1, strokes(view));
		// Ball.putt flips and scales the drag, so a drag of (30, 40) gives about (-2.4, -3.2), and
		// the ratio 0.75 holds whatever the scale.
		assertTrue(ball.vel.dx < 0 && ball.vel.dy < 0);
		assertEquals(0.75f, ball.vel.dx / ball.vel.dy, 0.001f);

		// No frame has been drawn since the last putt, so the ball is still rolling when this
		// press comes.
		putt(view, 30, 40);
		assertEquals("a rolling ball takes no stroke", 1, strokes(view));
	}

	@Test
	public void aPuttComesToRestAndTheBallReboundsOffTheEdge() {
		View view = view(open(Green1.class));
		Ball ball = ball(view);
		float tee = ball.y;
		putt(view, 0, 50);
		frames(view, 200);
		assertFalse(ball.moving());
		assertTrue(ball.y < tee);

		// The ball starts 1 px inside the right edge at 5 px per frame, so one step takes it past
		// the edge, where Ball.move clamps it back and flips dx.
		roll(view, view.getWidth() - ball.radius - 1, ball.y, 5, 0);
		assertTrue(ball.vel.dx < 0);
		assertTrue(ball.x + ball.radius <= view.getWidth());
	}

	@Test
	public void aSlowBallDropsAndAFastOneRollsOver() {
		View view = view(open(Green1.class));
		Hole hole = hole(view);
		// Two radii from the centre at one diameter per frame, the ball reaches the hole at a
		// speed of at least its radius, so Hole.influence lets it roll over.
		Ball ball = roll(view, hole.x - hole.radius * 2, hole.y, hole.radius * 2, 0);
		assertFalse(ball.sunk);
		assertTrue(ball.moving());

		Dialog holeCard = sink(view);
		assertTrue(ball.sunk);
		// A dropping ball is snapped to the hole's centre, so the x must match exactly.
		assertEquals(hole.x, ball.x, 0f);
		assertTrue(holeCard.isShowing());
	}

	@Test
	public void planksSendTheBallBackSandSlowsItWaterCostsAStroke() {
		View view = view(open(Green1.class));
		RectF plank = (RectF) field(view, "woodh");
		// The ball sits 2 px below the plank and moves up at 4 px per frame, so one frame carries
		// it into the plank.
		Ball ball = roll(view, plank.centerX(), plank.bottom + ball(view).radius + 2, 0, -4);
		assertTrue(ball.vel.dy > 0);
		assertTrue(ball.y - ball.radius > plank.bottom);

		view = view(open(Green4.class));
		plank = (RectF) field(view, "woodv");
		// On this green a ball set at the plank's centre ends the frame stopped and outside it,
		// and the next lines check that a new putt still moves it.
		ball = roll(view, plank.centerX(), plank.centerY(), 1, 0);
		assertFalse(ball.moving());
		assertFalse(plank.contains(ball.x, ball.y));
		putt(view, 0, 20);
		frames(view, 1);
		assertTrue(ball.moving());
		view = view(open(Green5.class));
		plank = (RectF) field(view, "woodv");
		ball = roll(view, plank.centerX(), plank.centerY(), 1, 0);
		assertFalse(plank.contains(ball.x, ball.y));
		view = view(open(Green7.class));
		plank = (RectF) field(view, "woodh");
		ball = roll(view, plank.centerX(), plank.centerY(), 0, 1);
		assertFalse(plank.contains(ball.x, ball.y));

		view = view(open(Green3.class));
		RectF bunker = (RectF) field(view, "bunkerh");
		ball = roll(view, bunker.centerX(), bunker.centerY(), 4, 0);
		// One frame over the bunker must bring a speed of 4 to within 0.05 of 2.
		assertEquals(2f, ball.vel.mag(), 0.05f);

		view = view(open(Green5.class));
		RectF water = (RectF) field(view, "aguah");
		ball = roll(view, water.centerX(), water.centerY(), 1, 0);
		// Water adds a stroke, stops the ball and sets it below the water.
		assertEquals(1, strokes(view));
		assertFalse(ball.moving());
		assertTrue(ball.y > water.bottom);
	}

	@Test
	public void theHoleCardShowsTheResultTheScoreCardAndLeadsOn() {
		Green1 green = open(Green1.class);
		View view = view(green);
		// A drag of zero length still counts a stroke, and sink adds none, so hole 1 scores 2,
		// which gives the par picture as Par.cuantos(2, 2) does.
		putt(view, 0, 0);
		putt(view, 0, 0);
		Dialog holeCard = sink(view);
		ImageView image = holeCard.findViewById(R.id.image);
		assertEquals(R.drawable.par, shadowOf(image.getBackground()).getCreatedFromResId());

		holeCard.findViewById(R.id.cardtotal).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card.isShowing());
		// Hole 1 holds 2, the other eight holes hold 0, and the row ends with its sum.
		assertEquals(" 2 0 0 0 0 0 0 0 0      2", text(card, R.id.first9));
		assertEquals("PAR: 42  PLAYER: 2", text(card, R.id.totalpars));
		assertEquals("BEST GAME: 99", text(card, R.id.record));
		card.findViewById(R.id.continn).performClick();
		assertFalse(card.isShowing());

		// Continue on hole 1's card starts Green2.
		holeCard.findViewById(R.id.conti).performClick();
		assertEquals(Green2.class.getName(),
				shadowOf(green).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}

package es.galvirio.trop;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The hole. x and y are its centre and size is its diameter, TropGolf.HOLE_SIZE.
 */
public class Hole {
	/** Share of the distance to the centre that the hole's lip adds to a passing ball's speed. */
	private static final float PULL = 0.1f;
	float x, y, radius;
	/** Paints the hole and the drag half of the aim line. */
	Paint black;

	public Hole(float x, float y, float size) {
		this.x = x;
		this.y = y;
		radius = size / 2;
		black = new Paint();
		black.setAntiAlias(true);
		black.setARGB(255, 0, 0, 0);
		black.setStrokeWidth(3);
	}

	public void draw(Canvas canvas) {
		canvas.drawCircle(x, y, radius, black);
	}

	/**
	 * A ball over the hole drops in when it comes slower than the hole's radius per frame, and
	 * rests in it. A faster one rolls over, its path bent toward the centre.
	 */
	public void influence(Ball ball) {
		float dx = x - ball.x, dy = y - ball.y;
		if (dx * dx + dy * dy >= radius * radius) return;
		if (ball.vel.mag() < radius) {
			ball.sunk = true;
			ball.vel.setVec(0, 0);
			ball.x = x;
			ball.y = y;
		} else {
			ball.vel.setVec(ball.vel.dx + dx * PULL, ball.vel.dy + dy * PULL);
		}
	}
}

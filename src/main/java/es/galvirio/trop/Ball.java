package es.galvirio.trop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * The golf ball. x and y are its centre and size is its diameter, TropGolf.BALL_SIZE.
 */
public class Ball {
	/** Speed given per pixel of drag. */
	private static final float POWER = 0.08f;
	float x, y, radius, diam;
	Vec vel = new Vec();
	boolean sunk;
	/** Paints the ball and the shot half of the aim line. */
	Paint white;
	private Paint shadow;

	public Ball(float x, float y, float size) {
		this.x = x;
		this.y = y;
		diam = size;
		radius = size / 2;
		white = new Paint();
		white.setAntiAlias(true);
		white.setARGB(255, 255, 255, 255);
		white.setStrokeWidth(3);
		shadow = new Paint();
		shadow.setAntiAlias(true);
		shadow.setARGB(96, 0, 0, 0);
	}

	public void draw(Canvas canvas) {
		canvas.drawCircle(x + TropGolf.BALL_SHADOW, y + TropGolf.BALL_SHADOW, radius, shadow);
		canvas.drawCircle(x, y, radius, white);
	}

	public boolean moving() {
		return vel.mag() > 0;
	}

	/**
	 * One frame's step: the ball rolls on, rebounds off the edges of the box and loses friction
	 * from its speed.
	 */
	public void move(Box box, float friction) {
		x += vel.dx;
		y += vel.dy;
		if (x - radius < box.xMin) {
			x = box.xMin + radius;
			vel.dx = -vel.dx;
		} else if (x + radius > box.xMax) {
			x = box.xMax - radius;
			vel.dx = -vel.dx;
		}
		if (y - radius < box.yMin) {
			y = box.yMin + radius;
			vel.dy = -vel.dy;
		} else if (y + radius > box.yMax) {
			y = box.yMax - radius;
			vel.dy = -vel.dy;
		}
		decel(friction);
	}

	/** Takes amount off the speed, keeping the direction; the ball never goes below rest. */
	public void decel(float amount) {
		float speed = vel.mag();
		if (speed <= amount) {
			vel.setVec(0, 0);
		} else {
			float left = (speed - amount) / speed;
			vel.setVec(vel.dx * left, vel.dy * left);
		}
	}

	/** The shot goes opposite the drag from the ball to p, harder for a longer drag. */
	public void putt(Point p) {
		vel.setVec((x - p.x) * POWER, (y - p.y) * POWER);
	}

	/** A press within one diameter of the centre lands on the ball, so a fingertip can pick it. */
	public boolean touches(float px, float py) {
		return (px - x) * (px - x) + (py - y) * (py - y) <= diam * diam;
	}
}

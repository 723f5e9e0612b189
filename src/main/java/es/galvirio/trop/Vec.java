package es.galvirio.trop;

/**
 * The ball's velocity, in pixels per frame.
 */
public class Vec {
	float dx, dy;

	/** Length of the velocity, the ball's speed. */
	public float mag() {
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public void setVec(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}
}

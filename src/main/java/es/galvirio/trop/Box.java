package es.galvirio.trop;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The green's surface and its edges, which the ball rebounds off.
 */
public class Box {
	float xMin, yMin, xMax, yMax;
	private Paint grass;

	public Box() {
		grass = new Paint();
		grass.setARGB(255, 125, 206, 160);
	}

	public void set(float left, float top, float right, float bottom) {
		xMin = left;
		yMin = top;
		xMax = right;
		yMax = bottom;
	}

	public void draw(Canvas canvas) {
		canvas.drawRect(xMin, yMin, xMax, yMax, grass);
	}
}

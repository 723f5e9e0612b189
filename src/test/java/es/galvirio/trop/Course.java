package es.galvirio.trop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Plays a green in the tests: opens it, touches it and draws its frames as Android would. */
final class Course {

	static <T extends Activity> T open(Class<T> green) {
		return Robolectric.buildActivity(green).setup().get();
	}

	/** The green's view, the one that the activity sets as its content. */
	static View view(Activity green) {
		return ((ViewGroup) green.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Ball ball(View view) {
		return (Ball) field(view, "ball");
	}

	static Hole hole(View view) {
		return (Hole) field(view, "hole");
	}

	static int strokes(View view) {
		return (Integer) field(view, "strokes");
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A press on the ball, a drag by (dx, dy) and a release. */
	static void putt(View view, float dx, float dy) {
		Ball ball = ball(view);
		touch(view, MotionEvent.ACTION_DOWN, ball.x, ball.y);
		touch(view, MotionEvent.ACTION_MOVE, ball.x + dx, ball.y + dy);
		touch(view, MotionEvent.ACTION_UP, ball.x + dx, ball.y + dy);
	}

	static void frames(View view, int count) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			view.draw(canvas);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the ball rolling from (x, y) at (dx, dy) and draws one frame. */
	static Ball roll(View view, float x, float y, float dx, float dy) {
		Ball ball = ball(view);
		ball.x = x;
		ball.y = y;
		ball.vel.setVec(dx, dy);
		frames(view, 1);
		return ball;
	}

	/** Rolls the ball slowly into the hole and gives back the hole card that then shows. */
	static Dialog sink(View view) {
		Hole hole = hole(view);
		roll(view, hole.x - 1, hole.y, 1, 0);
		return ShadowDialog.getLatestDialog();
	}
}

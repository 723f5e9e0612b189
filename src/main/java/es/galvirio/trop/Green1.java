/*
 * Runs one putting hole as a full-screen activity. GreenView draws the green, the hole, the ball
 * and one wooden plank. Each onDraw paints the scene, advances a moving ball by one step, and then
 * calls invalidate to schedule the next frame. A touch that starts on a resting ball sets an aim
 * point, and lifting the finger turns it into a putt and a counted stroke. Once the ball is sunk
 * and has stopped, the frame loop ends and the hole card is filled from Par and shown; its buttons
 * open Green2 or the total card.
 */
package es.galvirio.trop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Green1 extends Activity {
	private GreenView mGreenView;
	private Dialog holeCard, totalCard;
	private ImageView image;
	private TextView first9, last9, totalpars, record;
	/**
	 * The inho, innho, outho and outtho rows are copied into the total card once in onCreate,
	 * while the score rows are written only when the ball is sunk.
	 */
	private Par par = new Par();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mGreenView = new GreenView(this);
		setContentView(mGreenView);
		holeCard = new Dialog(this);
		holeCard.setContentView(R.layout.hole_dlg);
		holeCard.setCancelable(false);
		holeCard.setTitle(R.string.app_name);
		image = (ImageView) holeCard.findViewById(R.id.image);

		Button conti = (Button) holeCard.findViewById(R.id.conti);
		conti.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Green2 starts on top of this activity, so onStop then dismisses both cards and
				// finishes this one.
				Intent intent = new Intent().setClass(Green1.this, Green2.class);
				startActivity(intent);
			}
		});

		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		cardtotal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// totalCard is assigned further down, but this listener only reads it on a click,
				// which happens after onCreate has returned.
				totalCard.show();
			}
		});

		totalCard = new Dialog(this);
		totalCard.setCancelable(false);
		totalCard.setContentView(R.layout.card_dlg);
		totalCard.setTitle(R.string.app_name);

		TextView inholes = (TextView) totalCard.findViewById(R.id.inholes);
		inholes.setText(par.inho);
		TextView inpars = (TextView) totalCard.findViewById(R.id.inpars);
		inpars.setText(par.innho);
		TextView outholes = (TextView) totalCard.findViewById(R.id.outholes);
		outholes.setText(par.outho);
		TextView outpars = (TextView) totalCard.findViewById(R.id.outpars);
		outpars.setText(par.outtho);
		last9 = (TextView) totalCard.findViewById(R.id.last9);
		first9 = (TextView) totalCard.findViewById(R.id.first9);
		totalpars = (TextView) totalCard.findViewById(R.id.totalpars);
		record = (TextView) totalCard.findViewById(R.id.record);

		Button continn = (Button) totalCard.findViewById(R.id.continn);
		continn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				totalCard.dismiss();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Starting the next hole stops this activity. The cards are dismissed before finish so
		// their windows do not outlive the activity, and finish keeps Back from returning to a
		// played hole.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}

	class GreenView extends View {
		/**
		 * Passed to ball.move on every frame in which the ball is moving.
		 */
		private static final float FRICTION = 0.03f;
		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		private int strokes = 0;
		private RectF woodh = new RectF();
		/**
		 * Text baselines: lowrow sits one text size above the canvas bottom and uprow two, e.g.
		 * TEXT_SIZE 20 on a 480-high canvas gives 460 and 440.
		 */
		private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow = cHeight - TropGolf.TEXT_SIZE * 2;
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_h);
		private int lhWi = lisho.getWidth();
		private int lhHe = lisho.getHeight();
		private boolean select;
		private Point putt;
		private Paint red;
		private Box box;
		private Ball ball;
		private Hole hole;

		public GreenView(Context context) {
			super(context);
			// The plank starts at the left edge, one fifth of the way down, and is sized to the
			// list_h bitmap that onDraw stretches into this rect.
			woodh.set(0, cHeight / 5, lhWi, cHeight / 5 + lhHe);
			red = new Paint();
			red.setAntiAlias(true);
			red.setARGB(209, 255, 0, 0);
			red.setTextSize(TropGolf.TEXT_SIZE);
			box = new Box();
			ball = new Ball(cWidth / 2, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
			hole = new Hole(cWidth / 6, cHeight / 10, TropGolf.HOLE_SIZE);
		}

		private void obstacles() {
			// The ball is tested as its bounding square, so the diagonal corners count as
			// touching.
			if (woodh.intersects(ball.x - ball.radius, ball.y
					- ball.radius, ball.x + ball.radius, ball.y
					+ ball.radius)) {
				// An overrun past the top or bottom edge is handled first: dy is negated and the
				// ball is moved once by the new dy to step it back out. A side hit is only checked
				// when there is no vertical overrun.
				if (ball.y + ball.radius > woodh.bottom
						|| ball.y - ball.radius < woodh.top) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if (ball.x - ball.radius < woodh.left
						|| ball.x + ball.radius > woodh.right) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}
			// If the centre still ends up inside the plank, the ball is stopped and put back on
			// the start spot the constructor uses.
			if (woodh.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);
				ball.x = cWidth / 2;
				ball.y = cHeight / 2 + cHeight / 4;
			}
		}

		protected void onDraw(Canvas canvas) {
			box.draw(canvas);
			hole.draw(canvas);
			canvas.drawText("Hole 1  Par 2", TropGolf.TXT_LEBO, lowrow,red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
			ball.draw(canvas);
			// Physics runs after the ball is drawn, so each frame shows the position from before
			// this step.
			if (ball.moving()) {
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}
			// The plank is drawn after the ball, so it covers any part of the ball that overlaps
			// it.
			canvas.drawBitmap(lisho, null, woodh, null);

			if (select) {
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
				// Rotating 180 degrees about the ball mirrors the finger point, so the white line
				// runs opposite to the drag. The rotation is never undone and only affects the
				// draws that follow in this frame.
				canvas.rotate(180f, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			}
			// Skipping invalidate here stops the frame loop. Hole 1 is scored into the first nine
			// with messfirst(strokes, 1), the last nine gets messlast(0, 0), and cuantos compares
			// the strokes with par 2.
			if (ball.sunk && !ball.moving()) {
				first9.setText(par.messfirst(strokes, 1));
				last9.setText(par.messlast(0, 0));
				totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				record.setText("BEST GAME: " + TropGolf.zeros);
				image.setBackgroundResource(par.cuantos(strokes, 2));
				holeCard.show();
			} else {
				invalidate();// Update the screen
			}
		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// box follows the real view bounds passed to ball.move, while the start and hole spots
			// come from the fixed CANVAS_W and CANVAS_H.
			box.set(0, 0, w, h);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// retrieve the x / y's and save em
			int xpos = (int) event.getX();
			int ypos = (int) event.getY();
			// check for down press
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& ball.moving() == false) {
				if (select = ball.touches(xpos, ypos)) {// Did user select ball?
					putt = new Point(xpos, ypos);
				}
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE && select) {
				putt = new Point(xpos, ypos);
			}
			// check for up finger release
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (select) {
					ball.putt(putt);
					strokes++;
				}
				select = false;
			}
			// Returning true keeps the move and up events of this gesture coming to this view.
			return (true);
		}
	}
}

/*
 * Plays hole 6 as a full-screen activity built the same way as the previous hole. The activity
 * builds two non-cancelable score dialogs, and a custom view draws the green, steps the ball once
 * per frame and turns drags into putts. This green adds a moving obstacle: an inner Stopper slides
 * the gnu bitmap between the wall and the view's right edge on every frame, and its rectangle is
 * rebuilt from the stopper position. When the ball is sunk and stopped, the view fills the totals
 * labels and shows the hole card, whose continue button starts Green7.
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

public class Green6 extends Activity {
	private GreenView mGreenView;

	/**
	 * These four labels are filled by the view when the ball is sunk; the others are set once
	 * below.
	 */
	private TextView first9, last9, totalpars, record;
	private Dialog holeCard, totalCard;
	private ImageView image;
	private Par par = new Par();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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
				Intent intent = new Intent().setClass(Green6.this, Green7.class);
				startActivity(intent);
			}
		});

		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		// The listener reads totalCard only when clicked, by which time the assignment below has
		// run.
		cardtotal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				totalCard.show();

			}
		});

		totalCard = new Dialog(this);
		totalCard.setCancelable(false);
		totalCard.setContentView(R.layout.card_dlg);
		totalCard.setTitle(R.string.app_name);

		// The in and out rows come from Par at creation and are not updated later.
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
				// Closes only the totals, returning to holeCard.
				totalCard.dismiss();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing the dialogs before finish() keeps their windows from outliving the activity.
		// Starting Green7 stops this activity, which ends this hole.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}

	/**
	 * Holds the state for the hole. The whole layout is fixed in the constructor except gnuST,
	 * which is rebuilt every frame from the stopper.
	 */
	class GreenView extends View {

		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		private boolean select;
		private int strokes = 0;

		private RectF woodv = new RectF();
		private RectF woodh = new RectF();
		private RectF bunkerv = new RectF();
		private RectF bunkerh = new RectF();

		/**
		 * Here the status lines sit at the top of the canvas: lowrow is the upper one, one text
		 * height down, and uprow is below it.
		 */
		private int lowrow = TropGolf.TEXT_SIZE;
		private int uprow = TropGolf.TEXT_SIZE * 2;
		private Point putt;
		private Paint red;
		private Box box;
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_h);
		private Bitmap lisve = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_v);
		private Bitmap sandh = BitmapFactory.decodeResource(getResources(),
				R.drawable.sand_h);
		private Bitmap sandv = BitmapFactory.decodeResource(getResources(),
				R.drawable.sand_v);
		private Bitmap gnu = BitmapFactory.decodeResource(getResources(),
				R.drawable.gnu);
		private int lhHe = lisho.getHeight();
		private int lvWi = lisve.getWidth();
		private int gnuWi = gnu.getWidth();
		private int gnuHe = gnu.getHeight();
		private int shWi = sandh.getWidth();
		private int shHe = sandh.getHeight();
		private Stopper stopper;
		private RectF gnuST = new RectF();
		private static final float FRICTION = 0.03f;
		private Ball ball;
		private Hole hole;

		public GreenView(Context context) {
			super(context);
			// Sand sits at the left edge just below the text. The vertical wall runs from a
			// quarter of the width, from mid-height to the bottom, and a horizontal wood runs from
			// the left edge to that wall along its top.
			bunkerh.set(0, uprow + shHe, shWi, uprow + shHe * 2);
			woodv.set(cWidth / 4, cHeight / 2, cWidth / 4 + lvWi, cHeight);
			woodh.set(0, woodv.top, woodv.left, woodv.top + lhHe);
			// bunkerv is placed at the right edge above the wall's top. It takes the horizontal
			// sand bitmap's height as its width and that bitmap's width as its height, and sandv
			// is drawn into it.
			bunkerv.set(cWidth - shHe, woodv.top - shWi, cWidth, woodv.top);
			red = new Paint();
			red.setAntiAlias(true);
			red.setARGB(0xd1, 0xff, 0, 0);
			red.setTextSize(TropGolf.TEXT_SIZE);
			box = new Box();
			// The ball starts right of the wall near the bottom, while the hole is at the left,
			// above the horizontal wood.
			ball = new Ball(cWidth / 2 + cWidth / 4, cHeight / 2 + cHeight / 3,
					TropGolf.BALL_SIZE);
			hole = new Hole(cWidth / 8, cHeight / 3 + cHeight / 9,
					TropGolf.HOLE_SIZE);
			// The stopper starts one pixel right of the wall, moves 2.4 per frame and takes its
			// width from the gnu bitmap.
			stopper = new Stopper(woodv.right + 1, 2.4f, gnuWi);

		}

		/**
		 * Wood and gnu bounce the same way: overlap with the ball's bounding square, then a dy
		 * flip if the ball sticks out past the top or bottom, else a dx flip. The gnu calls decel
		 * with 30% of the speed instead of 40%.
		 */
		private void obstacles() {

			if (woodh.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodh.bottom)
						|| (ball.y - ball.radius < woodh.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;

				} else if ((ball.x - ball.radius < woodh.left)
						|| ((ball.x + ball.radius) > woodh.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;

				}
			}
			if (woodv.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodv.bottom)
						|| (ball.y - ball.radius < woodv.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;

				} else if ((ball.x - ball.radius < woodv.left)
						|| ((ball.x + ball.radius) > woodv.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;

				}
			}
			// gnuST is only set later in onDraw, so this test uses the rectangle from the previous
			// frame.
			if (gnuST.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > gnuST.bottom)
						|| (ball.y - ball.radius < gnuST.top)) {
					ball.decel(ball.vel.mag() * 0.3f);
					ball.y += ball.vel.dy = -ball.vel.dy;

				} else if ((ball.x - ball.radius < gnuST.left)
						|| ((ball.x + ball.radius) > gnuST.right)) {
					ball.decel(ball.vel.mag() * 0.3f);
					ball.x += ball.vel.dx = -ball.vel.dx;

				}
			}

			// Each sand strip calls decel with half the current speed on every frame the ball
			// centre is inside it, so the slowdown compounds.
			if (bunkerh.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			}
			if (bunkerv.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			}
			// A centre inside the wall is stopped and set one diameter to its right, at its
			// vertical middle, on the stopper's side whichever side it came from; woodh has no
			// such step.
			if (woodv.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);
				ball.x = woodv.right + ball.diam;
				ball.y = woodv.centerY();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			box.draw(canvas);
			hole.draw(canvas);
			canvas.drawText("Hole 6  Par 3", TropGolf.TXT_LEBO, lowrow, red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow,
					red);

			canvas.drawBitmap(sandh, null, bunkerh, null);
			canvas.drawBitmap(sandv, null, bunkerv, null);
			ball.draw(canvas);
			// Order each moving frame: move, obstacle response, then the hole's pull.
			if (ball.moving()) {
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}

			canvas.drawBitmap(lisve, null, woodv, null);
			canvas.drawBitmap(lisho, null, woodh, null);
			// gnuST is aligned with the top of the wall and drawn at the position before
			// blockMoving, so the picture and the next frame's collision test both lag the stopper
			// by one step.
			gnuST.set(stopper.xposi, woodv.top, stopper.xposi + gnuWi,
					woodv.top + gnuHe);
			stopper.blockMoving();
			canvas.drawBitmap(gnu, null, gnuST, null);

			// The mirrored aim line is drawn by rotating the canvas 180 degrees about the ball;
			// nothing is drawn after it.
			if (select) {
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
				canvas.rotate(180, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			}

			// Stopping invalidate here ends the frame loop. Hole 6 and par 3 match the drawn
			// label.
			if (ball.sunk && !ball.moving()) {
				first9.setText(par.messfirst(strokes, 6));
				last9.setText(par.messlast(0, 0));
				totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				record.setText("BEST GAME: " + TropGolf.zeros);
				image.setBackgroundResource(par.cuantos(strokes, 3));
				holeCard.show();
			} else
				invalidate();

		}

		@Override
		public void onSizeChanged(int w, int h, int oldW, int oldH) {
			// The real view size goes to ball.move and sets box.xMax, where the stopper turns
			// around.
			box.set(0, 0, w, h);
		}

		/**
		 * A drag must begin on the stopped ball. Moves update the aim point, release putts and
		 * counts a stroke, and returning true keeps the gesture's later events coming.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			int xpos = (int) evt.getX();
			int ypos = (int) evt.getY();
			/* capture down event */
			if (evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) {
				select = ball.touches(xpos, ypos);
				if (select) {
					putt = new Point(xpos, ypos);
				}
			}
			/* capture move event */
			if (evt.getAction() == MotionEvent.ACTION_MOVE && select) {
				putt = new Point(xpos, ypos);
			}
			/* capture up event */
			if (evt.getAction() == MotionEvent.ACTION_UP) {
				if (select) {
					ball.putt(putt);
					strokes++;
				}
				select = false;
			}
			return true;
		}

		/* obstacle sliding back and forth between the wall and the right edge */
		class Stopper {
			/**
			 * The gnu's left x, changed only by blockMoving.
			 */
			private float xposi;
			/**
			 * The signed step per frame; its sign is the direction.
			 */
			private float deltaX;
			private float size;

			Stopper(float xposi, float deltaX, float size) {
				this.xposi = xposi;
				this.deltaX = deltaX;
				this.size = size;
			}

			/**
			 * Moves one step; on crossing an end, it reflects both position and direction so the
			 * overshoot becomes distance back. For example, with the wall's right edge at 100,
			 * xposi 101 and deltaX -2.4, the step gives 98.6, so deltaX becomes 2.4 and xposi 98.6
			 * + 2.8 = 101.4. The sign test stops a reflected position from flipping again.
			 */
			public void blockMoving() {

				xposi += deltaX;

				if ((xposi < GreenView.this.woodv.right) && (deltaX < 0)) {
					deltaX = -deltaX;
					xposi -= ((xposi - GreenView.this.woodv.right) * 2);

				} else if ((xposi + size > GreenView.this.box.xMax)
						&& (deltaX > 0)) {
					// At the right end, with box.xMax 480, size 40 and xposi 438 moving by 2.4,
					// the right side reaches 480.4, so xposi becomes 440.4 - 0.8 = 439.6.
					deltaX = -deltaX;
					xposi -= ((xposi + size - GreenView.this.box.xMax) * 2);
				}

			}
		}
	}
}

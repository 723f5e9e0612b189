/*
 * Plays hole 5 of the course as a full-screen activity. A custom view draws the green, runs the
 * ball physics one step per frame and turns drag gestures into putts. The view keeps redrawing
 * itself through invalidate() until the ball is sunk and stopped. It then fills the score card
 * labels held by the activity and shows the hole dialog. From that dialog the player can open the
 * totals dialog or start Green6, and strokes live only in the view, so they start at zero each
 * time the activity is created.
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

public class Green5 extends Activity {
	private GreenView mGreenView;

	/**
	 * These four labels are filled in onDraw when the ball is sunk, so they are kept as fields
	 * rather than locals like the other card labels.
	 */
	private TextView first9, last9, totalpars, record;
	/**
	 * Both dialogs are non-cancelable, so the player leaves them only through their buttons:
	 * holeCard leads to Green6 or to totalCard, and totalCard closes back to holeCard.
	 */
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
				Intent intent = new Intent().setClass(Green5.this, Green6.class);
				startActivity(intent);
			}
		});

		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		// The listener reads totalCard only when clicked, which is after the assignment below, so
		// creating that dialog later in onCreate is fine.
		cardtotal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				totalCard.show();
			}
		});

		totalCard = new Dialog(this);
		totalCard.setCancelable(false);
		totalCard.setContentView(R.layout.card_dlg);
		totalCard.setTitle(R.string.app_name);

		// The in and out hole and par rows are set from Par once, at creation, and are not touched
		// again; only the four labels kept as fields change when the hole ends.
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
				// Closes only the totals, leaving holeCard visible underneath.
				totalCard.dismiss();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing the dialogs before finish() keeps their windows from outliving the activity.
		// Because every stop finishes the activity, starting Green6 ends this hole and back never
		// returns to it.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}

	/**
	 * Owns all state for the hole: the layout rectangles, ball, hole, stroke count and aim
	 * gesture. Each onDraw is one simulation step, so speeds and FRICTION act per frame, not per
	 * unit of time.
	 */
	class GreenView extends View {

		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		private Ball ball;
		private Hole hole;
		private Box box;
		/**
		 * True while a drag that began on the stopped ball is in progress; putt holds a valid
		 * point only while this is set.
		 */
		private boolean select;
		/**
		 * Counts both putts and water penalty strokes.
		 */
		private int strokes = 0;

		/**
		 * The wood, water and sand rectangles are fixed once in the constructor from the bitmap
		 * sizes; only the ball moves.
		 */
		private RectF woodh = new RectF();
		private RectF woodv2 = new RectF();
		private RectF woodv = new RectF();
		private RectF aguah = new RectF();
		private RectF bunkerh = new RectF();

		/**
		 * These are the baselines of the two status lines near the bottom of the canvas, one and
		 * two text heights above the bottom edge.
		 */
		private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow = cHeight - TropGolf.TEXT_SIZE * 2;

		private Point putt;
		private Paint red;
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_h);
		private Bitmap lisve = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_v);
		private Bitmap sandh = BitmapFactory.decodeResource(getResources(),
				R.drawable.sand_h);
		private Bitmap waterh = BitmapFactory.decodeResource(getResources(),
				R.drawable.water_h);
		private int lhWi = lisho.getWidth();
		private int lhHe = lisho.getHeight();
		private int lvWi = lisve.getWidth();
		private int lvHe = lisve.getHeight();
		private int washWi = waterh.getWidth();
		private int washHe = waterh.getHeight();
		private static final float FRICTION = 0.03f;

		public GreenView(Context context) {
			super(context);
			// woodh is centred horizontally with its top at a quarter of the height, and every
			// other hazard is placed relative to it. For example, with cWidth 320 and a 100-wide
			// bitmap, woodh spans x 110 to 210, woodv ends at x 110 and woodv2 starts at x 210.
			woodh.set(cWidth / 2 - lhWi / 2, cHeight / 4, cWidth / 2 + lhWi / 2,
					cHeight / 4 + lhHe);
			// The sand sits directly above woodh and the water directly below, both sized from the
			// water bitmap, so the sand image is stretched to that size.
			bunkerh.set(woodh.centerX() - washWi / 2, woodh.top - washHe,
					woodh.centerX() + washWi / 2, woodh.top);
			woodv.set(woodh.left - lvWi, woodh.top, woodh.left, woodh.top
					+ lvHe);
			woodv2.set(woodh.right, woodh.top, woodh.right + lvWi, woodh.top
					+ lvHe);
			aguah.set(woodh.centerX() - washWi / 2, woodh.bottom,
					woodh.centerX() + washWi / 2, woodh.bottom + washHe);
			red = new Paint();
			red.setAntiAlias(true);
			red.setARGB(0xd1, 0xff, 0, 0);
			red.setTextSize(TropGolf.TEXT_SIZE);
			box = new Box();
			// The ball starts at three quarters of the height, below the water, and the hole sits
			// near the top, so the wood and hazards lie between them.
			ball = new Ball(cWidth / 2, cHeight / 2 + cHeight / 4,
					TropGolf.BALL_SIZE);
			hole = new Hole(cWidth / 2, cHeight / 10, TropGolf.HOLE_SIZE);

		}

		/**
		 * Runs after each ball.move. A wood piece that overlaps the ball's bounding square bounces
		 * it: if the ball sticks out past the piece's top or bottom, dy is flipped, otherwise dx.
		 * A corner hit therefore counts as a top or bottom hit. Each bounce also calls decel with
		 * 40% of the current speed.
		 */
		private void obstacles() {

			if (woodh.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodh.bottom)
						|| (ball.y - ball.radius < woodh.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					// Flips dy and at once moves the ball by the new dy, stepping it back out so
					// the next frame does not bounce it again.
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
			if (woodv2.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodv2.bottom)
						|| (ball.y - ball.radius < woodv2.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;

				} else if ((ball.x - ball.radius < woodv2.left)
						|| ((ball.x + ball.radius) > woodv2.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;

				}
			}

			/* water: penalty stroke and ball placed below the hazard */
			if (aguah.contains(ball.x, ball.y)) {
				// The test uses the ball centre, so a ball that only grazes the water is not
				// penalised. The ball is set one diameter below the water's bottom edge, on its
				// centre line.
				ball.vel.setVec(0, 0);
				strokes++;
				ball.x = aguah.centerX();
				ball.y = aguah.bottom + ball.diam;
			}
			// This is applied on every frame the centre is in the sand, so the slowdown compounds,
			// with decel getting half the current speed each time.
			if (bunkerh.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			}
			// If the centre still ends up inside a side post, the ball is stopped and set one
			// diameter outside that post's outer side, at its vertical middle; woodh has no such
			// step.
			if (woodv.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);
				ball.x = woodv.left - ball.diam;
				ball.y = woodv.centerY();
			}
			if (woodv2.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);
				ball.x = woodv2.right + ball.diam;
				ball.y = woodv2.centerY();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Drawing order sets the layering: ground, hole and text first, then sand and water,
			// then the ball, and the wood last so it covers the ball.
			box.draw(canvas);
			hole.draw(canvas);
			canvas.drawText("Hole 5  Par 2", TropGolf.TXT_LEBO, lowrow, red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow,
					red);

			canvas.drawBitmap(sandh, null, bunkerh, null);
			canvas.drawBitmap(waterh, null, aguah, null);
			ball.draw(canvas);
			// Physics advances only while the ball moves, in this order each frame: move, then the
			// obstacle response, then the hole's pull.
			if (ball.moving()) {
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}

			canvas.drawBitmap(lisho, null, woodh, null);
			canvas.drawBitmap(lisve, null, woodv2, null);
			canvas.drawBitmap(lisve, null, woodv, null);

			// The aim line is drawn from the ball to the finger. The canvas is then turned 180
			// degrees about the ball and the same points are drawn in white, giving a mirrored
			// line that points away from the drag. Nothing is drawn after the rotation.
			if (select) {
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
				canvas.rotate(180, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			}

			// Once the ball is sunk and stopped, invalidate is no longer called, which ends the
			// frame loop, and the card is shown. Hole 5 and par 2 are passed here to match the
			// text drawn above.
			if (ball.sunk && !ball.moving()) {
				first9.setText(par.messfirst(strokes, 5));
				last9.setText(par.messlast(0, 0));
				totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				record.setText("BEST GAME: " + TropGolf.zeros);
				image.setBackgroundResource(par.cuantos(strokes, 2));
				holeCard.show();
			} else
				invalidate();

		}

		@Override
		public void onSizeChanged(int w, int h, int oldW, int oldH) {
			// Box gets the real view size, which can differ from the CANVAS_W and CANVAS_H used
			// for the layout; it is passed to ball.move.
			box.set(0, 0, w, h);
		}

		/**
		 * A drag must start on the ball while the ball is stopped. Moves update the aim point, and
		 * release putts toward putt and counts a stroke. A release without a valid start only
		 * clears select. Returning true keeps the view receiving the rest of the gesture.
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
	}
}

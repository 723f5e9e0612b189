/*
 * Runs hole 10 as a full-screen activity: GreenView draws two side planks, one vertical plank
 * hanging from the top, a sand bunker, the hole and the ball. Each onDraw paints the scene,
 * advances a moving ball one step, applies the plank bounces and the bunker slowdown, and then
 * calls invalidate for the next frame. A drag that begins on the resting ball becomes a putt and a
 * counted stroke on release. When the ball is sunk and has stopped, the loop ends and the hole
 * card shows the last-nine score; its buttons open Green11 or the total card.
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

public class Green10 extends Activity {

	private GreenView mGreenView;
	private Dialog holeCard, totalCard;
	private ImageView image;
	private TextView first9, last9, totalpars, record;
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
				// Green11 starts on top of this activity, which triggers onStop and finishes this
				// one.
				Intent intent = new Intent().setClass(Green10.this,
						Green11.class);
				startActivity(intent);
			}
		});

		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		cardtotal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// totalCard is assigned below, but it is read only when the button is clicked,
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
		// The cards are dismissed before finish so their windows do not outlive the activity, and
		// Back cannot return to a played hole.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}

	class GreenView extends View {
		private static final float FRICTION = 0.03f;
		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		private int strokes = 0;
		/**
		 * Three planks and one sand patch share the canvas. Their rect sizes come from the decoded
		 * bitmaps, which onDraw stretches into these rects.
		 */
		private RectF woodh = new RectF();
		private RectF woodh2 = new RectF();
		private RectF woodv = new RectF();
		private RectF bunkerh = new RectF();
		/**
		 * Baselines for the two status lines, one and two text sizes above the canvas bottom.
		 */
		private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow = cHeight - TropGolf.TEXT_SIZE * 2;
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_h);
		private Bitmap lisve = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_v);
		private Bitmap sandh = BitmapFactory.decodeResource(getResources(),
				R.drawable.sand_h);
		private int lhWi = lisho.getWidth();
		private int lhHe = lisho.getHeight();
		private int lvWi = lisve.getWidth();
		private int lvHe = lisve.getHeight();
		private int shWi = sandh.getWidth();
		private int shHe = sandh.getHeight();
		private boolean select;
		private Point putt;
		private Paint red;
		private Box box;
		private Ball ball;
		private Hole hole;

		public GreenView(Context context) {
			super(context);
			// Both side planks are centred on one third of the height with integer halving, e.g.
			// lhHe 21 gives top h/3-10 and bottom h/3+10, a 20-pixel rect that the bitmap is
			// squeezed into.
			woodh.set(0, cHeight / 3 - lhHe / 2, lhWi, cHeight / 3 + lhHe / 2);
			woodh2.set(cWidth - lhWi, cHeight / 3 - lhHe / 2, cWidth, cHeight
					/ 3 + lhHe / 2);
			// The vertical plank is centred horizontally and hangs from the top edge.
			woodv.set(cWidth / 2 - lvWi / 2, 0, cWidth / 2 + lvWi / 2, lvHe);
			// The bunker's top edge sits at half height. With a 480-high canvas it starts at 240,
			// between the ball start at 360 and the hole at 160.
			bunkerh.set(cWidth / 2 - shWi / 2, cHeight / 2,
					cWidth / 2 + shWi / 2, cHeight / 2 + shHe);
			red = new Paint();
			red.setAntiAlias(true);
			red.setARGB(209, 255, 0, 0);
			red.setTextSize(TropGolf.TEXT_SIZE);
			box = new Box();
			ball = new Ball(cWidth / 2, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
			// The hole sits at the centre column at one third of the height, level with the side
			// planks' centres and in the gap between them.
			hole = new Hole(cWidth / 2, cHeight / 3, TropGolf.HOLE_SIZE);
		}

		/**
		 * Each plank applies the same edge test in turn, and each test reads the position as left
		 * by the previous one, so a bounce off woodh can change what woodh2 or woodv see in the
		 * same frame.
		 */
		private void obstacles() {
			if (woodh.intersects(ball.x - ball.radius, ball.y
					- ball.radius, ball.x + ball.radius, ball.y
					+ ball.radius)) {
				// An overrun past the top or bottom is taken as a vertical hit. dy is negated and
				// applied once to step the ball out, and a side hit is tested only when there is
				// none.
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
			if (woodh2.intersects(ball.x - ball.radius, ball.y
					- ball.radius, ball.x + ball.radius, ball.y
					+ ball.radius)) {
				if (ball.y + ball.radius > woodh2.bottom
						|| ball.y - ball.radius < woodh2.top) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if (ball.x - ball.radius < woodh2.left
						|| ball.x + ball.radius > woodh2.right) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}
			if (woodv.intersects(ball.x - ball.radius, ball.y
					- ball.radius, ball.x + ball.radius, ball.y
					+ ball.radius)) {
				if (ball.y + ball.radius > woodv.bottom
						|| ball.y - ball.radius < woodv.top) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if (ball.x - ball.radius < woodv.left
						|| ball.x + ball.radius > woodv.right) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}
			// Half the current speed goes to decel on every frame the centre is inside, so the
			// bunker keeps slowing the ball for as long as it is crossing the sand.
			if (bunkerh.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			}

			// If a centre is left inside any plank, the ball is stopped and returned to its start
			// spot.
			if (woodh.contains(ball.x, ball.y) || woodh2.contains(ball.x, ball.y) || woodv.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);
				ball.x = cWidth / 2;
				ball.y = cHeight / 2 + cHeight / 4;
			}
		}

		protected void onDraw(Canvas canvas) {
			box.draw(canvas);
			hole.draw(canvas);
			canvas.drawText("Hole 10  Par 2", TropGolf.TXT_LEBO, lowrow, red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
			// Sand is drawn before the ball so the ball appears over it, while the planks are
			// drawn after the ball and cover it.
			canvas.drawBitmap(sandh, null, bunkerh, null);
			ball.draw(canvas);
			if (ball.moving()) {
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}
			canvas.drawBitmap(lisho, null, woodh, null);
			canvas.drawBitmap(lisho, null, woodh2, null);
			canvas.drawBitmap(lisve, null, woodv, null);

			if (select) {
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
				// The 180-degree rotation about the ball mirrors the finger point for the white
				// line and stays in effect only for the rest of this frame.
				canvas.rotate(180f, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			}
			// Stopping here without invalidate ends the frame loop. Hole 10 goes into the last
			// nine via messlast(strokes, 10), with the first nine passed zeros, and cuantos rates
			// the strokes against par 2.
			if (ball.sunk && !ball.moving()) {
				first9.setText(par.messfirst(0, 0));
				last9.setText(par.messlast(strokes, 10));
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
			// The bounds used by ball.move track the real view size, while the obstacle layout
			// uses the CANVAS constants.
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
			// Consuming the event keeps the rest of the gesture delivered here.
			return (true);
		}
	}
}

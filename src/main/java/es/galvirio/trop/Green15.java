/*
 * Plays one putting hole on a full-screen custom view. GreenView draws the green and moves the
 * ball once per frame. Each frame it bounces or slows the ball against wooden bars and sand traps,
 * and touch gestures aim and strike the ball while counting strokes. onDraw keeps asking for
 * redraws until the ball has sunk and stopped; it then fills the total card's score fields and
 * shows the hole card. That card's buttons start Green16 or open the total card, and onStop
 * dismisses both cards and finishes the activity. The view is set before the dialogs exist, which
 * works because drawing only starts after onCreate returns.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Green15 extends Activity {
    private GreenView mGreenView;
    /**
     * holeCard appears when the ball is sunk and at rest; totalCard is opened only from holeCard's
     * cardtotal button.
     */
    private Dialog holeCard, totalCard;
    private ImageView image;
    /**
     * Kept as fields because onDraw fills them when the hole ends, unlike the four in/out labels
     * set once in onCreate.
     */
    private TextView last9, first9, totalpars, record;
    private Par par = new Par();

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must run before setContentView, since Android rejects window features requested after
	// content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// Carga el GreenView, en lugar de un layout desde un XML
	mGreenView = new GreenView(this);
	setContentView(mGreenView);
	// Muestra el card del hoyo
	holeCard = new Dialog(this);
	holeCard.setContentView(R.layout.hole_dlg);
	// Back cannot close the card, so the player leaves it only through its buttons.
	holeCard.setCancelable(false);
	holeCard.setTitle(R.string.app_name);
	image = (ImageView) holeCard.findViewById(R.id.image);

	Button conti = (Button) holeCard.findViewById(R.id.conti);
	conti.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// This activity is not finished here; onStop finishes it once Green16 covers it.
		Intent intent = new Intent().setClass(Green15.this, Green16.class);
		startActivity(intent);
	    }
	});

	Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
	cardtotal.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		totalCard.show();
	    }
	});

	// El total card
	totalCard = new Dialog(this);
	totalCard.setCancelable(false);
	totalCard.setContentView(R.layout.card_dlg);
	totalCard.setTitle(R.string.app_name);

	TextView inholes = (TextView) totalCard.findViewById(R.id.inholes);
	// These labels do not depend on this hole's score, so they are filled once at creation.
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
	continn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		totalCard.dismiss();
	    }
	});
    }

    @Override
    protected void onStop() {
	super.onStop();
	// Dismissed before finish() so the cards' windows do not outlive the activity.
	holeCard.dismiss();
	totalCard.dismiss();
	finish();
    }

    class GreenView extends View {
	// Dimensiones del Box
	private int cWidth = TropGolf.CANVAS_W, cHeight = TropGolf.CANVAS_H;
	private RectF woodh = new RectF(), woodv = new RectF(), bunkerh = new RectF(),
		bunkerh2 = new RectF(), bunkerh3 = new RectF();
	private Paint red;
	private Box box;
	private Ball ball;
	private Hole hole;
	// Interaccion con el jugador
	private boolean select;
	private Point putt;
	/**
	 * Text baselines: lowrow is one text height above the bottom and uprow two, so the two status
	 * lines stack.
	 */
	private int strokes = 0, lowrow = cHeight - TropGolf.TEXT_SIZE, uprow = cHeight
		- TropGolf.TEXT_SIZE * 2;
	// Fondos
	private Bitmap lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h),
		lisve = BitmapFactory.decodeResource(getResources(), R.drawable.list_v),
		sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h);
	// Otros valores
	private int lhWi = lisho.getWidth(), lhHe = lisho.getHeight(), lvWi = lisve.getWidth(),
		shWi = sandh.getWidth(), shHe = sandh.getHeight(), lvHe = lisve.getHeight();

	public GreenView(Context context) {
	    super(context);
	    // Each rect is placed from woodh's corners. woodh is a bar from the left edge at
	    // mid-height, woodv rises from woodh's right end, and bunkerh sits just right of woodh.
	    // Example: with cHeight 480 and a 200x20 list_h, woodh spans x 0..200 and y 240..260.
	    woodh.set(0, cHeight / 2, lhWi, cHeight / 2 + lhHe);
	    woodv.set(woodh.right - lvWi, woodh.top - lvHe, woodh.right, woodh.top);
	    bunkerh.set(woodh.right, woodh.bottom - shHe, woodh.right + shWi, woodh.bottom);
	    bunkerh2.set(0, woodv.top, shWi, woodv.top + shHe);
	    bunkerh3.set(woodh.right, 0, woodh.right + shWi, shHe);
	    red = new Paint();
	    red.setAntiAlias(true);
	    // Alpha 209 of 255 gives mostly opaque red status text.
	    red.setARGB(209, 255, 0, 0);
	    red.setTextSize(TropGolf.TEXT_SIZE);
	    box = new Box();
	    ball = new Ball(cWidth / 4, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
	    hole = new Hole(cWidth / 6, cHeight / 8, TropGolf.HOLE_SIZE);
	}

	/**
	 * Runs once per frame after ball.move. For each bar whose box overlaps the ball's bounding
	 * square, decel is given 30% of the current speed. The velocity component is then negated and
	 * added back, which steps the ball out along that axis. Top and bottom are tested first, so a
	 * corner overlap bounces vertically.
	 */
	private void obstacles() {
	    if (woodh.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius,
		    ball.y + ball.radius)) {
		if (ball.y + ball.radius > woodh.bottom || ball.y - ball.radius < woodh.top) {
		    ball.decel(0.3f * ball.vel.mag());
		    // Chained assignment, e.g. dy 4 becomes -4 and y drops by 4 in the same statement.
		    ball.y += ball.vel.dy = 0 - ball.vel.dy;
		} else if (ball.x - ball.radius < woodh.left || ball.x + ball.radius > woodh.right) {
		    ball.decel(0.3f * ball.vel.mag());
		    ball.x += ball.vel.dx = 0 - ball.vel.dx;
		}
	    }
	    if (woodv.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius,
		    ball.y + ball.radius)) {
		if (ball.y + ball.radius > woodv.bottom || ball.y - ball.radius < woodv.top) {
		    ball.decel(0.3f * ball.vel.mag());
		    ball.y += ball.vel.dy = 0 - ball.vel.dy;
		} else if (ball.x - ball.radius < woodv.left || ball.x + ball.radius > woodv.right) {
		    ball.decel(0.3f * ball.vel.mag());
		    ball.x += ball.vel.dx = 0 - ball.vel.dx;
		}
	    }
	    // Sand tests only the ball's centre and applies on every frame it stays inside.
	    if (bunkerh.contains(ball.x, ball.y)) ball.decel(0.5f * ball.vel.mag());
	    if (bunkerh2.contains(ball.x, ball.y)) ball.decel(0.5f * ball.vel.mag());
	    if (bunkerh3.contains(ball.x, ball.y)) ball.decel(0.5f * ball.vel.mag());
	    // If the centre still ends inside woodv, the ball is stopped and set one diameter left of
	    // woodv's left edge, level with its centre.
	    if (woodv.contains(ball.x, ball.y)) {
		ball.vel.setVec(0, 0);
		ball.x = woodv.left - ball.diam;
		ball.y = woodv.centerY();
	    }
	}

	/**
	 * Drawing and physics share this method. The ball is drawn before it moves, so the frame shows
	 * the previous position.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	    box.draw(canvas);
	    hole.draw(canvas);
	    canvas.drawText("Hole 15  Par 3", TropGolf.TXT_LEBO, lowrow, red);
	    canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
	    canvas.drawBitmap(sandh, null, bunkerh, null);
	    canvas.drawBitmap(sandh, null, bunkerh2, null);
	    canvas.drawBitmap(sandh, null, bunkerh3, null);
	    ball.draw(canvas);
	    if (ball.moving()) {
		ball.move(box, FRICTION);
		obstacles();
		hole.influence(ball);
	    }
	    // Bars are drawn after the ball, so the ball passes under their images.
	    canvas.drawBitmap(lisho, null, woodh, null);
	    canvas.drawBitmap(lisve, null, woodv, null);
	    // Dibuja la linea de apuntar en dos partes, la segunda girada 180 grados
	    // alrededor de la bola
	    if (select) {
		canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
		canvas.rotate(180, ball.x, ball.y);
		canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	    }
	    // Muestra el card del hoyo jugado
	    if (ball.sunk && !ball.moving()) {
		first9.setText(par.messfirst(0, 0));
		// 15 is this hole's number.
		last9.setText(par.messlast(strokes, 15));
		totalpars.setText("PAR: 42" + "  PLAYER: " + par.totalpar());
		record.setText("BEST GAME: " + TropGolf.zeros);
		// The card image is chosen from strokes against this hole's par of 3.
		image.setBackgroundResource(par.cuantos(strokes, 3));
		holeCard.show();
	    } else {
		invalidate();
	    }
	}

	@Override
	public void onSizeChanged(int width, int height, int widthOld, int heightOld) {
	    // Only Box uses the real view size.
	    box.set(0, 0, width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent touch) {
	    int xpos = (int) touch.getX(), ypos = (int) touch.getY();
	    // Aiming can start only while the ball is at rest and the press lands on the ball.
	    if (touch.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) {
		select = ball.touches(xpos, ypos);
		if (select) putt = new Point(xpos, ypos);
	    }
	    if (touch.getAction() == MotionEvent.ACTION_MOVE && select) putt = new Point(xpos, ypos);
	    if (touch.getAction() == MotionEvent.ACTION_UP) {
		if (select) {
		    // The aim point is the last drag position, or the press point if there was no drag;
		    // every release clears the selection.
		    ball.putt(putt);
		    strokes++;
		}
		select = false;
	    }
	    return true;
	}

	private static final float FRICTION = 0.03f;
    }
}

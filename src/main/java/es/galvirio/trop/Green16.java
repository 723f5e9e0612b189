/*
 * Plays hole 16 in the same way as the other green screens and continues to Green17. Its layout
 * has two stacked bars at mid-width with bunkers on their left, water at the top left, and a
 * sideways bunker. An owl stopper slides along the water's bottom edge between the box's left side
 * and the bars. Water adds a penalty stroke and moves the ball beside it, while a centre ending
 * inside a bar sends the ball back to its start. Each frame onDraw advances Stopper and only
 * afterwards copies its position into owlST, so collisions use the previous frame's owl position.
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

public class Green16 extends Activity {
    private GreenView mGreenView;
    private Dialog holeCard, totalCard;
    private ImageView image;
    private TextView last9, first9, totalpars, record;
    private Par par = new Par();

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must precede setContentView, as Android rejects features requested after content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// Carga el GreenView, en lugar de un layout desde un XML
	mGreenView = new GreenView(this);
	setContentView(mGreenView);
	// Muestra el card del hoyo
	holeCard = new Dialog(this);
	holeCard.setContentView(R.layout.hole_dlg);
	// Not cancelable; the player leaves only through the card's buttons.
	holeCard.setCancelable(false);
	holeCard.setTitle(R.string.app_name);
	image = (ImageView) holeCard.findViewById(R.id.image);

	Button conti = (Button) holeCard.findViewById(R.id.conti);
	conti.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// onStop finishes this activity once Green17 covers it.
		Intent intent = new Intent().setClass(Green16.this, Green17.class);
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
	/**
	 * owlST stays empty until the first onDraw sets it, so the owl cannot be hit before then.
	 */
	private RectF woodv = new RectF(), woodv2 = new RectF(), owlST = new RectF(),
		aguav = new RectF(), bunkerv = new RectF(), bunkerv2 = new RectF(),
		bunkerh = new RectF();
	private Paint red;
	private Box box;
	private Stopper stopper;
	private Ball ball;
	private Hole hole;
	// Interaccion con el jugador
	private boolean select;
	private Point putt;
	private int strokes = 0, lowrow = cHeight - TropGolf.TEXT_SIZE, uprow = cHeight
		- TropGolf.TEXT_SIZE * 2;
	// Fondos
	private Bitmap lisve = BitmapFactory.decodeResource(getResources(), R.drawable.list_v),
		waterv = BitmapFactory.decodeResource(getResources(), R.drawable.water_v),
		sandv = BitmapFactory.decodeResource(getResources(), R.drawable.sand_v),
		sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h),
		owl = BitmapFactory.decodeResource(getResources(), R.drawable.owl);
	// Otros valores
	private int owlWH = owl.getHeight(), lvWi = lisve.getWidth(), lvHe = lisve.getHeight(),
		svWi = sandv.getWidth(), svHe = sandv.getHeight();

	public GreenView(Context context) {
	    super(context);
	    // woodv ends at mid-height and woodv2 starts there, so together they form one wall
	    // starting at the horizontal centre. bunkerv and bunkerv2 line the wall's left side.
	    woodv.set(cWidth / 2, cHeight / 2 - lvHe, cWidth / 2 + lvWi, cHeight / 2);
	    woodv2.set(cWidth / 2, cHeight / 2, cWidth / 2 + lvWi, cHeight / 2 + lvHe);
	    bunkerv.set(woodv.left - svWi, cHeight / 2 - svHe, woodv.left, cHeight / 2);
	    bunkerv2.set(woodv2.left - svWi, cHeight / 2, woodv2.left, cHeight / 2 + svHe);
	    // The water rect takes sand_v's size, not water_v's.
	    aguav.set(0, 0, svWi, svHe);
	    // sand_v's width and height are swapped to lay the rect sideways; sand_h is drawn into it.
	    bunkerh.set(0, bunkerv2.bottom, svHe, bunkerv2.bottom + svWi);
	    red = new Paint();
	    red.setAntiAlias(true);
	    red.setARGB(209, 255, 0, 0);
	    red.setTextSize(TropGolf.TEXT_SIZE);
	    box = new Box();
	    // The owl starts at x 1 and moves 1.9 px right per frame.
	    stopper = new Stopper(1, 1.9f, owlWH);
	    // Integer division: with cWidth 320 the ball starts at 160 + 106 = 266. The hole is at 1/6
	    // width on the same row, with the wall between them.
	    ball = new Ball(cWidth / 2 + cWidth / 3, cHeight / 2, TropGolf.BALL_SIZE);
	    hole = new Hole(cWidth / 6, cHeight / 2, TropGolf.HOLE_SIZE);
	}

	/**
	 * Bars and the owl use the same bounce pattern as Green15, but decel is given 40% of the
	 * speed.
	 */
	private void obstacles() {
	    if (woodv.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius,
		    ball.y + ball.radius)) {
		if (ball.y + ball.radius > woodv.bottom || ball.y - ball.radius < woodv.top) {
		    ball.decel(0.4f * ball.vel.mag());
		    ball.y += ball.vel.dy = 0 - ball.vel.dy;
		} else if (ball.x - ball.radius < woodv.left || ball.x + ball.radius > woodv.right) {
		    ball.decel(0.4f * ball.vel.mag());
		    ball.x += ball.vel.dx = 0 - ball.vel.dx;
		}
	    }
	    if (woodv2.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius,
		    ball.y + ball.radius)) {
		if (ball.y + ball.radius > woodv2.bottom || ball.y - ball.radius < woodv2.top) {
		    ball.decel(0.4f * ball.vel.mag());
		    ball.y += ball.vel.dy = 0 - ball.vel.dy;
		} else if (ball.x - ball.radius < woodv2.left || ball.x + ball.radius > woodv2.right) {
		    ball.decel(0.4f * ball.vel.mag());
		    ball.x += ball.vel.dx = 0 - ball.vel.dx;
		}
	    }
	    if (owlST.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius,
		    ball.y + ball.radius)) {
		if (ball.y + ball.radius > owlST.bottom || ball.y - ball.radius < owlST.top) {
		    ball.decel(0.4f * ball.vel.mag());
		    ball.y += ball.vel.dy = 0 - ball.vel.dy;
		} else if (ball.x - ball.radius < owlST.left || ball.x + ball.radius > owlST.right) {
		    ball.decel(0.4f * ball.vel.mag());
		    ball.x += ball.vel.dx = 0 - ball.vel.dx;
		}
	    }
	    // Water stops the ball and adds a penalty stroke on top of the one counted on release. It
	    // places the ball one diameter right of the water at its vertical centre, and the later
	    // tests then check that new spot.
	    if (aguav.contains(ball.x, ball.y)) {
		ball.vel.setVec(0, 0);
		strokes++;
		ball.x = aguav.right + ball.diam;
		ball.y = aguav.centerY();
	    }
	    // Bunkers test only the centre and slow the ball on every frame it is inside.
	    if (bunkerh.contains(ball.x, ball.y)) ball.decel(0.5f * ball.vel.mag());
	    if (bunkerv.contains(ball.x, ball.y)) ball.decel(0.5f * ball.vel.mag());
	    if (bunkerv2.contains(ball.x, ball.y)) ball.decel(0.5f * ball.vel.mag());
	    // A centre inside either bar stops the ball and returns it to its starting point without a
	    // stroke; the coordinates repeat the constructor's start.
	    if (woodv.contains(ball.x, ball.y) || woodv2.contains(ball.x, ball.y)) {
		ball.vel.setVec(0, 0);
		ball.x = (cWidth / 2 + cWidth / 3);
		ball.y = (cHeight / 2);
	    }
	}

	/**
	 * The ball is drawn before it moves, so each frame shows the previous position.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	    box.draw(canvas);
	    hole.draw(canvas);
	    canvas.drawText("Hole 16  Par 3", TropGolf.TXT_LEBO, lowrow, red);
	    canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
	    canvas.drawBitmap(sandv, null, bunkerv, null);
	    canvas.drawBitmap(sandv, null, bunkerv2, null);
	    canvas.drawBitmap(waterv, null, aguav, null);
	    canvas.drawBitmap(sandh, null, bunkerh, null);
	    ball.draw(canvas);
	    if (ball.moving()) {
		ball.move(box, FRICTION);
		obstacles();
		hole.influence(ball);
	    }
	    // Bars are drawn over the ball.
	    canvas.drawBitmap(lisve, null, woodv, null);
	    canvas.drawBitmap(lisve, null, woodv2, null);
	    // The stopper steps once per frame, so its speed follows the redraw rate and it freezes
	    // when the loop ends.
	    stopper.blockMoving();
	    // The owl is drawn with last frame's rect before owlST is set below the water at the new
	    // xposi.
	    canvas.drawBitmap(owl, null, owlST, null);
	    owlST.set(stopper.xposi, aguav.bottom, stopper.xposi + owlWH, aguav.bottom + owlWH);
	    // Dibuja la linea de apuntar en dos partes, la segunda girada 180 grados
	    // alrededor de la bola
	    if (select) {
		canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
		// The rotation is the frame's last drawing, so leaving it in place affects nothing.
		canvas.rotate(180, ball.x, ball.y);
		canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	    }
	    // Muestra el card del hoyo jugado
	    if (ball.sunk && !ball.moving()) {
		first9.setText(par.messfirst(0, 0));
		// 16 is this hole's number.
		last9.setText(par.messlast(strokes, 16));
		totalpars.setText("PAR: 42" + "  PLAYER: " + par.totalpar());
		record.setText("BEST GAME: " + TropGolf.zeros);
		image.setBackgroundResource(par.cuantos(strokes, 3));
		holeCard.show();
	    } else {
		invalidate();
	    }
	}

	@Override
	public void onSizeChanged(int width, int height, int widthOld, int heightOld) {
	    // Only Box gets the real view size.
	    box.set(0, 0, width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent touch) {
	    int xpos = (int) touch.getX(), ypos = (int) touch.getY();
	    // Aiming starts only when the ball is at rest and the press lands on it.
	    if (touch.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) {
		select = ball.touches(xpos, ypos);
		if (select) putt = new Point(xpos, ypos);
	    }
	    if (touch.getAction() == MotionEvent.ACTION_MOVE && select) putt = new Point(xpos, ypos);
	    if (touch.getAction() == MotionEvent.ACTION_UP) {
		if (select) {
		    // A release while the ball is selected strikes it with the last aim point and counts a
		    // stroke.
		    ball.putt(putt);
		    strokes++;
		}
		select = false;
	    }
	    return true;
	}

	private static final float FRICTION = 0.03f;

	/**
	 * Moves an x position back and forth between box.xMin and woodv's left edge.
	 */
	class Stopper {
	    private float xposi, deltaX, size;

	    Stopper(float x, float deltaX, float size) {
		xposi = x;
		this.deltaX = deltaX;
		this.size = size;
	    }

	    /**
	     * Moving right, the stopper reverses and mirrors its overshoot back inside. Example: size
	     * 40, woodv.left 160, xposi 119.5 plus 1.9 is 121.4. That puts its right side 1.4 past the
	     * edge, so deltaX becomes -1.9 and xposi becomes 118.6. The sign test keeps it from
	     * flipping again on the next frame.
	     */
	    public void blockMoving() {
		xposi += deltaX;
		if (xposi < box.xMin && deltaX < 0) {
		    deltaX = 0 - deltaX;
		    // Subtracting twice xposi turns it into -xposi, reflecting around zero, e.g. -1.2
		    // becomes 1.2.
		    xposi -= (2 * (xposi));
		} else if (xposi + size > woodv.left && deltaX > 0) {
		    deltaX = 0 - deltaX;
		    xposi -= (2 * (xposi + size - woodv.left));
		}
	    }
	}
    }
}

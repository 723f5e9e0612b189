/*
 * Runs hole 12 with the same structure as hole 11: a custom view draws the green, moves the ball
 * inside onDraw and turns a drag on the ball into a putt, and two dialogs show the hole result and
 * the scorecard once the ball is sunk and stopped. The green has two horizontal wood posts, a
 * vertical post hanging under the right-hand one, two sand patches that slow the ball and a
 * picture drawn in the pocket beside the vertical post. There is no moving obstacle, and the hole
 * card's continue button starts Green13.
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

public class Green12 extends Activity {
	
	private GreenView mGreenView;
	private Dialog holeCard, totalCard;
	private ImageView image;
	private TextView last9, first9, totalpars, record;
	/**
	 * Supplies the fixed scorecard columns at creation and the nine-hole rows and result image at
	 * the end of the hole.
	 */
	private Par par = new Par();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must precede setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
		
		holeCard = new Dialog(this);
	    holeCard.setContentView(R.layout.hole_dlg);
	    // Back cannot close the hole card; onStop dismisses it when the activity goes away.
	    holeCard.setCancelable(false);
	    holeCard.setTitle(R.string.app_name);
	    
	    image = (ImageView) holeCard.findViewById(R.id.image);
	    
	    Button conti = (Button) holeCard.findViewById(R.id.conti);
		conti.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting Green13 stops this activity, whose onStop then dismisses the dialogs
				// and finishes it.
				Intent intent = new Intent().setClass(Green12.this, Green13.class);
				startActivity(intent);
			}
		});
	    
	    Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
	    cardtotal.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// totalCard is assigned below, but clicks only arrive after onCreate returns.
				totalCard.show();			
			}
		});
	    
	    totalCard = new Dialog(this);
	    totalCard.setCancelable(false);
	    totalCard.setContentView(R.layout.card_dlg);
	    totalCard.setTitle(R.string.app_name);
	    
	    TextView inholes = (TextView) totalCard.findViewById(R.id.inholes);
	    // These columns are filled once and stay fixed for the hole.
	    inholes.setText(par.inho);
	    
	    TextView inpars = (TextView) totalCard.findViewById(R.id.inpars);
	    inpars.setText(par.innho);
	    
	    TextView outholes = (TextView) totalCard.findViewById(R.id.outholes);
	    outholes.setText(par.outho);
	    
	    TextView outpars = (TextView) totalCard.findViewById(R.id.outpars);
	    outpars.setText(par.outtho);
	    
	    // Held in fields because onDraw fills them when the hole ends.
	    last9 = (TextView) totalCard.findViewById(R.id.last9);
	    first9 = (TextView) totalCard.findViewById(R.id.first9);
	    totalpars = (TextView) totalCard.findViewById(R.id.totalpars);
	    record = (TextView) totalCard.findViewById(R.id.record);
	    
	    Button continn = (Button) totalCard.findViewById(R.id.continn);
			continn.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					totalCard.dismiss();
				}
			});
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing the cards before finish() keeps their windows from outliving the activity.
		// Finishing on every stop means the hole is never resumed.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}
	
	class GreenView extends View {

			private int cWidth = TropGolf.CANVAS_W;
			private int cHeight = TropGolf.CANVAS_H;
			private static final float FRICTION = 0.03f;
			/**
			 * Counts released putts only; sand slows the ball but adds no stroke.
			 */
			private int strokes = 0;			
			
			private RectF woodh = new RectF();
			private RectF woodh2 = new RectF();
			private RectF woodv = new RectF();
			private RectF bunkerh = new RectF();
			private RectF bunkerh2 = new RectF();
			/**
			 * zeppo is only drawn; obstacles never tests it, so the ball rolls across it.
			 */
			private RectF zeppo = new RectF();
			
			private int lowrow = (cHeight - TropGolf.TEXT_SIZE);
			private int uprow = (cHeight - (TropGolf.TEXT_SIZE * 2));
			
			private Bitmap lisho = BitmapFactory.decodeResource(this.getResources(), R.drawable.list_h);
			private Bitmap lisve = BitmapFactory.decodeResource(this.getResources(), R.drawable.list_v);
			private Bitmap sandh = BitmapFactory.decodeResource(this.getResources(), R.drawable.sand_h);
			private Bitmap zepp = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_7wiz);

			private int lhWi = lisho.getWidth();
			private int lhHe = lisho.getHeight();
			private int lvWi = lisve.getWidth();
			private int lvHe = lisve.getHeight();
			private int shWi = sandh.getWidth();
			private int shHe = sandh.getHeight();
			
			private Paint red;
			private Box box;
			private Ball ball;
			private Hole hole;
			private Point putt;
			private boolean select;
			  
			public GreenView(Context context) {
			    super(context);
			    
			    // woodh sits on the left edge a third of the way down, woodh2 on the right edge
			    // halfway down, and woodv hangs from woodh2's left end. bunkerh starts at woodh's
			    // right end a fifth down, bunkerh2 rests on top of woodh2, and zeppo fills the
			    // area right of woodv. With cHeight 800 and lhHe 20: woodh spans y 266 to 286 and
			    // woodh2 spans 400 to 420.
			    woodh.set(0, (cHeight/3), lhWi, ((cHeight/3)+lhHe));
			    woodh2.set((cWidth-lhWi), (cHeight/2), cWidth, (cHeight/2+lhHe));
			    woodv.set(woodh2.left, woodh2.bottom, (woodh2.left+lvWi), (woodh2.bottom+lvHe));
			    bunkerh.set(lhWi, (cHeight/5), (lhWi+shWi), ((cHeight/5)+shHe));
			    bunkerh2.set((cWidth-shWi), (woodh2.top-shHe), (cWidth), (woodh2.top));
			    zeppo.set(woodv.right, woodh2.bottom, cWidth, woodv.bottom);
			    
			    red = new Paint();
			    red.setAntiAlias(true);
				red.setARGB(209, 255, 0, 0); 
				red.setTextSize(TropGolf.TEXT_SIZE);
			    
			    box = new Box();
			    
			    // The tee is a quarter across and three quarters down; the hole is at cWidth/2 +
			    // cWidth/3, which is 400 of 480, a quarter down.
			    ball = new Ball((cWidth/4), (cHeight/2)+(cHeight/4),TropGolf.BALL_SIZE);
			    
			    hole = new Hole((cWidth/2)+(cWidth/3), (cHeight/4),TropGolf.HOLE_SIZE);
			    
			}
			
			/**
			 * Same bounce rule as hole 11: the ball's bounding square is tested against each post,
			 * vertical overlap is checked before side overlap, and each bounce calls ball.decel
			 * with 0.4 of the speed magnitude.
			 */
			private void obstacles() {

				if (woodh.intersects((ball.x-ball.radius), (ball.y-ball.radius),
						(ball.x+ball.radius), (ball.y+ball.radius))) {
					if ((ball.y+ball.radius) > woodh.bottom
							|| (ball.y-ball.radius) < woodh.top) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.y += ball.vel.dy = -ball.vel.dy;
					} else if ((ball.x-ball.radius) < woodh.left
							|| (ball.x+ball.radius) > woodh.right) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x += ball.vel.dx = -ball.vel.dx;
					}
				}
				if (woodh2.intersects((ball.x-ball.radius), (ball.y-ball.radius),
						(ball.x+ball.radius), (ball.y+ball.radius))) {
					if ((ball.y+ball.radius) > woodh2.bottom
							|| (ball.y-ball.radius) < woodh2.top) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.y += ball.vel.dy = -ball.vel.dy;
					} else if ((ball.x-ball.radius) < woodh2.left
							|| (ball.x+ball.radius) > woodh2.right) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x += ball.vel.dx = -ball.vel.dx;
					}
				}
				if (woodv.intersects((ball.x-ball.radius), (ball.y-ball.radius),
						(ball.x+ball.radius), (ball.y+ball.radius))) {
					if ((ball.y+ball.radius) > woodv.bottom
							|| (ball.y-ball.radius) < woodv.top) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.y += ball.vel.dy = -ball.vel.dy;
					} else if ((ball.x-ball.radius) < woodv.left
							|| (ball.x+ball.radius) > woodv.right) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x += ball.vel.dx = -ball.vel.dx;
					}
				}
				// Runs on every frame the centre stays in the sand, so the ball keeps losing speed
				// with no stroke added.
				if (bunkerh.contains(ball.x, ball.y)) {
					ball.decel(ball.vel.mag() * 0.5f);
				}
				if (bunkerh2.contains(ball.x, ball.y)) {
					ball.decel(ball.vel.mag() * 0.5f);
				}
				// A centre inside the left post sends the stopped ball back to the tee without
				// adding a stroke.
				if (woodh.contains(ball.x, ball.y)) {
					ball.vel.setVec(0, 0);
					ball.x = (cWidth/4);
					ball.y = (cHeight/2)+(cHeight/4);
				}
				// A centre left inside woodh2 puts the stopped ball at woodv's vertical centre,
				// one diameter left of woodv's left edge.
				if (woodh2.contains(ball.x, ball.y)) {
					ball.vel.setVec(0, 0);
					ball.x = woodv.left - ball.diam;
					ball.y = woodv.centerY();
				}
			}

			/**
			 * Sand and the picture are drawn under the ball, and the posts over it; the ball is
			 * drawn before this frame's move.
			 */
			protected void onDraw(Canvas canvas) {
				
			    box.draw(canvas);
			    hole.draw(canvas);
			    canvas.drawText("Hole 12  Par 2", TropGolf.TXT_LEBO, lowrow, red);
			    canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
			    canvas.drawBitmap(sandh, null, bunkerh, null);
			    canvas.drawBitmap(sandh, null, bunkerh2, null);
			    canvas.drawBitmap(zepp, null, zeppo, null);
			    ball.draw(canvas);
			    
			    // Physics runs once per redraw, only while the ball is moving.
			    if (ball.moving()) {
			    	ball.move(box, FRICTION);
			    	obstacles();
			    	hole.influence(ball);
			    }
			    
			    canvas.drawBitmap(lisho, null, woodh, null);
			    canvas.drawBitmap(lisho, null, woodh2, null);
			    canvas.drawBitmap(lisve, null, woodv, null);
			    
			    // The black aim line runs to the touch point, and the white one is the same line
			    // turned 180 degrees about the ball.
			    if (select) {
			  	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
				canvas.rotate(180, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			    }
			    
			    // Sunk and stopped fills the scorecard with hole 12's score, picks the result
			    // image with par 2, shows the hole card and ends the invalidate loop.
			    if (ball.sunk && !ball.moving()) {
			    first9.setText(par.messfirst(0, 0));
			    last9.setText(par.messlast(strokes, 12));
			    totalpars.setText("PAR: 42" + "  PLAYER: " + par.totalpar());
			    record.setText("BEST GAME: " + TropGolf.zeros);
			    image.setBackgroundResource(par.cuantos(strokes, 2));
			    holeCard.show();
			    } else {
			      invalidate();
			    }
			}

			/**
			 * The ball's bounds use the real view size, while the layout uses the fixed canvas
			 * constants.
			 */
			public void onSizeChanged(int w, int h, int oldW, int oldH) {
				box.set(0, 0, w, h);
			}

			/**
			 * A touch down on a stopped ball selects it, moving updates the aim, and lifting putts
			 * and adds a stroke; returning true keeps the rest of the gesture coming to this view.
			 */
			public boolean onTouchEvent(MotionEvent evt) {
				   int xpos = (int) evt.getX();
				   int ypos = (int) evt.getY();

				   if (evt.getAction() == MotionEvent.ACTION_DOWN) {
				   if (!ball.moving()) {
				   select = ball.touches(xpos, ypos);
				   if (select) putt = new Point(xpos, ypos);
				   }
				   }
				   if (evt.getAction() == MotionEvent.ACTION_MOVE) {
				   if (select) putt = new Point(xpos, ypos);
				   }
				   if (evt.getAction() == MotionEvent.ACTION_UP) {
				   if (select) {
				   ball.putt(putt); 
				   strokes = strokes + 1;}
			  	   select = false;
				   }
				return true;
				}
	}
}

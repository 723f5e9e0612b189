/*
 * Runs hole 11 as a full-screen activity in which a custom view draws the green, moves the ball
 * once per frame and turns a drag on the ball into a putt, while two dialogs show the hole result
 * and the running scorecard. onCreate builds the view first, then both dialogs, and keeps the
 * scorecard's text views in fields that the view's onDraw fills once the ball is sunk and has
 * stopped. Each frame draws, then advances the ball, resolves obstacles and calls hole.influence,
 * and keeps itself going with invalidate until that end condition shows the hole card instead. The
 * hole card's continue button starts Green12.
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

public class Green11 extends Activity {
	
	private GreenView mGreenView;
	private Dialog holeCard, totalCard;
	private ImageView image;
	private TextView last9, first9, totalpars, record;
	/**
	 * One Par per activity: its inho, innho, outho and outtho values fill the fixed scorecard
	 * columns at creation, and its methods build the nine-hole rows and result image when the hole
	 * ends.
	 */
	private Par par = new Par();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android rejects the window
		// feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
		
		holeCard = new Dialog(this);
	    holeCard.setContentView(R.layout.hole_dlg);
	    // With cancelling off, the back key cannot close the hole card; it stays up until onStop
	    // dismisses it, and its buttons only open the scorecard or move on.
	    holeCard.setCancelable(false);
	    holeCard.setTitle(R.string.app_name);
	    
	    image = (ImageView) holeCard.findViewById(R.id.image);
	    
	    Button conti = (Button) holeCard.findViewById(R.id.conti);
		conti.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting the next hole stops this activity, and onStop then dismisses both
				// dialogs and finishes it, so this hole is not left on the back stack.
				Intent intent = new Intent().setClass(Green11.this, Green12.class);
				startActivity(intent);
			}
		});
	    
	    Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
	    cardtotal.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// totalCard is only assigned further down, but a click can only arrive after
				// onCreate returns, so the field is set by then.
				totalCard.show();			
			}
		});
	    
	    totalCard = new Dialog(this);
	    totalCard.setCancelable(false);
	    totalCard.setContentView(R.layout.card_dlg);
	    totalCard.setTitle(R.string.app_name);
	    
	    TextView inholes = (TextView) totalCard.findViewById(R.id.inholes);
	    // These four columns are set once here and do not change during the hole.
	    inholes.setText(par.inho);
	    
	    TextView inpars = (TextView) totalCard.findViewById(R.id.inpars);
	    inpars.setText(par.innho);
	    
	    TextView outholes = (TextView) totalCard.findViewById(R.id.outholes);
	    outholes.setText(par.outho);
	    
	    TextView outpars = (TextView) totalCard.findViewById(R.id.outpars);
	    outpars.setText(par.outtho);
	    
	    // Kept in fields rather than locals because onDraw writes them when the ball is sunk.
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
		// Finishing on every stop means leaving this screen never returns to a half-played hole.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}
	
	/**
	 * Inner class, so it can reach the activity's dialogs, scorecard fields and par directly.
	 */
	class GreenView extends View {

			/**
			 * Layout is computed from the fixed TropGolf canvas size, while the bounding box gets
			 * the real view size in onSizeChanged.
			 */
			private int cWidth = TropGolf.CANVAS_W;
			private int cHeight = TropGolf.CANVAS_H;
			private static final float FRICTION = 0.03f;
			/**
			 * Counts each released putt plus one for each drop out of the water.
			 */
			private int strokes = 0;			
			
			private RectF woodv = new RectF();
			private RectF woodv2 = new RectF();
			private RectF aguah = new RectF();
			/**
			 * Starts empty and is set every frame from the stopper's position, after the goat is
			 * drawn.
			 */
			private RectF goatST = new RectF();
			
			/**
			 * Text baselines one and two text heights above the bottom; with a height of 800 and
			 * text size 20 they are 780 and 760.
			 */
			private int lowrow = (cHeight - TropGolf.TEXT_SIZE);
			private int uprow = (cHeight - (TropGolf.TEXT_SIZE * 2));
			
			/**
			 * Field initialisers run after super(context) and before the constructor body, so the
			 * size fields below and the constructor can read these bitmaps.
			 */
			private Bitmap lisve = BitmapFactory.decodeResource(this.getResources(), R.drawable.list_v);
			private Bitmap goat = BitmapFactory.decodeResource(this.getResources(), R.drawable.goat);
			private Bitmap waterh = BitmapFactory.decodeResource(this.getResources(), R.drawable.water_h);
			
			private int lvWi = lisve.getWidth();
			private int lvHe = lisve.getHeight();
			private int goWi = goat.getWidth();
			private int goHe = goat.getHeight();
			private int washWi = waterh.getWidth();
			private int washHe = waterh.getHeight();
			
			private Paint red;
			private Box box;
			private Stopper stopper;
			private Ball ball;
			private Hole hole;
			private Point putt;
			private boolean select;
			  
			public GreenView(Context context) {
			    super(context);
			    
			    // Water is centred at the top; each wood post sits one post width away from it on
			    // either side. With cWidth 480, washWi 200 and lvWi 20: aguah spans 140 to 340,
			    // woodv 100 to 120, woodv2 360 to 380.
			    aguah.set((cWidth/2)-(washWi/2), 0, (cWidth/2)+(washWi/2), washHe);
			    woodv.set((aguah.left-(lvWi*2)), 0, (aguah.left-lvWi), lvHe);
			    woodv2.set((aguah.right+lvWi), 0, (aguah.right+(lvWi*2)), lvHe);
			    
			    
			    red = new Paint();
			    red.setAntiAlias(true);
				red.setARGB(209, 255, 0, 0); 
				red.setTextSize(TropGolf.TEXT_SIZE);
			    
			    box = new Box();
			    
			    // The stopper starts at the left post's left edge, moves 1.9 px right per frame
			    // and uses the goat bitmap's width as its size.
			    stopper = new Stopper(woodv.left, 1.9f, goWi);
			    
			    // The tee is centred, three quarters down the canvas; obstacles returns the ball
			    // to this same spot when it ends up inside a post.
			    ball = new Ball((cWidth/2), (cHeight/2)+(cHeight/4),TropGolf.BALL_SIZE);
			    
			    hole = new Hole((cWidth/2), (cHeight/6),TropGolf.HOLE_SIZE);
			    
			}
			
			/**
			 * Each blocking rectangle is tested against the ball's bounding square; if the square
			 * pokes past the top or bottom it bounces vertically, else if it pokes past a side it
			 * bounces horizontally, so corner hits resolve vertically. Each bounce calls
			 * ball.decel with 0.4 of the speed magnitude.
			 */
			private void obstacles() {

				if (woodv.intersects((ball.x-ball.radius), (ball.y-ball.radius),
						(ball.x+ball.radius), (ball.y+ball.radius))) {
					if ((ball.y+ball.radius) > woodv.bottom
							|| (ball.y-ball.radius) < woodv.top) {
						ball.decel(ball.vel.mag() * 0.4f);
						// dy is negated first, then y moves by the new dy, stepping the ball one
						// frame back away from the rectangle.
						ball.y += ball.vel.dy = -ball.vel.dy;
					} else if ((ball.x-ball.radius) < woodv.left
							|| (ball.x+ball.radius) > woodv.right) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x += ball.vel.dx = -ball.vel.dx;
					}
				}
				if (woodv2.intersects((ball.x-ball.radius), (ball.y-ball.radius),
						(ball.x+ball.radius), (ball.y+ball.radius))) {
					if ((ball.y+ball.radius) > woodv2.bottom
							|| (ball.y-ball.radius) < woodv2.top) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.y += ball.vel.dy = -ball.vel.dy;
					} else if ((ball.x-ball.radius) < woodv2.left
							|| (ball.x+ball.radius) > woodv2.right) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x += ball.vel.dx = -ball.vel.dx;
					}
				}
				// A centre inside the water stops the ball, adds one stroke and drops it at the
				// water's horizontal centre, one diameter below its bottom edge.
				if (aguah.contains(ball.x, ball.y)) {
					ball.vel.setVec(0, 0);
					strokes += 1;
					ball.x = aguah.centerX();
					ball.y = aguah.bottom+ball.diam;
				}
				// goatST here still holds the rectangle set during the previous frame, because
				// onDraw updates it only after calling obstacles.
				if (goatST.intersects((ball.x-ball.radius), (ball.y-ball.radius),
						(ball.x+ball.radius), (ball.y+ball.radius))) {
					if ((ball.y+ball.radius) > goatST.bottom
							|| (ball.y-ball.radius) < goatST.top) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.y += ball.vel.dy = -ball.vel.dy;
					} else if ((ball.x-ball.radius) < goatST.left
							|| (ball.x+ball.radius) > goatST.right) {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x += ball.vel.dx = -ball.vel.dx;
					}
				}
				
				// A centre that ends up inside a post sends the ball back to the tee without
				// adding a stroke, unlike the water.
				if (woodv.contains(ball.x, ball.y)) {
					ball.vel.setVec(0, 0);
					ball.x = (cWidth/2);
					ball.y = (cHeight/2)+(cHeight/4);
				}
				if (woodv2.contains(ball.x, ball.y)) {
					ball.vel.setVec(0, 0);
					ball.x = (cWidth/2);
					ball.y = (cHeight/2)+(cHeight/4);
				}
			}

			/**
			 * The ball is drawn before it is moved, so each frame shows the previous position;
			 * posts and goat are drawn after it and cover it.
			 */
			protected void onDraw(Canvas canvas) {
				
			    box.draw(canvas);
			    hole.draw(canvas);
			    canvas.drawText("Hole 11  Par 2", TropGolf.TXT_LEBO, lowrow, red);
			    canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
			    canvas.drawBitmap(waterh, null, aguah, null);
			    ball.draw(canvas);
			    
			    // Physics advances only inside onDraw, once per redraw, so ball speed follows the
			    // frame rate.
			    if (ball.moving()) {
			    	ball.move(box, FRICTION);
			    	obstacles();
			    	hole.influence(ball);
			    }
			    
			    canvas.drawBitmap(lisve, null, woodv, null);
			    canvas.drawBitmap(lisve, null, woodv2, null);	
			    // The stopper moves every frame whether or not the ball is moving, because
			    // invalidate keeps the redraws going.
			    stopper.blockMoving();
			    canvas.drawBitmap(goat, null, goatST, null);
			    // The goat's top sits on woodv's bottom edge, directly below the posts' row.
			    goatST.set(stopper.xposi, woodv.bottom, (stopper.xposi+goWi), (woodv.bottom+goHe));
			    
			    // Draws the aim: a black line from ball to touch point, then the same line in
			    // white with the canvas turned 180 degrees about the ball, which mirrors it to the
			    // opposite side.
			    if (select) {
			    	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
			    	canvas.rotate(180, ball.x, ball.y);
			        canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			    }
			    
			    // Once sunk and stopped, the scorecard gets hole 11's score, the result image
			    // comes from par.cuantos with this hole's par of 2, and skipping invalidate ends
			    // the redraw loop while the hole card shows.
			    if (ball.sunk && !ball.moving()) {
			    first9.setText(par.messfirst(0, 0));
			    last9.setText(par.messlast(strokes, 11));
			    totalpars.setText("PAR: 42" + "  PLAYER: " + par.totalpar());
			    record.setText("BEST GAME: " + TropGolf.zeros);
			    image.setBackgroundResource(par.cuantos(strokes, 2));
			    holeCard.show();
			    } else {
			      invalidate();
			    }
			}

			/**
			 * Gives the ball's bounding box the actual view size.
			 */
			public void onSizeChanged(int w, int h, int oldW, int oldH) {
				box.set(0, 0, w, h);
			}

			/**
			 * Down on a stopped ball starts aiming, moves update the aim point, and up putts
			 * toward it and counts a stroke; select is cleared on every up. Returning true keeps
			 * the follow-up events coming after the down.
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
			
			// Moving obstacle that bounces between the left edge of woodv and the right edge of woodv2
			class Stopper {
				private float xposi, size;
				private float deltaX;
				
				Stopper(float xposi, float deltaX, float size) {
					this.xposi = xposi;
					this.deltaX = deltaX;
					this.size = size;
				}

				/**
				 * Moves by deltaX and, when crossing a bound in the direction of travel, reverses
				 * and mirrors the overshoot back inside. Example: woodv.left 100, xposi 100.6,
				 * deltaX -1.9 gives 98.7, then deltaX becomes 1.9 and xposi becomes 98.7 + 2.6 =
				 * 101.3.
				 */
				public void blockMoving() {
					xposi += deltaX;
					if (xposi < woodv.left && deltaX < 0) {
						deltaX = -deltaX;
						xposi -= 2*(xposi - woodv.left);
					} else
					if (xposi+size > woodv2.right && deltaX > 0) {
						deltaX = -deltaX;
						xposi -= 2*(xposi+size - woodv2.right);
					} 
				}
			}
	}
}

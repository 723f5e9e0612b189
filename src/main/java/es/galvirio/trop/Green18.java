/*
 * Runs hole 18 of the round as a full-screen activity whose custom view is both the course and the
 * game loop. Each onDraw draws the course, steps the ball with friction, applies obstacles and the
 * hole, and moves three animal blockers. It then calls invalidate to schedule the next frame.
 * Touch events set select and putt, which onDraw reads to draw the aim line, and lifting the
 * finger putts the ball and counts a stroke. Once the ball is sunk and stopped, the view fills the
 * score card, stops invalidating and shows the hole card, whose continue button finishes the
 * activity.
 */
package es.galvirio.trop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class Green18 extends Activity {

	private GreenView mGreenView;
	
	private Dialog holeCard, totalCard;
	/**
	 * Supplies the fixed hole and par rows once in onCreate, and the player rows each time the
	 * hole is finished.
	 */
	private Par par = new Par();
	private TextView last9, first9, totalpars, record;
	private ImageView image;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
        
        // Neither card is cancelable, so back or an outside tap cannot close them; only their
        // buttons move the player on.
        holeCard = new Dialog(this);
        holeCard.setContentView(R.layout.hole_dlg);        
        holeCard.setCancelable(false);
        holeCard.setTitle(R.string.app_name);        
        
        image = (ImageView) holeCard.findViewById(R.id.image);
        
        Button conti = (Button) holeCard.findViewById(R.id.conti);
        // Leaving the last hole ends the round. This finishes the activity instead of starting
        // another hole, and onStop() then dismisses the cards.
        conti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}        	
	    });
        
        Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
        // Opens the full score card on top of the hole card; that card's own button only dismisses
        // it, leaving the hole card showing.
        cardtotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				totalCard.show();
			}
	    });
        
        totalCard = new Dialog(this);
        totalCard.setCancelable(false);
        totalCard.setContentView(R.layout.card_dlg);        
        totalCard.setTitle(R.string.app_name);
        
        TextView inho = (TextView) totalCard.findViewById(R.id.inholes);
        inho.setText(par.inho);
        
        TextView innho = (TextView) totalCard.findViewById(R.id.inpars);
        innho.setText(par.innho);
        
        TextView outho = (TextView) totalCard.findViewById(R.id.outholes);
        outho.setText(par.outho);
        
        TextView outtho = (TextView) totalCard.findViewById(R.id.outpars);
        outtho.setText(par.outtho);
        
        // These four views are left empty here and are only written by onDraw when the ball is
        // sunk, which runs after onCreate has looked them up.
        last9 = (TextView) totalCard.findViewById(R.id.last9);
        
        first9 = (TextView) totalCard.findViewById(R.id.first9);
               
        totalpars = (TextView) totalCard.findViewById(R.id.totalpars);
        
        record = (TextView) totalCard.findViewById(R.id.record);
        
        
        Button continn = (Button) totalCard.findViewById(R.id.continn);
        continn.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		totalCard.dismiss();
        	}
        });
    	   
    }
    
	/**
	 * Any stop, not only the button, dismisses the cards and finishes the activity, so a hole is
	 * never left on the back stack. The cards are dismissed first so their windows do not outlive
	 * the activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
    	
	}
    
	   class GreenView extends View {
       	
	   	/**
	   	 * Passed to ball.move on every frame while the ball is moving.
	   	 */
	   	private static final float FRICTION = 0.03f; 
	   	/**
	   	 * cWidth and cHeight come from fixed TropGolf constants and place the course, while box
	   	 * gets the real view size from onSizeChanged; strokes counts putts for this hole only.
	   	 */
	   	private int cWidth, cHeight, strokes, lowrow, uprow;
	   	
	   	private Paint red;	  
	   	private Ball ball;
	   	private Hole hole; 
	   	private Box box;
	   	
	   	/**
	   	 * select is true from an ACTION_DOWN on the ball until the next ACTION_UP; putt holds the
	   	 * latest touch point during that time.
	   	 */
	   	private boolean select;
	   	private Point putt;
	   	
	   	/**
	   	 * The three animal rects start empty and are set at the end of each frame's animal step,
	   	 * so obstacles tests against the positions drawn in the previous frame.
	   	 */
	   	private RectF woodh, woodh2, gnuST, bunkerh, bunkerh2, goatST, beaverST, przepp, prcap;
	   	
	   	private Bitmap lisho, sandh, goat, beaver, gnu, prwiz, prcp;
	   	
	   	/**
	   	 * allHe is the goat's height and is used as the height of all three animal rects.
	   	 */
	   	private int lhWi, lhHe, shWi, shHe, gnuWi, goWi, bvWi, allHe;
	   	  
	   	/**
	   	 * stg keeps the goat between the two bunkers; the two Stoperall objects move across the
	   	 * whole box width.
	   	 */
	   	private Stopgoat stg;
	   	private Stoperall stbeaver, stgnu; 
	   	
	    public GreenView(Context context) {
	    	super(context);

	    	cWidth = TropGolf.CANVAS_W;
	    	cHeight = TropGolf.CANVAS_H;
	    	
	    	strokes = 0;
	    	woodh = new RectF();
	    	woodh2 = new RectF();
	    	gnuST = new RectF();
	    	bunkerh = new RectF();
	    	bunkerh2 = new RectF();
	    	goatST = new RectF();
	    	beaverST = new RectF();
	    	przepp = new RectF();
	    	prcap = new RectF();
	    	
	    	// Text baselines: the hole line sits one text size above the bottom, the stroke count
	    	// two.
	    	lowrow = cHeight - TropGolf.TEXT_SIZE;
		    uprow = cHeight - (TropGolf.TEXT_SIZE * 2);
	    	
		    prwiz = BitmapFactory.decodeResource(getResources(), R.drawable.promo_7wiz);
		    prcp = BitmapFactory.decodeResource(getResources(), R.drawable.promo_en);	    	
	    	lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h);
	    	sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h);
	    	goat = BitmapFactory.decodeResource(getResources(), R.drawable.goat);
	    	beaver = BitmapFactory.decodeResource(getResources(), R.drawable.beaver);
	    	gnu = BitmapFactory.decodeResource(getResources(), R.drawable.gnu);
	    	
	    	gnuWi = gnu.getWidth();
	    	goWi = goat.getWidth();
	    	allHe = goat.getHeight();
	    	bvWi = beaver.getWidth();
	    	lhWi = lisho.getWidth();
	    	lhHe = lisho.getHeight();
	    	shWi = sandh.getWidth();
	    	shHe = sandh.getHeight();
	    	
	    	// Bunkers sit in the two top corners with a board directly under each; the promo
	    	// images sit one animal height below the gnu lane. Example: with cHeight 480 and allHe
	    	// 40, the gnu lane spans y 160 to 200 and each promo rect spans y 200 to 240.
	    	bunkerh.set(0, 0, shWi, shHe);
	    	bunkerh2.set(cWidth - shWi, 0, cWidth, shHe);
	    	woodh.set(0, bunkerh.bottom, lhWi,bunkerh.bottom + lhHe);
	    	woodh2.set(cWidth - lhWi, bunkerh2.bottom, cWidth, bunkerh2.bottom + lhHe);
	    	przepp.set(0, (cHeight / 3) + allHe, lhWi, (cHeight / 3) + (allHe * 2));
	    	prcap.set(cWidth - lhWi, (cHeight / 3) + allHe, cWidth, (cHeight / 3) + (allHe * 2));
	    
	    	red = new Paint();        		
	    	red.setAntiAlias(true);
	    	// Partly transparent red, alpha 209 of 255, for the status text.
	    	red.setARGB(209, 255, 0, 0);
	    	red.setTextSize(TropGolf.TEXT_SIZE);
	    	
	    	box = new Box();
	    	// Starting x and per-frame step: the goat at the first bunker's right edge moving 1.4,
	    	// the beaver at x 1 moving 2.4, the gnu at the right edge moving 2.7.
	    	stg = new Stopgoat(bunkerh.right, 1.4f,goWi);
	    	stbeaver = new Stoperall(1, 2.4f, bvWi);
	    	stgnu = new Stoperall(cWidth - gnuWi, 2.7f, gnuWi);
	    	// The ball starts at the horizontal centre three quarters down, the same point
	    	// obstacles resets it to.
	    	ball = new Ball(cWidth / 2, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
	        hole = new Hole(cWidth / 2, cHeight / 12, TropGolf.HOLE_SIZE);
		}
	    
	    /* Bounces the ball off the boards and animals, slows it in the bunkers
	     * and puts it back to the start when it lands on a board.
	     */
	    private void obstacles() {
	    	// For each rect the ball's bounding square is tested first. If the ball sticks out
	    	// above or below the rect, the hit counts as vertical: decel gets 30 percent of the
	    	// current speed, dy is reversed and y is stepped once by the new dy to move the ball
	    	// back out. Otherwise, if it sticks out left or right, dx is reversed the same way.
	    	// Vertical wins at corners, and a ball wholly inside a rect matches neither branch.
	    	if(woodh.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) {
	    		if(ball.y + ball.radius > woodh.bottom || ball.y - ball.radius < woodh.top) {
	    			ball.decel(ball.vel.mag() * 0.3f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < woodh.left || ball.x + ball.radius > woodh.right) {
		    		ball.decel(ball.vel.mag() * 0.3f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}	    		
	    	} 
	    	
	    	// Same bounce for the second board and, below, for each animal rect.
	    	if(woodh2.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) {
	    		if(ball.y + ball.radius > woodh2.bottom || ball.y - ball.radius < woodh2.top) {
	    			ball.decel(ball.vel.mag() * 0.3f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < woodh2.left || ball.x + ball.radius > woodh2.right) {
		    		ball.decel(ball.vel.mag() * 0.3f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}
	    	}
	    	
	    	if(goatST.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) { 
	    		if(ball.y + ball.radius > goatST.bottom || ball.y - ball.radius < goatST.top) {
	    			ball.decel(ball.vel.mag() * 0.3f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < goatST.left || ball.x + ball.radius > goatST.right) {
		    		ball.decel(ball.vel.mag() * 0.3f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}	    		
	    	}
	    	
	    	if(beaverST.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) { 
	    		if(ball.y + ball.radius > beaverST.bottom || ball.y - ball.radius < beaverST.top) {
	    			ball.decel(ball.vel.mag() * 0.3f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < beaverST.left || ball.x + ball.radius > beaverST.right) {
		    		ball.decel(ball.vel.mag() * 0.3f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}
	    	}
	    	
	    	if(gnuST.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) { 
	    		if(ball.y + ball.radius > gnuST.bottom || ball.y - ball.radius < gnuST.top) {
	    			ball.decel(ball.vel.mag() * 0.3f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < gnuST.left || ball.x + ball.radius > gnuST.right) {
		    		ball.decel(ball.vel.mag() * 0.3f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}
	    	} 
	    	
	    	// Bunkers test only the ball's centre and pass half the speed to decel on every frame
	    	// the centre stays inside, so crossing a bunker slows the ball again and again.
	    	if(bunkerh.contains(ball.x, ball.y)) { 
	    		ball.decel(ball.vel.mag() * 0.5f);
	    	} if (bunkerh2.contains(ball.x, ball.y)) {
	    		ball.decel(ball.vel.mag() * 0.5f);
	    	}if (woodh.contains(ball.x, ball.y) || woodh2.contains(ball.x, ball.y)) {
	    			// A centre inside a board means the bounce did not keep the ball out, so the
	    			// ball is stopped and put back at the start; the stroke already counted stays.
	    			ball.vel.setVec(0.0f, 0.0f);
	    			ball.x = (cWidth / 2);
	    			ball.y = (cHeight / 2) + (cHeight / 4);
	    	}
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	    		    		    	 
	    	// Drawing order sets the layers: the ball is drawn before the boards and animals, so
	    	// they cover it.
	    	box.draw(canvas);
	    	
	    	hole.draw(canvas);
	    	
	    	canvas.drawText("Hole 18  Par 3", TropGolf.TXT_LEBO, lowrow, red);
	    	canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
	    	 
	    	canvas.drawBitmap(sandh, null, bunkerh, null);	        	
	    	canvas.drawBitmap(sandh, null, bunkerh2, null);	        	
	    	
	    	canvas.drawBitmap(prwiz, null, przepp, null);
	    	canvas.drawBitmap(prcp, null, prcap, null);
	    	
	        // The ball is drawn at its old position and moved afterwards, so each frame shows the
	        // previous step.
	        ball.draw(canvas);
	        if (ball.moving()) { 
	        	ball.move(box, FRICTION);
	        	obstacles();
	        	hole.influence(ball);
	        }
	 
	        canvas.drawBitmap(lisho, null, woodh, null); 
	        canvas.drawBitmap(lisho, null, woodh2, null); 

	        
	      //beginning of movement between the bunkers
	        stg.blockMoving();
	        // The goat was stepped just above; it is drawn into the rect from the last frame, and
	        // then the rect moves to the new x.
	        canvas.drawBitmap(goat, null, goatST, null); 		        
	        goatST.set(stg.xposi, bunkerh.bottom - allHe, stg.xposi + goWi, bunkerh.bottom);
	//end
	        
	      //beginning of fixed movement
	        stbeaver.blockMoving();
	        canvas.drawBitmap(beaver, null, beaverST, null); 		        
	        beaverST.set(stbeaver.xposi, woodh.bottom, stbeaver.xposi + bvWi, woodh.bottom + allHe);
	//end       
	        
	      //beginning of fixed movement
	        stgnu.blockMoving();
	        canvas.drawBitmap(gnu, null, gnuST, null); 		        
	        gnuST.set(stgnu.xposi, cHeight / 3, stgnu.xposi + gnuWi, (cHeight / 3) + allHe);
	//end       
	       
	        if (select) {
	        	// Draws a black line from the ball to the touch point, then the same line in white
	        	// with the canvas turned 180 degrees about the ball, which mirrors it to the
	        	// opposite side.
	        	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
	        	canvas.rotate(180, ball.x, ball.y);
	        	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	    	}
	        
	        // Finishing needs the ball both sunk and stopped. On hole 18, first9 gets
	        // messfirst(0,0), last9 gets the strokes, and TropGolf.finito is set. This branch
	        // skips invalidate, so the frame loop ends here.
	        if (ball.sunk && !ball.moving()) {
	        	first9.setText(par.messfirst(0,0)); 
	        	last9.setText(par.messlast(strokes, 18));
	        	totalpars.setText("PAR: 42" + "  PLAYER: " + par.totalpar());
	        	record.setText("BEST GAME: " + TropGolf.zeros);
	        	TropGolf.finito = true;
	        	image.setBackgroundResource(par.cuantos(strokes, 3));
	     		holeCard.show();     		
	        } else {
	        	// Requests the next frame; this is what keeps the animation running.
	        	invalidate();
	        }
	    }
	    
	    @Override
	    public void onSizeChanged(int w, int h, int oldW, int oldH) {
	        // The box takes the view's actual size, not the TropGolf constants.
	        box.set(0, 0, w, h);	
	    }
	    
	    @Override
	    public boolean onTouchEvent(MotionEvent evt) {	    	
	    	int xpos = (int) evt.getX();
	    	int ypos = (int) evt.getY();
	    	
	    	// A new aim can start only while the ball is still and only on the ball; select takes
	    	// the result of touches directly.
	    	if (evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) { 
	    		if(select = ball.touches(xpos, ypos)) {
	    			putt= new Point(xpos, ypos);
		    	}
	    	} if (evt.getAction() == MotionEvent.ACTION_MOVE && select) {			
	    		putt = new Point(xpos, ypos);
	    	} if (evt.getAction() == MotionEvent.ACTION_UP) {
	    		// Any lift ends the aim. Only a lift after a selected press putts from the last
	    		// point and counts a stroke, so a press that never moved putts from the press
	    		// point.
	    		if (select) {
		    		ball.putt(putt);
		    		strokes++;
	    	 	} select = false;
	    	}
	    	// Returning true keeps the move and up events of the gesture coming to this view.
	    	return true;
	    }
	    
	    class Stopgoat {
	    	 private float xposi, size, deltaX;
	    	 
	    	Stopgoat(float xnow, float dx, float newSize) {
	    		 xposi = xnow;
	    		 deltaX = dx;
	    		 size = newSize;
	    	}
	    	
	    	/**
	    	 * Steps the goat, and when it passes a bunker edge while heading toward it, reverses
	    	 * it and reflects the overshoot. Example: bunker right edge 100, xposi 101 moving -1.4
	    	 * becomes 99.6, then 99.6 - 2 × (99.6 - 100) = 100.4.
	    	 */
	    	public void blockMoving() {
	    		
	    		xposi += deltaX;
		  			
		  		if (xposi < bunkerh.right && deltaX < 0) {
		  			
			  		deltaX = -deltaX;
			  		xposi = xposi - ((xposi - bunkerh.right) * 2);
			  			
		  		} else if ((xposi + size) > bunkerh2.left && deltaX > 0) {
			  		
			  		deltaX = -deltaX;
			  		xposi = xposi - (((xposi + size) - bunkerh2.left) * 2);
		  		}	    	
	    	}
	    }
	    class Stoperall {
	    	 private float xposi, size, deltaX;
	    	 
	    	Stoperall(float xnow, float dx, float newSize) {
	    		 xposi = xnow;
	    		 deltaX = dx;
	    		 size = newSize;
	    	}
	    	
	    	/**
	    	 * Same step against the box edges. On the left the position is mirrored around zero,
	    	 * so -1.4 becomes 1.4; on the right the overshoot past xMax is subtracted twice.
	    	 */
	    	public void blockMoving() {
	    		
	    		xposi += deltaX;
		  			
		  		if (xposi < box.xMin && deltaX < 0) {
		  			
			  		deltaX = -deltaX;
			  		xposi = xposi - (xposi * 2);
			  			
		  		} else if ((xposi + size) > box.xMax && deltaX > 0) {
			  		
			  		deltaX = -deltaX;
			  		xposi = xposi - (((xposi + size) - box.xMax) * 2);
		  		}	    	
	    	}
	    }
	}
}

/*
 * Runs hole 13: an activity whose custom view draws a par-2 green with two wood blocks and three
 * sand bunkers, moves the ball one step per frame, and redraws itself until the ball is sunk and
 * at rest. A drag that starts on the resting ball aims the putt, and releasing it fires the putt
 * and adds a stroke. When the hole is finished, the view fills the score-card fields and shows the
 * hole card. From there one button opens the running total card and the other starts the next
 * hole's activity, after which onStop finishes this one.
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

public class Green13 extends Activity {
	private GreenView mGreenView;
	/**
	 * Read when the cards are filled: its inho, innho, outho and outtho values go into the total
	 * card once at creation, and its scoring calls run when the ball is sunk.
	 */
	private Par par = new Par();
	private Dialog holeCard;
	private Dialog totalCard;
	private ImageView image;
	/**
	 * These four views are filled only from GreenView.onDraw once the ball is sunk, so the total
	 * card shows this hole's result only after the hole ends.
	 */
	private TextView last9;
	private TextView first9;
	private TextView totalpars;
	private TextView record;
	
 	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This must come before setContentView, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
        
        holeCard = new Dialog(this);
        holeCard.setContentView(R.layout.hole_dlg);
        // Because the card is not cancelable, Back cannot close it and the player must choose one
        // of its buttons.
        holeCard.setCancelable(false);
        holeCard.setTitle(R.string.app_name);
        image = (ImageView) holeCard.findViewById(R.id.image);
        Button conti = (Button) holeCard.findViewById(R.id.conti);
		// Starting the next hole stops this activity, and its onStop then dismisses both cards and
		// finishes it.
		conti.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent().setClass(Green13.this, Green14.class);
				startActivity(intent);
			}
		});
		
		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		// The total card opens over the hole card, which stays showing, so dismissing the total
		// card returns to it.
		cardtotal.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				totalCard.show();
			}
		});
		
        // This is created after the hole card's listeners, which is fine because those listeners
        // only read totalCard when clicked, by which time it is assigned.
        totalCard = new Dialog(this);
        totalCard.setCancelable(false);
        totalCard.setContentView(R.layout.card_dlg);
        totalCard.setTitle(R.string.app_name);
		TextView inholes = (TextView) totalCard.findViewById(R.id.inholes);
		// These four totals are set once here from Par; only last9, first9, totalpars and record
		// change at the end of the hole.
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
		continn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				totalCard.dismiss();
			}
		});
		
	}
 	
 	@Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, including by starting the next hole, closes the cards and finishes
        // this activity, so Back never returns to a played hole.
        holeCard.dismiss();
        totalCard.dismiss();
        finish();
    }
    
 	
 	//PLAYING FIELD
 	//------------------------------------------------------------------------
    class GreenView extends View {
    	
    	/**
    	 * The layout uses the fixed TropGolf canvas size rather than the measured view size, so
    	 * obstacles and the start point do not follow onSizeChanged.
    	 */
    	private int cWidth = TropGolf.CANVAS_W; 
    	private int cHeight = TropGolf.CANVAS_H;
    	private int strokes = 0;
    	/**
    	 * This is true from a touch-down on the resting ball until release; while it is set, putt
    	 * holds the finger point and the aim line is drawn.
    	 */
    	private boolean select;
    	private Paint red;
    	private Box box;
    	
    	private Ball  ball;
    	private Hole  hole;
    	
    	private RectF woodh = new RectF();
    	private RectF woodh2 = new RectF();
    	private RectF bunkerh = new RectF();
    	private RectF bunkerh2 = new RectF();
    	private RectF bunkerh3 = new RectF();
    	
    	/**
    	 * These are the text baselines one and two text heights above the bottom. cHeight is
    	 * declared earlier, so it is already set when these initialisers run.
    	 */
    	private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow  = cHeight - (TropGolf.TEXT_SIZE *2);

		/**
		 * The bitmaps are decoded in field initialisers, which run after super(context), so
		 * getResources works; their sizes give the obstacle rectangles in the constructor.
		 */
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h);
		private Bitmap sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h);
		private int lhWi = lisho.getWidth(); 
		private int lhHe = lisho.getHeight();
		private int shWi = sandh.getWidth(); 
		private int shHe = sandh.getHeight();
		private Point putt;
		private static final float FRICTION = 0.03f;
    	
		
    	public GreenView(Context context) {
    	        super(context);
    	        
    	    	// For a 480 by 800 canvas, woodh has its top-left at (80, 400), and woodh2 starts
    	    	// at woodh's centre x at y 266. bunkerh is centred on x 240 and rests on woodh's
    	    	// top edge, while bunkerh2 and bunkerh3 fill the top corners.
    	    	woodh.set(cWidth / 6, cHeight / 2, cWidth / 6 + lhWi, cHeight / 2 + lhHe);
    	    	woodh2.set(woodh.centerX(), cHeight / 3, woodh.centerX() + lhWi, cHeight / 3 + lhHe);
    	    	bunkerh.set(cWidth / 2 - shWi / 2, woodh.top - shHe, cWidth / 2 + shWi / 2, woodh.top);
    	    	bunkerh2.set(0, 0, shWi, shHe);
    	    	bunkerh3.set(cWidth - shWi, 0, cWidth, shHe);
    	        
    	        red = new Paint();
    	        red.setAntiAlias(true);
    	        red.setARGB(209, 255, 0, 0);
    	    	red.setTextSize(TropGolf.TEXT_SIZE);
    	        
    	    	box = new Box();
    	        // The ball starts centred three quarters down and the hole a sixth from the top.
    	        // obstacles() resets the ball to this same start point, so the two must change
    	        // together.
    	        ball = new Ball(cWidth / 2, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
    	        hole = new Hole(cWidth / 2, cHeight / 6, TropGolf.HOLE_SIZE);
    	}
    	
        /**
         * Applies one frame of obstacle response after the ball moves. When the ball's bounding
         * square overlaps a wood block, a ball reaching past the block's top or bottom has its
         * vertical speed reversed and is stepped once by it to push it out. Otherwise, a ball past
         * a side edge gets the same treatment horizontally. Each bounce passes decel 30% of the
         * speed, so a speed of 10 gives 3.
         */
        private void obstacles(){
    	   	//--------- woodh --------------------------------------------------------------------------------------------------------------
        	if(woodh.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)){
    	        	if(ball.y + ball.radius > woodh.bottom || ball.y - ball.radius < woodh.top){
    	        		ball.decel(ball.vel.mag()*0.3f);
    	        		ball.y += ball.vel.dy = -ball.vel.dy;
    	        	}
    	        	else if(ball.x - ball.radius < woodh.left || ball.x + ball.radius > woodh.right){
    	        		ball.decel(ball.vel.mag()*0.3f); 
    	        		ball.x += ball.vel.dx = -ball.vel.dx;
    	        	}
    	        }//--------- woodh --------------------------------------------------------------------------------------------------------------
        	//--------- woodh2 --------------------------------------------------------------------------------------------------------------
        	if(woodh2.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)){
    	        	if(ball.y + ball.radius > woodh2.bottom || ball.y - ball.radius < woodh2.top){
    	        		ball.decel(ball.vel.mag()*0.3f);
    	        		ball.y += ball.vel.dy = -ball.vel.dy;
    	        	}
    	        	else if(ball.x - ball.radius < woodh2.left || ball.x + ball.radius > woodh2.right){
    	        		ball.decel(ball.vel.mag()*0.3f); 
    	        		ball.x += ball.vel.dx = -ball.vel.dx;
    	        	}
    	        }//--------- woodh2 --------------------------------------------------------------------------------------------------------------
        	//--------- BUNKERS -----------------------------------------------------------------------------------------------------------------------	
        	if(bunkerh.contains(ball.x, ball.y)){
        		ball.decel(ball.vel.mag()*0.5f);
	        }
        	if(bunkerh2.contains(ball.x, ball.y)){
        		ball.decel(ball.vel.mag()*0.5f);
	        }
        	if(bunkerh3.contains(ball.x, ball.y)){
        		ball.decel(ball.vel.mag()*0.5f);
	        }
        	//--------- BUNKERS -----------------------------------------------------------------------------------------------------------------------	
        	// ball stuck inside a wood block: stop it and put it back at the start
        	if(woodh.contains(ball.x, ball.y) || woodh2.contains(ball.x, ball.y)){
	        		ball.vel.setVec(0,0);
	        		ball.x  = cWidth / 2;
	        		ball.y = cHeight / 2 + cHeight / 4;
	        }
    	}
        
	    @Override
	    protected void onDraw(Canvas canvas) {
	        // The draw order sets the layering: bunkers go under the ball and wood blocks over it.
	        // The ball is drawn before its step, so each frame shows the previous step's position.
	        box.draw(canvas);
	        hole.draw(canvas);
	        canvas.drawText("Hole 13" + "  Par 2", TropGolf.TXT_LEBO, lowrow, red);	
			canvas.drawText("Strokes: " + strokes , TropGolf.TXT_LEBO, uprow, red); 
	    	
			//BUNKER------------------------------------------------------
	        canvas.drawBitmap(sandh, null, bunkerh, null);
	        canvas.drawBitmap(sandh, null, bunkerh2, null);
	        canvas.drawBitmap(sandh, null, bunkerh3, null);
	        
	        ball.draw(canvas);
	        // Moving first, then colliding, then calling influence means obstacles see the new
	        // position and the hole sees the corrected one.
	        if(ball.moving()){
	            ball.move(box, FRICTION);
	            obstacles();
	            hole.influence(ball);
	        }
	        canvas.drawBitmap(lisho, null, woodh, null);
	        canvas.drawBitmap(lisho, null, woodh2, null);
	        // The aim line is drawn in black from the ball to the finger. The canvas is then
	        // turned 180 degrees about the ball and the same line is drawn in white on the
	        // opposite side.
	        if(select){
	        	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
	    		canvas.rotate(180, ball.x, ball.y);	
	    		canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	        }
	        // Once the ball is sunk and stopped, the score fields are filled, the card is shown
	        // and invalidate is skipped, which ends the redraw loop. Every other frame requests
	        // the next draw here.
	        if(ball.sunk && !ball.moving()){
				Green13.this.first9.setText(par.messfirst(0, 0));
				Green13.this.last9.setText(par.messlast(strokes, 13));
				Green13.this.totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				Green13.this.record.setText("BEST GAME: " + TropGolf.zeros);
				// The 2 matches this hole's par shown in the on-screen text.
				Green13.this.image.setBackgroundResource(par.cuantos(strokes, 2));
				holeCard.show();
	        }else{
	        	invalidate();
	        }
	    }
	    @Override
	    public void onSizeChanged(int w, int h, int oldW, int oldH){
	        // Only the box follows the real view size.
	        box.set(0, 0, w, h);
	    }
	   
		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			int xpos = (int)evt.getX();
			int ypos = (int)evt.getY();
			
			// A drag can start only on a resting ball that the touch hits, and select takes the
			// result of touches.
			if(evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) {
				if(select = ball.touches(xpos, ypos)) putt = new Point(xpos, ypos);
			}
			if(evt.getAction() == MotionEvent.ACTION_MOVE && select) {
				putt = new Point(xpos, ypos);
			}
			if(evt.getAction() == MotionEvent.ACTION_UP) {
				// A release without a selection just clears select. A selected release hands the
				// last finger point to ball.putt and counts one stroke.
				if(select){ ball.putt(putt); strokes++;}
				select = false;
			}
			// Returning true keeps this view receiving the move and up events of the gesture.
			return true;
		}
    }
}

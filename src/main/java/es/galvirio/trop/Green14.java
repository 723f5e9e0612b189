/*
 * Runs hole 14: an activity whose custom view draws a par-2 green split by two wood bars, with a
 * picture over the area above the top bar and two bears patrolling up and down between the bars at
 * the ends of the lower one. Each frame moves the ball, bounces it off the bars and bears,
 * advances both patrols, and redraws until the ball is sunk and at rest. A drag from the resting
 * ball aims and fires a putt and counts a stroke. When the hole is finished, the hole card offers
 * the running total card or the next hole's activity, and onStop finishes this one.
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

public class Green14 extends Activity {
	private GreenView mGreenView;
	/**
	 * Its four totals are copied into the total card once in onCreate, and its scoring calls fill
	 * the rest when the ball is sunk.
	 */
	private Par par = new Par();
	private Dialog holeCard;
	private Dialog totalCard;
	private ImageView image;
	/**
	 * These are written only when the ball is sunk, from GreenView.onDraw.
	 */
	private TextView last9;
	private TextView first9;
	private TextView totalpars;
	private TextView record;
	
 	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This has to precede setContentView, because Android refuses window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
        
        holeCard = new Dialog(this);
        holeCard.setContentView(R.layout.hole_dlg);
        // A non-cancelable card forces a choice between its buttons, since Back does nothing.
        holeCard.setCancelable(false);
        holeCard.setTitle(R.string.app_name);
        image = (ImageView) holeCard.findViewById(R.id.image);
        
        Button conti = (Button) holeCard.findViewById(R.id.conti);
		// Launching the next hole triggers this activity's onStop, which finishes it.
		conti.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent().setClass(Green14.this, Green15.class);
				startActivity(intent);
			}
		});
		
		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		// This opens the total card on top of the hole card, and the hole card stays open
		// underneath.
		cardtotal.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				totalCard.show();
			}
		});
		
        // This is assigned after the listener above that shows it, but that listener only runs on
        // a click, by which time totalCard is set.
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
		continn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				totalCard.dismiss();
			}
		});
		
	}
 	
 	@Override
    protected void onStop() {
        super.onStop();
        // Dismissing before finish keeps the dialogs from outliving the activity's window.
        holeCard.dismiss();
        totalCard.dismiss();
        finish();
    }
    
 	
 	//PLAYING FIELD
 	//------------------------------------------------------------------------
    class GreenView extends View {
    	
    	/**
    	 * Positions come from the fixed TropGolf canvas size, not from the size passed to
    	 * onSizeChanged.
    	 */
    	private int cWidth = TropGolf.CANVAS_W; 
    	private int cHeight = TropGolf.CANVAS_H;
    	/**
    	 * This is incremented on each selected release, drawn on screen, and passed to Par when
    	 * the hole ends.
    	 */
    	private int strokes = 0;
    	private boolean select;
    	private Paint red;
    	private Box box;
    	
    	private Ball  ball;
    	private Hole  hole;
    	
		/**
		 * These are the vertical patrols for the left and right bears; their yposi is copied into
		 * bearL and bearR every frame.
		 */
		private Stopba stopbeL;
		private Stopba stopbeR;
    	
    	private RectF woodh = new RectF();
    	private RectF woodh2 = new RectF();
    	private RectF tscp = new RectF();
    	/**
    	 * These stay empty until the first onDraw sets them from the patrols, and obstacles()
    	 * tests them.
    	 */
    	private RectF bearL = new RectF();
    	private RectF bearR = new RectF();
    	
    	/**
    	 * These are baselines one and two text heights above the bottom. They rely on cHeight
    	 * being declared, and so initialised, earlier.
    	 */
    	private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow  = cHeight - (TropGolf.TEXT_SIZE *2);

		/**
		 * Decoding in field initialisers works because they run after super(context); the sizes
		 * taken below shape the bars and bears.
		 */
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h);
		private Bitmap bear = BitmapFactory.decodeResource(getResources(), R.drawable.bear);
		private Bitmap teaserCP = BitmapFactory.decodeResource(getResources(), R.drawable.teaser_cp);
		private int lhWi = lisho.getWidth(); 
		private int lhHe = lisho.getHeight();
		private int beWi = bear.getWidth(); 
		private int beHe = bear.getHeight();
		private Point putt;
		private static final float FRICTION = 0.03f;
    	
		
    	public GreenView(Context context) {
    	        super(context);
    	        
    	    	// For a 480 by 800 canvas and a 40 px tall bar, woodh spans the full width from y
    	    	// 200 to 240. woodh2 runs from y 480 to 520, inset by half the bar width at each
    	    	// end, which leaves gaps at the sides. tscp covers y 0 to 200.
    	    	woodh.set(0, cHeight / 4, cWidth, cHeight / 4 + lhHe);
    	    	woodh2.set(lhWi / 2, cHeight / 2 + lhHe * 2, cWidth - lhWi / 2, cHeight / 2 + lhHe * 3);
    	       	tscp.set(0, 0, cWidth, woodh.top);
    	        
    	        red = new Paint();
    	        red.setAntiAlias(true);
    	        red.setARGB(209, 255, 0, 0);
    	    	red.setTextSize(TropGolf.TEXT_SIZE);
    	        
    	    	box = new Box();
    	    	// The left bear starts on woodh's bottom edge moving down at 2.1 per frame, and
    	    	// the right one starts at woodh2's top moving down at 1.9. The differing speeds
    	    	// keep the two bears out of step.
    	    	stopbeL = new Stopba(woodh.bottom, 2.1f, beHe);
    			stopbeR = new Stopba(woodh2.top, 1.9f, beHe);
    	        ball = new Ball(cWidth / 2, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
    	        // On an 800 tall canvas the hole sits at y 346, between the bars, while the ball
    	        // starts at 600, below woodh2, so it must come through an end gap guarded by a
    	        // bear.
    	        hole = new Hole(cWidth / 2, cHeight / 3 + cHeight / 10, TropGolf.HOLE_SIZE);
    	}
    	
        /**
         * Runs after each ball step. For each bar and each bear, if the ball's bounding square
         * overlaps it, the ball bounces: an overrun past the top or bottom reverses the vertical
         * speed, and otherwise an overrun past a side reverses the horizontal one. The ball is
         * then stepped once by the reversed speed to get clear, and decel is passed 30% of the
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
        	//--------- OSOS -----------------------------------------------------------------------------------------------------------------------	
        	if(bearL.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)){
         			if(ball.y + ball.radius > bearL.bottom || ball.y - ball.radius < bearL.top){
         				ball.decel(ball.vel.mag()*0.3f);
         				ball.y += ball.vel.dy = -ball.vel.dy;
         			}
         			else if(ball.x - ball.radius < bearL.left || ball.x + ball.radius > bearL.right){
         				ball.decel(ball.vel.mag()*0.3f);
         				ball.x += ball.vel.dx = -ball.vel.dx;
         			}
         	}
        	if(bearR.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)){
     			if(ball.y + ball.radius > bearR.bottom || ball.y - ball.radius < bearR.top){
     				ball.decel(ball.vel.mag()*0.3f);
     				ball.y += ball.vel.dy = -ball.vel.dy;
     			}
     			else if(ball.x - ball.radius < bearR.left || ball.x + ball.radius > bearR.right){
     				ball.decel(ball.vel.mag()*0.3f);
     				ball.x += ball.vel.dx = -ball.vel.dx;
     			}
     		}
        	//--------- OSOS -----------------------------------------------------------------------------------------------------------------------	
        	// ball stuck inside the lower wood block: stop it and put it back at the start
        	if(woodh2.contains(ball.x, ball.y)){
	        		ball.vel.setVec(0,0);
	        		ball.x  = cWidth / 2;
	        		ball.y = cHeight / 2 + cHeight / 4;
	        }
    	}
        
	    @Override
	    protected void onDraw(Canvas canvas) {
	        // The layering is box, hole, text, picture, then the ball, then the bars and bears
	        // drawn over it. The ball appears at the position from before this frame's step.
	        box.draw(canvas);
	        hole.draw(canvas);
	        canvas.drawText("Hole 14" + "  Par 2", TropGolf.TXT_LEBO, lowrow, red);	
			canvas.drawText("Strokes: " + strokes , TropGolf.TXT_LEBO, uprow, red); 
			canvas.drawBitmap(teaserCP, null, tscp, null);
	        ball.draw(canvas);
	        // The order is move, then collide, then hole influence, so the hole acts on the
	        // position after bounces.
	        if(ball.moving()){
	            ball.move(box, FRICTION);
	            obstacles();
	            hole.influence(ball);
	        }
	        canvas.drawBitmap(lisho, null, woodh, null);
	        canvas.drawBitmap(lisho, null, woodh2, null);
	        
	    	// The patrols advance on every frame, even while the ball rests. Each bear is drawn
	    	// before its rectangle is updated, so what is drawn and what obstacles() tested this
	    	// frame both come from the previous frame.
	    	stopbeL.blockMoving();
	    	canvas.drawBitmap(bear, null, bearL, null);
			bearL.set(woodh2.left, stopbeL.yposi, woodh2.left + beWi, stopbeL.yposi + beHe);
			stopbeR.blockMoving();
	    	canvas.drawBitmap(bear, null, bearR, null);
			bearR.set(woodh2.right - beWi, stopbeR.yposi, woodh2.right, stopbeR.yposi + beHe);
	        
	        // A black line runs from the ball to the finger; after a 180 degree turn of the canvas
	        // about the ball, the same line is drawn in white on the far side.
	        if(select){
	    		 canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
	    		 canvas.rotate(180, ball.x, ball.y);	
	    		 canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	    	}
	        // A sunk, stopped ball fills the score fields and shows the card, and skipping
	        // invalidate ends the frame loop. Otherwise invalidate schedules the next frame.
	        if(ball.sunk && !ball.moving()){
				Green14.this.first9.setText(par.messfirst(0, 0));
				Green14.this.last9.setText(par.messlast(strokes,14));
				Green14.this.totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				Green14.this.record.setText("BEST GAME: " + TropGolf.zeros);
				// The 2 matches the par shown in the hole text.
				Green14.this.image.setBackgroundResource(par.cuantos(strokes, 2));
				holeCard.show();
	        }else{
	        	invalidate();
	        }
	    }
	    @Override
	    public void onSizeChanged(int w, int h, int oldW, int oldH){
	        box.set(0, 0, w, h);
	    }
	   
		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			int xpos = (int)evt.getX();
			int ypos = (int)evt.getY();
			
			// A gesture can begin only when the ball is at rest and the touch lands on it.
			if(evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) {
				if(select = ball.touches(xpos, ypos)) putt = new Point(xpos, ypos);
			}
			if(evt.getAction() == MotionEvent.ACTION_MOVE && select) {
				putt = new Point(xpos, ypos);
			}
			if(evt.getAction() == MotionEvent.ACTION_UP) {
				// Only a release that follows a selection fires the putt with the last finger
				// point and counts a stroke. Any release clears select.
				if(select){ ball.putt(putt); strokes++;}
				select = false;
			}
			// Returning true keeps the rest of the gesture coming to this view.
			return true;
		}
    	// moving blocker that bounces vertically between the two wood blocks
    	class Stopba {
	    	/**
	    	 * yposi is the bear's top edge, deltaY is its per-frame step whose sign gives the
	    	 * direction, and size is its height, used for the lower limit.
	    	 */
	    	private float yposi, deltaY, size;
	    	
	    	Stopba(float yposi, float deltaY, float size){
	    		this.yposi = yposi; this.deltaY = deltaY; this.size = size;
	    	}
	    	
	    	/**
	    	 * Steps once, and on passing a limit mirrors the overshoot back and flips the
	    	 * direction. With woodh.bottom 250, woodh2.top 440 and size 40: from 398 at +2.1 the
	    	 * top reaches 400.1 and the bottom overshoots by 0.1, so yposi becomes 399.9 with step
	    	 * -2.1. From 251 at -2.1 it reaches 248.9 and is mirrored to 251.1. The direction
	    	 * tests stop a flip from being undone on the next frame.
	    	 */
	    	public void blockMoving(){
	    		yposi += deltaY;
	    		if(yposi < woodh.bottom && deltaY < 0) {
					deltaY = -deltaY;
					yposi -= (yposi - woodh.bottom) * 2;
	    		}
				else if(yposi + size > woodh2.top && deltaY > 0) {
					deltaY = -deltaY;
					yposi -= (yposi + size - woodh2.top) * 2;
				}
		   	}
    	}
   }
}

/*
 * Runs hole 9 as a full-screen view that animates a ball, fixed boards and a sliding beaver, then
 * shows a scorecard dialog once the ball drops. GreenView redraws itself frame after frame with
 * invalidate(). Each frame moves the ball, bounces it off the obstacles and steps the beaver,
 * while touch events aim and strike the ball. When the ball is sunk and still, the hole's strokes
 * go into the shared Par totals and holeCard opens, from which the player can view totalCard or
 * start Green10. Sizes come from static fields that TropGolf's onCreate fills.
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

public class Green9 extends Activity{
	
	/**
	 * holeCard is the end-of-hole dialog and totalCard the scorecard it opens. Both are
	 * non-cancelable, so only their own buttons close them.
	 */
	private Dialog holeCard, totalCard;
	/**
	 * Par keeps its scores in static fields, so this instance reads and writes the same round as
	 * every other screen's Par.
	 */
	private Par par = new Par();
	private ImageView image;
	private TextView first9, last9, totalpars, record;
	
	private GreenView mGreenView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mGreenView = new GreenView(this);
		setContentView(mGreenView);
		
		holeCard = new Dialog(this);
		holeCard.setContentView(R.layout.hole_dlg);
		holeCard.setCancelable(false);
		holeCard.setTitle(R.string.app_name);
		image = (ImageView)holeCard.findViewById(R.id.image);
		
		Button conti = (Button) holeCard.findViewById(R.id.conti);
		// Starts the next hole; this screen then ends through finish() in onStop.
		conti.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent1 = new Intent().setClass(Green9.this, Green10.class);
				startActivity(intent1);
			}
		});
		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		cardtotal.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				totalCard.show();
			}
		});
		
		totalCard = new Dialog(this);
		totalCard.setCancelable(false);
		totalCard.setContentView(R.layout.card_dlg);
		totalCard.setTitle(R.string.app_name);
		// Hole numbers and par rows are fixed strings set once here. The player's score rows are
		// filled from onDraw when the hole ends.
		TextView inholes = (TextView)totalCard.findViewById(R.id.inholes);		
		inholes.setText(par.inho);	
		TextView inpars = (TextView)totalCard.findViewById(R.id.inpars);			
		inpars.setText(par.innho);
		TextView outholes = (TextView)totalCard.findViewById(R.id.outholes);			
		outholes.setText(par.outho);
		TextView outpars = (TextView)totalCard.findViewById(R.id.outpars);			
		outpars.setText(par.outtho);
		last9 = (TextView)totalCard.findViewById(R.id.last9);
		first9 = (TextView)totalCard.findViewById(R.id.first9);
		totalpars = (TextView)totalCard.findViewById(R.id.totalpars);
		record = (TextView) totalCard.findViewById(R.id.record);
		Button continn = (Button) totalCard.findViewById(R.id.continn);
		continn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				totalCard.dismiss();
			}
		});
	
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The dialogs are dismissed before finish() so no window is left open on a finished
		// activity. finish() on stop means leaving this screen ends the hole.
		holeCard.dismiss();
		totalCard.dismiss();
		finish();
	}

	class GreenView extends View {
		private boolean select;
		private Point putt;
		
		private static final float FRICTION = 0.03f;
		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		private int strokes = 0;
		
		private RectF woodh = new RectF();
		private RectF woodh2 = new RectF();
		private RectF woodv = new RectF();
		private RectF beaverST = new RectF();
		private RectF zeppe = new RectF();
		/**
		 * Two text rows just above the bottom edge: with cHeight 800 and TEXT_SIZE 30, lowrow is
		 * 770 and uprow 740.
		 */
		private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow = cHeight - TropGolf.TEXT_SIZE * 2;
		
		private Bitmap lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h);
		private Bitmap lisve = BitmapFactory.decodeResource(getResources(), R.drawable.list_v);
		private Bitmap beaver = BitmapFactory.decodeResource(getResources(), R.drawable.beaver);
		private Bitmap zepp = BitmapFactory.decodeResource(getResources(), R.drawable.vlcsnap);
		private int lhHe = lisho.getHeight();
		private int lvWi = lisve.getWidth();
		private int bvWi = beaver.getWidth();
		private int bvHe = beaver.getHeight();
		private Paint red;

		private Box box;
		private Stopper stopper;
	  	private Ball ball;
	  	private Hole hole;

		
		public GreenView(Context context) {
			super(context); 
	
			// Two horizontal boards run from mid-width to the right edge at 1/5 and 1/2 height,
			// joined on the left by woodv, with zeppe filling the gap between them. For 480x800
			// and both list bitmaps 20 px thick: woodh (240,160,480,180), woodh2
			// (240,400,480,420), woodv (240,180,260,400), zeppe (260,180,480,400).
			woodh.set(cWidth / 2, cHeight / 5, cWidth, cHeight / 5 + lhHe);
			woodh2.set(cWidth / 2, cHeight / 2, cWidth, cHeight / 2 + lhHe);
			woodv.set(woodh.left, woodh.bottom, woodh.left + lvWi, woodh2.top);
			zeppe.set(woodv.right, woodh.bottom, cWidth, woodh2.top);
			
			red = new Paint();
			red.setAntiAlias(true);	
			red.setARGB(209, 255, 0, 0);
			red.setTextSize(TropGolf.TEXT_SIZE);
			
			box = new Box();
			// Beaver starts at x=1 and slides 2.4 px per frame; its width is the bounce size.
			stopper = new Stopper(1, 2.4f, bvWi);
			// Integer division: on 480x800 the ball tees off at (336,600) and the hole sits at
			// (400,100).
			ball = new Ball(cWidth / 2 + cWidth / 5, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
			hole = new Hole(cWidth / 2 + cWidth / 3, cHeight / 8, TropGolf.HOLE_SIZE); 	
		}
	    /**
	     * Runs once per moving frame after ball.move. For each board a box overlapping the ball's
	     * bounding square reverses dy if the ball pokes past its top or bottom, else dx if past
	     * its sides, each time passing 0.4 of the current speed to decel. The unbraced else-if
	     * binds to the inner if, so it is only tried when the boxes overlap.
	     */
	    private void obstacles() {
	    	if(woodh.intersects(ball.x-ball.radius, ball.y-ball.radius, ball.x+ball.radius, ball.y+ball.radius))	    		    		
				if (ball.y + ball.radius > woodh.bottom || ball.y - ball.radius < woodh.top)  {
					ball.decel(ball.vel.mag() * 0.4f);
					// "=-" assigns the negated dy, then the ball steps one frame along the new
					// direction to leave the board.
					ball.y = ball.y + (ball.vel.dy =- ball.vel.dy);	
				}	    			
	    		else if(ball.x - ball.radius < woodh.left || ball.x + ball.radius > woodh.right) {					
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x = ball.x+ (ball.vel.dx =- ball.vel.dx);
				}
	    		
			if(woodh2.intersects(ball.x-ball.radius, ball.y-ball.radius, ball.x+ball.radius, ball.y+ball.radius))	    		    		
					if (ball.y + ball.radius > woodh2.bottom || ball.y - ball.radius < woodh2.top)  {
						ball.decel(ball.vel.mag() * 0.4f);
						ball.y = ball.y + (ball.vel.dy =- ball.vel.dy);	
					}
		    		else if(ball.x - ball.radius < woodh2.left || ball.x + ball.radius > woodh2.right) {					
						ball.decel(ball.vel.mag() * 0.4f);
						ball.x = ball.x+ (ball.vel.dx =- ball.vel.dx);
					}
				    
	    	// woodv always reverses dx, since the ball can only reach it from the side.
	    	if(woodv.intersects(ball.x-ball.radius, ball.y-ball.radius, ball.x+ball.radius, ball.y+ball.radius)) {
				ball.decel(ball.vel.mag() * 0.4f);
				ball.x = ball.x+ (ball.vel.dx =- ball.vel.dx);
	    	}
	    	if(beaverST.intersects(ball.x-ball.radius, ball.y-ball.radius, ball.x+ball.radius, ball.y+ball.radius))
	    		if (ball.y + ball.radius > beaverST.bottom || ball.y - ball.radius < beaverST.top)  {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y = ball.y + (ball.vel.dy =- ball.vel.dy);	
				}
	    		else if(ball.x - ball.radius < beaverST.left || ball.x + ball.radius > beaverST.right) {					
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x = ball.x+ (ball.vel.dx =- ball.vel.dx);
				}
	    		    		
				// Runs on every call whatever the beaver test found. A ball whose centre ends
				// inside woodh is stopped and set just left of woodv at its mid-height.
				if (woodh.contains(ball.x, ball.y)) {
					ball.vel.setVec(0, 0);
					ball.x = woodv.left - ball.diam;
					ball.y = woodv.centerY();
				}
	    		
				// A centre inside woodh2 stops the ball and sends it back to the tee position set
				// in the constructor.
				if (woodh2.contains(ball.x, ball.y)) {
					ball.vel.setVec(0,0);
					ball.x=cWidth / 2 + cWidth / 5;
					ball.y=cHeight / 2 + cHeight / 4;
				}
	    }
	
		protected void onDraw(Canvas canvas) {				
			
			box.draw(canvas);
			hole.draw(canvas);
			canvas.drawText("Hole 9  Par 2", TropGolf.TXT_LEBO, lowrow, red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
			
			ball.draw(canvas);
			
			// Physics runs after the ball is drawn, so each frame shows the previous step's
			// position.
			if(ball.moving()) {
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}
			// Boards and pictures are drawn after the ball, so they cover it where they overlap.
			canvas.drawBitmap(lisho, null, woodh, null);	
			canvas.drawBitmap(lisho, null, woodh2, null);
			canvas.drawBitmap(lisve, null, woodv, null);
			canvas.drawBitmap(zepp, null, zeppe, null);
			canvas.drawBitmap(beaver, null, beaverST, null);
			
			// beaverST is updated after being drawn, so the beaver appears one step behind. On the
			// first frame it is still an empty rect and collides with nothing.
			stopper.blockMoving();
			beaverST.set(stopper.xposi, woodh.top, stopper.xposi + bvWi, woodh.top + bvHe);
			
			// Black line from ball to finger, then the canvas turns 180° about the ball and the
			// same line is drawn in white, mirrored to the other side of the ball.
			if (select) {			
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
				canvas.rotate(180, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
			}
			// Stopping here, without invalidate(), ends the redraw loop while the dialog is up.
			if (ball.sunk && !ball.moving()) {
				// Stores this hole's strokes, capped at 9, into hole 9 of the shared round.
				first9.setText(par.messfirst(strokes, 9));
				// Hole 0 matches no case in messlast, so this only rebuilds the back-nine row from
				// stored scores.
				last9.setText(par.messlast(0, 0));			
				// 42 is the sum of the two nine-hole par rows (20 + 22).
				totalpars.setText("PAR: " +42+"  PLAYER: "+ par.totalpar());
				record.setText("BEST GAME: " + TropGolf.zeros);			
				// Par for this hole is 2: one stroke picks hio, two onPar, three bogey, more than
				// three nada.
				image.setBackgroundResource(par.cuantos(strokes, 2));
				holeCard.show();			
			}
			else invalidate();
		}
		
		/**
		 * box bounds the ball's motion and gives Stopper its xMin.
		 */
		@Override
		public void onSizeChanged(int w, int h, int oldW, int oldH) {
			box.set(0, 0, w, h);
		}
		
		/**
		 * A press counts only if the ball is still and the touch hits it. Dragging moves the aim
		 * point, and lifting strikes the ball toward putt and adds a stroke. Returning true keeps
		 * move and up events coming.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			int xpos = (int) evt.getX();
			int ypos = (int) evt.getY();
			if(evt.getAction() == MotionEvent.ACTION_DOWN) 
				if(!ball.moving())
	    			if ((select = ball.touches(xpos, ypos))) 
	    				putt = new Point(xpos,ypos);
			if (evt.getAction() == MotionEvent.ACTION_MOVE) {
				if (select)
					putt = new Point(xpos, ypos);
			}
			if (evt.getAction() == MotionEvent.ACTION_UP) {
				if (select) {
					ball.putt(putt);
					strokes++;
				}
				select = false;
			}
			return true;
		}
		/**
		 * Moves the beaver back and forth between box.xMin and woodv's left edge, once per frame.
		 */
		class Stopper {
			private float xposi;
			private float deltaX;
			private float size;
			
			Stopper (float xposi, float deltaX, float size) {
				this.xposi = xposi;
				this.deltaX = deltaX;
				this.size = size;
			}
			
			public void blockMoving() {
				xposi += deltaX;
				if(xposi < box.xMin && deltaX < 0) {
					deltaX = -deltaX;
					// Mirrors the overshoot about zero: xposi -1.4 becomes 1.4.
					xposi -= xposi*2;
				}
				else if(xposi + size > woodv.left && deltaX > 0) {
					deltaX = -deltaX;
					// Mirrors the overshoot past woodv.left: with left 240, size 40 and xposi
					// 201.2, the overshoot 1.2 gives xposi 198.8.
					xposi -= (xposi + size - woodv.left)*2;
				}
			}
		}
	}
}

/*
 * Runs hole 7 as a full-screen activity without a title bar, and its inner view animates a putted
 * ball until it drops. The view holds all game state. Each onDraw paints the green, moves the ball
 * one step, applies the log, sand and water hazards, lets the hole act on the ball, and then asks
 * for another frame. Touch input aims and fires a putt only while the ball is at rest. When the
 * ball is sunk and has stopped, the view fills the score dialogs, and the hole card's buttons lead
 * to Green8 or to the totals card.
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

public class Green7 extends Activity {

	/** GreenView extends View **/
	private GreenView mGreenView;
	private Dialog holeCard;
	private Dialog totalCard;
	private TextView first9;
	private TextView last9;
	private TextView totalpars;
	private TextView record;
	private Par par = new Par();	
	private ImageView image;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// create e new GreenView
		mGreenView = new GreenView(this); 
		// frame it
		setContentView(mGreenView);
		
		// customize Dialog box with button Click event
        holeCard = new Dialog(this);
		// setCancelable(false) means only its buttons act on this card. conti starts Green8, and
		// onStop then finishes this activity.
		holeCard.setContentView(R.layout.hole_dlg);
   	    holeCard.setCancelable(false);
	    holeCard.setTitle(R.string.app_name);
	    image = (ImageView) holeCard.findViewById(R.id.image);
	    Button conti = (Button) holeCard.findViewById(R.id.conti);
	    conti.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(Green7.this, Green8.class);
		        startActivity(intent);
			}		
	    });
	    
	    // Shows the totals card on top of the hole card, which stays open underneath it.
	    Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
	    cardtotal.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
	        totalCard.show();
			}
	    });
	    totalCard = new Dialog(this);
	    totalCard.setCancelable(false);
	    totalCard.setContentView(R.layout.card_dlg);
	    totalCard.setTitle(R.string.app_name);
	    TextView inholes = (TextView) totalCard.findViewById(R.id.inholes);
	    // These four labels are filled once, here. The four fields kept below are written by the
	    // view only when the ball is sunk.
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
	
	/* Called when activity is no longer visible to the user, 
	 * or when other activity takes focus and this one is hidden */
	@Override
	protected void onStop(){
	    super.onStop();	
	    // Since finish() follows, leaving this screen for any reason ends it, including when
	    // Green8 starts. Dismissing first keeps the dialogs from outliving the activity's window.
	    holeCard.dismiss();
	    totalCard.dismiss();
		finish(); 		
	}	
	
	class GreenView extends View {

		/**
		 * Passed to ball.move on every frame in which the ball is moving.
		 */
		private static final float FRICTION = 0.03f;
		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		// number of strokes of the game
		private int strokes = 0;
		// positions of golf course hazards
		private RectF woodh = new RectF();
		private RectF woodh2 = new RectF();
		private RectF aguav = new RectF();
		private RectF bunkerv = new RectF();
		private RectF bunkerv2 = new RectF();
		// slightly modify position for text
		private int lowrow = cHeight - TropGolf.TEXT_SIZE;
		private int uprow = cHeight - (TropGolf.TEXT_SIZE*2);

		// plain, decoded Bitmaps
		private Bitmap lisho;
		private Bitmap waterv;
		private Bitmap sandv;

		// sizes of hazards
		private int lhWi;
		private int lhHe;
		private int svWi;
		private int svHe;
		private Paint red;

		private Box box; // canvas boundary
		private Ball ball; // white ball
		private Hole hole; // hole
		private boolean select;
		private Point putt;

		/** greenview gets passed from onCreate **/
		public GreenView(Context context) { 
			super(context);
			
			lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h);
			waterv = BitmapFactory.decodeResource(getResources(), R.drawable.water_v);
			sandv = BitmapFactory.decodeResource(getResources(), R.drawable.sand_v);
			
			lhWi = lisho.getWidth();
			lhHe = lisho.getHeight();
			svWi = sandv.getWidth();
			svHe = sandv.getHeight();

			// Hazards are placed at fractions of the canvas. With a height of 700, woodh's top is
			// at 100 on the left edge, and woodh2 and bunkerv2 both start at 350 on opposite
			// edges. bunkerv ends at 233, where the water aguav starts on the left edge, sized
			// like the sand image.
			woodh.set(0, (cHeight/7), lhWi, (cHeight/7) + lhHe);
			woodh2.set(cWidth - lhWi, (cHeight/2), cWidth, (cHeight/2) + lhHe);
			bunkerv.set(cWidth - svWi, (cHeight/3) - svHe, cWidth, cHeight/3);
			bunkerv2.set(0, (cHeight/2), svWi, (cHeight/2) + svHe);
			aguav.set(0, bunkerv.bottom, svWi, bunkerv.bottom + svHe);

			red = new Paint();
			red.setAntiAlias(true);
			red.setARGB(209, 255, 0, 0); // set text color
			red.setTextSize(TropGolf.TEXT_SIZE); // set text size

			box = new Box();
			// The hole sits straight above the ball's start, at the same x, one third of the way
			// down.
			ball = new Ball(cWidth/2 + cWidth/4, cHeight/2 + cHeight/4, TropGolf.BALL_SIZE);
			hole = new Hole(cWidth/2 + cWidth/4, cHeight/3, TropGolf.HOLE_SIZE);

		}

		/**
		 * Runs after each move step. For a log the ball's box overlaps, crossing the log's top or
		 * bottom is tested before its sides, so a corner hit bounces vertically.
		 */
		private void obstacles(){

			if (woodh.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodh.bottom) || (ball.y - ball.radius < woodh.top)) {
					// The speed is read before the flip, and 0.4 of it goes to decel. The
					// assignment then negates dy and steps y by the new value: a dy of 6 becomes
					// -6, and y moves back 6.
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if ((ball.x - ball.radius < woodh.left) || (ball.x + ball.radius > woodh.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}

			if (woodh2.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodh2.bottom) || (ball.y - ball.radius < woodh2.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if ((ball.x - ball.radius < woodh2.left) || (ball.x + ball.radius > woodh2.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}

			// Landing in the water costs a stroke and sets the ball down, stopped, one diameter
			// right of the pond at its vertical middle.
			if (aguav.contains(ball.x, ball.y)){
				ball.vel.setVec(0, 0);
				strokes++;
				ball.x = aguav.right + ball.diam;
				ball.y = aguav.centerY();				
			}

			// Only the ball's centre is tested, so half the speed goes to decel on every frame the
			// centre stays in the sand.
			if (bunkerv.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			}

			if (bunkerv2.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			}

			// If the centre is still inside a log after the bounce, the ball stops and moves one
			// diameter above woodh or below woodh2.
			if (woodh.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);			
				ball.x = woodh.centerX();
				ball.y =  woodh.top - ball.diam;				
			}

			if (woodh2.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);			
				ball.x = woodh2.centerX();
				ball.y =  woodh2.bottom + ball.diam;				
			}
		}

		/**
		 * Painting order matters: sand, water and the hole go under the ball, the logs over it,
		 * and the aim line last. The ball is drawn before it moves.
		 */
		@Override
		protected void onDraw(Canvas canvas){
			box.draw(canvas);
			hole.draw(canvas);
			
			canvas.drawText("Hole 7  Par 2",TropGolf.TXT_LEBO, lowrow, red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);

			canvas.drawBitmap(sandv, null, bunkerv, null);
			canvas.drawBitmap(sandv, null, bunkerv2, null);
			canvas.drawBitmap(waterv, null, aguav, null);

			ball.draw(canvas);
			if (ball.moving()){
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}

			canvas.drawBitmap(lisho, null, woodh, null);
			canvas.drawBitmap(lisho, null, woodh2, null);

			// The black segment runs from the ball to the finger. Rotating 180 degrees about the
			// ball draws the same segment mirrored through the ball in white. Nothing is drawn
			// after the rotation in this frame.
			if (select) {
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y,
						hole.black);
				canvas.rotate(180, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y,
						ball.white);
			}			

			// Skipping invalidate here ends the animation loop. The results go into the dialog
			// fields before the hole card shows, with the stroke count and the constants 7 and 2
			// from the hole text.
			if(ball.sunk && !ball.moving()) { //do stuff when the ball is sunk and has stopped

				first9.setText(par.messfirst(strokes,7));
				last9.setText(par.messlast(0,0));
				totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				record.setText("BEST GAME: " +TropGolf.zeros);
				image.setBackgroundResource(par.cuantos(strokes,2));
				holeCard.show(); // Dialog box shows           

			} else {
				invalidate(); // canvas is invalidated and redraws
			}
		}

		@Override
		public void onSizeChanged(int w, int h, int oldW, int oldH){
			box.set(0, 0, w, h); // size of canvas when changed (fullscreen)
		}

		/**
		 * A putt is a drag. A press on the ball at rest selects it, moves update the aim point,
		 * and release fires toward the last point and adds a stroke.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evt){
			int xpos = (int) evt.getX();
			int ypos = (int) evt.getY();

			if(evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) {
				if (select = ball.touches(xpos, ypos)){
					putt = new Point(xpos, ypos);
				}               
			}		

			if (evt.getAction() == MotionEvent.ACTION_MOVE && select) {
				putt = new Point(xpos, ypos);
			}

			if (evt.getAction() == MotionEvent.ACTION_UP) {
				if (select){
					ball.putt(putt);
					strokes++;
				}
				select = false;
			}
			// Returning true for the first press is what keeps the later move and up events coming
			// to this view.
			return true;
		}
	}
}

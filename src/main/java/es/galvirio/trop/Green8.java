/*
 * Runs hole 8 as a full-screen activity whose inner view animates a putted ball frame by frame. A
 * log wall rises from the bottom at mid-width, with a log running from it to the right edge, sand
 * on the right edge, and an image filling the lower right corner. The image is only drawn; no
 * hazard test uses it. A centre that enters the wall sends the ball back to its start with no
 * added stroke. When the ball is sunk and has stopped, the view fills the score dialogs, and the
 * hole card leads on to Green9 or to the totals card.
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

public class Green8 extends Activity {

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
		// The card cannot be cancelled, so only its buttons close it or move on.
		holeCard.setContentView(R.layout.hole_dlg);
	    holeCard.setCancelable(false);
	    holeCard.setTitle(R.string.app_name);
	    image = (ImageView) holeCard.findViewById(R.id.image);
	    Button conti = (Button) holeCard.findViewById(R.id.conti);
	    conti.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(Green8.this, Green9.class);
		        startActivity(intent);
			}		
	    });
	    
	    Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
	    cardtotal.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
	        totalCard.show();
			}
	    });
	    // The totals card's hole and par labels are set once below. Its score fields are written
	    // by the view when the ball is sunk.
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
	
	/* Called when activity is no longer visible to the user, 
	 * or when other activity takes focus and this one is hidden */
	@Override
	protected void onStop(){
	    super.onStop();	
	    // With finish() after it, leaving the screen ends it, even when Green9 starts. Dismissing
	    // first keeps the dialogs from outliving the window.
	    holeCard.dismiss();
	    totalCard.dismiss();
		finish(); 		
	}	
	
	/**
	 * Holds the state of one play of the hole, and keeps redrawing itself until the ball is sunk
	 * and still.
	 */
	class GreenView extends View {

		private static final float FRICTION = 0.03f;
		private int cWidth = TropGolf.CANVAS_W;
		private int cHeight = TropGolf.CANVAS_H;
		// number of strokes of the game
		private int strokes = 0;	
		// positions of golf course hazards
		private RectF woodh = new RectF();		
		private RectF woodv = new RectF();
		private RectF swiz = new RectF();
		private RectF woodv2 = new RectF();
		private RectF bunkerh = new RectF();

		// slightly modify position for text
		private int lowrow = TropGolf.TEXT_SIZE; 
		/**
		 * Here both rows sit at the top of the screen, at one and two text heights.
		 */
		private int uprow = TropGolf.TEXT_SIZE * 2;

		// plain, decoded Bitmaps
		private Bitmap lisho;
		private Bitmap lisve;
		private Bitmap sandh;
		private Bitmap ic7wiz;

		// sizes of hazards
		private int lhHe;
		private int lvWi;
		private int lvHe;
		private int shWi;
		private int shHe;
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
			lisve = BitmapFactory.decodeResource(getResources(), R.drawable.list_v);
			sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h);
			ic7wiz = BitmapFactory.decodeResource(getResources(), R.drawable.icon_7wizno);
	
			lhHe = lisho.getHeight();
			lvWi = lisve.getWidth();
			lvHe = lisve.getHeight();
			shWi = sandh.getWidth();
			shHe = sandh.getHeight();
			
			// Take a height of 700, lvHe 100 and lhHe 20. woodv covers 500–700 and woodv2 400–500,
			// forming one wall. woodh spans 560–580 from the wall's right edge to the screen edge.
			// bunkerh starts at 500, and swiz fills from 580 down to the right of the wall.
			woodv.set(cWidth/2, cHeight - (lvHe*2) , cWidth/2 + lvWi, cHeight);
			woodv2.set(woodv.left,woodv.top - lvHe,woodv.right,woodv.top);		
			woodh.set(woodv.right, woodv.centerY() - (lhHe*2), cWidth, woodv.centerY() - lhHe);		
			bunkerh.set(cWidth - shWi, woodv.top, cWidth, woodv.top + shHe);
			swiz.set(woodv.right, woodh.bottom, cWidth, cHeight);
			
			
			red = new Paint();
			red.setAntiAlias(true);
			red.setARGB(209, 255, 0, 0); // set text color
			red.setTextSize(TropGolf.TEXT_SIZE); // set text size		
			
			box = new Box();
			// The ball starts left of the wall at a quarter width, three quarters down. On a 700
			// by 700 canvas the hole sits right of the wall at (583, 262).
			ball = new Ball(cWidth/4, cHeight/2 + cHeight/4, TropGolf.BALL_SIZE);
			hole = new Hole(cWidth/2 + cWidth/3, cHeight/2 - cHeight/8, TropGolf.HOLE_SIZE);

		}
		
		/**
		 * The three logs bounce the ball in turn. For each one, crossing its top or bottom edge is
		 * checked before its sides.
		 */
		private void obstacles(){
			
			if (woodh.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodh.bottom) || (ball.y - ball.radius < woodh.top)) {
					// decel receives 0.4 of the speed measured before the flip. The chained
					// assignment negates dy and steps y by the new value, e.g. a dy of 4 becomes
					// -4, and y drops by 4.
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if ((ball.x - ball.radius < woodh.left) || (ball.x + ball.radius > woodh.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}
			
			if (woodv.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodv.bottom) || (ball.y - ball.radius < woodv.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if ((ball.x - ball.radius < woodv.left) || (ball.x + ball.radius > woodv.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}
			
			if (woodv2.intersects(ball.x - ball.radius, ball.y - ball.radius,
					ball.x + ball.radius, ball.y + ball.radius)) {
				if ((ball.y + ball.radius > woodv2.bottom) || (ball.y - ball.radius < woodv2.top)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.y += ball.vel.dy = -ball.vel.dy;
				} else if ((ball.x - ball.radius < woodv2.left) || (ball.x + ball.radius > woodv2.right)) {
					ball.decel(ball.vel.mag() * 0.4f);
					ball.x += ball.vel.dx = -ball.vel.dx;
				}
			}
							
			// Tested on the centre, so the sand slows the ball on every frame it remains inside.
			if (bunkerh.contains(ball.x, ball.y)) {
				ball.decel(ball.vel.mag() * 0.5f);
			 }
			
			// If the centre is still inside either wall piece after the bounce, the ball stops at
			// the same start point the constructor used.
			if (woodv.contains(ball.x, ball.y) || woodv2.contains(ball.x, ball.y)) {
				ball.vel.setVec(0, 0);			
				ball.x = cWidth/4;
				ball.y =  cHeight/2 + cHeight/4;				
			}
		}
		
		/**
		 * Sand, the corner image and the hole are painted under the ball, the logs over it, and
		 * the aim line last. The ball is drawn before its move step.
		 */
		@Override
		protected void onDraw(Canvas canvas){
			box.draw(canvas);
			hole.draw(canvas);

			canvas.drawText("Hole 8  Par 2",TropGolf.TXT_LEBO, lowrow, red);
			canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
			
			canvas.drawBitmap(sandh, null, bunkerh, null);
			canvas.drawBitmap(ic7wiz, null, swiz, null);

			ball.draw(canvas);
			if (ball.moving()){
				ball.move(box, FRICTION);
				obstacles();
				hole.influence(ball);
			}
			
			canvas.drawBitmap(lisve, null, woodv, null);
			canvas.drawBitmap(lisve, null, woodv2, null);
			canvas.drawBitmap(lisho, null, woodh, null);

			// The white segment is the black one rotated 180 degrees about the ball, so it points
			// away from the finger. Nothing is drawn after the rotation in this frame.
			if (select) {
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y,
						hole.black);
				canvas.rotate(180, ball.x, ball.y);
				canvas.drawLine(ball.x, ball.y, putt.x, putt.y,
						ball.white);	
			}
			
			// Not calling invalidate ends the loop. The dialog fields are filled with the stroke
			// count and the constants 8 and 2 from the hole text before the hole card shows.
			if(ball.sunk && !ball.moving()) { //do stuff when the ball is sunk and has stopped

				first9.setText(par.messfirst(strokes,8));
				last9.setText(par.messlast(0,0));
				totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
				record.setText("BEST GAME: " +TropGolf.zeros);
				image.setBackgroundResource(par.cuantos(strokes,2));
				holeCard.show(); // Dialog box shows           

			} else {
									
				// Asking for a frame from inside onDraw is what drives the animation.
				invalidate(); // canvas is invalidated and redraws
			}	
		}
						
		@Override
		public void onSizeChanged(int w, int h, int oldW, int oldH){
			// The box takes the real view size, while the hazards were placed from CANVAS_W and
			// CANVAS_H.
			box.set(0, 0, w, h); // size of canvas when changed (fullscreen)
		}
		
		/**
		 * A press on the ball at rest selects it, each move replaces the aim point, and the
		 * release putts toward it and counts a stroke. Any release clears the selection.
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
			// Returning true for the first press keeps the move and up events coming to this view.
			return true;
		}
	}
}

/*
 * Runs one putting hole as a full-screen custom view that animates itself: each onDraw steps the
 * ball, bounces it off two wooden bars, slows it in sand, lets the hole act on it, then calls
 * invalidate to ask for the next frame. A press on a resting ball aims, and the release putts and
 * counts a stroke. Once the ball is sunk and has stopped, the frame loop ends, the score-card
 * fields are filled and the result dialog appears, whose buttons open the full score card or start
 * Green5.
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

public class Green4 extends Activity {
	
	private GreenView mGreenView;
	private Dialog holeCard, totalCard;
    private ImageView image;
    private TextView last9, first9, totalpars, record;
    private Par par = new Par();
	
   @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
        
        holeCard = new Dialog(this);
        holeCard.setContentView(R.layout.hole_dlg);
        // Not cancelable, so Back cannot close the result dialog; the hole is left through its
        // buttons or through onStop.
        holeCard.setCancelable(false);
        holeCard.setTitle(R.string.app_name);
        image = (ImageView) holeCard.findViewById(R.id.image);
        
		Button conti = (Button) holeCard.findViewById(R.id.conti);
		conti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent().setClass(Green4.this, Green5.class);
				startActivity(intent);
			}
		});
		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		// totalCard is assigned further down, but this listener only reads it on click, after
		// onCreate has finished.
		cardtotal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				totalCard.show();
			}
		});
       
		totalCard = new Dialog(this);
		totalCard.setCancelable(false);
		totalCard.setContentView(R.layout.card_dlg);
		totalCard.setTitle(R.string.app_name);

		// These four labels are set once here; the four TextViews kept as fields are rewritten per
		// hole in onDraw.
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
			public void onClick(View view) {
				totalCard.dismiss();
			}
		});
    }
   
   /**
    * Any stop, including the one caused by opening Green5, dismisses the result and score
    * dialogs and finishes the activity.
    */
   @Override
   protected void onStop() {
      super.onStop();
      holeCard.dismiss();
      totalCard.dismiss();
      finish();
   }
   
   class GreenView extends View {
	      
	   	  private static final float FRICTION = 0.03f;
	      private int cWidth = TropGolf.CANVAS_W,
	                  cHeight = TropGolf.CANVAS_H, strokes = 0;
	      private RectF woodh = new RectF(), woodv = new RectF(), bunkerh = new RectF(),
	    		  tswiz = new RectF();
	      private Bitmap lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h),
	                     lisve = BitmapFactory.decodeResource(getResources(), R.drawable.list_v),
          			     sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h),
	                   te7wiz = BitmapFactory.decodeResource(getResources(), R.drawable.teaser_zep);
	      private int lhHe = lisho.getHeight(), lvWi = lisve.getWidth(), lvHe = lisve.getHeight(),
	                  shWi = sandh.getWidth(), shHe = sandh.getHeight(), 
	                  lowrow, uprow;
	      private Paint red;
	      private Point putt;
	      private Box box;
	      private Ball ball;
	      private Hole hole;
	      private boolean select;
	      
	      public GreenView(Context context) {
	         super(context);
	         // The horizontal bar spans the full width at quarter height, and tswiz fills
	         // everything above it, so the top quarter is covered by the teaser bitmap.
	         woodh.set(0, cHeight / 4, cWidth, cHeight / 4 + lhHe);
	         tswiz.set(0, 0, cWidth, woodh.top);
	         // The vertical bar rises from the bottom at mid-width; its rect is twice the bitmap's
	         // height, so the bitmap is stretched to fit.
	         woodv.set(cWidth / 2, cHeight - lvHe * 2, cWidth / 2 + lvWi, cHeight);
	         bunkerh.set(cWidth - shWi, cHeight - shHe, cWidth, cHeight);
	         // Both text rows sit just below the horizontal bar, and uprow is the larger y, so
	         // here the stroke count is drawn below the hole label.
	         lowrow = (int) woodh.bottom + TropGolf.TEXT_SIZE;
	         uprow = (int) woodh.bottom + TropGolf.TEXT_SIZE * 2;
	         
	         red = new Paint();
	         red.setAntiAlias(true);
	         red.setARGB(209, 255, 0, 0);
	         red.setTextSize(TropGolf.TEXT_SIZE);
	         box = new Box();
	         // The ball starts left of the vertical bar and the hole lies to its right near the
	         // bottom, in the same band as the sand.
	         ball = new Ball(cWidth / 4, cHeight / 2 + cHeight/4, TropGolf.BALL_SIZE);
	         hole = new Hole(cWidth / 2 + cWidth / 4, cHeight / 2 + cHeight/3, TropGolf.HOLE_SIZE);
	      }
	      
	      private void obstacles(){
	    	  if (woodh.intersects(ball.x - ball.radius, ball.y - ball.radius,
                    ball.x + ball.radius, ball.y + ball.radius)){
		           // woodh reaches both screen edges, so its side branch only runs when the ball's
		           // edge is already past the view's left or right side.
		           if ((ball.y + ball.radius > woodh.bottom) || (ball.y - ball.radius < woodh.top )){
		        	   // Each bounce calls decel with 40% of the current speed, then moves the
		        	   // ball one step along the flipped component so it starts leaving the bar.
		        	   ball.decel(ball.vel.mag()*0.4f);
		        	   ball.y += (ball.vel.dy = -ball.vel.dy);
		           }
		           else if ((ball.x - ball.radius < woodh.left) || (ball.x + ball.radius > woodh.right)){
		        	   ball.decel(ball.vel.mag()*0.4f);
		        	   ball.x += (ball.vel.dx = -ball.vel.dx);
		           }
		       }
	    	  if (woodv.intersects(ball.x - ball.radius, ball.y - ball.radius,
	                  ball.x + ball.radius, ball.y + ball.radius)){
		        	   if ((ball.y + ball.radius > woodv.bottom) || (ball.y - ball.radius < woodv.top )){
		        		   ball.decel(ball.vel.mag()*0.4f);
		        		   ball.y += (ball.vel.dy = -ball.vel.dy);
		        	   }
		        	   else if ((ball.x - ball.radius < woodv.left) || (ball.x + ball.radius > woodv.right)){
		        		   ball.decel(ball.vel.mag()*0.4f);
		        		   ball.x += (ball.vel.dx = -ball.vel.dx);
		        	   }
		           }
	    	  // Sand tests only the ball's centre, and each frame spent inside calls decel again
	    	  // with half the current speed.
	    	  if (bunkerh.contains(ball.x, ball.y)) ball.decel(ball.vel.mag()*0.5f);
	    	  // This runs after the bounce checks. A ball whose centre gets inside the vertical
	    	  // wood is stopped and placed at woodv.left - diam, at the wood's vertical middle,
	    	  // overriding any bounce in the same frame.
	    	  if (woodv.contains(ball.x, ball.y)){
	    		  ball.vel.setVec(0, 0);
	    		  ball.x =  woodv.left - ball.diam;
	    		  ball.y = woodv.centerY();
	    	  }
	      }
	      
	      @Override
	      protected void onDraw(Canvas canvas) {
	         box.draw(canvas);
	         hole.draw(canvas);
	         canvas.drawText("Hole 4  Par 3", TropGolf.TXT_LEBO, lowrow, red);
	         canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
	         canvas.drawBitmap(sandh, null, bunkerh, null);
	         // The ball is drawn before it is moved, so the screen shows its position from before
	         // this frame's step.
	         ball.draw(canvas);
	         if (ball.moving()){ 
	        	 ball.move(box, FRICTION);
	        	 obstacles();
	        	 hole.influence(ball);
	         }
	         // The bars and the teaser are drawn after the ball, so they cover it wherever they
	         // overlap.
	         canvas.drawBitmap(lisho, null, woodh, null);
	         canvas.drawBitmap(lisve, null, woodv, null);	         
	         canvas.drawBitmap(te7wiz, null, tswiz, null);
	         if (select){
	             canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
	             // Rotating 180 degrees about the ball draws the same segment mirrored to the
	             // ball's other side in white; the rotation is never restored, but nothing is
	             // drawn after it.
	             canvas.rotate(180f, ball.x, ball.y);
	             canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	          }
	         // Skipping invalidate here ends the frame loop, so this branch runs once and the
	         // dialog is shown over a still view.
	         if (ball.sunk && !ball.moving()){
	             first9.setText(par.messfirst(strokes, 4));
	             last9.setText(par.messlast(0, 0));
	             totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
	             record.setText("BEST GAME: " + TropGolf.zeros);
	             image.setBackgroundResource(par.cuantos(strokes, 3));
	             holeCard.show();
	         }
	         else
	             invalidate();
	      }
	      
	      @Override
	      public void onSizeChanged(int w, int h, int oldW, int oldH){
	         // box takes the measured view size, while every layout rect above comes from the
	         // TropGolf canvas constants.
	         box.set(0, 0, w, h);
	      }
	      
	      @Override
	      public boolean onTouchEvent(MotionEvent evt) {
	         int xpos = (int)evt.getX(), ypos = (int)evt.getY();
	         // Aiming starts only on a press while the ball is at rest, and select keeps whether
	         // the press touched the ball.
	         if (evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving())
	             if (select = ball.touches(xpos, ypos)) 
	                putt = new Point(xpos, ypos);
	         if (evt.getAction() == MotionEvent.ACTION_MOVE && select) 
	             putt = new Point(xpos,ypos);
	         // The release putts toward the last stored point; select is cleared on every release,
	         // hit or not.
	         if (evt.getAction() == MotionEvent.ACTION_UP){
	             if (select) {
	                 ball.putt(putt);
	                 strokes++;
	             }
	             select = false;
	          }
	         // Returning true consumes the press, so the view keeps receiving the move and up
	         // events of the same gesture.
	         return true;
	      }
   }
}

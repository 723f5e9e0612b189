/*
 * Runs one putting hole as a full-screen custom view that animates itself: each onDraw steps the
 * ball, applies sand and the moving obstacle, lets the hole act on the ball, then calls invalidate
 * to ask for the next frame. A press that lands on a resting ball starts aiming, and the release
 * putts and counts a stroke. Once the ball is sunk and has stopped, the frame loop ends, the
 * score-card fields are filled and the result dialog appears, whose buttons open the full score
 * card or start Green4.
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

public class Green3 extends Activity {
	
	private GreenView mGreenView;
	private Dialog holeCard, totalCard;
    private ImageView image;
    private TextView last9, first9, totalpars, record;
    /**
     * One Par serves both the fixed score-card labels set in onCreate and the per-hole results
     * written in onDraw.
     */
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
				Intent intent = new Intent().setClass(Green3.this, Green4.class);
				startActivity(intent);
			}
		});
		Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
		// totalCard is only assigned further down, but this listener reads it on click, after
		// onCreate has finished, so it is set by then.
		cardtotal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				totalCard.show();
			}
		});
        
		totalCard = new Dialog(this);
		totalCard.setCancelable(false);
		totalCard.setContentView(R.layout.card_dlg);
		totalCard.setTitle(R.string.app_name);

        // These four labels are set once here; only the four TextViews kept as fields are
        // rewritten per hole in onDraw.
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
    * Any stop, including the one caused by opening Green4, dismisses the result and score
    * dialogs and finishes the activity. Back therefore never returns to this hole.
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
	                  cHeight = TropGolf.CANVAS_H;
	      private RectF bunkerh = new RectF(), bunkerh2 = new RectF();
	      private int strokes = 0;
	      private RectF elkST = new RectF();
	      /**
	       * Text baselines near the bottom edge: lowrow is one text height up and uprow two, so
	       * the stroke count sits above the hole label.
	       */
	      private int lowrow = cHeight - TropGolf.TEXT_SIZE, 
	                  uprow = cHeight - TropGolf.TEXT_SIZE * 2;
	      private Bitmap sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h),
	                     elk = BitmapFactory.decodeResource(getResources(), R.drawable.elk);
	      private int elkwh = elk.getHeight(), shWi = sandh.getWidth(), shHe = sandh.getHeight();
	      private Paint red;
	      private Point putt;
	      private Box box;
	      private Ball ball;
	      private Hole hole;
	      private Stopper stopper;
	      private boolean select;
	      
	      /**
	       * Obstacle that slides horizontally by deltaX pixels per frame between box.xMin and
	       * box.xMax; size is its width.
	       */
	      class Stopper {
	            private float xposi, deltaX, size;

	            Stopper(float xposi, float deltaX, float size) {
	                this.xposi = xposi;
	                this.deltaX = deltaX;
	                this.size = size;
	            }

	            public void blockMoving() {
	                // Check if the block hit one of the walls
	                xposi += deltaX;
	                if (xposi < box.xMin && deltaX < 0f) {
	                    deltaX = -deltaX; // reverse horizontal direction
	                    // xposi - 2 * xposi is just -xposi, so the overshoot is mirrored: a step
	                    // ending at -1.6 restarts at 1.6, now moving right.
	                    xposi = xposi - (2f * xposi);
	                } else if (xposi + size > box.xMax && deltaX > 0f) {
	                    deltaX = -deltaX; // reverse horizontal direction
	                    // The overshoot past xMax is folded back: with xMax 480, size 64 and xposi
	                    // 418 the right edge is 2 past, so xposi becomes 414 and the edge ends at
	                    // 478.
	                    xposi = xposi - (2f * (xposi + size - box.xMax));
	                }
	            }
	         }
	      
	      public GreenView(Context context) {
	         super(context);
	         // One sand patch sits on the left edge at mid-height and one on the right edge at
	         // quarter height, both at the bitmap's own size.
	         bunkerh.set(0, cHeight / 2,  shWi, cHeight / 2 + shHe);
	         bunkerh2.set(cWidth - shWi, cHeight / 4, cWidth, cHeight / 4 + shHe);
	         
	         red = new Paint();
	         red.setAntiAlias(true);
	         red.setARGB(209, 255, 0, 0);
	         red.setTextSize(TropGolf.TEXT_SIZE);
	         box = new Box();
	         ball = new Ball(cWidth / 2, cHeight / 2 + cHeight/4, TropGolf.BALL_SIZE);
	         hole = new Hole(cWidth / 2, cHeight / 8, TropGolf.HOLE_SIZE);
	         // The obstacle starts one pixel in, moving right 2.6 pixels per frame; the elk
	         // bitmap's height is used for both sides, so its rect is square.
	         stopper = new Stopper(1.0f, 2.6f, elkwh);
	      }
	      
	      private void obstacles(){
	    	  // Sand tests only the ball's centre, and each frame spent inside calls decel again
	    	  // with half the current speed.
	    	  if (bunkerh.contains(ball.x, ball.y)) ball.decel(ball.vel.mag()*0.5f);
	    	  if (bunkerh2.contains(ball.x, ball.y)) ball.decel(ball.vel.mag()*0.5f);
	    	  if (elkST.intersects(ball.x - ball.radius, ball.y - ball.radius,
	    	                     ball.x + ball.radius, ball.y + ball.radius)){
	    	           // A crossing of the top or bottom edge wins over the sides; dy is flipped
	    	           // and the ball is moved one step along the new dy so it starts leaving the
	    	           // rect.
	    	           if ((ball.y + ball.radius > elkST.bottom) || (ball.y - ball.radius < elkST.top )){
	    	        	   ball.decel(ball.vel.mag()*0.3f);
	    	        	   ball.y += (ball.vel.dy = -ball.vel.dy);
	    	           }

	    	           else if ((ball.x - ball.radius < elkST.left) || (ball.x + ball.radius > elkST.right)){
	    	        	   ball.decel(ball.vel.mag()*0.3f);
	    	        	   ball.x += (ball.vel.dx = -ball.vel.dx);
	    	           }
	    	      }
	      }
	      
	      @Override
	      protected void onDraw(Canvas canvas) {
	         box.draw(canvas);
	         hole.draw(canvas);
	         canvas.drawText("Hole 3  Par 2", TropGolf.TXT_LEBO, lowrow, red);
	         canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
	         canvas.drawBitmap(sandh, null, bunkerh, null);
	         canvas.drawBitmap(sandh, null, bunkerh2, null);
	         // The ball is drawn before it is moved, so the screen shows where it was before this
	         // frame's step.
	         ball.draw(canvas);
	         if (ball.moving()){ 
	        	 ball.move(box, FRICTION);
	        	 obstacles();
	        	 hole.influence(ball);
	         }
	         // elkST is set before the stopper advances, so next frame's obstacles() tests the
	         // rect drawn now, not the advanced position.
	         elkST.set(stopper.xposi, cHeight  / 2 - elkwh,
	                 stopper.xposi + elkwh, cHeight / 2);
	         stopper.blockMoving();
	         canvas.drawBitmap(elk, null, elkST, null);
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
	             first9.setText(par.messfirst(strokes, 3));
	             last9.setText(par.messlast(0, 0));
	             totalpars.setText("PAR: 42  PLAYER: " + par.totalpar());
	             record.setText("BEST GAME: " + TropGolf.zeros);
	             image.setBackgroundResource(par.cuantos(strokes, 2));
	             holeCard.show();
	         }
	         else
	             invalidate();
	      }
	      
	      @Override
	      public void onSizeChanged(int w, int h, int oldW, int oldH){
	         // box takes the measured view size, while every position above comes from the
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

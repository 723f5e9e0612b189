/*
 * Runs hole 2 as a full-screen activity whose custom view draws the course, steps the ball, and
 * applies the boards, bunker and hole. It calls invalidate each frame until the ball is sunk and
 * stopped. Touch events set select and putt for the aim line, and lifting the finger putts and
 * counts a stroke. On finishing, the view fills the score card and shows the hole card; its
 * continue button starts Green3, and onStop then finishes this activity.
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

public class Green2 extends Activity {

	private GreenView mGreenView;
	
	private Dialog holeCard, totalCard;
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
        
		holeCard = new Dialog(this);
    	holeCard.setContentView(R.layout.hole_dlg);        
        holeCard.setCancelable(false);
        holeCard.setTitle(R.string.app_name);        
        
        image = (ImageView) holeCard.findViewById(R.id.image);
        
        Button conti = (Button) holeCard.findViewById(R.id.conti);
        // Only starts the next hole; this activity ends in onStop once Green3 covers it.
        conti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(Green2.this, Green3.class);
				startActivity(intent);
			}        	
	    });
        
        Button cardtotal = (Button) holeCard.findViewById(R.id.cardtotal);
        cardtotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				totalCard.show();
			}
	    });
        
        // The fixed rows are filled from par here; the player rows are filled by onDraw when the
        // hole ends.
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
	 * Any stop dismisses the cards and finishes the activity, so moving on to the next hole does
	 * not keep this one on the back stack.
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
	   	/**
	   	 * cWidth and cHeight are fixed TropGolf constants used for layout; box alone holds the
	   	 * real view size.
	   	 */
	   	private int cWidth, cHeight, strokes, lowrow, uprow;
	   	
	   	private Paint red;	  
	   	private Ball ball;
	   	private Hole hole; 
	   	private Box box;
	   	
	   	private boolean select;
	   	private Point putt;
	   	
	   	private RectF woodh, woodh2, swiz, woodv, bunkerh;
	   	
	   	private Bitmap lisho, lisve, sandh, wizD;
	   	
	   	/**
	   	 * Bitmap sizes set the obstacle rects, so the course layout follows the drawables rather
	   	 * than the screen.
	   	 */
	   	private int lhWi, lhHe, shWi, shHe;	
	   	private int lvWi, lvHe;
	   	
	   	
	    public GreenView(Context context) {
	    	super(context);

	    	cWidth = TropGolf.CANVAS_W;
	    	cHeight = TropGolf.CANVAS_H;
	    	
	    	strokes = 0;
	    	woodh = new RectF();
	    	woodh2 = new RectF();
	    	swiz = new RectF();
	    	woodv = new RectF();
	    	bunkerh = new RectF();
	    	
	    	lowrow = cHeight - TropGolf.TEXT_SIZE;
		    uprow = cHeight - (TropGolf.TEXT_SIZE * 2);
	    	
		    lisho = BitmapFactory.decodeResource(getResources(), R.drawable.list_h);
	    	lisve = BitmapFactory.decodeResource(getResources(), R.drawable.list_v);
	    	sandh = BitmapFactory.decodeResource(getResources(), R.drawable.sand_h);
	    	wizD = BitmapFactory.decodeResource(getResources(), R.drawable.icon_7wizd);
	    	
	    	lhWi = lisho.getWidth();
	    	lhHe = lisho.getHeight();
	    	lvWi = lisve.getWidth();
	    	lvHe = lisve.getHeight();
	    	shWi = sandh.getWidth();
	    	shHe = sandh.getHeight();
	    	
	    	// Layout: a left board at mid-height with the bunker right on top of it, a vertical
	    	// board hanging from the top centre, and a right board from the centre to the right
	    	// edge at the vertical board's foot. swiz fills the corner right of the vertical board
	    	// above that board; it is only drawn and never tested in obstacles.
	    	woodh.set(0, cHeight / 2, lhWi,(cHeight / 2) + lhHe);
	    	woodv.set(cWidth / 2, 0, (cWidth / 2) + lvWi, lvHe); 
	    	woodh2.set(cWidth / 2, lvHe, cWidth, lvHe + lhHe);
	    	bunkerh.set(0, woodh.top - shHe, shWi, woodh.top);
	    	swiz.set(woodv.right, 0, cWidth, woodh2.top);
	    	
	    	red = new Paint();        		
	    	red.setAntiAlias(true);
	    	red.setARGB(209, 255, 0, 0);
	    	red.setTextSize(TropGolf.TEXT_SIZE);
	    	
	    	box = new Box();
	    	// The ball starts a quarter across and three quarters down, the same point obstacles
	    	// resets to; the hole is near the top left.
	    	ball = new Ball(cWidth / 4, cHeight / 2 + cHeight / 4, TropGolf.BALL_SIZE);
	        hole = new Hole(cWidth / 6, cHeight / 8, TropGolf.HOLE_SIZE);
		}
	    
	    private void obstacles() {
	    	// Boards bounce as on other holes but pass 40 percent of the speed to decel. Sticking
	    	// out above or below reverses dy before left or right is checked.
	    	if(woodh.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) {
	    		if(ball.y + ball.radius > woodh.bottom || ball.y - ball.radius < woodh.top) {
	    			ball.decel(ball.vel.mag() * 0.4f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < woodh.left || ball.x + ball.radius > woodh.right) {
		    		ball.decel(ball.vel.mag() * 0.4f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}	    		
	    	} 

	    	if(woodh2.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) {	    		
	    		if(ball.y + ball.radius > woodh2.bottom || ball.y - ball.radius < woodh2.top) {
	    			ball.decel(ball.vel.mag() * 0.4f);
		    		ball.y += ball.vel.dy = -ball.vel.dy;		    		 
	    		} else if (ball.x - ball.radius < woodh2.left || ball.x + ball.radius > woodh2.right) {
		    		ball.decel(ball.vel.mag() * 0.4f);
	    			ball.x += ball.vel.dx = -ball.vel.dx;		    			    		 
	    		}
	    	}
	    	
	    	// The vertical board reverses dx on any overlap, whichever face is hit, so a ball
	    	// touching its lower end also bounces sideways.
	    	if(woodv.intersects(ball.x - ball.radius, ball.y - ball.radius, ball.x + ball.radius, ball.y + ball.radius)) {
	    		ball.decel(ball.vel.mag() * 0.4f);
	    		ball.x += ball.vel.dx = -ball.vel.dx;
	    		    		
	    	}  if(bunkerh.contains(ball.x, ball.y)) { 
	    		// Half the speed goes to decel on every frame the ball's centre is in the bunker.
	    		ball.decel(ball.vel.mag() * 0.5f);
	    	} if (woodh.contains(ball.x, ball.y) || woodh2.contains(ball.x, ball.y)) {
	    			// The ball's centre got inside a board, so the ball is stopped and reset to
	    			// its start; the stroke stays counted.
	    			ball.vel.setVec(0.0f, 0.0f);
	    			ball.x = (cWidth / 4);
	    			ball.y = (cHeight / 2) + (cHeight / 4);
	    	}
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	    		    		    	 
	    	box.draw(canvas);
	    	
	    	hole.draw(canvas);
	    	
	    	canvas.drawText("Hole 2  Par 2", TropGolf.TXT_LEBO, lowrow, red);
	    	canvas.drawText("Strokes: " + strokes, TropGolf.TXT_LEBO, uprow, red);
	    	 
	    	canvas.drawBitmap(sandh, null, bunkerh, null);	        	    	
	        
	        // The ball is drawn before it moves and before the boards and image, which are painted
	        // over it.
	        ball.draw(canvas);
	        if (ball.moving()) { 
	        	ball.move(box, FRICTION);	        	
	        	obstacles();
	        	hole.influence(ball);
	        }
	 
	        canvas.drawBitmap(lisho, null, woodh, null); 
	        canvas.drawBitmap(lisho, null, woodh2, null); 
	        canvas.drawBitmap(lisve, null, woodv, null);
	        canvas.drawBitmap(wizD, null, swiz, null);
	        
	        if (select) {
	        	// Aim line: black to the touch point, then white with the canvas turned 180
	        	// degrees about the ball, mirroring it.
	        	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
	        	canvas.rotate(180, ball.x, ball.y);
	        	canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
	    	}
	        	        	        
	        // Hole 2 fills first9 with the strokes against par 2 and last9 with messlast(0,0); it
	        // does not set TropGolf.finito. Skipping invalidate here ends the frame loop.
	        if (ball.sunk && !ball.moving()) {
	        	first9.setText(par.messfirst(strokes, 2)); 
	        	last9.setText(par.messlast(0,0));
	        	totalpars.setText("PAR: 42" + "  PLAYER: " + par.totalpar());
	        	record.setText("BEST GAME: " + TropGolf.zeros);
	        	image.setBackgroundResource(par.cuantos(strokes, 2));
	     		holeCard.show();     		
	        } else {
	        	invalidate();
	        }
	    }
	    
	    @Override
	    public void onSizeChanged(int w, int h, int oldW, int oldH) {
	        // box alone takes the real view size.
	        box.set(0, 0, w, h);	
	    }
	    
	    @Override
	    public boolean onTouchEvent(MotionEvent evt) {	    	
	    	int xpos = (int) evt.getX();
	    	int ypos = (int) evt.getY();
	    	
	    	// A new aim starts only on the still ball.
	    	if (evt.getAction() == MotionEvent.ACTION_DOWN && !ball.moving()) { 
	    		if(select = ball.touches(xpos, ypos)) {
	    			putt= new Point(xpos, ypos);
		    	}
	    	} if (evt.getAction() == MotionEvent.ACTION_MOVE && select) {			
	    		putt = new Point(xpos, ypos);
	    	} if (evt.getAction() == MotionEvent.ACTION_UP) {
	    		// Any lift clears select; a selected lift passes the last recorded point to putt
	    		// and adds a stroke.
	    		if (select) {
		    		ball.putt(putt);
		    		strokes++;
	    	 	} select = false;
	    	}
	    	// Returning true keeps the rest of the gesture coming to this view.
	    	return true;
	    }
	}
}

/*
 * Runs one golf hole as a full-screen activity. GreenView draws the course each frame: the green,
 * sand, logs and an elk that bounces up and down. It takes drag-and-release putts by touch and
 * keeps redrawing until the ball is sunk and has stopped. The hole dialog then shows a result
 * image and offers either to start Green18 or to open the card dialog, whose text views onDraw
 * fills from Par and TropGolf.zeros. onCreate must build the card dialog before any frame can
 * reach the sunk branch, since that branch writes into the dialog's views.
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

public class Green17 extends Activity {
	/**
	 * These card views are looked up once in onCreate and only written when the hole is finished.
	 */
	private TextView last9,first9,totalpars,record;
	private Dialog holeCard,totalCard;
	private ImageView image;
	private GreenView mGreenView;
	private Par par=new Par();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The custom view is the whole content, so its size fixes the playing area passed to the
        // box.
        mGreenView = new GreenView(this);
        setContentView(mGreenView);
        
        holeCard=new Dialog(this);
        holeCard.setContentView(R.layout.hole_dlg);
        // Not cancelable, so the back key cannot close the card; only its buttons move play on.
        holeCard.setCancelable(false);
    	holeCard.setTitle(R.string.app_name);
    	image=(ImageView) holeCard.findViewById(R.id.image);
    	Button conti=(Button) holeCard.findViewById(R.id.conti);
    	conti.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Leaving for Green18 triggers onStop here, which finishes this hole.
					Intent intent=new Intent()
				 	 .setClass(Green17.this, Green18.class);
					startActivity(intent);				
				}
			});
        Button cardtotal=(Button) holeCard.findViewById(R.id.cardtotal);
        cardtotal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// totalCard is assigned further down in onCreate, but no click can arrive before
				// onCreate returns.
				totalCard.show();				
			}
		});
        
        totalCard=new Dialog(this);
        totalCard.setCancelable(false);
        totalCard.setContentView(R.layout.card_dlg);
        totalCard.setTitle(R.string.app_name);
        TextView inholes=(TextView)totalCard.findViewById(R.id.inholes);
        // Only the fixed hole and par rows are set here; the per-round rows are filled in onDraw.
        inholes.setText(par.inho);
        TextView inpars=(TextView)totalCard.findViewById(R.id.inpars);
        inpars.setText(par.innho);
        TextView outholes=(TextView)totalCard.findViewById(R.id.outholes);
        outholes.setText(par.outho);
        TextView outpars=(TextView)totalCard.findViewById(R.id.outpars);
        outpars.setText(par.outtho);
        last9=(TextView)totalCard.findViewById(R.id.last9);
        first9=(TextView)totalCard.findViewById(R.id.first9);
        totalpars=(TextView)totalCard.findViewById(R.id.totalpars);
        record=(TextView)totalCard.findViewById(R.id.record);
        Button continn=(Button) totalCard.findViewById(R.id.continn);
        continn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the total card leaves holeCard still showing underneath.
				totalCard.dismiss();
				
			}
		});
        
}
    
    /**
     * Dismissing the dialogs before finish() keeps their windows from leaking. The activity is not
     * kept once it leaves the screen.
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
    	private static final float FRICTION=0.03f;
    	/**
    	 * lowrow and uprow stack two text lines of TEXT_SIZE height at the bottom of the canvas.
    	 * strokes counts releases of a selected ball.
    	 */
    	private int 
    	cWidth=TropGolf.CANVAS_W,
    	cHeight=TropGolf.CANVAS_H,
    	strokes=0,
    	lowrow=cHeight-TropGolf.TEXT_SIZE,
    	uprow=cHeight-(TropGolf.TEXT_SIZE*2);
    	
    	private Box box;
    	private Stopelk stoppelk;
    	private Ball ball;
    	private Hole hole;
    	private boolean select;
    	private Point putt;
    	private  Paint red;
    	/**
    	 * These rectangles are placed in the constructor, except elkST, which is reset on every
    	 * frame.
    	 */
    	private RectF woodh=new RectF();
    	private RectF woodv=new RectF();
    	private RectF icp=new RectF();
    	private RectF bunkerh=new RectF();
    	private RectF bunkerh2=new RectF();
    	private RectF elkST=new RectF();
    	
    	private Bitmap 
    	lisho=BitmapFactory.decodeResource(getResources(),R.drawable.list_h);
       	private Bitmap 
       	lisve=BitmapFactory.decodeResource(getResources(),R.drawable.list_v);
       	private Bitmap 
       	sandh=BitmapFactory.decodeResource(getResources(),R.drawable.sand_h);
       	private Bitmap 
    	elk=BitmapFactory.decodeResource(getResources(),R.drawable.elk);
       	private Bitmap 
    	iconcp=BitmapFactory.decodeResource(getResources(),R.drawable.cp);
    	
    	/**
    	 * elkWH is the elk bitmap's height, used below as both the width and height of its square.
    	 */
    	private int 
    	lhWi=lisho.getWidth(),
    	lhHe=lisho.getHeight(),
    	lvWi=lisve.getWidth(),
    	lvHe=lisve.getHeight(),
    	shWi=sandh.getWidth(),
    	shHe=sandh.getHeight(),
    	elkWH=elk.getHeight();
    	
    	public GreenView(Context context) {
    		super(context);
    		// Each obstacle is placed relative to the one before it. bunkerh sits at the top right
    		// and bunkerh2 a quarter of the height down. woodv starts at bunkerh2's top, just left
    		// of it, and woodh sits left of woodv. icp fills the corner under woodh, beside woodv.
    		// For example, with cWidth 480 and shWi 100, both bunkers span x 380 to 480.
    		bunkerh.set(cWidth-shWi, 0, cWidth, shHe);
    		bunkerh2.set(cWidth-shWi, cHeight/4, cWidth, cHeight/4+shHe);
    		woodv.set(bunkerh2.left-lvWi, bunkerh2.top, bunkerh2.left, bunkerh2.top+lvHe);
    		woodh.set(woodv.left-lhWi, woodv.top, woodv.left, woodv.top+lhHe);
    		icp.set(woodh.left,woodh.bottom,woodv.left,woodv.bottom);
    		red=new Paint();
    		red.setAntiAlias(true);
    		red.setARGB(209, 255, 0, 0);
    		red.setTextSize(TropGolf.TEXT_SIZE);
    		box=new Box();
    		// The elk starts at y 1 and moves 1.7 pixels per frame toward the logs.
    		stoppelk=new Stopelk(1, 1.7f, elkWH);
    		// This start point matches the reset point used in obstacles when the ball lands
    		// inside a log.
    		ball=new Ball(cWidth/4, cHeight/2+cHeight/4, TropGolf.BALL_SIZE);
    		hole=new Hole(cWidth/2+cWidth/3, cHeight/6, TropGolf.HOLE_SIZE);
    	}
    	
    	 /**
    	  * private method to check the collision of the ball,
    	  * with the differents obstacles in the GreenView class,
    	  * like logs, sand and the elk
    	  * 
    	  */
    	private void obstacles(){
    		
    		//logs
    		if(woodh.intersects(ball.x-ball.radius,ball.y-ball.radius,ball.x+ball.radius,ball.y+ball.radius))
        	{
    			// If the ball's bounding box sticks out past the top or bottom, the hit is treated
    			// as hitting a horizontal face and dy is flipped. Otherwise, if it sticks out past
    			// a side, dx is flipped. decel gets 40% of the current speed, so a speed of 10
    			// gives decel(4).
    			if (ball.y+ball.radius>woodh.bottom || ball.y-ball.radius<woodh.top ) {
    				// The chained assignment flips dy first, then adds the new dy to y, stepping
    				// the ball back out by one frame's movement.
    				ball.decel(ball.vel.mag() * 0.4f);
    				ball.y+=ball.vel.dy=-ball.vel.dy;}
    			else if (ball.x-ball.radius<woodh.left || ball.x+ball.radius>woodh.right){
    				ball.decel(ball.vel.mag() * 0.4f);
    				ball.x+=ball.vel.dx=-ball.vel.dx;}
        	}
    		
    		if(woodv.intersects(ball.x-ball.radius,ball.y-ball.radius,ball.x+ball.radius,ball.y+ball.radius))
        	{
    			if (ball.y+ball.radius>woodv.bottom || ball.y-ball.radius<woodv.top ) {
    				ball.decel(ball.vel.mag() * 0.4f);
    				ball.y+=ball.vel.dy=-ball.vel.dy;}
    			else if (ball.x-ball.radius<woodv.left || ball.x+ball.radius>woodv.right){
    				ball.decel(ball.vel.mag() * 0.4f);
    				ball.x+=ball.vel.dx=-ball.vel.dx;}
        	}
    		
    		//Elk
    		if(elkST.intersects(ball.x-ball.radius,ball.y-ball.radius,ball.x+ball.radius,ball.y+ball.radius))
        	{
    			if (ball.y+ball.radius>elkST.bottom || ball.y-ball.radius<elkST.top ) {
    				ball.decel(ball.vel.mag() * 0.4f);
    				ball.y+=ball.vel.dy=-ball.vel.dy;}
    			else if (ball.x-ball.radius<elkST.left || ball.x+ball.radius>elkST.right){
    				ball.decel(ball.vel.mag() * 0.4f);
    				ball.x+=ball.vel.dx=-ball.vel.dx;}
        	}
    		
    		//Sand
    		if(bunkerh.contains(ball.x, ball.y))
    			ball.decel(ball.vel.mag() *0.5f);
    		if(bunkerh2.contains(ball.x, ball.y))
    			ball.decel(ball.vel.mag() *0.5f);  		
    		
    		//ball stuck inside a log goes back to the start position
    		if(woodv.contains(ball.x, ball.y) || woodh.contains(ball.x, ball.y)){
    			ball.vel.setVec(0f, 0f);
    			ball.x=cWidth/4;
    			ball.y=cHeight/2+cHeight/4;
    		}
    		
    	}
    	
    	/**
    	 * Calling invalidate at the end of each frame schedules the next one. Physics therefore
    	 * runs inside drawing, once per frame, until the sunk branch stops the loop.
    	 */
    	@Override protected void onDraw(Canvas canvas) {
    		//Drawn the walls around the greenview
    		box.draw(canvas);
    		
    		//Drawn the hole
    		hole.draw(canvas);
    		
    		//Showing the hole and par played
			canvas.drawText("Hole 17 "+" "+"Par 3",TropGolf.TXT_LEBO, lowrow, red);
			//Showing the Strokes played
			canvas.drawText("Strokes: "+ strokes,TropGolf.TXT_LEBO, uprow, red);
			
			canvas.drawBitmap(sandh, null,bunkerh , null);
			canvas.drawBitmap(sandh, null, bunkerh2, null);
			canvas.drawBitmap(iconcp, null, icp,null);
			
			//painting the ball
			ball.draw(canvas);
			
			//invoking moving status of the ball
			if (ball.moving()){
    			ball.move(box, FRICTION);
    			//Wall management
    			obstacles();
    			//pull the ball when is neat by the hole
    			hole.influence(ball);
    		}
			
			//painting the horizontal logs
			canvas.drawBitmap(lisho, null,woodh,  null);
			//painting the vertical logs
    		canvas.drawBitmap(lisve, null, woodv,  null);
    		
    		//invoking the blockMoving method for an inner class Stopelk
    		stoppelk.blockMoving();
    		
    		//painting the elk
    		canvas.drawBitmap(elk, null, elkST, null);
    		// The elk is drawn with the previous frame's rectangle, and obstacles checks against
    		// the value set here. Its x stays fixed at woodh.left.
    		elkST.set(woodh.left, stoppelk.y, woodh.left+elkWH, stoppelk.y+elkWH );
    		
    		//drawing the direction line for the ball
    		if (select) {
    			// The black line runs to the touch point. After a 180-degree turn about the ball,
    			// the same call draws the white line pointing the opposite way.
    			canvas.drawLine(ball.x, ball.y, putt.x, putt.y, hole.black);
    			canvas.rotate(180, ball.x, ball.y);
    			canvas.drawLine(ball.x, ball.y, putt.x, putt.y, ball.white);
    		}
			
			//ckecking the ball/hole interface finding the ball sunked
    		//in the hole
			if (ball.sunk && !ball.moving()){
				// No invalidate is called in this branch, so the view stops redrawing while the
				// dialog is up. cuantos picks the result image from strokes and the hole's par of
				// 3.
				first9.setText(par.messfirst(0, 0));
				last9.setText(par.messlast(strokes, 17));
				totalpars.setText("PAR: 42"+"  "+"PLAYER: "+par.totalpar());
				record.setText("BEST GAME: "+TropGolf.zeros);
				image.setBackgroundResource(par.cuantos(strokes, 3));
				holeCard.show();
			}
			else invalidate();
    		  
    		
        }
    	
    	 @Override
		public void onSizeChanged(int w, int h, int oldW, int oldH) {
			// Only the wall box follows the real view size; cWidth and cHeight stay at the
			// TropGolf constants.
			box.set(0,0,w,h);  
		}
    	 
    	 @Override
		public boolean onTouchEvent(MotionEvent evt) {
			int xpos=(int)evt.getX(), ypos=(int)evt.getY();
			
			if (evt.getAction()==MotionEvent.ACTION_DOWN){
				// Only a stationary ball can be picked up, and select records whether the touch
				// hit it.
				if (!ball.moving())
					if (select=ball.touches(xpos,ypos))
						putt=new Point(xpos,ypos);				
			}
			if (evt.getAction()==MotionEvent.ACTION_MOVE){
				if (select)
					putt=new Point(xpos,ypos);				
			}
			
			if (evt.getAction()==MotionEvent.ACTION_UP){
				if (select){
					// A release putts toward the last dragged point and counts one stroke.
					ball.putt(putt);
					strokes ++;
				}
				// Cleared on every release, so a later drag needs a fresh touch on the ball.
				select=false;
			}
			
			
			// Returning true keeps the move and up events of the gesture coming to this view.
			return true;
		}
    	//class Stopelk for the elk, that throws the elk up and down the green
    	class Stopelk{
    		
        	private float y,dy,size;
        	
        	Stopelk(float y,float dy,float size){
        		this.y=y;
        		this.dy=dy;
        		this.size=size;
        	}
        	/*
        	 * The method controlling the up and down bounces 
        	 * between the top of the green and the top of the logs
        	 */
        	public void blockMoving() {
        		// The y position is reflected at each end. At the top, y -0.7 with dy -1.7 turns
        		// dy to 1.7 and y to 0.7. At the logs, with size 50, woodh.top 200 and y 151, the
        		// overshoot of 1 gives y 149.
        		y+=dy;
        		if (y<box.yMin && dy<0) {
        		    dy=-dy;
        		    y-=2*y;
        		}
        		else if (y+size>woodh.top && dy>0) {
        		    dy=-dy;
        		    y-=2*(y+size-woodh.top);
        		}
        	}
        }
    }
}

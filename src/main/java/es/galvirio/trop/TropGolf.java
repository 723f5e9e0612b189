/*
 * Launcher screen: it measures the display, picks ball, shadow and hole sizes into static fields
 * the greens read, and starts a round at Green1 after clearing the shared Par scores. Each time it
 * returns to the foreground with finito set, the round total is compared with the stored best in
 * zeros and saved when lower. The best score is then reread from a private file and finito
 * cleared.
 */
package es.galvirio.trop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TropGolf extends Activity {
	
	/**
	 * finito marks a finished round that onStart has not yet scored; zeros holds the best total as
	 * text.
	 */
	static boolean finito;
	static String zeros;
    private String FILENAME = "hi_score";
    /**
     * Only two bytes are read, so the stored best is at most two characters.
     */
    private byte[] hiscore = new byte[2];
	private Par par = new Par();
	static int CANVAS_W, CANVAS_H, TEXT_SIZE, TXT_LEBO;
	static int BALL_SIZE, BALL_SHADOW, HOLE_SIZE; 
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_trop);
		
		CANVAS_W = getResources().getDisplayMetrics().widthPixels;
		CANVAS_H = getResources().getDisplayMetrics().heightPixels;
		
		TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.hol_stroki);
		TXT_LEBO = getResources().getDimensionPixelSize(R.dimen.txt_marlebot);
		
		// Exact widths choose sizes: a 720-px screen gets ball 24, shadow 3… 4 and hole 32; any
		// width not listed falls to the last branch.
		if (CANVAS_W == 320) {
			BALL_SIZE = 10; BALL_SHADOW = 2; HOLE_SIZE = 14;
		}	
		else if (CANVAS_W == 480) {
			BALL_SIZE = 14; BALL_SHADOW = 3; HOLE_SIZE = 20;
		}
		else if (CANVAS_W >= 540 && CANVAS_W <= 580) { // 540 o 560 o 580
			BALL_SIZE = 16; BALL_SHADOW = 3; HOLE_SIZE = 22;
		}
		else if (CANVAS_W == 600) {
			BALL_SIZE = 20; BALL_SHADOW = 4; HOLE_SIZE = 28;
		}
		else if (CANVAS_W >= 720 && CANVAS_W <= 768) { 
			BALL_SIZE = 24; BALL_SHADOW = 4; HOLE_SIZE = 32;						
		}			
		else if (CANVAS_W == 800) {
			BALL_SIZE = 26; BALL_SHADOW = 5; HOLE_SIZE = 36;						
		}
		else if (CANVAS_W == 1080) {
			BALL_SIZE = 32; BALL_SHADOW = 6; HOLE_SIZE = 40;			
		}
		else {
			
			BALL_SIZE = 40; BALL_SHADOW = 8; HOLE_SIZE = 48;			
		}
			
		Button playbtt = (Button) findViewById(R.id.playbtt);
		playbtt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent1 = new Intent().setClass(TropGolf.this, Green1.class);
				par.reset();
				startActivity(intent1);
			}
		});		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// zeros comes from the previous readhiscore, so with no file yet it is "99" and a total of
		// 40 is saved as the new best.
		if (finito) {
			int transit = Integer.parseInt(zeros);
			if (par.totalpar() < transit) {
				savehiscore();
				Toast.makeText(this, R.string.belowpar, Toast.LENGTH_LONG).show();
			}
			else Toast.makeText(this, R.string.thanks, Toast.LENGTH_LONG).show();						
		}
		// Reread after any save, so zeros reflects the file for the next round.
		readhiscore();
		finito = false;
	}
	
	private void readhiscore() {									
        try {
            // A missing file sets the best to "99". Other read errors leave zeros as it was.
            FileInputStream fis = openFileInput(FILENAME);
            fis.read(hiscore);
            fis.close();
            zeros = new String (hiscore);
        } catch (FileNotFoundException e) {zeros = "99";
        } catch (IOException e) {
        }
	}
	
	 private void savehiscore()
	    {
	        // zeros is updated before writing, so the in-memory best changes even if the write
	        // fails.
	        zeros = ""+ par.totalpar();      
	        try {
	            FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
	            fos.write(zeros.getBytes());
	            fos.flush();
	            fos.close();
	        } catch (FileNotFoundException e) {
	        } catch (IOException e) {
	        }	        
	    }
	
	@Override
	protected void onStop() {
		super.onStop();
	}	
}

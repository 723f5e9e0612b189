/*
 * Holds the strokes per hole for an 18-hole round and turns them into scorecard rows, totals and a
 * result image id. Every count and total is static, so all Par instances share one round. reset()
 * clears it, and messfirst or messlast record a hole and rebuild that nine's row and total.
 * totalpar() only adds the two nine-hole totals from the latest such calls.
 */
package es.galvirio.trop;

public class Par {
	
	static int totcampo, totfirst = 0, totlast = 0, 
			h1 = 0, h2 = 0, h3 = 0, h4 = 0, h5 = 0, h6 = 0, h7 = 0, h8 = 0, h9 = 0,
			h10 = 0, h11 = 0, h12 = 0, h13 = 0, h14 = 0, h15 = 0, h16 = 0, h17 = 0, h18 = 0;
	private String resfirst, reslast;
	
	public String inho = " 1 2 3 4 5 6 7 8 9    sum";
	public String innho = " 2 2 2 3 2 3 2 2 2      20";
	public String outho = "10 11 12 13 14 15 16 17 18 sum";
	public String outtho = "  2   2   2   2   2   3   3    3   3    22";
	
	private int onPar, birdie, bogey, hio, nada;
	
	public Par() {
		onPar = R.drawable.par;
		birdie = R.drawable.birdie;
		bogey = R.drawable.bogey;
		hio = R.drawable.hio;
		nada = R.drawable.nada;
	}
	
	/**
	 * Maps strokes on a par-2 or par-3 hole to a drawable id. For example, 3 on par 2 gives bogey,
	 * while any pair not listed, such as 4 on par 2 or any count with par 4, gives nada.
	 */
	public int cuantos(int tokes, int haypar) {
		if (haypar == 2) {
			switch (tokes) {
			case 1: return hio;
			case 2: return onPar;
			case 3: return bogey;
			}
		}
		if (haypar == 3) {
			switch (tokes) {
			case 1: return hio;
			case 2: return birdie;
			case 3: return onPar;
			case 4: return bogey;
			}
		}
		return nada;
	}
	
	public String messfirst(int tokes, int hoyo) {
		// Counts over 9 are stored as 9, keeping each cell of the row one digit.
		if (tokes > 9) tokes = 9;
		// A hoyo outside 1–9 stores nothing, but the total and row are still rebuilt.
		switch (hoyo) {
		case 1: h1 = tokes; break;
		case 2: h2 = tokes; break;
		case 3: h3 = tokes; break;
		case 4: h4 = tokes; break;
		case 5: h5 = tokes; break;
		case 6: h6 = tokes; break;
		case 7: h7 = tokes; break;
		case 8: h8 = tokes; break;
		case 9: h9 = tokes; break;		
		}
		totfirst = h1 + h2 + h3 + h4 + h5 + h6 + h7 + h8 + h9;
		
		return resfirst = " " + h1 + " " + h2 + " " + h3 + " " + h4 + " " + h5 + " "
						+ h6 + " " + h7 + " " + h8 + " " + h9 + "      " + totfirst;
	}

	/**
	 * Same as messfirst for holes 10–18, with wider spacing to match the outtho column layout.
	 */
	public String messlast(int tokes, int hoyo) {
		if (tokes > 9) tokes = 9;
		switch (hoyo) {
		case 10: h10 = tokes; break;
		case 11: h11 = tokes; break;
		case 12: h12 = tokes; break;
		case 13: h13 = tokes; break;
		case 14: h14 = tokes; break;
		case 15: h15 = tokes; break;
		case 16: h16 = tokes; break;
		case 17: h17 = tokes; break;
		case 18: h18 = tokes; break;		
		}
		totlast = h10 + h11 + h12 + h13 + h14 + h15 + h16 + h17 + h18;
		
		return reslast = "  " + h10 + "   " + h11 + "   " + h12 + "   " + h13 + "   " + h14 + "   "
						+ h15 + "   " + h16 + "    " + h17 + "   " + h18 + "    " + totlast;
	}
	
	public int totalpar() {
		return totcampo = totfirst + totlast;
	}
	public void reset() {
		totfirst = 0;
		totlast = 0;
		h1 = 0;
		h2 = 0;
		h3 = 0;
		h4 = 0;
		h5 = 0;
		h6 = 0;
		h7 = 0;
		h8 = 0;
		h9 = 0;
		h10 = 0;
		h11 = 0;
		h12 = 0;
		h13 = 0;
		h14 = 0;
		h15 = 0;
		h16 = 0;
		h17 = 0;
		h18 = 0;
	}
}

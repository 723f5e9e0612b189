/*
 * Plain JUnit tests of Par's picture choice, score rows and total. The card is shared across Par
 * instances, as TropGolfTest shows, so each test clears it first.
 */
package es.galvirio.trop;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ParTest {
	private Par par = new Par();

	@Before
	public void clearCard() {
		par.reset();
	}

	@Test
	public void cuantosPicksThePictureForStrokesAgainstPar() {
		// The first argument is strokes and the second is par. One stroke gives hio at any par,
		// and two over or two under par gives nada.
		assertEquals(R.drawable.hio, par.cuantos(1, 2));
		assertEquals(R.drawable.par, par.cuantos(2, 2));
		assertEquals(R.drawable.bogey, par.cuantos(3, 2));
		assertEquals(R.drawable.nada, par.cuantos(4, 2));
		assertEquals(R.drawable.hio, par.cuantos(1, 3));
		assertEquals(R.drawable.birdie, par.cuantos(2, 3));
		assertEquals(R.drawable.par, par.cuantos(3, 3));
		assertEquals(R.drawable.bogey, par.cuantos(4, 3));
		assertEquals(R.drawable.nada, par.cuantos(5, 3));
		assertEquals(R.drawable.nada, par.cuantos(2, 4));
	}

	@Test
	public void rowsCapAHoleAtNineAndSumTheNine() {
		par.messfirst(2, 1);
		// The 12 on hole 9 is stored as 9, so the row sums 2 + 9 = 11, the back nine 3 + 9 = 12,
		// and the total 23.
		assertEquals(" 2 0 0 0 0 0 0 0 9      11", par.messfirst(12, 9));
		par.messlast(3, 10);
		assertEquals("  3   0   0   0   0   0   0    0   9    12", par.messlast(15, 18));
		assertEquals(23, par.totalpar());
		// A hole outside the row stores nothing and gives the row back.
		assertEquals(" 2 0 0 0 0 0 0 0 9      11", par.messfirst(5, 10));
	}

	@Test
	public void resetClearsEveryHole() {
		par.messfirst(4, 3);
		par.messlast(5, 17);
		par.reset();
		assertEquals(" 0 0 0 0 0 0 0 0 0      0", par.messfirst(0, 0));
		assertEquals("  0   0   0   0   0   0   0    0   0    0", par.messlast(0, 0));
		assertEquals(0, par.totalpar());
	}
}

/*
 * Unit tests of Leaf over a 1000 ms fall: position and angle follow progress, the fall ends at
 * full progress, style 7 turns about z, and time spent paused is skipped.
 */
package info.draroto.lwfallup.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LeafTest {

	private static Leaf falling(int style) {
		Leaf leaf = new Leaf();
		leaf.style = style;
		// A 1000 ms fall turning about the x axis from 0 to 90 degrees.
		leaf.startFalling(0, 0, -10, 2, 4, 0, 1000, 1, 0, 0, 90, 0, 90);
		return leaf;
	}

	@Test
	public void movesWithItsProgressAndFinishes() {
		Leaf leaf = falling(1);
		assertFalse(leaf.isReadyToDrop);
		// The first update starts the clock: progress 0 at 5000, then 0.5 at 5500 with position
		// and angle halfway.
		assertArrayEquals(new float[] {0, 0, -10, 0, 1, 0, 0, 0}, leaf.getUpdatedPRB(5000), 1e-4f);
		assertArrayEquals(new float[] {1, 2, -5, 45, 1, 0, 0, 0.5f}, leaf.getUpdatedPRB(5500), 1e-4f);
		assertEquals(6.0f, leaf.getUpdatedPRB(6000)[2], 0);
		assertTrue(leaf.isReadyToDrop);
	}

	@Test
	public void seedSpinsAboutZForItsWholeFall() {
		Leaf seed = falling(7);
		seed.getUpdatedPRB(0);
		float[] prb = seed.getUpdatedPRB(500);
		assertArrayEquals(new float[] {-650, 0, 0, 1}, Arrays.copyOfRange(prb, 3, 7), 1e-3f);
	}

	@Test
	public void pausedLeafIsNotDrawnAndSkipsThePause() {
		Leaf leaf = falling(1);
		leaf.getUpdatedPRB(0);
		leaf.getUpdatedPRB(500);
		leaf.pause();
		assertNull(leaf.getUpdatedPRB(700));
		leaf.resume();
		// 500 of 1000 ms ran before the pause. Paused time does not count, so progress is 0.5 on
		// resuming and 0.6 100 ms later.
		assertEquals(0.5f, leaf.getUpdatedPRB(90000)[7], 1e-4f);
		assertEquals(0.6f, leaf.getUpdatedPRB(90100)[7], 1e-4f);
	}
}

/*
 * Checks the plugin's helper classes directly, with no server: block distances, the nearest of
 * several hits and their count, alias lookup, chat text built from a template, and when a player's
 * position counts as new.
 */
package cz.jz.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/**
 * The rules under the jobs: distances, the nearest hit, aliases, chat text and rescans.
 */
class RulesTest {
	private static final Point3D ORIGIN = new Point3D(0, 0, 0);
	
	@Test
	void point3DRangeAndCompare() {
		// The distance is the largest absolute difference: 3, 5 and 2 give 5.
		assertEquals(5, new Point3D(3, -5, 2).getRange(ORIGIN));
		assertTrue(new Point3D(0, 0, 0).compare(ORIGIN));
		assertFalse(new Point3D(0, 0, 1).compare(ORIGIN));
	}
	
	@Test
	void radius3DNearestAndCount() {
		Radius3D radius = new Radius3D();
		
		radius.addBlockPoint3D(56, new Point3D(5, 0, 0));
		radius.addBlockPoint3D(56, new Point3D(0, 2, 0));
		radius.addBlockPoint3D(56, new Point3D(0, 0, -2));
		// Two hits lie 2 away; the one added first is the one returned.
		assertTrue(new Point3D(0, 2, 0).compare(radius.getNearestBlock(56, ORIGIN)));
		assertEquals(3, radius.getBlockCount(56));
		// A block id never added counts 0 and has no nearest hit, which gives null.
		assertEquals(0, radius.getBlockCount(14));
		assertNull(radius.getNearestBlock(14, ORIGIN));
	}
	
	@Test
	void configAliases() {
		Config config = new Config();
		
		config.addAlias(73, Arrays.asList(74, 75));
		// A listed alias maps to its main id, and an id with no alias maps to itself.
		assertEquals(73, config.getAliasedBlockId(75));
		assertEquals(56, config.getAliasedBlockId(56));
	}
	
	@Test
	void blockInfoChatTextAndColor() {
		// The colour name is matched without regard to case.
		BlockInfo block = new BlockInfo("D", "Diam.", 56, "dark_Aqua", "<code>: <count>x <name> (<range>y)");
		
		assertEquals("D: 3x Diam. (5y)", block.getChatText(5, 3));
		assertEquals(ChatColor.DARK_AQUA, block.getColor());
	}
	
	@Test
	void playerInfoRescansOnNewBlockOnly() {
		PlayerInfo player = new PlayerInfo();
		
		player.addBlockConfig(new BlockInfo("D", "Diam.", 56, "AQUA", "<count>x <name> (<range>y)"));
		// The first position only records where the player stands, so it gives false.
		assertFalse(player.hasNewPosition(new Point3D(0, 0, 0)));
		assertTrue(player.hasNewPosition(new Point3D(1, 0, 0)));
		player.addWatchedBlock(56, new Point3D(3, 0, 0));
		player.addWatchedBlock(14, new Point3D(2, 0, 0));
		// Staying in the same block keeps the watched hits; the text measures from 1 0 0 to 3 0 0,
		// so 2, and leaves out the id the player was not configured for.
		assertFalse(player.hasNewPosition(new Point3D(1, 0, 0)));
		assertEquals(ChatColor.AQUA + "1x Diam. (2y)", player.toWatchedBlockString());
		// A new block clears the hits, so there is no text to give.
		assertTrue(player.hasNewPosition(new Point3D(2, 0, 0)));
		assertNull(player.toWatchedBlockString());
	}
}

/*
 * Starts the plugin in a StandInServer over a fresh temporary folder and drives it with console
 * lines, comparing everything printed to standard output. start writes seed files and enables the
 * plugin, type runs lines and then returns and clears the captured output, and read and write
 * reach files under plugins/OreNotifier. Output is captured before each test and restored after
 * it, so each expected string holds the name prefix and the trailing newline that println adds.
 */
package cz.jz.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plugin in the stand-in server: one test a job typed at its console, then the rules and
 * error paths that the jobs rest on.
 */
class OreNotifierTest {
	/**
	 * Printed each time the plugin declines a command, taken from the declared usage with the
	 * command name filled in; println adds the closing newline.
	 */
	private static final String USAGE = "/orenotifier [blocks | setrange <range> | settype <codes> | reload]\n";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so restoreOutput can put the real stream back; otherwise later tests in the same JVM
	 * would print into this buffer.
	 */
	private final PrintStream system_out = System.out;
	private StandInServer server;
	
	/**
	 * JUnit gives each test a new directory, so files written by one test never reach another.
	 */
	@TempDir
	File folder;
	
	@BeforeEach
	void captureOutput() {
		// Autoflush makes each println land in the buffer before type reads it.
		System.setOut(new PrintStream(this.out, true));
	}
	
	@AfterEach
	void restoreOutput() {
		System.setOut(this.system_out);
	}
	
	/**
	 * Writes pairs of a file name and its text to the data folder, then starts the server.
	 */
	private String start(String... files) throws Exception {
		// Names and texts alternate, so an odd count of arguments throws on the missing text.
		for(int i = 0; i < files.length; i += 2) {
			write(files[i], files[i + 1]);
		}
		
		this.server = new StandInServer(this.folder);
		// The plugin is found through plugin.yml on the test class path; enabling it logs the
		// start line and can write config.yml and players.yml.
		this.server.load(getClass().getClassLoader());
		
		// Drains the buffer so the caller gets only what enabling printed.
		return type();
	}
	
	/**
	 * Types the console lines and gives what was printed.
	 */
	private String type(String... lines) throws Exception {
		for(String line : lines) {
			this.server.run(line);
		}
		
		String printed = new String(this.out.toByteArray(), StandardCharsets.UTF_8);
		
		// Clearing here means each call returns only the output of its own lines.
		this.out.reset();
		
		return printed;
	}
	
	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(this.folder, "plugins/OreNotifier/" + name).toPath()),
				StandardCharsets.UTF_8);
	}
	
	private void write(String name, String text) throws Exception {
		File file = new File(this.folder, "plugins/OreNotifier/" + name);
		
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	void startWritesSettings() throws Exception {
		assertEquals("[OreNotifier] OreNotifier 1.0 by jz enabled!\n", start());
		assertTrue(read("config.yml").contains("maxrange: 16"));
		assertEquals("default:\n  range: 8\n  blocks: D\n", read("players.yml"));
	}
	
	@Test
	void joinGivesDefault() throws Exception {
		start();
		assertEquals("[Steve] [ON] You are notified for D blocks to max range 8y\n",
				type("join Steve", "as Steve orenotifier"));
	}
	
	@Test
	void moveReportsWatchedOres() throws Exception {
		// Steve stands at 1 0 0 after the move: the blocks at 4 0 0 and 3 1 0 lie 3 and 2 away, so
		// two are counted with 2 as the nearest; the block at 1 2 2 is 2 away; the block at 2 0 1
		// is left out, as it falls under neither D nor R.
		start("players.yml", "Steve: {range: 8, blocks: DR}");
		assertEquals("[Steve] [ON] §b2x Diam. (2y), §c1x Redstone (2y)\n", type("join Steve",
				"perm Steve orenotifier", "setblock 4 0 0 56", "setblock 3 1 0 56", "setblock 1 2 2 74",
				"setblock 2 0 1 14", "move Steve 1 0 0"));
	}
	
	@Test
	void statusShowsStoredSettings() throws Exception {
		// Codes stored in lower case come back in upper case, D before G.
		start("players.yml", "Steve: {range: 5, blocks: gd}");
		assertEquals("[Steve] [ON] You are notified for DG blocks to max range 5y\n",
				type("join Steve", "as Steve orenotifier"));
	}
	
	@Test
	void blocksListsConfiguredBlocks() throws Exception {
		start();
		assertEquals("[Steve] [ON] Available blocks: §8C = Coal, §aE = Emerald, §9L = Lapis, §bD = Diam., "
				+ "§cR = Redstone, §6G = Gold, §7I = Iron\n", type("join Steve", "as Steve orenotifier blocks"));
	}
	
	@Test
	void setrangeSetsAndSaves() throws Exception {
		start();
		assertEquals("[Steve] [ON] Range was set to 5y\n[Steve] [ON] You are notified for D blocks to max range 5y\n",
				type("join Steve", "perm Steve orenotifier.setrange", "as Steve orenotifier setrange 5",
						"as Steve orenotifier"));
		// The new range is written to players.yml at once, with no stop or reload.
		assertTrue(read("players.yml").contains("Steve:\n  range: 5\n"));
	}
	
	@Test
	void settypeSetsAndSaves() throws Exception {
		start();
		// The lower-case g and d are accepted and the unknown x is dropped.
		assertEquals("[Steve] [ON] Notify was set for DG blocks\n",
				type("join Steve", "perm Steve orenotifier.settype", "as Steve orenotifier settype gdx"));
		assertTrue(read("players.yml").contains("Steve:\n  range: 8\n  blocks: DG\n"));
	}
	
	@Test
	void reloadTakesUpEdits() throws Exception {
		start();
		type("join Steve");
		// Rewritten after start, so only the reload can pick it up; the console holds every
		// permission, and its reply carries no name prefix.
		write("players.yml", "Steve: {range: 3, blocks: G}");
		assertEquals("[ON] OreNotifier successfully reloaded!\n"
				+ "[Steve] [ON] You are notified for G blocks to max range 3y\n",
				type("orenotifier reload", "as Steve orenotifier"));
	}
	
	@Test
	void stopDisables() throws Exception {
		start();
		// run gives false for stop, the signal that ends the console loop.
		assertFalse(this.server.run("stop"));
		assertEquals("[OreNotifier] OreNotifier 1.0 by jz disabled!\n", type());
	}
	
	@Test
	void loadConfigClampsAndSkips() throws Exception {
		// The config lowers minrange to 0, raises maxrange to 40 and gives two aliases, one keyed
		// by a word and one by a negative number.
		start("config.yml", "minrange: 0\nmaxrange: 40\naliases: {x: [56], -1: [56]}",
				"players.yml", "Steve: {range: 50, blocks: DX}\nAlex: {blocks: D}");
		// The maximum is capped at 32 and the minimum raised to 1: Steve's stored 50 becomes 32
		// and his unknown code X is dropped, setrange 33 is refused, Alex, who has no range, is
		// shown 1, and the block at 2 0 0 lies 1 away from 1 0 0.
		assertEquals("[Steve] [ON] You are notified for D blocks to max range 32y\n"
				+ "[Steve] §c[ON] Wrong number, you can set number in range 1-32!\n"
				+ "[Alex] [ON] You are notified for D blocks to max range 1y\n"
				+ "[Steve] [ON] §b1x Diam. (1y)\n",
				type("join Steve", "join Alex", "perm Steve orenotifier.setrange", "perm Steve orenotifier",
						"as Steve orenotifier", "as Steve orenotifier setrange 33", "as Alex orenotifier",
						"setblock 2 0 0 56", "move Steve 1 0 0"));
	}
	
	@Test
	void permissionsRefused() throws Exception {
		start();
		// Each subcommand needs its own permission, while the plain status line needs none.
		assertEquals("[Steve] §cYou do not have orenotifier.setrange permission!\n"
				+ "[Steve] §cYou do not have orenotifier.settype permission!\n"
				+ "[Steve] §cYou do not have orenotifier.reload permission!\n"
				+ "[Steve] [ON] You are notified for D blocks to max range 8y\n",
				type("join Steve", "as Steve orenotifier setrange 5", "as Steve orenotifier settype G",
						"as Steve orenotifier reload", "as Steve orenotifier"));
	}
	
	@Test
	void wrongFormsGetUsage() throws Exception {
		start();
		// Only the first usage is Steve's, sent for a range that is not a number; the console gets
		// it without a prefix for orenotifier and for orenotifier blocks.
		assertEquals("[Steve] " + USAGE + USAGE + USAGE, type("join Steve", "perm Steve orenotifier.setrange",
				"as Steve orenotifier setrange five", "orenotifier", "orenotifier blocks"));
	}
	
	@Test
	void moveToldNothing() throws Exception {
		// Only rows up to height 1 are scanned.
		start("config.yml", "maxheight: 1");
		// without the permission
		assertEquals("", type("join Steve", "setblock 2 0 0 56", "move Steve 1 0 0"));
		// With the permission, the same move is reported, the block at 2 0 0 lying 1 away.
		assertEquals("[Steve] [ON] §b1x Diam. (1y)\n", type("perm Steve orenotifier", "move Steve 1 0 0"));
		// within the same block
		assertEquals("", type("move Steve 1.9 0.5 0.1"));
		// rows outside minheight..maxheight
		assertEquals("", type("setblock 2 0 0 0", "setblock 5 -1 0 56", "setblock 5 2 0 56", "move Steve 5 0 1"));
	}
}

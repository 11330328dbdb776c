package torleNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Loads the plug-in into the stand-in server as its start does and types commands on its console. */
public class DropPartyTest {
	/**
	 * The path where the server puts the plug-in's config: the server root, then plugins, then the
	 * name from plugin.yml.
	 */
	private final File config = new File("target/test-server/plugins/TorleNix/config.yml");
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	/**
	 * Captured when the test object is built, before start redirects output, so restore puts back
	 * the real stream even after a test calls start a second time.
	 */
	private final PrintStream console = System.out;
	private CraftServer server;

	@Before
	public void start() throws Exception {
		// Removing the file makes enabling write fresh defaults, so no test sees values saved by
		// an earlier one.
		Files.deleteIfExists(config.toPath());
		// Auto-flush sends each println to the buffer at once, so out sees everything printed so
		// far.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		server = new CraftServer(new File("target/test-server"));
		server.load(new File("target/classes"));
		server.type("op Alex");
		// Makes Bob an online player who is not an operator, so refusals, broadcasts and action
		// bars can be checked for a second receiver.
		server.type("Bob /test");
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private String out() throws Exception {
		String text = buffer.toString("UTF-8");
		buffer.reset();
		return text;
	}

	private String type(String... lines) throws Exception {
		// Drains earlier output first, so the result holds only what these lines printed.
		out();
		for (String line : lines) server.type(line);
		return out();
	}

	private String tick(int seconds) throws Exception {
		out();
		// The server runs 20 ticks a second, so tick(5) runs 100 ticks.
		server.tick(seconds * 20);
		return out();
	}

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty pieces, so a match at the very end still counts:
		// "aXbX" split on X gives three pieces, so two matches; without the limit the last empty
		// piece is dropped and only one would count.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	private String configText() throws Exception {
		return new String(Files.readAllBytes(config.toPath()), "UTF-8");
	}

	private torleNixMain plugin() {
		// Reaches the plug-in instance through the executor registered for torlenix, which must be
		// a commands object for the cast to succeed.
		return ((commands) server.getCommand("torlenix").executor).plugin;
	}

	@Test
	public void enableWritesDefaultsAndStopDisables() throws Exception {
		String text = out();
		assertTrue(text.contains("has registered command torlenix"));
		assertTrue(text.contains("has been enabled"));
		assertTrue(configText().contains("wavestartamount: 10"));
		server.stop();
		assertTrue(out().contains("has been disabled"));
	}

	@Test
	public void helpAndRefusals() throws Exception {
		assertTrue(type("Alex /torlenix").contains("[Alex] §a/torlenix setspawnpoint"));
		assertTrue(type("/torlenix").contains("You are not a player!"));
		assertTrue(type("Bob /torlenix start").contains("[Bob] §c[§aDrop Party§c] §e§cYou do not have permission to use this command"));
		assertTrue(type("Alex /torlenix nonsense").contains("Incorrect Usage type"));
		assertTrue(type("Alex /torlenix start").contains("Please Set Spawn Point!"));
		assertFalse(plugin().getStatus());
		assertTrue(type("Alex /test").contains("[Alex] /test"));
	}

	@Test
	public void setSpawnPointStoresThePlayersPlace() throws Exception {
		type("Alex /torlenix setspawnpoint");
		assertTrue(configText().contains("dropspawnpoint: World!0.5!65.0!0.5!0.0!0.0"));
	}

	@Test
	public void partyKeepsTheBatCountThenDrainsAfterItsLength() throws Exception {
		String text = type("Alex /torlenix setspawnpoint", "Alex /torlenix start");
		assertTrue(text.contains("[Bob] §c[§aDrop Party§c] §eDrop Party Starting Now!"));
		assertEquals(10, count(text, "Spawned Bat at 0.5 65.0 0.5"));
		assertTrue(type("Alex /torlenix start").contains("A Drop Party Is Already Started"));
		text = tick(5);
		assertEquals(5, count(text, "Dropped "));
		assertEquals(10, methods.getBats().size());
		// Sixty seconds after the start the party must be over; ten seconds more must leave no
		// bat.
		tick(55);
		assertFalse(plugin().getStatus());
		tick(10);
		assertEquals(0, methods.getBats().size());
	}

	@Test
	public void partyRunsInAWorldNamedOtherwise() throws Exception {
		// Set before start builds a second server, whose world reads the name when it is
		// constructed; cleared at once so later tests get World again.
		System.setProperty("level-name", "lobby");
		start();
		System.clearProperty("level-name");
		String text = type("Alex /torlenix setspawnpoint", "Alex /torlenix start", "Alex /torlenix stop");
		assertEquals(10, count(text, "Spawned Bat"));
		assertEquals(10, count(text, "Dropped "));
	}

	@Test
	public void actionBarReachesEveryPlayer() throws Exception {
		String text = type("Alex /torlenix setspawnpoint", "Alex /torlenix start");
		assertTrue(text.contains("[Alex action bar] §6Drop Party Currently Active"));
		assertTrue(text.contains("[Bob action bar] §6Drop Party Currently Active"));
		type("Alex /torlenix stop");
		text = tick(5);
		assertTrue(text.contains("[Alex action bar] §cDrop Party Is Over"));
		assertTrue(text.contains("[Bob action bar] §cDrop Party Is Over"));
	}

	@Test
	public void stopKillsEveryBat() throws Exception {
		String text = type("Alex /torlenix setspawnpoint", "Alex /torlenix start", "Alex /torlenix stop");
		assertTrue(text.contains("[Bob] §c[§aDrop Party§c] §eDrop Party Has Been Stopped!"));
		assertEquals(10, count(text, "Dropped "));
		assertEquals(0, methods.getBats().size());
		assertFalse(plugin().getStatus());
		// The first party started at 0 s and was stopped; the second starts at 30 s, and the check
		// at 65 s falls after the first party's 60 s length, so it catches anything from the
		// stopped party that would end the new one.
		tick(30);
		type("Alex /torlenix start");
		tick(35);
		assertTrue(plugin().getStatus());
		type("Alex /torlenix stop", "Alex /torlenix edit dropspawnpoint World!2.0!70.0!2.0!0.0!0.0", "Alex /torlenix start");
		// After the move, no spawn may land on the old point during the next five seconds.
		assertEquals(0, count(tick(5), "Spawned Bat at 0.5 65.0 0.5"));
	}

	@Test
	public void itemListAndEdit() throws Exception {
		assertTrue(type("Alex /torlenix itemlist").contains("[Alex] §aGOLD_INGOT: §e3"));
		assertTrue(type("Alex /torlenix edit").contains("WaveKillTime"));
		assertTrue(type("Alex /torlenix edit wavekilltime").contains("please select an amount"));
		type("Alex /torlenix edit wavekilltime 2");
		// SnakeYAML quotes the 2 because the value is stored as a string, not a number.
		assertTrue(configText().contains("wavekilltime: '2'"));
		// A value that is not a number must leave the command still answering with its help.
		type("Alex /torlenix edit wavestartamount many");
		assertTrue(type("Alex /torlenix").contains("/torlenix setspawnpoint"));
	}

	@Test
	public void addedItemDropsAndChanceZeroNever() throws Exception {
		assertTrue(type("Alex /torlenix add").contains("/torlenix add <minecraft_item> <chanceamount>"));
		// Lower-case emerald still matches an item, so only the missing amount is refused.
		assertTrue(type("Alex /torlenix add emerald").contains("Please Specify An Amount!"));
		assertTrue(type("Alex /torlenix add nothing").contains("Please Specify Correct Item Name"));
		assertTrue(type("Alex /torlenix add EMERALD 2").contains("Added item to the spawn list"));
		assertTrue(type("Alex /torlenix add EMERALD 2").contains("Incorrect Usage"));
		// With DIAMOND, GOLD_INGOT and IRON_INGOT at chance 0, every one of the ten drops at stop
		// must be the added EMERALD.
		String text = type("Alex /torlenix edit DIAMOND 0", "Alex /torlenix edit GOLD_INGOT 0", "Alex /torlenix edit IRON_INGOT 0",
				"Alex /torlenix setspawnpoint", "Alex /torlenix start", "Alex /torlenix stop");
		assertEquals(10, count(text, "Dropped EMERALD"));
		assertTrue(configText().contains("- EMERALD"));
		text = type("Alex /torlenix edit EMERALD 0", "Alex /torlenix start", "Alex /torlenix stop");
		assertEquals(0, count(text, "Dropped "));
		assertEquals(0, methods.getBats().size());
		assertFalse(plugin().getStatus());
	}

	@Test
	public void reloadTakesUpAHandEdit() throws Exception {
		// Edits the file outside the plug-in; reload must read it, so only three bats spawn.
		Files.write(config.toPath(), configText().replace("wavestartamount: 10", "wavestartamount: 3").getBytes("UTF-8"));
		type("Alex /torlenix reload", "Alex /torlenix setspawnpoint");
		assertEquals(3, count(type("Alex /torlenix start"), "Spawned Bat"));
	}

	@Test
	public void saveAndReloadForOtherPlugins() throws Exception {
		// The value is set as a string, so the saved file quotes it.
		plugin().getConfig().set("wavekillamount", "4");
		out();
		plugin().save();
		assertTrue(out().contains("Config Has Been Saved"));
		assertTrue(configText().contains("wavekillamount: '4'"));
		// An unsaved change to 7 must be discarded by reload, which reads back the saved 4.
		plugin().getConfig().set("wavekillamount", "7");
		plugin().reload("TorleNix");
		assertEquals("4", plugin().getConfig().getString("wavekillamount"));
	}
}

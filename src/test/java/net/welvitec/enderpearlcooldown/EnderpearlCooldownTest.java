/*
 * Drives the plugin's compiled classes through the stub server with simulated clicks and checks
 * which clicks are cancelled. Each scenario writes a listing file and a config.yml into a
 * temporary folder, loads the plugin, runs its queued tasks, and then clicks.
 */
package net.welvitec.enderpearlcooldown;

import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class EnderpearlCooldownTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Player p1 = new Player(), p2 = new Player();

	/**
	 * listing-url points at the local listing file. tick() runs the tasks the plugin queued while
	 * enabling, so they have finished before the first click.
	 */
	Bukkit start(String listing, String config) throws Exception {
		File folder = tmp.newFolder(), list = new File(folder, "list");
		new File(folder, "Enderpearl Cooldown").mkdir();
		Files.write(list.toPath(), listing.getBytes());
		Files.write(new File(folder, "Enderpearl Cooldown/config.yml").toPath(), ("listing-url: " + list.toURI() + "\n" + config).getBytes());
		Bukkit server = new Bukkit(folder);
		server.load(new File("target/classes"));
		server.tick();
		p1.hand.type = p2.hand.type = ENDER_PEARL;
		return server;
	}

	@Test
	public void firstStartWritesDefaultConfig() throws Exception {
		new Bukkit(tmp.getRoot()).load(new File("target/classes"));
		assertTrue(new File(tmp.getRoot(), "Enderpearl Cooldown/config.yml").exists());
	}

	@Test
	public void holdsPearlsForTheCooldown() throws Exception {
		// With a one-second cooldown, p1's first click passes and the second is cancelled. The
		// message shows &c as the section sign and {seconds} as 1.
		Bukkit server = start("", "cooldown-time: 1\ncant-use: '&c{seconds}'");
		assertFalse(server.interact(p1, RIGHT_CLICK_AIR));
		assertTrue(server.interact(p1, RIGHT_CLICK_BLOCK));
		assertEquals("\u00a7c1", p1.message);
		assertFalse(server.interact(p2, RIGHT_CLICK_AIR));
		assertFalse(server.interact(p1, LEFT_CLICK_AIR));
		p2.hand.type = STONE;
		assertFalse(server.interact(p2, RIGHT_CLICK_AIR));
		// After a full second the cooldown has expired, so the click passes again.
		Thread.sleep(1000);
		assertFalse(server.interact(p1, RIGHT_CLICK_AIR));
		p1.permission = "enderpearlcooldown.bypass";
		assertFalse(server.interact(p1, RIGHT_CLICK_AIR));
	}

	@Test(timeout = 20000)
	public void disablesItselfWhenTheListingRecallsThisVersion() throws Exception {
		String recall = "EnderpearlCooldown-recalled-if-not=";
		// Only a listing naming 1.1 disables the plugin, which lets the second click through. The
		// other cases leave the second click cancelled.
		assertFalse(held(recall + "1.1", ""));
		assertTrue(held(recall + "1.0", ""));
		assertTrue(held(recall + "false", ""));
		assertTrue(held("Other-recalled-if-not=1.1", ""));
		// The socket accepts connections but never replies, so the listing fetch hangs. The test
		// timeout bounds the wait.
		ServerSocket silent = new ServerSocket(0);
		assertTrue(held("", "listing-url: http://localhost:" + silent.getLocalPort()));
	}

	/**
	 * Gives true when the second of two quick clicks is still cancelled, meaning the plugin is
	 * still active.
	 */
	boolean held(String listing, String config) throws Exception {
		Bukkit server = start(listing, config);
		server.interact(p1, RIGHT_CLICK_AIR);
		return server.interact(p1, RIGHT_CLICK_AIR);
	}
}

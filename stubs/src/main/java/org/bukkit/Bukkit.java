// Stand-in for a Bukkit server, its plugin manager and scheduler.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	static Bukkit server;
	public File folder;
	Map<String, JavaPlugin> plugins = new HashMap<>();
	Map<Listener, JavaPlugin> listeners = new HashMap<>();
	List<Runnable> tasks = new ArrayList<>();

	public Bukkit(File folder) {
		this.folder = folder;
		server = this;
	}

	public static Bukkit getServer() {
		return server;
	}

	public static Bukkit getPluginManager() {
		return server;
	}

	public Bukkit getScheduler() {
		return this;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Tasks only queue here and run when tick() is called, and tick() keeps them queued. Bukkit's
	 * scheduler runs each task once, on the next tick.
	 */
	public void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Removes only one listener entry for the plugin and calls no onDisable, unlike Bukkit, which
	 * unregisters all of the plugin's listeners.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		listeners.values().remove(plugin);
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, String> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.get("main")).newInstance();
		plugin.name = yml.get("name");
		plugins.put(plugin.name, plugin);
		plugin.config.putAll(new Yaml().load(loader.getResourceAsStream("config.yml")));
		File config = new File(plugin.getDataFolder(), "config.yml");
		if (config.exists()) plugin.config.putAll(new Yaml().load(new FileInputStream(config)));
		plugin.onEnable();
	}

	public void tick() {
		tasks.forEach(Runnable::run);
	}

	public boolean interact(Player player, Action action) throws Exception {
		PlayerInteractEvent event = new PlayerInteractEvent();
		event.player = player;
		event.action = action;
		for (Listener listener : listeners.keySet())
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
		return event.cancelled;
	}

	public static void main(String[] args) throws Exception {
		Bukkit server = new Bukkit(new File("plugins"));
		for (File jar : server.folder.listFiles((dir, name) -> name.endsWith(".jar"))) server.load(jar);
		server.tick();
		Map<String, Player> players = new HashMap<>();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().split(" ");
			Player player = players.computeIfAbsent(words[0], name -> new Player());
			player.hand.type = Material.valueOf(words[2]);
			System.out.println(server.interact(player, Action.valueOf(words[1])) ? "cancelled" : "not cancelled");
		}
	}
}

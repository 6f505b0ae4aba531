/*
 * Enforces a per-player cooldown on right-clicking with an ender pearl, and at startup checks an
 * online listing whose URL comes from the config to decide whether this version must shut down.
 * Enabling schedules that check, writes the default config on first run and registers the plugin
 * as its own event listener. The interact handler reads and updates the map of last-use times, and
 * every limit and message comes from the config on each event.
 */
package net.welvitec.enderpearlcooldown;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class EnderpearlCooldown extends JavaPlugin implements Listener {
	ArrayList<String> listenCommands = new ArrayList<String>();

	  @SuppressWarnings("deprecation")
	public void onEnable(){
		  // runTask defers the listing check to a later server tick, so enabling finishes and the
		  // listener is registered before any disable can happen.
		  getServer().getScheduler().runTask(this, new Runnable(){
		         public void run(){
		        	 if(checkWelviTecListing("EnderpearlCooldown", "1.0")){
		        		 getLogger().warning("Disabling plugin...");
		        		 // The plugin is looked up by the name "Enderpearl Cooldown", so the
		        		 // disable only reaches this plugin if that name matches its registered
		        		 // name.
		        		 Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getServer().getPluginManager().getPlugin("Enderpearl Cooldown"));
		        	 }
		            return;
		        }
		    });						//Check the plugin listing to determine if this version is recalled
			// Defaults are written only when the data folder is absent; an existing folder keeps
			// whatever config it holds.
			if(this.getDataFolder().exists() == false){
				getLogger().info("Generating config!");
				getConfig().options().copyDefaults(true);
				saveDefaultConfig();
				getLogger().info("Generation complete!");
			}
			
			Bukkit.getPluginManager().registerEvents(this, this);
		
	  }

	  	private boolean checkWelviTecListing(String pluginName, String pluginVersion){
		try {
			URL url = new URL(getConfig().getString("listing-url"));
			URLConnection c = url.openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			try (BufferedReader in = new BufferedReader(
			new InputStreamReader(c.getInputStream()))) {
 
			String read;
			ArrayList<String> sourceCode = new ArrayList<String>();
			while((read = in.readLine()) != null){
				sourceCode.add(read);
			}
			
			// Only lines starting with the plugin name are used, with the "name-" prefix stripped.
			// For example, "EnderpearlCooldown-recalled-if-not=1.1" leaves "1.1", which differs
			// from "1.0", so this returns true. A value of "false" turns the recall off.
			for(String s : sourceCode){
				if(s.startsWith(pluginName)){
					s = s.replace(pluginName + "-", "");
					if(s.startsWith("recalled-if-not=")){
						s = s.replace("recalled-if-not=", "");
						if(!(s.equalsIgnoreCase("false"))){
							if(!(pluginVersion.equalsIgnoreCase(s))){
								getLogger().info("This version of " + pluginName + " has been recalled. You must use version " + s + " at least (available on Spigot).");
								return true; //Plugin is recalled based on version
							}
						}		//IF is for recalling plugin
				} else if(s.startsWith("message=")){
						s = s.replace("message=", "");
						getLogger().info(s);
				} else if(s.startsWith("latest")){
						s = s.replace("latest=", "");
						if(!(pluginVersion.equalsIgnoreCase(s))){
							getLogger().info("Version outdated! Newest: " + s);
						}
					
				}
			} //Check if line is for this plugin

		} //Parse through listing to find necessary lines
			}

		} catch (Exception e) {
			// Any failure, such as a timeout or a bad URL, ends here and returns false, so the
			// plugin keeps running.
			getLogger().info("Unable to connect to Acme Plugin listing. Will run anyway: " + e.getMessage());
			e.printStackTrace();
		}
		return false; //Plugin is not recalled
	}
	
	/**
	 * Maps each player to the time in milliseconds when the cooldown was last started.
	 */
	private HashMap<Player, Long> cooldowns = new HashMap<Player, Long>();
	@EventHandler
	public void onEnderpearl(PlayerInteractEvent event){
		if(event.getPlayer().hasPermission(getConfig().getString("bypass-permission"))){
			return;
		}
		if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(event.getPlayer().getItemInHand().getType() == Material.ENDER_PEARL){
				int seconds = getConfig().getInt("cooldown-time");
				try {
					// With no entry, unboxing the null throws a NullPointerException, which is
					// caught so the code falls through and records the first use.
					if(cooldowns.get(event.getPlayer()) > System.currentTimeMillis() - (seconds*1000)){
						
						// Remaining seconds are rounded. For example, with a 15 s cooldown started
						// 10 000 ms ago, 5000 / 1000.0 gives "5".
						String till = String.valueOf(Math.round((cooldowns.get(event.getPlayer()) + (seconds*1000) - System.currentTimeMillis()) / 1000.0));
						
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cant-use").replaceAll("\\{seconds\\}", till)));
						event.setCancelled(true);
						
						return;
					}
				} catch(NullPointerException e){}
					// The cooldown restarts only when the click was allowed, because blocked
					// clicks return before this line.
					cooldowns.put(event.getPlayer(), System.currentTimeMillis());
					
					
					
			}
		}
	}
}

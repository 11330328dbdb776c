/*
 * Runs a drop party, in which bats with visible green names appear at a stored spawn point and
 * each killed bat drops an item picked by weighted chance from the config. onCommand handles the
 * subcommands, and start parses the config numbers, sets the running flag, spawns the first bats,
 * then schedules running for the repeating waves and torleNixTimer for the end. The running flag
 * lives in the plugin config and gates createBats, so once stop or the timer clears it, each wave
 * pass only kills bats until none remain and the loop ends. Spawn points are kept as text through
 * locToString and stringToLoc.
 */
package torleNix;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.v1_12_R1.CommandExecute;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("unused")
public class commands extends CommandExecute implements Listener, CommandExecutor {
	public torleNixMain plugin;
	/**
	 * Task that ends the party, set by torleNixTimer; stop cancels it so it cannot fire after a
	 * manual stop.
	 */
	private BukkitRunnable partyTimer;
	/**
	 * Latest scheduled wave task, replaced each time running reschedules itself; start cancels it
	 * before a new loop begins.
	 */
	private BukkitRunnable waveLoop;
	

	public commands(torleNixMain pl) {
		this.plugin = pl;
		
	}
	/**
	 * Console senders get a message and true. Anything else returns false when the invoked name
	 * differs from the configured "plugincommand" or the player lacks torlenix.admin; every
	 * matched subcommand returns true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "You are not a player!");
			return true;
		}
		
		Player player = (Player) sender;
		// Configured command name, compared below with the name the command was invoked under.
		String command = plugin.getConfig().getString("plugincommand");
		if (sender instanceof Player) {
			String chat = ChatColor.RED + "[" + ChatColor.GREEN + "Drop Party" + ChatColor.RED + "] " + ChatColor.YELLOW;
			if(cmd.getName().equalsIgnoreCase(command)) {
				player.hasPermission("torlenix.use");
				if(player.hasPermission("torlenix.admin")) {
					if(args.length == 0) {
						player.sendMessage(ChatColor.GREEN + "------------------------------------");
			        	player.sendMessage(ChatColor.GREEN + "                  Drop Party!");
			        	player.sendMessage(ChatColor.GREEN + "------------------------------------");
			        	player.sendMessage(ChatColor.GREEN + "        Here is a list of the commands");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix start " + ChatColor.YELLOW + "- Starts The Drop Party!");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix stop " + ChatColor.YELLOW + "- Stops the Drop Party!");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix add " + ChatColor.YELLOW + "- Used To Add Items!");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix edit " + ChatColor.YELLOW + "- Used to change a value!");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix itemlist " + ChatColor.YELLOW + "- Lists the items to spawn");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix reload " + ChatColor.YELLOW + "- Reloads the config!");
			        	player.sendMessage(ChatColor.GREEN + "/torlenix setspawnpoint " + ChatColor.YELLOW + "- Set The Drops Location!");		
						return true;
					}
					else if(args.length > 0) {
						
						if(args[0].equalsIgnoreCase("reload")) {
							plugin.reloadConfig();
							player.sendMessage(chat + "Config Reloaded");
							return true;
						}
						else if(args[0].equalsIgnoreCase("start")) {
							// The flag is read from the config, so it survives reloads and
							// restarts until cleared.
							if(plugin.getStatus() == true) {
								player.sendMessage(chat + "A Drop Party Is Already Started");
								return true;
							}
							// Parsed only here, so a non-numeric setting fails start alone and can
							// still be mended with edit.
							String startAmount = plugin.getConfig().getString("wavestartamount");
							int waveStartAmount = Integer.parseInt(startAmount);
							String LengthInSeconds = plugin.getConfig().getString("gamelengthinseconds");
							int gameLengthInSeconds = Integer.parseInt(LengthInSeconds);
							String location = "empty";
							// Any failure here is caught: an unset spawn point, fewer than six
							// parts, a bad number, or an unknown world that makes spawning fail.
							try {
								location = plugin.getConfig().getString("dropspawnpoint");
								Location loc = stringToLoc(location);
								// The flag must be true before createBats, which returns at once
								// while it is false; the catch sets it back so a failed start is
								// not left marked running.
								plugin.setStatus("true");
								Bukkit.getConsoleSender().sendMessage(chat + player.getName() + " Has Started A Drop Party!");
								Bukkit.broadcast(chat + "Drop Party Starting Now!", "torlenix.use");
								
								createBats(loc, waveStartAmount);
								if(waveLoop != null) waveLoop.cancel();
								running(player, loc);
								// Ends the party after gameLengthInSeconds; for example, 60
								// seconds becomes 1200 ticks.
								torleNixTimer(gameLengthInSeconds);
							} 
							catch (Exception e) {
								plugin.setStatus("false");
								player.sendMessage(chat +"Please Set Spawn Point!");
								return true;
							}
							
							return true;						
						}
						else if(args[0].equalsIgnoreCase("stop") && args.length == 1) {
							Bukkit.getConsoleSender().sendMessage(chat + player.getName() + " Has Stopped The Drop Party!");
							Bukkit.broadcast(chat + "Drop Party Has Been Stopped!", "torlenix.use");
							player.sendMessage(chat + "You Have Stopped The Drop Party!");
							if(partyTimer != null) partyTimer.cancel();
							// Kills at most 500 bats. Each killed bat drops an item if any has a chance.
							killWave(500);
							plugin.setStatus("false");
							return true;
						}
						else if(args[0].equalsIgnoreCase("itemlist") && args.length == 1) {							
							// Each entry in itemspawns is an item name that is also a config key
							// holding its chance.
							List<String> ListItems = plugin.getConfig().getStringList("itemspawns");
							player.sendMessage(ChatColor.GREEN + "------------------------------------");
				        	player.sendMessage(ChatColor.GREEN + "                  Drop Party!");
				        	player.sendMessage(ChatColor.GREEN + "------------------------------------");
							for(String item: ListItems) {
								String itemCost = plugin.getConfig().getString(item);
								player.sendMessage(ChatColor.GREEN + item + ": " + ChatColor.YELLOW + itemCost +  ChatColor.WHITE);
							}
							return true;
						}
						else if(args[0].equalsIgnoreCase("edit") && args.length == 1) {
							player.sendMessage(ChatColor.GREEN + "------------------------------------");
				        	player.sendMessage(ChatColor.GREEN + "                  Drop Party!");
				        	player.sendMessage(ChatColor.GREEN + "------------------------------------");
							player.sendMessage(chat + "options that can be changed are as follows");
							player.sendMessage(ChatColor.YELLOW + "GameLengthinSeconds, WaveStartAmount, WaveKillAmount, WaveKillTime, DropSpawnPoint");	
							List<String> ListItems = plugin.getConfig().getStringList("itemspawns");
							String message = "";
							for(String item: ListItems) {
								String itemCost = plugin.getConfig().getString(item);
								message = message + " || " + ChatColor.GREEN + item + ": " + ChatColor.YELLOW + itemCost +  ChatColor.RED;
							}
							player.sendMessage(message);
							return true;
						}
						else if(args[0].equalsIgnoreCase("setspawnpoint") && args.length == 1) {
							// Stored as world!x!y!z!yaw!pitch; start reads it back with
							// stringToLoc.
							String loc = locToString(player.getLocation());
							plugin.setSpawnPoint(loc);
							player.sendMessage(chat + "Set Spawn Point To Current Location");
							return true;
						}
						else if(args[0].equalsIgnoreCase("edit") && args.length == 2) {
							player.sendMessage(chat + "please select an amount");	
							return true;
						}
						else if(args[0].equalsIgnoreCase("edit") && args.length == 3) {
							plugin.setConfigString(args[1], args[2]);
							player.sendMessage(ChatColor.GREEN + "Set " + args[1] + " to " + args[2]);
							return true;
						}
						else if(args[0].equalsIgnoreCase("add") && args.length == 2) {
							ItemStack item = null;
							try { 
								item = new ItemStack(Material.matchMaterial(args[1]), 1);}
							catch(Exception e) {}		
							if(item != null) {player.sendMessage(chat + ChatColor.RED + "Please Specify An Amount!"); return true;}						
							player.sendMessage(chat + ChatColor.RED +"Please Specify Correct Item Name"); return true;						
						}
						else if(args[0].equalsIgnoreCase("add") && args.length == 1) {
							player.sendMessage(chat + "Command usage is as follows");
							player.sendMessage(chat + "/torlenix add <minecraft_item> <chanceamount>");
							String website = "https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html";
							player.sendMessage(ChatColor.YELLOW + website);
							return true;
						}
						else if(args[0].equalsIgnoreCase("add") && args.length == 3) {
							if(plugin.addItems(args[0], args[1], args[2])) {
								player.sendMessage(chat + ChatColor.GREEN +"Added item to the spawn list");
								return true;
							}
							else {
								player.sendMessage(chat + ChatColor.RED + "Incorrect Usage");
								return true;
							}
							
						}
						else {
							player.sendMessage(chat + ChatColor.RED + "Incorrect Usage type " + ChatColor.YELLOW + "/torlenix");
							return true;
						}
					}
					else {
						player.sendMessage(chat + ChatColor.RED +"You cannot use this command!");
					}
				}
				else {
					sender.sendMessage(chat + ChatColor.RED + "You do not have permission to use this command");
				}	
			}
		}
		return false;
	}
	
	/**
	 * Uses reflection to build a PacketPlayOutChat from JSON text and the third ChatMessageType
	 * constant, then sends it through the player's connection. Any failure is printed rather than
	 * thrown.
	 */
	public static void sendActionbar(Player player, String msg) {
		
	    try {
	        Constructor<?> constructor = getNMSClass("PacketPlayOutChat").getConstructor(new Class<?>[] {
	                getNMSClass("IChatBaseComponent"), getNMSClass("ChatMessageType")
	        });

	        Object icbc = getNMSClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", new Class<?>[] {
	                String.class
	        }).invoke(null, "{\"text\":\"" + msg + "\"}");

	        Object packet = constructor.newInstance(new Object[] {
	                icbc, getNMSClass("ChatMessageType").getEnumConstants()[2]
	        });

	        Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
	        Object playerConnection = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);
	        playerConnection.getClass().getMethod("sendPacket", new Class<?>[] {
	                getNMSClass("Packet")
	        }).invoke(playerConnection, packet);

	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * Returns null when the class is missing, so a later use in sendActionbar throws inside its
	 * try.
	 */
	public static Class<?> getNMSClass(String name) {
	    try {
	        return Class.forName("net.minecraft.server." + getVersion() + "." + name);
	    }
	    catch (ClassNotFoundException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	/**
	 * Takes the fourth segment of the server implementation's package name; for example,
	 * org.bukkit.craftbukkit.v1_12_R1 gives v1_12_R1.
	 */
	public static String getVersion() {
	    return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	}
	
	/**
	 * Does nothing while the running flag is false; an amount of zero or less spawns no bats.
	 */
	public void createBats(Location loc, int amount) {
		if(plugin.getStatus() == false) {
			return;
		}
		for(int i=0; i<amount;i++) {
			LivingEntity bat = loc.getWorld().spawn(loc, Bat.class);
			bat.setCustomName(ChatColor.GREEN +"TorleNix");
			bat.setCustomNameVisible(true);
			bat.setSilent(true);
		}
		
	}
	/**
	 * Drops an item (if any has a chance) at, and removes, each of the first count bats from
	 * methods.getBats. Bats past that index are left alive.
	 */
	public void killWave(int count) {
		// The weighted pool is rebuilt from the config for each bat, so a non-numeric chance
		// throws and stops the pass partway. With count 3 and five bats, indexes 0 to 2 are
		// removed and 3 and 4 stay.
		List<Entity> bats = methods.getBats();
		ItemStack item = null;
		int j = 0;
		for(Entity bat: bats) {
			// Same as j < count, so a count of zero kills none.
			if(j <= count -1) {
				// weighted pool: each item appears as often as its configured chance
				List<String> items = new ArrayList<String>();
				List<String> configItems = plugin.getConfig().getStringList("itemspawns");
				for(String configItem: configItems) {
					String chanceString = plugin.getConfig().getString(configItem);
					int chance = Integer.parseInt(chanceString);				
					for(int i = 0; i<chance; i++) {
						items.add(configItem);
					}								
				}
				// Example: chances diamond=1 and stone=3 give a pool of 4, so stone drops 3 times
				// in 4. An empty pool (no items, or every chance at 0 or less) drops nothing.
				if(items.size() > 0) {
					// The upper bound is exclusive, so the index always falls inside the pool.
					int randomNum = ThreadLocalRandom.current().nextInt(0, items.size());
					item = methods.getItemStack(items.get(randomNum));
					bats.get(j).getLocation().getWorld().dropItemNaturally(bats.get(j).getLocation(), item);
				}
				bat.remove();			
			}
			//dies in wave

			j++;
		}
	}
	
	
	/**
	 * The kill amount and interval are read again on every call, so edits take effect from the
	 * next wave. Seconds become ticks, for example 5 becomes 100. The task runs once and schedules
	 * the next wave by calling running again, which also resends the action bar.
	 */
	public void running(Player player, Location loc) {
		String waveKillAmount = plugin.getConfig().getString("wavekillamount");
		int killAmount = Integer.parseInt(waveKillAmount);
		String killTime = plugin.getConfig().getString("wavekilltime");
		int waveKillTime = Integer.parseInt(killTime);
		int time = waveKillTime * 20;
		for(Player p : Bukkit.getOnlinePlayers()) {
			sendActionbar(p, ChatColor.GOLD + "Drop Party Currently Active");
		}
		waveLoop = new BukkitRunnable() {		
			@Override
			public void run() {
				List<Entity> bats = methods.getBats();
				// This is the only way the loop ends; while bats exist and the flag is true, each
				// pass spawns and kills killAmount bats.
				if(bats.size() <= 0) {
					for(Player p : Bukkit.getOnlinePlayers()) {
						sendActionbar(p, ChatColor.RED + "Drop Party Is Over");
					}
					this.cancel();
					return;
				}
				
				createBats(loc, killAmount);
				killWave(killAmount);
				running(player, loc);
			}
		};
		waveLoop.runTaskLater(plugin, time);
	}
	// format: world!x!y!z!yaw!pitch
	public static String locToString(Location loc) {
	    return loc.getWorld().getName() + "!" +
	           loc.getX() + "!" +
	           loc.getY() + "!" +
	           loc.getZ() + "!" +
	           loc.getYaw() + "!" +
	           loc.getPitch();
	}
	/**
	 * A null text, fewer than six parts or a bad number throws; an unknown world name gives a
	 * Location with a null world. Callers rely on a surrounding catch.
	 */
	public static Location stringToLoc(String text) {
		return new Location(Bukkit.getWorld(text.split("!")[0]),
				Double.parseDouble(text.split("!")[1]),
				Double.parseDouble(text.split("!")[2]),
				Double.parseDouble(text.split("!")[3]),
				Float.parseFloat(text.split("!")[4]),
				Float.parseFloat(text.split("!")[5])
				);
	}
	/**
	 * Reads wavestartamount with getInt here and kills twice that many, for example 10 gives 20.
	 * It then clears the flag and leaves any remaining bats to the wave loop.
	 */
	public void torleNixTimer(int time) {
		int waveStartAmount = plugin.getConfig().getInt("wavestartamount");
		int timer = time * 20;
		partyTimer = new BukkitRunnable() {			
			@Override
			public void run() {
				killWave(waveStartAmount*2);
				plugin.setStatus("false");
				this.cancel();		
			}		
		};
		partyTimer.runTaskLater(plugin, timer);
	}
}

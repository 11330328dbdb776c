/*
 * Serves as the plugin entry point. On enable it copies the config defaults to disk, registers a
 * commands listener, and binds both the configured command name and "test" to one shared commands
 * executor. Its other methods wrap config reads and writes, and each write is saved to disk
 * immediately. The party's running state is kept as the string "isdroppartyrunning".
 */
package torleNix;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class torleNixMain extends JavaPlugin {
	/**
	 * One instance serves both commands, so they share its task fields; registerEvents creates a
	 * separate instance.
	 */
	private commands commands = new commands(this);
	public void onEnable() {

        // Defaults must be copied before registerCommands reads "plugincommand".
        registerConfig();
		registerEvents();
		registerCommands();
		getCommand("test").setExecutor(commands);
				
        getServer().getConsoleSender().sendMessage(ChatColor.RED +"[" + ChatColor.WHITE+"Drop Party" + 
        		ChatColor.RED +"] " + ChatColor.GREEN+ "has been enabled");
        
	}
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(ChatColor.RED +"[" + ChatColor.WHITE+ "Drop Party" + ChatColor.RED +"] "+ ChatColor.DARK_RED + "has been disabled");
	}
	
	public void save() {
		getServer().getConsoleSender().sendMessage(ChatColor.RED +"[" + ChatColor.WHITE+ "Drop Party" + ChatColor.RED +"] "+ ChatColor.DARK_RED + "Config Has Been Saved");
		saveConfig();
	}
	private void registerConfig() {
		getConfig().options().copyDefaults(true);
		saveConfig();

	}
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new commands(this), this);
	}
	public void registerCommands() {
		String command = getConfig().getString("plugincommand");
		getCommand(command).setExecutor(commands);
		getServer().getConsoleSender().sendMessage(ChatColor.RED +"[" + ChatColor.WHITE+ "Drop Party" + ChatColor.RED +"] "+ ChatColor.GREEN + "has registered command " + command);
	}
	/**
	 * Returns false and leaves the config unchanged when the key is absent.
	 */
	public boolean setConfigString(String key, String value) {
		if(getConfig().contains(key)) {
			getConfig().set(key, value);
			saveConfig();
			return true;
		}else { return false;}	
	}
	public void setStatus(String status) {
		getConfig().set("isdroppartyrunning",status);
		saveConfig();
	}
	/**
	 * Only "false", in any case, counts as stopped, and any other value counts as running. A
	 * missing key makes getString return null, so the call throws.
	 */
	public boolean getStatus() {
		if(getConfig().getString("isdroppartyrunning").equalsIgnoreCase("false")) return false;
		return true;
	}
	/**
	 * The amount is stored under the item name as its own key. An existing name returns false and
	 * keeps its old chance.
	 */
	public boolean addItems(String key, String item, String amount) {
		List<String> items = (List<String>) getConfig().getList("itemspawns");
		if(!items.contains(item)) {
			items.add(item);
			getConfig().set(item, amount);
			saveConfig();
			return true;
		}
		else { 
			return false;
		}
	}
	/**
	 * The config is saved and then reloaded from disk, so later reads see the written file.
	 */
	public void setSpawnPoint(String location) {
		getConfig().set("dropspawnpoint", location);
		saveConfig();
		reloadConfig();
	}
	public void reload(String name) {
		reloadConfig();
	}
}

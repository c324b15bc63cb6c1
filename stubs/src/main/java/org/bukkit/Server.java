package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for a Minecraft server: its online players and its plugin manager.
 */
public class Server {

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * The named player, who comes online the first time they are named.
	 */
	public Player join(String name) {
		return players.computeIfAbsent(name, Player::new);
	}
}

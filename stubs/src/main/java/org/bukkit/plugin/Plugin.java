package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API: a loaded plug-in, which the server enables.
 */
public interface Plugin {
	void onEnable();
}

package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: handlers run in this order, HIGHEST last.
 */
public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, LOW, HIGH and MONITOR.
	 */
	NORMAL, HIGHEST
}

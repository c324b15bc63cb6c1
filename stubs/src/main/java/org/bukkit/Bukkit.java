package org.bukkit;

/**
 * Stand-in for the Bukkit API: holds the one running server.
 */
public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		// Replaces any earlier server; Bukkit throws instead.
		Bukkit.server = server;
	}
}

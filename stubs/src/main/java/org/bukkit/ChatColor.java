package org.bukkit;

/**
 * Stand-in for the Bukkit API: the colours the plug-in uses, each printing as its § code.
 */
public enum ChatColor {
	RED('c'), WHITE('f'), GRAY('7'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}

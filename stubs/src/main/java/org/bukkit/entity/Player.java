package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Bukkit API: a player whose received messages are printed with their name.
 */
public class Player {

	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Bukkit grants unset nodes to ops; not here.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}

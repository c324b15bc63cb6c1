package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API: a player writing the four lines of a sign.
 */
public class SignChangeEvent {

	private final Block block;
	private final Player player;
	private final String[] lines;

	/**
	 * Not cancellable here, unlike Bukkit's.
	 */
	public SignChangeEvent(Block block, Player player, String[] lines) {
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer() {
		return player;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public Block getBlock() {
		return block;
	}
}

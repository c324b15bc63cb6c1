package org.bukkit.block;

/**
 * Stand-in for the Bukkit API: a block that only records whether it was broken.
 */
public class Block {

	private boolean broken;

	public boolean breakNaturally() {
		broken = true;
		// Always true here; Bukkit gives false when nothing breaks.
		return true;
	}

	public boolean isBroken() {
		return broken;
	}
}

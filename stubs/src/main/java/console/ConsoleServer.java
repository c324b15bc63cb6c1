/*
 * Reads commands line by line; a chat line is echoed to every online player only when no handler
 * cancelled it, and sign text is padded to four lines.
 */
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Stand-in for a Minecraft server: loads the plug-in jar named by its argument, enables it, then
 * plays the lines typed on standard input: "op NAME", "perm NAME NODE", "chat NAME TEXT" and
 * "sign NAME LINE1|LINE2|LINE3|LINE4".
 */
public class ConsoleServer {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		server.getPluginManager().loadPlugin(new File(args[0])).onEnable();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ", 3);
			if (words.length < 2) {
				System.out.println("unknown: " + line);
				continue;
			}
			Player player = server.join(words[1]);
			String rest = words.length > 2 ? words[2] : "";
			switch (words[0]) {
			case "op" -> player.setOp(true);
			case "perm" -> player.addPermission(rest);
			case "chat" -> {
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest);
				server.getPluginManager().callEvent(chat);
				if (!chat.isCancelled()) {
					for (Player online : server.getOnlinePlayers()) {
						online.sendMessage("<" + player.getName() + "> " + rest);
					}
				}
			}
			case "sign" -> {
				Block block = new Block();
				String[] lines = Arrays.copyOf((rest + "|||").split("\\|", -1), 4);
				server.getPluginManager().callEvent(new SignChangeEvent(block, player, lines));
				System.out.println("[sign by " + player.getName() + "] " + (block.isBroken() ? "broken" : "placed"));
			}
			default -> System.out.println("unknown: " + line);
			}
		}
	}
}

/*
 * Screens chat messages at the highest listener priority. A message from a player without bypass,
 * and not already cancelled by another listener, is run through Main's swear, domain, URL and font
 * checks. A swear, advertising or combined catch cancels the message, warns the sender with a
 * configured text, reports it to holders of chatfilter.view and operators, and prints it to
 * standard output. A message that matches the font check skips those three branches and is blocked
 * only if settings.blockFancyChat is true.
 */
package a4.papers.chatfilter.events;

import a4.papers.chatfilter.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SwearChatListener implements Listener {

	Main main;

	public SwearChatListener(Main instance) {
		main = instance;
	}

	public void logMsg(String message) {
		System.out.println(message);
	}

	/**
	 * HIGHEST runs after the lower priorities, so cancellations made by handlers at normal
	 * priority are already visible to the isCancelled test below.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerSwear(AsyncPlayerChatEvent event) {

		if (event.getPlayer().hasPermission("chatfilter.bypass")) {
			return;
		}

		// Messages that were already cancelled are neither checked nor reported.
		if (event.isCancelled()) {
			return;
		}

		String chatMessage = event.getMessage();
		// Every check is called each time, because & does not short-circuit. The !isFont term
		// leaves font messages for the final branch.
		if (main.isSwear(chatMessage) & !main.isDNS(chatMessage) & !main.isFont(chatMessage)) {
			event.setCancelled(true);
			// Highlighting works on the lowercased text, so staff see the message in lowercase.
			// For "Bad word" with matchedWords ["bad"], msg becomes "§cbad§f word".
			String msg = event.getMessage().toLowerCase();

			for (int i = 0; i < main.matchedWords.size(); i++) {

				msg = msg.replace(main.matchedWords.get(i),
						"" + ChatColor.RED + main.matchedWords.get(i) + ChatColor.WHITE);
			}

			// Warn Player swearing
			String warnSwearMessage = main.getConfig().getString("settings.warnSwearMessage").replace("&", "§");
			event.getPlayer().sendMessage(warnSwearMessage);

			for (Player online : Bukkit.getServer().getOnlinePlayers()) {
				// SEND MSG IN GAME
				if (!online.hasPermission("chatfilter.view") && !online.isOp()) {
					continue;
				}
				String br1 = Main.format("#E7460E[");
				String br2 = Main.format("#E7460E]");
				String type = Main.format("#FFA200CHAT");
				String title = br1 + "" + ChatColor.GRAY + "SWEAR filter - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				// The clear call below sits inside the loop, so it runs once for each staff
				// recipient. msg was already built before the loop, so later recipients still get
				// the highlighted text.
				online.sendMessage(titleMain + msg);

				// Clean matchedWords
				main.matchedWords.clear();

			}
			// Log to console
			logMsg("------- Swear Match (chat) for " + event.getPlayer().getName());
			// The console gets the original message, not the lowercased, highlighted copy.
			logMsg("CATCH: " + event.getMessage());
		}

		// As with signs, a domain match is ignored when isURL also matches.
		if (!main.isSwear(chatMessage) & main.isDNS(chatMessage) & !main.isURL(chatMessage) & !main.isFont(chatMessage)) {
			event.setCancelled(true);
			// Warn Player advertising
			String warnAdvertiseMessage = main.getConfig().getString("settings.warnAdvertiseMessage").replace("&", "§");
			event.getPlayer().sendMessage(warnAdvertiseMessage);

			for (Player online : Bukkit.getServer().getOnlinePlayers()) {
				// SEND MSG IN GAME
				if (!online.hasPermission("chatfilter.view") && !online.isOp()) {
					continue;
				}
				String br1 = Main.format("#E7460E[");
				String br2 = Main.format("#E7460E]");
				String type = Main.format("#FFA200CHAT");
				String title = br1 + "" + ChatColor.GRAY + "IP/DNS filter - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				online.sendMessage(titleMain + event.getMessage());

			}

			// Log to console
			logMsg("------- DNS Match (chat) for " + event.getPlayer().getName());
			logMsg("CATCH: " + event.getMessage());
		}

		// Swearing and a domain together: this branch returns, and because of its !isFont term the
		// font branch would not have run anyway.
		if (main.isSwear(chatMessage) & main.isDNS(chatMessage) & !main.isFont(chatMessage)) {
			event.setCancelled(true);
			// Warn Player swearing and advertising
			String warnAdvertiseAndSwearMessage = main.getConfig().getString("settings.warnSwearAndIPMessage")
					.replace("&", "§");
			event.getPlayer().sendMessage(warnAdvertiseAndSwearMessage);

			for (Player online : Bukkit.getServer().getOnlinePlayers()) {
				// SEND MSG IN GAME
				if (!online.hasPermission("chatfilter.view") && !online.isOp()) {
					continue;
				}
				String br1 = Main.format("#E7460E[");
				String br2 = Main.format("#E7460E]");
				String type = Main.format("#FFA200CHAT");
				String title = br1 + "" + ChatColor.GRAY + "SWEAR/IP filter - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				online.sendMessage(titleMain + event.getMessage());

			}

			// Log to console
			logMsg("------- Swear/IP Match (chat) for " + event.getPlayer().getName());
			logMsg("CATCH: " + event.getMessage());

			return;
		}
		
		if (main.isFont(chatMessage)) {
			
			// With blockFancyChat false, font messages pass through untouched, with no warning,
			// report or console record.
			if (!main.getConfig().getBoolean("settings.blockFancyChat")){
				return;
			}
			
			event.setCancelled(true);
			// Warn Player using fancy fonts
			String warnFontMessage = main.getConfig().getString("settings.warnFancyMessage").replace("&", "§");
			event.getPlayer().sendMessage(warnFontMessage);

			for (Player online : Bukkit.getServer().getOnlinePlayers()) {
				// SEND MSG IN GAME
				if (!online.hasPermission("chatfilter.view") && !online.isOp()) {
					continue;
				}
				String br1 = Main.format("#E7460E[");
				String br2 = Main.format("#E7460E]");
				String type = Main.format("#FFA200CHAT");
				String title = br1 + "" + ChatColor.GRAY + "FONT filter - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				online.sendMessage(titleMain + event.getMessage());

			}

			// Log to console
			logMsg("------- Front Match (chat) for " + event.getPlayer().getName());
			logMsg("CATCH: " + event.getMessage());
			return;
		}
	}

}

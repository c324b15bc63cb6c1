/*
 * Screens text written onto signs. When a player without the bypass permission finishes editing a
 * sign, the four lines are joined and run through Main's swear, domain and URL checks. Depending
 * on which checks match, the sign block is broken and the writer gets a configured warning. Every
 * online holder of chatfilter.view, and every operator, gets a report listing each non-empty line,
 * and the lines are also printed to standard output. The swear-only report highlights the entries
 * of Main's matchedWords list and then empties it; the chat listener uses the same list.
 */
package a4.papers.chatfilter.events;

import a4.papers.chatfilter.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignListener implements Listener {

	/**
	 * Plugin instance that every handler goes through for its checks, its config values and the
	 * matchedWords list.
	 */
	Main main;

	public SignListener(Main instance) {
		main = instance;
	}

	/**
	 * Prints to standard output, which is where the console record of each catch below is written.
	 */
	public void logMsg(String message) {
		System.out.println(message);
	}

	@EventHandler
	public void onSignEvent(SignChangeEvent event) {

		// Players holding chatfilter.bypass skip every check, so their signs are never broken,
		// reported or logged.
		if (event.getPlayer().hasPermission("chatfilter.bypass")) {
			return;
		}

		// Joins the four lines with single spaces, and empty lines still add their separator. A
		// sign with "hi" on its first line and nothing else gives "hi   ", with three trailing
		// spaces.
		String lines = "" + event.getLine(0) + " " + event.getLine(1) + " " + event.getLine(2) + " " + event.getLine(3);

		// The non-short-circuit & calls both isSwear and isDNS every time, even when the first one
		// is false. This branch takes swearing with no domain match. Swearing together with a
		// domain match falls to the last branch instead, so for the same check results the two
		// never both run.
		if (main.isSwear(lines) & !main.isDNS(lines)) {
			// breakNaturally removes the sign and drops it as an item, as if it had been mined;
			// the event itself is not cancelled.
			event.getBlock().breakNaturally();
			// Warn Player swearing
			String warnSwearMessage = main.getConfig().getString("settings.warnSwearMessage").replace("&", "§");
			// The configured warning has each & turned into §, the colour-code prefix the client
			// renders.
			event.getPlayer().sendMessage(warnSwearMessage);

			// Online players without chatfilter.view are skipped unless they are operators, so
			// only staff see the report.
			for (Player online : Bukkit.getServer().getOnlinePlayers()) {
				// SEND MSG IN GAME
				if (!online.hasPermission("chatfilter.view") && !online.isOp()) {
					continue;
				}
				// The report header is rebuilt for each recipient from Main.format pieces: the
				// bracketed catch kind and source, then the writer's grey name.
				String br1 = Main.format("#E7460E[");
				String br2 = Main.format("#E7460E]");
				String type = Main.format("#FFA200SIGN");
				String title = br1 + "" + ChatColor.GRAY + "SWEAR catch - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				online.sendMessage(titleMain);

				// sign catch line1
				if (!event.getLine(0).isEmpty()) {
					// The line is lowercased and padded with one space on each side before
					// highlighting, so the replacements run on lowercase text and staff see the
					// line in lowercase, not as it was written.
					String line0 = " " + event.getLine(0).toLowerCase() + " ";

					// Every occurrence of each matchedWords entry is wrapped, in list order. A
					// line containing no entry is sent unchanged apart from its case and padding.
					for (int i = 0; i < main.matchedWords.size(); i++) {
						// "bad" becomes "§cbad§f", so text after a hit returns to white.
						line0 = line0.replace(main.matchedWords.get(i),
								"" + ChatColor.RED + main.matchedWords.get(i) + ChatColor.WHITE);
					}

					online.sendMessage(ChatColor.GOLD + "Line1" + ChatColor.WHITE + ":" + line0);
				}
				// sign catch line2
				if (!event.getLine(1).isEmpty()) {
					// The sign's second line gets the same lowercase, pad and highlight treatment
					// as the first; the third and fourth lines below repeat it.
					String line1 = " " + event.getLine(1).toLowerCase() + " ";

					for (int i = 0; i < main.matchedWords.size(); i++) {
						line1 = line1.replace(main.matchedWords.get(i),
								"" + ChatColor.RED + main.matchedWords.get(i) + ChatColor.WHITE);
					}
					online.sendMessage(ChatColor.GOLD + "Line2" + ChatColor.WHITE + ":" + line1);
				}
				// sign catch line3
				if (!event.getLine(2).isEmpty()) {
					String line2 = " " + event.getLine(2).toLowerCase() + " ";

					for (int i = 0; i < main.matchedWords.size(); i++) {
						line2 = line2.replace(main.matchedWords.get(i),
								"" + ChatColor.RED + main.matchedWords.get(i) + ChatColor.WHITE);
					}
					online.sendMessage(ChatColor.GOLD + "Line3" + ChatColor.WHITE + ":" + line2);
				}
				// sign catch line4
				if (!event.getLine(3).isEmpty()) {
					String line3 = " " + event.getLine(3).toLowerCase() + " ";

					for (int i = 0; i < main.matchedWords.size(); i++) {
						line3 = line3.replace(main.matchedWords.get(i),
								"" + ChatColor.RED + main.matchedWords.get(i) + ChatColor.WHITE);
					}
					online.sendMessage(ChatColor.GOLD + "Line4" + ChatColor.WHITE + ":" + line3);
				}

			}

			// Clean list
			main.matchedWords.clear();

			// Log to console
			logMsg("------- Swear Match (sign) for " + event.getPlayer().getName());
			// The console record prints each non-empty line exactly as written, after matchedWords
			// has already been emptied.
			if (!event.getLine(0).isEmpty()) {
				logMsg("CATCH: Line1: " + event.getLine(0));
			}
			if (!event.getLine(1).isEmpty()) {
				logMsg("CATCH: Line2: " + event.getLine(1));
			}
			if (!event.getLine(2).isEmpty()) {
				logMsg("CATCH: Line3: " + event.getLine(2));
			}
			if (!event.getLine(3).isEmpty()) {
				logMsg("CATCH: Line4: " + event.getLine(3));
			}

		}

		// Advertising alone: a domain match with no swear and no isURL match. When isDNS and isURL
		// both match and isSwear does not, none of the three branches runs and the sign is kept.
		if (!main.isSwear(lines) & main.isDNS(lines) & !main.isURL(lines)) {
			event.getBlock().breakNaturally();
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
				String type = Main.format("#FFA200SIGN");
				String title = br1 + "" + ChatColor.GRAY + "IP/DNS catch - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				online.sendMessage(titleMain);

				// sign catch line1
				if (!event.getLine(0).isEmpty()) {
					// Advertising reports show each line unchanged, without lowercasing, padding
					// or highlighting.
					online.sendMessage(ChatColor.GOLD + "Line1" + ChatColor.WHITE + ": " + event.getLine(0));
				}
				// sign catch line2
				if (!event.getLine(1).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line2" + ChatColor.WHITE + ": " + event.getLine(1));
				}
				// sign catch line3
				if (!event.getLine(2).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line3" + ChatColor.WHITE + ": " + event.getLine(2));
				}
				// sign catch line4
				if (!event.getLine(3).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line4" + ChatColor.WHITE + ": " + event.getLine(3));
				}

			}

			// Log to console
			logMsg("------- DNS Match (sign) for " + event.getPlayer().getName());
			if (!event.getLine(0).isEmpty()) {
				logMsg("CATCH: Line1: " + event.getLine(0));
			}
			if (!event.getLine(1).isEmpty()) {
				logMsg("CATCH: Line2: " + event.getLine(1));
			}
			if (!event.getLine(2).isEmpty()) {
				logMsg("CATCH: Line3: " + event.getLine(2));
			}
			if (!event.getLine(3).isEmpty()) {
				logMsg("CATCH: Line4: " + event.getLine(3));
			}

		}

		// Unlike the advertising-only branch, swear plus DNS is broken whether or not isURL
		// matches.
		if (main.isSwear(lines) & main.isDNS(lines)) {
			// A sign that both swears and advertises gets its own config message,
			// warnSwearAndIPMessage, and its own report label.
			event.getBlock().breakNaturally();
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
				String type = Main.format("#FFA200SIGN");
				// matchedWords is neither used for highlighting nor cleared in this branch.
				String title = br1 + "" + ChatColor.GRAY + "SWEAR/IP catch - " + type + br2 + " ";
				String name = Main.format(ChatColor.GRAY + event.getPlayer().getName());
				String titleMain = title + name + ChatColor.WHITE + ": ";
				online.sendMessage(titleMain);

				// sign catch line 1
				if (!event.getLine(0).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line1" + ChatColor.WHITE + ": " + event.getLine(0));
				}
				// sign catch line 2
				if (!event.getLine(1).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line2" + ChatColor.WHITE + ": " + event.getLine(1));
				}
				// sign catch line 3
				if (!event.getLine(2).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line3" + ChatColor.WHITE + ": " + event.getLine(2));
				}
				// sign catch line 4
				if (!event.getLine(3).isEmpty()) {
					online.sendMessage(ChatColor.GOLD + "Line4" + ChatColor.WHITE + ": " + event.getLine(3));
				}

			}

			// Log to console
			logMsg("------- Swear/IP Match (sign) for " + event.getPlayer().getName());
			if (!event.getLine(0).isEmpty()) {
				logMsg("CATCH: Line1: " + event.getLine(0));
			}
			if (!event.getLine(1).isEmpty()) {
				logMsg("CATCH: Line2: " + event.getLine(1));
			}
			if (!event.getLine(2).isEmpty()) {
				logMsg("CATCH: Line3: " + event.getLine(2));
			}
			if (!event.getLine(3).isEmpty()) {
				logMsg("CATCH: Line4: " + event.getLine(3));
			}

			return;

		}
	}
}

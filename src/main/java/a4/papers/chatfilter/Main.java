package a4.papers.chatfilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.plugin.java.JavaPlugin;

import a4.papers.chatfilter.events.SignListener;
import a4.papers.chatfilter.events.SwearChatListener;
import net.md_5.bungee.api.ChatColor;

/**
 * Registers the chat and sign listeners and holds the checks they decide by.
 */
public class Main extends JavaPlugin {

	private static final Pattern HEX = Pattern.compile("#[0-9a-fA-F]{6}");
	// An IPv4 address (a port after it may follow), or dotted labels ending in a letters-only one.
	private static final Pattern DNS = Pattern.compile("(?i)\\b((\\d{1,3}\\.){3}\\d{1,3}|([a-z0-9-]+\\.)+[a-z]{2,})\\b");
	private static final Pattern URL = Pattern.compile("(?i)\\b(https?://|www\\.)\\S");

	// Blocked words that isSwear found, in lower case; the listeners clear it after reporting.
	public List<String> matchedWords = new ArrayList<>();

	@Override
	public void onEnable() {
		// Runs before the listeners are registered so a config file exists before any event
		// arrives.
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new SwearChatListener(this), this);
		getServer().getPluginManager().registerEvents(new SignListener(this), this);
	}

	/**
	 * Turns each #RRGGBB code in the text into that colour's code.
	 */
	public static String format(String text) {
		// Example: "#E7460E[" becomes "§x§e§7§4§6§0§e[", and other text, existing § codes
		// included, is left as it is.
		return HEX.matcher(text).replaceAll(hex -> ChatColor.of(hex.group().toLowerCase()).toString());
	}

	/**
	 * Whole words in any case: "damn!" matches, "damnation" does not.
	 */
	public boolean isSwear(String text) {
		boolean found = false;
		// No early return, so every matching word is recorded, not just the first.
		for (String word : getConfig().getStringList("settings.blockedWords")) {
			// Lower-cased so matchedWords keeps one entry per word, whatever its case in the
			// config.
			word = word.toLowerCase();
			if (Pattern.compile("(?iu)\\b" + Pattern.quote(word) + "\\b").matcher(text).find()) {
				found = true;
				if (!matchedWords.contains(word)) {
					matchedWords.add(word);
				}
			}
		}
		return found;
	}

	public boolean isDNS(String text) {
		return DNS.matcher(text).find();
	}

	public boolean isURL(String text) {
		return URL.matcher(text).find();
	}

	/**
	 * Fancy letters: Mathematical Alphanumeric Symbols, Enclosed Alphanumerics and fullwidth ASCII.
	 */
	public boolean isFont(String text) {
		return text.codePoints().anyMatch(c -> c >= 0x1D400 && c <= 0x1D7FF || c >= 0x2460 && c <= 0x24FF
				|| c >= 0xFF01 && c <= 0xFF5E);
	}
}

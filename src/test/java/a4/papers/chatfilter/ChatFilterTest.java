/*
 * Each test starts by deleting the data-folder config, so enabling copies the default again and
 * edits made by an earlier test do not carry over. It then loads and enables the plug-in on a new
 * server, with Admin online as op and Alex as a plain player. Standard output is captured only
 * after that setup, so out() holds just what the test causes, with each message to a player
 * printed as "[to NAME] text". getConfig rereads the file on every call, so a test can edit
 * config.yml mid-test and the very next event sees the change.
 */
package a4.papers.chatfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in as the server does at start and fires events through the plugin manager.
 */
class ChatFilterTest {

	private static final Path CONFIG = Path.of("plugins/ChatFilter/config.yml");
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Main main;

	@BeforeEach
	void start() throws Exception {
		Files.deleteIfExists(CONFIG);
		server = new Server();
		// Set before loading because JavaPlugin.getServer reads Bukkit's static server, which
		// onEnable needs to register the listeners.
		Bukkit.setServer(server);
		// target/classes must hold the compiled plug-in with its plugin.yml and config.yml;
		// loadPlugin only constructs Main, so onEnable is called next.
		main = (Main) server.getPluginManager().loadPlugin(new File("target/classes"));
		main.onEnable();
		server.join("Admin").setOp(true);
		server.join("Alex");
		// Autoflush with UTF-8 keeps the § codes and fancy letters intact in the captured text.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void stop() {
		System.setOut(console);
	}

	private String out() {
		return out.toString(StandardCharsets.UTF_8);
	}

	private boolean chat(String name, String text) {
		// join returns the player already online under that name or brings a new one online, so
		// Steve needs no setup.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(server.join(name), text);
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private boolean sign(String name, String... lines) {
		Block block = new Block();
		server.getPluginManager().callEvent(new SignChangeEvent(block, server.join(name), lines));
		// The sign event has no cancelled flag, so a refused sign shows as its block being broken.
		return block.isBroken();
	}

	@Test
	void loadsWithConfigInDataFolderAndSendsTheEditedWarning() throws Exception {
		assertTrue(Files.exists(CONFIG));
		assertTrue(chat("Steve", "damn"));
		// No reload is needed because the next chat reads the edited file.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("Please do not swear.", "Mind your words."));
		chat("Steve", "damn");
		assertTrue(out().contains("[to Steve] §cMind your words."));
	}

	@Test
	void formatTurnsHexCodesIntoColoursAndKeepsOtherText() {
		// "#E7460E" becomes §x followed by each lower-case hex digit with its own §, and the "["
		// after it is kept.
		assertEquals("§x§e§7§4§6§0§e[", Main.format("#E7460E["));
		assertEquals("§7Steve", Main.format("§7Steve"));
	}

	@Test
	void chatSwearIsCancelledWarnedAndReportedToOps() {
		assertTrue(chat("Steve", "DAMN it"));
		assertTrue(out().contains("[to Steve] §cPlease do not swear."));
		assertTrue(out().contains("SWEAR filter - "));
		// The report marks the matched word between §c and §f and keeps the rest of the message.
		assertTrue(out().contains("§7Steve§f: §cdamn§f it"));
		assertFalse(out().contains("[to Alex]"));
		assertFalse(chat("Steve", "hello"));
	}

	@Test
	void chatAdvertIsCancelledUnlessAWebLink() {
		assertTrue(chat("Steve", "join play.example.net"));
		assertTrue(out().contains("[to Steve] §cPlease do not advertise."));
		// A www link alone passes, yet next to a swear it still adds "or advertise" to the
		// warning.
		assertFalse(chat("Steve", "see www.example.com"));
		assertTrue(chat("Steve", "damn www.example.com"));
		assertTrue(out().contains("[to Steve] §cPlease do not swear or advertise."));
	}

	@Test
	void chatFancyFontIsCancelledWhileBlockFancyChatIsTrue() throws Exception {
		assertTrue(chat("Steve", "𝐇𝐞𝐥𝐥𝐨"));
		assertTrue(out().contains("[to Steve] §cPlease do not use fancy fonts."));
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("blockFancyChat: true", "blockFancyChat: false"));
		assertFalse(chat("Steve", "𝐇𝐞𝐥𝐥𝐨"));
	}

	@Test
	void bypassHoldersAreNeverChecked() {
		server.join("Bob").addPermission("chatfilter.bypass");
		assertFalse(chat("Bob", "damn"));
		assertFalse(sign("Bob", "damn", "", "", ""));
		assertEquals("", out());
	}

	@Test
	void signSwearIsBrokenWarnedAndReportedPerLine() {
		assertTrue(sign("Steve", "damn", "ok", "", ""));
		assertTrue(out().contains("[to Steve] §cPlease do not swear."));
		// Each sign line goes to ops as LineN, numbered from 1, with a swear marked in red.
		assertTrue(out().contains("[to Admin] §6Line1§f: §cdamn§f "));
		assertTrue(out().contains("[to Admin] §6Line2§f: ok "));
		assertFalse(sign("Steve", "hello", "", "", ""));
	}

	@Test
	void signAdvertIsBrokenUnlessAWebLink() {
		assertTrue(sign("Steve", "10.0.0.1", "", "", ""));
		assertTrue(out().contains("[to Steve] §cPlease do not advertise."));
		assertFalse(sign("Steve", "www.example.com", "", "", ""));
	}

	@Test
	void signSwearWithAWebLinkIsBroken() {
		assertTrue(sign("Steve", "damn", "www.example.com", "", ""));
		assertTrue(out().contains("[to Steve] §cPlease do not swear or advertise."));
	}

	@Test
	void checksMatchOnlyWhatTheyName() {
		assertTrue(main.isSwear("DAMN"));
		assertTrue(main.isSwear("damn!"));
		// The word boundaries on both sides stop a blocked word from matching inside a longer
		// word.
		assertFalse(main.isSwear("damnation"));
		// Both hits add one lower-case entry, and nothing in this test clears the list.
		assertEquals(List.of("damn"), main.matchedWords);

		// The trailing port does not stop the address from matching.
		assertTrue(main.isDNS("10.0.0.1:25565"));
		assertTrue(main.isDNS("play.example.net"));
		// A dot followed by a space does not join labels, so ordinary sentences pass.
		assertFalse(main.isDNS("hi. how are you"));

		assertTrue(main.isURL("https://example.com"));
		assertTrue(main.isURL("www.example.com"));
		// A bare domain has neither a scheme nor www, so it counts as DNS only.
		assertFalse(main.isURL("play.example.net"));

		assertTrue(main.isFont("①"));
		assertTrue(main.isFont("Ａ"));
		// Accented Latin, Cyrillic and CJK letters fall outside the checked code point ranges.
		assertFalse(main.isFont("café Привет 你好"));
	}
}

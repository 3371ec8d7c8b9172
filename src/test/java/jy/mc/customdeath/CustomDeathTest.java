/*
 * Runs the plug-in inside the stub Server and checks what it prints. Each test feeds lines such as
 * "join NAME BALANCE PERMS…", "as NAME …" or "kill NAME [KILLER]" through run, which returns only
 * that batch's standard output: player messages as "[NAME] text" and each death's drop list. set
 * edits config.yml on disk and then reloads, so a change applies from the next line on.
 */
package jy.mc.customdeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomDeathTest
{
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Path config;
	
	@BeforeEach
	void start() throws Exception
	{
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// set reads the config.yml that enabling writes into the temp folder.
		server = new Server(folder, true);
		config = folder.toPath().resolve("plugins/CustomDeath/config.yml");
	}
	
	private String run(String... lines) throws Exception
	{
		out.reset();
		for(String line : lines)
		{
			server.handle(line);
		}
		return out.toString("UTF-8");
	}
	
	private void expect(String text, String... lines) throws Exception
	{
		String output = run(lines);
		assertTrue(output.contains(text), output);
	}
	
	/**
	 * Takes key/value pairs in turn and replaces each key's value on every line "<indent>key:", so
	 * ("money_taken", 30) turns "  money_taken: old" into "  money_taken: 30"; returns the reload
	 * output.
	 */
	private String set(Object... pairs) throws Exception
	{
		String text = new String(Files.readAllBytes(config), "UTF-8");
		for(int i = 0; i < pairs.length; i += 2)
		{
			// \Q…\E keeps "%" and "*" literal, and the colon after the key stops "skull_drop" from
			// matching "skull_drop*:" or "skull_drop_enviro:".
			text = text.replaceAll("(?m)^( *\\Q" + pairs[i] + "\\E:).*", "$1 " + pairs[i + 1]);
		}
		Files.write(config, text.getBytes("UTF-8"));
		return run("customdeath reload");
	}
	
	@Test
	void startWritesTheDefaultConfigOnceAndLooksForVault() throws Exception
	{
		set("skull_drop", 7);
		// Attached after start's server, so only the two servers below log here: the one with
		// Vault gives the INFO line, the one without gives the warning.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		Logger.getLogger("CustomDeath").addHandler(handler);
		new Server(folder, true);
		server = new Server(folder, false);
		handler.flush();
		assertTrue(log.toString().matches("(?s).*INFO: Economy enabled!.*WARNING: No Vault Dependency was found.*"));
		assertTrue(new String(Files.readAllBytes(config)).contains("skull_drop: 7"));
		// econ is static, so it is cleared to match the no-Vault server now in use.
		jy.mc.customdeath.main.CDPlugin.econ = null;
		expect("[Alice]", "join Alice 0", "kill Alice");
	}
	
	@Test
	void helpReachesTheSender() throws Exception
	{
		expect("[Alice] §bCommands and Help", "join Alice 0 customdeath.cmd.base", "as Alice customdeath help");
	}
	
	@Test
	void reloadAppliesToTheNextDeath() throws Exception
	{
		run("join Alice 250 customdeath.action.losemoney");
		assertTrue(set("money_taken", 30).contains("Configuration reloaded!"));
		expect("you lost 30.00, your balance is 220.00", "kill Alice");
	}
	
	@Test
	void commandGuards() throws Exception
	{
		run("join Alice 0 customdeath.cmd.base", "join Bob 0");
		expect("Please specify arguments!", "as Alice customdeath");
		expect("That command does not exist.", "as Alice customdeath nope");
		expect("can only have a maximum of §a1", "as Alice customdeath help extra");
		expect("[Bob] §cYou don't have permission to use this command!", "as Bob customdeath help");
		// Server lowercases only the command name, so "HELP" is matched inside the plug-in.
		expect("Commands and Help", "as Alice customdeath HELP");
	}
	
	@Test
	void skullDropChances() throws Exception
	{
		run("join Alice 0", "join Bob 0 customdeath.action.skulldrop", "join Carol 0 customdeath.action.skulldrop* customdeath.action.skulldrop");
		set("skull_drop", 100, "skull_drop*", 0, "skull_drop_enviro", 0);
		String head = "Drops: [SKULL_ITEM x1 damage 3 owner Alice]";
		// Bob kills Alice, so his permission decides and the head is Alice's.
		expect(head, "kill Alice Bob");
		expect(head, "kill Alice Carol");
		expect("Drops: []", "kill Alice");
		set("skull_drop", 0, "skull_drop_enviro", 100);
		expect("Drops: []", "kill Alice Bob");
		expect(head, "kill Alice");
	}
	
	@Test
	void moneyTaken() throws Exception
	{
		run("join Alice 250 customdeath.action.losemoney", "join Bob 250 customdeath.action.losemoney*", "join Carol 250", "join Dave 3 customdeath.action.losemoney");
		expect("you lost 5.00, your balance is 245.00", "kill Bob");
		expect("your balance is 250.00", "kill Carol");
		// Dave's 3.00 is below the amount taken, so the stub refuses the withdrawal.
		assertTrue(run("kill Dave").matches("(?s).*\\[Dave] §cAn error has occured\\..*your balance is 3\\.00.*"));
		set("use%_on_death", true);
		// With use%_on_death on, Alice loses 25.00 of 250.00, i.e. 10%.
		expect("you lost 25.00, your balance is 225.00", "kill Alice");
	}
	
	@Test
	void deathMessagePlaceholders() throws Exception
	{
		run("join Alice 12.5", "join Bob 0");
		set("death_msg", "'&a{KILLER_NAME} {X} {BALANCE} {KILLER_NAME}'");
		// 12.5 prints as 12.50, each {KILLER_NAME} is filled, and {X} is left as is.
		expect("[Alice] §aBob {X} 12.50 Bob\n", "kill Alice Bob");
		expect("[Alice] §aENVIRONMENT", "kill Alice");
		set("use_message", false);
		assertTrue(!run("kill Alice").contains("[Alice]"));
	}
	
	@Test
	void environmentDeathsOff() throws Exception
	{
		run("join Alice 250 customdeath.action.losemoney", "join Bob 0 customdeath.action.skulldrop");
		set("allow_enviro_factors", false, "skull_drop", 100, "skull_drop_enviro", 100);
		// With environment factors off, nothing is printed or dropped despite skull_drop_enviro at
		// 100.
		assertEquals("Drops: []\n", run("kill Alice"));
		expect("your balance is 240.00.\nDrops: [SKULL_ITEM", "kill Alice Bob");
	}
}

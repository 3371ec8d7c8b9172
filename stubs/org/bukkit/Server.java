// Stand-in for a Bukkit server: loads Vault and the plug-in, then runs console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Double> balances = new HashMap<>();
	private final CommandSender console = new CommandSender()
	{
		public void sendMessage(String message)
		{
			System.out.println(message);
		}
		
		public boolean hasPermission(String name)
		{
			return true;
		}
	};
	
	/**
	 * Unlike Bukkit's Server, which is an interface, this class boots the plug-in itself: an
	 * optional fake Vault economy, commands from plugin.yml, then onEnable.
	 */
	public Server(File folder, boolean vault) throws ReflectiveOperationException
	{
		Bukkit.server = this;
		if(vault)
		{
			pluginManager.addPlugin("Vault", new JavaPlugin()
			{
			});
			servicesManager.register(Economy.class, new Economy()
			{
				public double getBalance(Player player)
				{
					return balances.get(player.getName());
				}
				
				public EconomyResponse withdrawPlayer(Player player, double amount)
				{
					double balance = getBalance(player);
					if(amount > balance)
					{
						return new EconomyResponse(false, "Insufficient funds");
					}
					balances.put(player.getName(), balance - amount);
					return new EconomyResponse(true, null);
				}
			});
		}
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		String name = (String) yml.get("name");
		for(Object command : ((Map<?, ?>) yml.get("commands")).keySet())
		{
			commands.put((String) command, new Command((String) command));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, folder, commands);
		pluginManager.addPlugin(name, plugin);
		plugin.onEnable();
	}
	
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	
	public ServicesManager getServicesManager()
	{
		return servicesManager;
	}
	
	/**
	 * Not in Bukkit: "join NAME BALANCE PERMS…", "as NAME CMD…", "kill NAME [KILLER]" (which
	 * prints the drops), and anything else runs as a console command.
	 */
	public void handle(String line) throws ReflectiveOperationException
	{
		String[] words = line.trim().split("\\s+");
		if(words[0].equals("join"))
		{
			players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(3, words.length))));
			balances.put(words[1], Double.valueOf(words[2]));
		}
		else if(words[0].equals("as"))
		{
			dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
		}
		else if(words[0].equals("kill"))
		{
			Player player = players.get(words[1]);
			player.setKiller(words.length > 2 ? players.get(words[2]) : null);
			PlayerDeathEvent event = new PlayerDeathEvent(player);
			pluginManager.callEvent(event);
			System.out.println("Drops: " + event.getDrops());
		}
		else
		{
			dispatch(console, words);
		}
	}
	
	private void dispatch(CommandSender sender, String[] words)
	{
		Command command = commands.get(words[0].toLowerCase());
		if(command == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("."), !Arrays.asList(args).contains("--no-vault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine())
		{
			try
			{
				server.handle(line);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}

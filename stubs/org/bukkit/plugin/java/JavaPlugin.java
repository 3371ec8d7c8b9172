// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private Map<String, Command> commands;
	private FileConfiguration config;
	
	public final void init(Server server, String name, File folder, Map<String, Command> commands)
	{
		this.server = server;
		this.description = new PluginDescriptionFile(name);
		this.configFile = new File(folder, "plugins/" + name + "/config.yml");
		this.commands = commands;
	}
	
	public void onEnable()
	{
	}
	
	public Server getServer()
	{
		return server;
	}
	
	public PluginDescriptionFile getDescription()
	{
		return description;
	}
	
	/**
	 * A plain named logger, without Bukkit's name prefix on records.
	 */
	public Logger getLogger()
	{
		return Logger.getLogger(description.getName());
	}
	
	public Command getCommand(String name)
	{
		return commands.get(name);
	}
	
	public void saveDefaultConfig()
	{
		if(!configFile.exists())
		{
			configFile.getParentFile().mkdirs();
			try(InputStream in = getClass().getResourceAsStream("/config.yml"))
			{
				Files.copy(in, configFile.toPath());
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}
	
	/**
	 * A missing file throws here, and the bundled config.yml gives no defaults; Bukkit instead
	 * yields an empty config backed by those defaults.
	 */
	public void reloadConfig()
	{
		try(InputStream in = new FileInputStream(configFile))
		{
			config = new FileConfiguration(new Yaml().load(in));
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}

/*
 * Plugin entry point. onEnable wires /customdeath to a CommandManager with help and reload
 * subcommands, looks up a Vault economy, writes the default config if it is missing, and registers
 * DeathListener for death events. The economy provider is kept in the static econ field, which
 * DeathListener reads for balances and withdrawals.
 */
package jy.mc.customdeath.main;

import jy.mc.customdeath.commands.util.CDCmd;
import jy.mc.customdeath.commands.util.CommandManager;
import jy.mc.customdeath.listeners.DeathListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CDPlugin extends JavaPlugin 
{
	/**
	 * Stays null when Vault or an economy provider is absent; DeathListener treats null as a zero
	 * balance.
	 */
	public static Economy econ = null;
	
	@Override
	public void onEnable()
	{
		setUpCommands();
		setupEconomy();
		saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(new DeathListener(this), this);
		
		if(setupEconomy())
		{
			getLogger().info(String.format("Economy enabled!", getDescription().getName()));
		}
		else
		{
			getLogger().warning(String.format("No Vault Dependency was found, an error will be thrown if a player has permission customdeath.losemoney. Install vault if you want to use this feature.", getDescription().getName()));
		}
	}
	
	/**
	 * Returns false when the Vault plugin is not loaded or no Economy service is registered;
	 * otherwise it sets econ and reports whether the provider is non-null.
	 */
	private boolean setupEconomy()
	{
		if (getServer().getPluginManager().getPlugin("Vault") == null)
		{
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
        {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	private void setUpCommands()
	{
		CommandManager manager = new CommandManager();
		getCommand("customdeath").setExecutor(manager);
		
		//register all commands here
		manager.registerCmds("help", new CDCmd(1)
		{
			@Override
			public void execute(CommandSender sender, Command cmd, String[] args)
			{
				sender.sendMessage(ChatColor.AQUA + "Commands and Help\n" +
						ChatColor.GREEN + "/customdeath reload - Reloads the config\n");
			}
		});
		
		manager.registerCmds("reload", new CDCmd(1) 
		{
			@Override
			public void execute(CommandSender sender, Command cmd, String[] args)
			{
				// DeathListener reads the config on each death, so reloaded values apply from the
				// next death onward.
				CDPlugin.this.reloadConfig();
				sender.sendMessage(ChatColor.GREEN + "Configuration reloaded!");
			}
		});
	}
}

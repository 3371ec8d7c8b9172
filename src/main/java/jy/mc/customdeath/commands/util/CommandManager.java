/*
 * Routes /customdeath subcommands. onCommand checks the base permission, then looks up the first
 * argument, lowercased, in a name-to-handler map filled by registerCmds. It enforces that
 * handler's argument cap and then calls its execute. Every path returns true, so the server never
 * prints the command's usage text.
 */
package jy.mc.customdeath.commands.util;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor
{
	private HashMap<String, CDCmd> commands = new HashMap<>();
	
	public CDCmd getCmd(String cmdName)
	{
		return this.commands.get(cmdName);
	}
	
	/**
	 * Names should be lowercase, since lookups lowercase the typed name; registering a name again
	 * replaces the earlier handler.
	 */
	public void registerCmds(String cmdName, CDCmd cmdClass)
	{
		this.commands.put(cmdName, cmdClass);
	}
	
	public boolean cmdExist(String cmdName)
	{
		return commands.containsKey(cmdName);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(!(sender.hasPermission("customdeath.cmd.base")))
		{
			Player p = (Player) sender;
			p.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
			return true;
		}
		
		if(args.length == 0 && cmd.getName().equalsIgnoreCase("customdeath"))
		{
			sender.sendMessage(ChatColor.RED + "Please specify arguments! Type /customdeath help for a list of commands.");
			return true;
		}
		
		if(args.length >= 1)
		{
			if(!(cmdExist(args[0].toLowerCase())))
			{
				sender.sendMessage(ChatColor.RED + "That command does not exist. Type /customdeath for a list of commands");
				return true;
			}
			// The cap counts the subcommand name itself, so with a cap of 1, /customdeath reload
			// passes and /customdeath reload now (2 arguments) is refused.
			if(args.length > getCmd(args[0].toLowerCase()).getMaxArgs())
			{
				sender.sendMessage(ChatColor.RED + "The command " + ChatColor.GREEN + args[0].toLowerCase() + ChatColor.RED + " can only have a maximum of " + ChatColor.GREEN + getCmd(args[0].toLowerCase()).getMaxArgs() + ChatColor.RED + " arguments!");
				return true;
			}
			getCmd(args[0].toLowerCase()).execute(sender, cmd, args);
			return true;
		}
		return true;
	}
}

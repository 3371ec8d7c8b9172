/*
 * Base for subcommands: each subclass performs its action in execute and declares the maximum
 * argument count it accepts.
 */
package jy.mc.customdeath.commands.util;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class CDCmd
{
	private int maxArgs;
	
	public CDCmd(int maxArgs)
	{
		this.maxArgs = maxArgs;
	}
	
	public abstract void execute(CommandSender sender, Command cmd, String[] args);
	
	protected int getMaxArgs()
	{
		return maxArgs;
	}
}

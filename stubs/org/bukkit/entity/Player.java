// Stand-in for Bukkit's Player; messages go to standard output.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions;
	private Player killer;
	
	public Player(String name, Set<String> permissions)
	{
		this.name = name;
		this.permissions = permissions;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Player getKiller()
	{
		return killer;
	}
	
	public void setKiller(Player killer)
	{
		this.killer = killer;
	}
	
	/**
	 * Only listed names count; Bukkit also applies op status and defaults.
	 */
	public boolean hasPermission(String name)
	{
		return permissions.contains(name);
	}
	
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}
}

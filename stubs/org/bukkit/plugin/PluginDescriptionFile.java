// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

public class PluginDescriptionFile
{
	private final String name;
	
	/**
	 * Only a name, unlike Bukkit's.
	 */
	public PluginDescriptionFile(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
}

// Stand-in for Bukkit's SkullMeta.
package org.bukkit.inventory.meta;

public class SkullMeta
{
	private String owner;
	
	public SkullMeta(String owner)
	{
		this.owner = owner;
	}
	
	public String getOwner()
	{
		return owner;
	}
	
	/**
	 * Returns nothing, unlike Bukkit's boolean.
	 */
	public void setOwner(String owner)
	{
		this.owner = owner;
	}
}

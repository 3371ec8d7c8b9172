// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack
{
	private final Material type;
	private final int amount;
	private final short damage;
	private String owner;
	
	public ItemStack(Material type, int amount, short damage)
	{
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}
	
	/**
	 * Always a new SkullMeta with only the owner, for any type.
	 */
	public SkullMeta getItemMeta()
	{
		return new SkullMeta(owner);
	}
	
	public void setItemMeta(SkullMeta meta)
	{
		owner = meta.getOwner();
	}
	
	@Override
	public String toString()
	{
		return type + " x" + amount + " damage " + damage + " owner " + owner;
	}
}

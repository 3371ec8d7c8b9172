/*
 * Applies configured penalties when a player dies: onPlayerDeath may add the victim's head to the
 * drops, withdraw money through the Vault economy in CDPlugin.econ, and send the victim a death
 * message with placeholders filled in. Settings are read from the config on every death, and skull
 * chances use PercentageUtil's random roll.
 */
package jy.mc.customdeath.listeners;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jy.mc.customdeath.main.CDPlugin;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class DeathListener implements Listener 
{
	private final CDPlugin plugin;
	
	public DeathListener(CDPlugin plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event)
	{
		Player p = event.getEntity();
		// All four possible withdrawal amounts are computed up front and keyed by config path; a
		// percentage entry is that whole percent of the current balance, e.g. 10 with a balance of
		// 250 gives 25.0.
		HashMap<String, Double> confValWithdrawMap = new HashMap<>();
		confValWithdrawMap.put("customdeath.economy.money%_taken", plugin.getConfig().getInt("customdeath.economy.money%_taken") * .01 * getBalance(p));
		confValWithdrawMap.put("customdeath.economy.money%_taken*", plugin.getConfig().getInt("customdeath.economy.money%_taken*") * .01 * getBalance(p));
		confValWithdrawMap.put("customdeath.economy.money_taken", plugin.getConfig().getDouble("customdeath.economy.money_taken"));
		confValWithdrawMap.put("customdeath.economy.money_taken*", plugin.getConfig().getDouble("customdeath.economy.money_taken*"));
		String withdrawChoice;
		
		// withdrawChoice picks the percentage or flat key here, and gains a '*' suffix later for
		// victims with the star permission.
		if(plugin.getConfig().getBoolean("customdeath.economy.use%_on_death"))
		{
			withdrawChoice = "customdeath.economy.money%_taken";
		}
		else
		{
			withdrawChoice = "customdeath.economy.money_taken";
		}
		
		// Deaths without a player killer are ignored entirely, message included, unless
		// environmental factors are allowed.
		if((!(plugin.getConfig().getBoolean("customdeath.allow_enviro_factors"))) && (!(p.getKiller() instanceof Player)))
		{
			return;
		}
		else
		{
			if(p.getKiller() instanceof Player)
			{
				// The star permission is tried first; if its roll fails, a killer who also has the
				// plain permission gets a second roll at the plain chance.
				if(p.getKiller().hasPermission("customdeath.action.skulldrop*") && new PercentageUtil().isGreaterThanRandomPercentage(plugin.getConfig().getInt("customdeath.skull_drop*")))
				{
					dropSkull(p, event);
				}
				else if(p.getKiller().hasPermission("customdeath.action.skulldrop") && new PercentageUtil().isGreaterThanRandomPercentage(plugin.getConfig().getInt("customdeath.skull_drop")))
				{
					dropSkull(p, event);
				}
			}
			else
			{
				if(new PercentageUtil().isGreaterThanRandomPercentage(plugin.getConfig().getInt("customdeath.skull_drop_enviro")))
				{
					dropSkull(p, event);
				}
			}
			if(p.hasPermission("customdeath.action.losemoney*"))
			{
				withdrawChoice += "*";
				takeMoney(p, confValWithdrawMap.get(withdrawChoice));
			}
			else if(p.hasPermission("customdeath.action.losemoney"))
			{
				takeMoney(p, confValWithdrawMap.get(withdrawChoice));
			}
			else
			{
				// Zeroing the chosen amount makes {MONEY_TAKEN} show 0.00 for victims without a
				// lose-money permission.
				confValWithdrawMap.put(withdrawChoice, 0.0);
			}
		}
		
		if(plugin.getConfig().getBoolean("customdeath.use_message"))
		{
			String message = plugin.getConfig().getString("customdeath.death_msg");
			// Placeholder replacement runs only when the message contains both braces; otherwise
			// the text is sent as read, after colour translation.
			if((plugin.getConfig().getString("customdeath.death_msg").contains("{")) && (plugin.getConfig().getString("customdeath.death_msg").contains("}")))
			{
				Pattern pattern = Pattern.compile("\\{.*?\\}");
				Matcher matcher = pattern.matcher(message);
				HashMap<String, String> placeholders = new HashMap<>();
				placeholders.put("{KILLER_NAME}", p.getKiller() instanceof Player ? p.getKiller().getName() : "ENVIRONMENT");
				// The balance is read again here, after any withdrawal, whereas percentage amounts
				// used the balance from before it; both are rounded half-up to two places.
				placeholders.put("{BALANCE}", new BigDecimal(getBalance(p)).setScale(2, RoundingMode.HALF_UP).toString());
				placeholders.put("{MONEY_TAKEN}", new BigDecimal(confValWithdrawMap.get(withdrawChoice)).setScale(2, RoundingMode.HALF_UP).toString());
				while(matcher.find())
				{
					String match = matcher.group();
					String value = placeholders.get(match);
					// unknown placeholders are left as they are
					if(value != null)
					{
						message = message.replace(match, value);
					}
				}
			}
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		}
	}

	private void dropSkull(Player player, PlayerDeathEvent event)
	{
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta sMeta = (SkullMeta) skull.getItemMeta();
		sMeta.setOwner(player.getName());
		skull.setItemMeta(sMeta);
		event.getDrops().add(skull);
	}
	
	private double getBalance(Player p)
	{
		// Without an economy the balance counts as 0, so percentage amounts and {BALANCE} become
		// 0.
		return CDPlugin.econ == null ? 0 : CDPlugin.econ.getBalance(p);
	}
	
	private void takeMoney(Player p, double money)
	{
		EconomyResponse r = CDPlugin.econ.withdrawPlayer(p, money);
		if(!(r.transactionSuccess()))
		{
			p.sendMessage(ChatColor.RED + "An error has occured. Please contact the administrator of the server.");
			System.out.println(r.errorMessage);
		}
	}
	
	private class PercentageUtil
	{
		/**
		 * Rolls 1 to 100 and succeeds when percentage is at least the roll, so 30 succeeds on 30
		 * of 100 outcomes, 0 never, and 100 or more always.
		 */
		private boolean isGreaterThanRandomPercentage(int percentage)
		{
			Random randomNumGen = new Random();
			int randomNum = randomNumGen.nextInt(100);
			if(percentage >= randomNum + 1)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
}

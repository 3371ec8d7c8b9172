// Stand-in for Bukkit's FileConfiguration: YAML looked up by dotted paths.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration
{
	private final Object root;
	
	public FileConfiguration(Object root)
	{
		this.root = root;
	}
	
	/**
	 * Wrong types throw ClassCastException; Bukkit returns defaults, and its getString converts
	 * any value.
	 */
	private Object get(String path, Object missing)
	{
		Object value = root;
		for(String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null ? missing : value;
	}
	
	public int getInt(String path)
	{
		return ((Number) get(path, 0)).intValue();
	}
	
	public double getDouble(String path)
	{
		return ((Number) get(path, 0)).doubleValue();
	}
	
	public boolean getBoolean(String path)
	{
		return (Boolean) get(path, false);
	}
	
	public String getString(String path)
	{
		return (String) get(path, null);
	}
}

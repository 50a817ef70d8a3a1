package org.bukkit.event;

/**
 * Stands in for the Bukkit server API: an object whose @EventHandler methods get events.
 */
public interface Listener {
}

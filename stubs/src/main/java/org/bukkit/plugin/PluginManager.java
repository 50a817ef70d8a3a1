package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for the Bukkit server API: keeps the registered event handlers and calls them.
 */
public class PluginManager {
	private final ArrayList<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
	
	/**
	 * Calls each handler whose parameter takes the event.
	 */
	public void callEvent(Object event) throws ReflectiveOperationException {
		for(Map.Entry<Listener, Method> handler : this.handlers) {
			if(handler.getValue().getParameterTypes()[0].isInstance(event)) {
				// A handler's exception propagates here; Bukkit logs it and goes on.
				handler.getValue().invoke(handler.getKey(), event);
			}
		}
	}
	
	/**
	 * Keeps the listener's public @EventHandler methods that take one event.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				// The listener may be a class the server cannot reach, such as an anonymous one.
				method.setAccessible(true);
				this.handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}
}

package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: loads a plug-in as a server does and calls the handlers that its
 * listeners register, lower priorities first.
 */
public class PluginManager {

	private record Handler(Listener listener, Method method, EventPriority priority) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * Creates the main class that the plugin.yml in the jar (or class folder) names.
	 */
	public Plugin loadPlugin(File file) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		return (Plugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
	}

	/**
	 * Plugin ignored; Bukkit needs it enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null) {
				handlers.add(new Handler(listener, method, annotation.priority()));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/**
	 * Calls every registered handler that takes this event's type.
	 */
	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					// Throws here; Bukkit logs handler failures and continues.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}

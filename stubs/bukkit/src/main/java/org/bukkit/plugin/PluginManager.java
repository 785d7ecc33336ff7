/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): loads the plug-ins of plugins/*.jar and of every
 * plugin.yml on the server's class path, dependencies first, enables and disables them, and delivers
 * events to their @EventHandler methods in priority order.
 */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
	}

	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public JavaPlugin[] getPlugins() {
		return plugins.values().toArray(new JavaPlugin[0]);
	}

	public void loadPlugins(ClassLoader classpath) throws Exception {
		List<URL> jars = new ArrayList<>(), ymls = new ArrayList<>();
		File[] files = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : files == null ? new File[0] : files) {
			jars.add(jar.toURI().toURL());
			ymls.add(new URL("jar:" + jar.toURI() + "!/plugin.yml"));
		}
		ymls.addAll(Collections.list(classpath.getResources("plugin.yml")));
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), classpath);
		Map<URL, PluginDescriptionFile> left = new LinkedHashMap<>();
		for (URL yml : ymls) {
			left.put(yml, new PluginDescriptionFile(yml));
		}
		while (!left.isEmpty()) {
			// A depend that names no plug-in in this load is ignored and the plug-in still loads,
			// where Bukkit refuses it; a cycle loads the first remaining one.
			URL next = left.keySet().stream().filter(yml -> left.values().stream()
					.noneMatch(other -> left.get(yml).getDependencies().contains(other.getName())))
					.findFirst().orElse(left.keySet().iterator().next());
			PluginDescriptionFile description = left.remove(next);
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(description, next);
			plugins.put(description.getName(), plugin);
		}
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			LOG.info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.onEnable();
			} catch (Throwable e) {
				LOG.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), e);
			}
		}
	}

	public void disablePlugins() {
		List<JavaPlugin> reverse = new ArrayList<>(plugins.values());
		Collections.reverse(reverse);
		for (JavaPlugin plugin : reverse) {
			LOG.info("Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			// An exception from onDisable is not caught here, so the plug-ins after it are not
			// disabled; Bukkit logs it and goes on.
			plugin.onDisable();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Finds public handler methods only, where Bukkit also takes non-public ones declared by
		// the listener's class.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method, handler.priority()));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method.getParameterTypes()[0] == event.getClass()) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (Exception e) {
					LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler.plugin.getDescription().getName(), e);
				}
			}
		}
	}
}

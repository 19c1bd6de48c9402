// Stand-in for a Bukkit server, which no reachable registry serves. It loads plugins as a server
// does, fires their events and runs commands; each line on standard input stands for what a
// player's game client or the console does (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager {

    /** The server that is running, which the static calls of org.bukkit.Bukkit reach. */
    public static StandInServer current;

    public final File pluginsFolder;
    /** The name in the plugin.yml of the plugin being created. */
    public String loading;
    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print(message);
        }
    };
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method) {}

    /** A server in folder, whose plugins keep their data in folder/plugins/NAME. */
    public StandInServer(File folder, PrintStream out) {
        pluginsFolder = new File(folder, "plugins");
        this.out = out;
        // Each new server replaces current, where Bukkit refuses a second server; creating a fresh
        // server for each test depends on that.
        current = this;
    }

    /** Creates the main class that the loader's plugin.yml names, takes its commands and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        loading = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        if (description.get("commands") instanceof Map<?, ?> declared) {
            // Command names are lowercased here, and aliases in plugin.yml are ignored, unlike
            // Bukkit.
            for (Object command : declared.keySet()) commands.put(command.toString().toLowerCase(), plugin);
        }
        plugins.add(plugin);
        plugin.onEnable();
        print("Enabled " + plugin.getName());
        return plugin;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also registers the listener class's private
        // and protected @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new Handler(listener, method));
        }
    }

    /** Calls every registered handler whose parameter takes this event. */
    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            // Any object may be an event here, and handlers run in registration order; Bukkit
            // needs an Event subclass and orders handlers by priority.
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                print("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName() + ": " + e.getCause());
            }
        }
    }

    /** Runs a plugin's command, or the server's own give; tells of any other as unknown. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin != null) return plugin.onCommand(sender, new Command(words[0].toLowerCase()) {}, words[0], args);
        // Any name gets a player here, since player creates one; Bukkit's give needs a target that
        // is online.
        if (words[0].equalsIgnoreCase("give") && args.length >= 2) {
            Material material = Material.matchMaterial(args[1]);
            PlayerInventory inventory = player(args[0]).getInventory();
            if (material == null || inventory.firstEmpty() == -1) {
                sender.sendMessage("Cannot give " + args[1] + " to " + args[0]);
                return false;
            }
            inventory.setItem(inventory.firstEmpty(), new ItemStack(material, args.length > 2 ? Integer.parseInt(args[2]) : 1));
            sender.sendMessage("Gave " + args[1] + " to " + args[0]);
            return true;
        }
        sender.sendMessage("Unknown command: " + words[0]);
        return false;
    }

    /** The player of that name, the same one for every call. */
    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, n -> new StandInPlayer(this, n));
    }

    /** A mob of that type, killed by killer (null when no player killed it). */
    public LivingEntity mob(EntityType type, Player killer) {
        // Every other method, getUniqueId included, returns null from this proxy.
        return (LivingEntity) Proxy.newProxyInstance(type.getEntityClass().getClassLoader(), new Class<?>[] {type.getEntityClass()},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getType" -> type;
                    case "getKiller" -> killer;
                    default -> null;
                });
    }

    /** Prints what the people involved would see, without colour codes. */
    void print(String text) {
        out.println(text.replaceAll("\u00a7.", ""));
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        // Bukkit's console runs every line as a command. Here, join, kill, cmd and click lines
        // stand for a client's actions instead. A line with too few words throws, and main reports
        // it.
        switch (words[0]) {
            case "join" -> callEvent(new PlayerJoinEvent(player(words[1])));
            case "kill" -> callEvent(new EntityDeathEvent(mob(EntityType.valueOf(words[2].toUpperCase()), player(words[1]))));
            case "cmd" -> dispatchCommand(player(words[1]), words[2]);
            case "click" -> {
                StandInPlayer player = player(words[1]);
                InventoryClickEvent click = new InventoryClickEvent(player, player.open == null ? player.getInventory() : player.open, Integer.parseInt(words[2]));
                callEvent(click);
                print(click.isCancelled() ? "The click was cancelled" : "The click went through");
            }
            default -> dispatchCommand(console, line);
        }
    }

    /** Loads every jar in FOLDER/plugins (FOLDER is the first argument, or .) and reads lines until stop. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), System.out);
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) server.handle(line.trim());
            } catch (RuntimeException e) {
                server.print("Cannot do that: " + e);
            }
        }
        for (JavaPlugin plugin : server.plugins) plugin.onDisable();
        server.print("Stopped");
    }
}

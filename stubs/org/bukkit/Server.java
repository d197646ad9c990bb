// Stand-in for the Bukkit API's Server and a Minecraft server that loads the plug-in (see README.md).
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final boolean onlineMode;
    private final PluginManager pluginManager = new PluginManager();
    private final LinkedHashMap<String, Player> players = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final JavaPlugin plugin;

    Server(boolean onlineMode) throws Exception {
        this.onlineMode = onlineMode;
        Bukkit.server = this;
        Scanner yml = new Scanner(Server.class.getResourceAsStream("/plugin.yml"));
        String main = null;
        while (yml.hasNextLine()) {
            String line = yml.nextLine();
            if (line.startsWith("main: ")) {
                main = line.substring(6);
            } else if (line.matches("  \\w+:")) {
                commands.add(line.trim().replace(":", ""));
            }
        }
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        pluginManager.enablePlugin(plugin);
    }

    public boolean getOnlineMode() {
        return onlineMode;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Iterable<Player> getOnlinePlayers() {
        return players.values();
    }

    private void run(String line) throws Exception {
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).trim();
        CommandSender sender = words[0].equals("console") ? new CommandSender("console", Arrays.asList()) : players.get(words[0]);
        if (words[0].equals("join")) {
            List<String> nodes = Arrays.asList(words).subList(2, words.length);
            // Op here only sets isOp and grants no node, unlike Bukkit, where ops pass op-default
            // permissions.
            players.put(words[1], new Player(words[1], nodes.contains("op"), nodes));
        } else if (rest.startsWith("/")) {
            String[] args = rest.substring(1).split(" ");
            if (!commands.contains(args[0])) {
                sender.sendMessage("Unknown command: /" + args[0]);
            } else if (!pluginManager.isPluginEnabled(plugin)) {
                sender.sendMessage("/" + args[0] + ": its plug-in is disabled");
            } else {
                plugin.onCommand(sender, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length));
            }
        } else {
            PlayerChatEvent event = new PlayerChatEvent((Player) sender, rest);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                for (Player player : players.values()) {
                    player.sendMessage("<" + words[0] + "> " + rest);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(!Arrays.asList(args).contains("offline"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
            server.run(in.nextLine());
        }
    }
}

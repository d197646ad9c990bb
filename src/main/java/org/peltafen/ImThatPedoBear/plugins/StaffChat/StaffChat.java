/*
 * Runs a staff-only chat channel as a Bukkit plugin. Players and the console can send one message
 * with the "sc" command. Players can also use "tsc" to toggle a mode in which their normal chat is
 * sent to staff instead of the public. The set of toggled player names is shared by the command
 * handler and the chat listener. Every route ends in doChat, which sends the message to each
 * online player allowed to receive it.
 */
package org.peltafen.ImThatPedoBear.plugins.StaffChat;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffChat extends JavaPlugin implements Listener {
    /**
     * Holds player names, not UUIDs, whose ordinary chat is redirected. The tsc command adds and
     * removes names, and onChat removes a name once its owner lacks send permission. Lookups use
     * String equality, so they are case-sensitive.
     */
    public ArrayList<String> toggledStaffChat = new ArrayList<>();
    
    @Override
    public void onEnable() {
        // The plugin disables itself before registering the listener, so in offline mode no chat
        // is ever redirected.
        if(!Bukkit.getServer().getOnlineMode()){
            logW("Your server is in offline mode!");
            logW("Offline mode is unfortunally not supported by this plugin");
            logW("Stopping");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(this, this);
    }

    public void onDisable() {

    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmd,
            String alias, String[] args) {
        // Dispatch compares the alias the sender typed, ignoring case, rather than the command's
        // name. Any other label returns false.
        if (alias.equalsIgnoreCase("tsc")) {
            if (cs instanceof Player) {
                Player player = (Player) cs;
                if (!cs.hasPermission("staffchat.toggle")
                        && !player.isOp()) {
                    cs.sendMessage("§9[§1StaffChat§9]§4 I'm sorry but you don't have permission to perfom this command!");
                    return true;
                }
                // The two checks cover both cases: a present name is removed and an absent one is
                // added, and each branch returns.
                if(toggledStaffChat.contains(player.getName())){
                    toggledStaffChat.remove(player.getName());
                    cs.sendMessage("§9[§1StaffChat§9]§b Turned the staffchat off");
                    return true;
                }
                if(!toggledStaffChat.contains(player.getName())){
                    toggledStaffChat.add(player.getName());
                    cs.sendMessage("§9[§1StaffChat§9]§b Turned the staffchat on");
                    return true;
                }
                    cs.sendMessage("§9[§1StaffChat§9]§cI have no idea of what the hell there just happended!");
                    return true;
            } else {
                getLogger().info("§9[§1StaffChat§9]§3 Sorry but this command can only be used ingame:(");
                return true;
            }
        } else if (alias.equalsIgnoreCase("sc")) {
            if (cs instanceof Player) {
                Player player = (Player) cs;
                if (!cs.hasPermission("staffchat.send")
                        && !player.isOp()) {
                    cs.sendMessage("§9[§1StaffChat§9]§4 I'm sorry but you don't have permission to talk in the staffchat");
                    return true;
                }
                // Joins all arguments with single spaces, so "sc hi all" sends "hi all". With no
                // arguments the message is empty but is still broadcast.
                String message = getThooseArgs(args, 0);
                // Replacing & with the section sign turns "&cHi" into red text, but only for
                // holders of the color permission or ops.
                if (player.hasPermission("staffchat.color") || player.isOp()) {
                    message = message.replace("&", "§");
                }
                doChat(cs.getName(), message);
                return true;
            } else {
                String message = getThooseArgs(args, 0);
                // The console uses * instead of & for color codes, and the replacement always
                // applies.
                message = message.replace("*", "§");
                doChat("Console", message);
                return true;
            }
            
        }else {
            return false;
        }

    }
    /**
     * At HIGHEST priority this handler sees changes made by lower-priority listeners before
     * diverting the message.
     */
    @EventHandler(priority = EventPriority.HIGHEST)    
    public void onChat(PlayerChatEvent event){
        Player player = event.getPlayer();
        if(toggledStaffChat.contains(player.getName())){
            // A toggled player whose send permission was revoked leaves the toggle. The event is
            // not cancelled, so that message goes to public chat.
            if (!player.hasPermission("staffchat.send")
                        && !player.isOp()) {
                    player.sendMessage("§9[§1StaffChat§9]§4 I'm sorry but you don't have permission to talk in the staffchat");
                    toggledStaffChat.remove(player.getName());
                } else {
            String chat = event.getMessage();
                if (player.hasPermission("staffchat.color") || player.isOp()) {
                    chat = chat.replace("&", "§");
                }
                doChat(player.getName(), chat);
                // Cancelling keeps the redirected line out of public chat.
                event.setCancelled(true);
                }
        }
    }
    /**
     * Checks permission at send time for each online player, and the sender only sees the message
     * if they qualify. Name "Bob" and message "hi" render as "[Staff][Bob]: hi" with colors.
     */
    public static void doChat(String name, String message) {
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (p.hasPermission("staffchat.recieve") || p.isOp()) {
                p.sendMessage("§a[§aStaff§a]" + "§a[§2" + name + "§a]§f: §c" + message);
            }
        }
    }
    // Joins the arguments from start onwards, separated by spaces
    public static String getThooseArgs(String[] args, int start) {
        StringBuilder bldr = new StringBuilder();
        // If start is at or beyond args.length the loop never runs and "" is returned.
        for (int i = start; i < args.length; i++) {
            if (i != start) {
                bldr.append(" ");
            }
            bldr.append(args[i]);
        }
        return bldr.toString();
    }
    public void logI(String log){
        getLogger().info(log);
    }
    public void logW(String log){
        getLogger().warning(log);
    }

}

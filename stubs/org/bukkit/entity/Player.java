// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    /**
     * Op does not affect hasPermission here.
     */
    private final boolean op;

    public Player(String name, boolean op, Collection<String> permissions) {
        super(name, permissions);
        this.op = op;
    }

    public boolean isOp() {
        return op;
    }
}

/*
 * Runs the stub server's main in-process on a scripted console and checks every line it prints.
 * run feeds the joined script through System.in, collects System.out, and turns records of the
 * logger named "StaffChat" into "log: " lines in the same stream, so log output and player
 * messages keep the order they happened in. Each test lists join, command and chat lines and
 * expects messages as "name <- text".
 */
package org.peltafen.ImThatPedoBear.plugins.StaffChat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Test;

public class StaffChatTest {
    private static final Logger LOG = Logger.getLogger("StaffChat");
    private static final String SC = "§9[§1StaffChat§9]", NO = SC + "§4 I'm sorry but you don't have permission to ",
            TALK = NO + "talk in the staffchat",
            ON = "Al <- " + SC + "§b Turned the staffchat on";

    private static List<String> run(String mode, String... lines) throws Exception {
        // Restored in finally, so a run that throws does not leave later output going into the
        // buffer.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // Returning false stops the record from being published, so it appears only as this
        // printed line.
        LOG.setFilter(record -> {
            System.out.println("log: " + record.getMessage());
            return false;
        });
        try {
            Server.main(new String[] {mode});
        } finally {
            System.setOut(stdout);
        }
        return Arrays.asList(out.toString("UTF-8").split("\\R"));
    }

    private static String staff(String from, String message) {
        return "Al <- §a[§aStaff§a]§a[§2" + from + "§a]§f: §c" + message;
    }

    @Test
    public void offlineModeWarnsAndDisables() throws Exception {
        assertEquals(Arrays.asList("log: Your server is in offline mode!",
                "log: Offline mode is unfortunally not supported by this plugin", "log: Stopping",
                "Al <- /tsc: its plug-in is disabled"), run("offline", "join Al op", "Al /tsc"));
    }

    @Test
    public void tscTogglesForStaffInGameOnly() throws Exception {
        assertEquals(Arrays.asList(ON, "Al <- " + SC + "§b Turned the staffchat off", "Cy <- " + NO + "perfom this command!",
                "log: " + SC + "§3 Sorry but this command can only be used ingame:("),
                run("online", "join Al staffchat.toggle", "join Cy", "Al /tsc", "Al /tsc", "Cy /tsc", "console /tsc"));
    }

    @Test
    public void scReachesReceiversWithColoursByPermission() throws Exception {
        // Only Al holds staffchat.recieve, so each staff line is expected at Al alone; &-codes
        // become § only for Al, who holds staffchat.color, and the console's *ec is expected as
        // §ec.
        assertEquals(Arrays.asList(staff("Al", "§ca"), staff("Bo", "&cb"), "Cy <- " + TALK,
                staff("Console", "§ec")), run("online", "join Al staffchat.send staffchat.recieve staffchat.color",
                        "join Bo staffchat.send", "join Cy", "Al /sc &ca", "Bo /sc &cb", "Cy /sc d", "console /sc *ec"));
    }

    @Test
    public void toggledChatGoesToStaffUntilSendIsLost() throws Exception {
        // The second join replaces Al with a player holding no permissions; the expected lines
        // show the toggle kept, one refusal, then chat broadcast as normal.
        assertEquals(Arrays.asList(ON, staff("Al", "§ca"), "Al <- " + TALK, "Al <- <Al> b",
                "Al <- <Al> c"), run("online", "join Al op", "Al /tsc", "Al &ca", "join Al", "Al b", "Al c"));
    }
}

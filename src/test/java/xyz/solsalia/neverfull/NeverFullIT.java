/*
 * Integration test that copies the built plug-in jar into a fresh temporary plugins folder, starts
 * the stub proxy so the plug-in is loaded from there, and then sends pings with chosen online
 * counts. Each ping checks the online and max player counts in the response. Each test covers a
 * different config state before start: none, a supplied file, or a data folder that cannot be
 * used.
 */
package xyz.solsalia.neverfull;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stub.Proxy;

class NeverFullIT {
    @TempDir
    Path plugins;

    ProxyServer start() throws IOException {
        // The jar must already be built at this path, or Files.copy throws and the test fails
        // before any proxy starts.
        Files.copy(new File("target/neverfull-1.0.jar").toPath(), plugins.resolve("neverfull.jar"));
        return Proxy.start(plugins.toFile());
    }

    static void assertPing(ProxyServer proxy, int online, int max) {
        ServerPing.Players players = Proxy.ping(proxy, online).getPlayers();
        // Both counts are compared as one string, so a failure message shows online and max
        // together.
        assertEquals(online + "/" + max, players.getOnline() + "/" + players.getMax());
    }

    @Test
    void firstStartCreatesDefaultConfigAndUsesIt() throws IOException {
        ProxyServer proxy = start();
        assertTrue(Files.isRegularFile(plugins.resolve("NeverFull/config.yml")));
        assertPing(proxy, 30, 50);
        assertPing(proxy, 60, 70);
    }

    @Test
    void existingConfigIsKeptAndUsed() throws IOException {
        Files.createDirectories(plugins.resolve("NeverFull"));
        Files.write(plugins.resolve("NeverFull/config.yml"), "MinPlayers: 5\nPlayersToAdd: 1\n".getBytes());
        ProxyServer proxy = start();
        // With MinPlayers 5 and PlayersToAdd 1, 4 online is expected to give max 5, and 5 online
        // to give max 6.
        assertPing(proxy, 4, 5);
        assertPing(proxy, 5, 6);
    }

    @Test
    void unusableConfigLeavesSlotsAtOnlineCount() throws IOException {
        // A plain file with the data folder's name keeps the plug-in from using that folder.
        Files.createFile(plugins.resolve("NeverFull"));
        // The stub's ping starts with max 20, so expecting 30/30 means the plug-in still raised
        // max to the online count.
        assertPing(start(), 30, 30);
    }
}

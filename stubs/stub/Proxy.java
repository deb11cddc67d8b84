// Stands in for the BungeeCord proxy: loads plug-ins with the API's PluginManager and pings them.
package stub;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class Proxy {
    public static ProxyServer start(File pluginsFolder) {
        // Any ProxyServer method not stubbed below returns Mockito defaults such as null, unlike a
        // running BungeeCord proxy.
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
        when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
        PluginManager pluginManager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(pluginManager);
        if (ProxyServer.getInstance() == null) {
            ProxyServer.setInstance(proxy);
        }
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        return proxy;
    }

    public static ServerPing ping(ProxyServer proxy, int online) {
        ServerPing ping = new ServerPing(new ServerPing.Protocol("Proxy", 767),
                new ServerPing.Players(20, online, null), "A proxy", (String) null);
        return proxy.getPluginManager().callEvent(new ProxyPingEvent(null, ping, (event, error) -> { })).getResponse();
    }

    public static void main(String[] args) {
        ProxyServer proxy = start(new File(args[0]));
        for (int i = 1; i < args.length; i++) {
            ServerPing.Players players = ping(proxy, Integer.parseInt(args[i])).getPlayers();
            System.out.println(players.getOnline() + "/" + players.getMax());
        }
    }
}

/*
 * Rewrites the proxy's server-list ping reply so the advertised maximum player count sits above
 * the real online count. On enable it registers itself as a listener and copies the bundled
 * config.yml into the data folder if absent. It then reads MinPlayers and PlayersToAdd into fields
 * that each later ping uses.
 */
package xyz.solsalia.neverfull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class NeverFull extends Plugin implements Listener {
    /**
     * Both stay 0 if the config fails to load, which makes the advertised maximum equal the online
     * count.
     */
    int minPlayers, playersToAdd;
    public void onEnable() {
        getProxy().getPluginManager().registerListener(this, this);
        System.out.println("[NeverFull] Enabling NeverFullProxy by ExampleDev v" + getDescription().getVersion());
        // Runs before the load so a first start finds a default file to read.
        checkForConfig();
        try {
            Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), "config.yml"));
            minPlayers = configuration.getInt("MinPlayers");
            playersToAdd = configuration.getInt("PlayersToAdd");
            System.out.println("[NeverFull] Enabled NeverFullProxy!");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("[NeverFull] Couldn't load config file.");
        }
    }
    
    public void checkForConfig() {
        if (!getDataFolder().exists()) {
            // The folder must exist before the default file can be copied into it.
            getDataFolder().mkdir();
        }
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            try (InputStream in = getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
                System.out.println("[NeverFull] Config file created!");
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("[NeverFull] Couldn't create config file!");
            }
        }
    }
    
    @EventHandler
    public void onProxyPing(ProxyPingEvent event) {
        ServerPing original = event.getResponse();
        // Example with MinPlayers 10 and PlayersToAdd 1: 4 online gives 10, and 12 online gives
        // 13.
        int currentPlayers = original.getPlayers().getOnline(), playersToDisplay = 0;
        
        // Add specified amount to current players if at or over the minimum.
        if (currentPlayers >= minPlayers)
            playersToDisplay = currentPlayers + playersToAdd;
        // Set the minimum if there are less than the min
        else if (currentPlayers < minPlayers)
            playersToDisplay = (minPlayers);
        // The computed value fills the maximum slot of ServerPing.Players, the real online count
        // is kept, and the player sample becomes null.
        event.setResponse(new ServerPing(original.getVersion(), new ServerPing.Players(playersToDisplay, original.getPlayers().getOnline(), null), original.getDescription(), original.getFavicon()));
    }
}

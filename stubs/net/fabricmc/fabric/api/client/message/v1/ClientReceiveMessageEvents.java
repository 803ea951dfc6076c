// Stand-in for Fabric API (ClientReceiveMessageEvents): not the real library.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = EventFactory.createArrayBacked(Game.class,
        listeners -> (message, overlay) -> {
            for (Game l : listeners) l.onReceiveGameMessage(message, overlay);
        });

    private ClientReceiveMessageEvents() {}

    @FunctionalInterface
    public interface Game {
        void onReceiveGameMessage(Component message, boolean overlay);
    }
}

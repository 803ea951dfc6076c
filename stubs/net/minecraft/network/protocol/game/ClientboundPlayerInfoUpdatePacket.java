// Stand-in for Minecraft (tab-list entry add/update packet): not the real library.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.GameType;

public record ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, List<Entry> entries) implements Packet<Object> {
    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Entry entry) { this(actions, List.of(entry)); }

    /**
     * Only three actions exist; the game's game-mode, display-name and chat-session actions are
     * absent.
     */
    public enum Action { ADD_PLAYER, UPDATE_LISTED, UPDATE_LATENCY }

    public record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, GameType gameMode,
            Component displayName, boolean showHat, int listOrder, Object chatSession) {}
}

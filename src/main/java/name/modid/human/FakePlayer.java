/*
 * Makes a stranger look like a connected player to everyone on the server, using only packets and
 * system chat, with no real connection behind him. addToTabList and removeFromTabList add and drop
 * a tab-list row keyed by the identity's id. announceJoin and announceLeave print yellow join and
 * leave lines, and say prints chat in his name. Encounters.end calls removeFromTabList and then
 * announceLeave when a talk ends.
 */
package name.modid.human;

import java.util.EnumSet;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameType;

/** A stranger's ghost among the players: a tab-list entry, join/leave lines and chat in his name. */
public final class FakePlayer {
    private FakePlayer() {
    }

    public static void addToTabList(MinecraftServer server, HumanIdentity who) {
        // Builds a fresh profile from the identity's id and name, listed, with a latency of 80 and
        // survival mode.
        var entry = new ClientboundPlayerInfoUpdatePacket.Entry(who.id(), new GameProfile(who.id(), who.name()),
                true, 80, GameType.SURVIVAL, null, true, 0, null);
        // ADD_PLAYER creates the row, UPDATE_LISTED shows it in the tab list, and UPDATE_LATENCY
        // sets its ping; only these actions are applied from the entry.
        server.getPlayerList().broadcastAll(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(
                ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY), entry));
    }

    public static void removeFromTabList(MinecraftServer server, HumanIdentity who) {
        // Removal goes by id alone, so it must be the same id used when the row was added.
        server.getPlayerList().broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(who.id())));
    }

    public static void announceJoin(MinecraftServer server, HumanIdentity who) {
        broadcast(server, Component.literal(who.name() + " joined the game").withStyle(ChatFormatting.YELLOW));
    }

    public static void announceLeave(MinecraftServer server, HumanIdentity who) {
        broadcast(server, Component.literal(who.name() + " left the game").withStyle(ChatFormatting.YELLOW));
    }

    /** Chat as him: a system line, which the client's door dialogue records. */
    public static void say(MinecraftServer server, HumanIdentity who, String text) {
        // Sent as a system message rather than player chat; the name in angle brackets copies the
        // chat layout.
        broadcast(server, Component.literal("<" + who.name() + "> " + text));
    }

    private static void broadcast(MinecraftServer server, Component line) {
        // Passing false puts the line in the chat area rather than the action bar.
        server.getPlayerList().broadcastSystemMessage(line, false);
    }
}

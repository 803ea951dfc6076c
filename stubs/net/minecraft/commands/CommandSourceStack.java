// Stand-in for Minecraft (who runs a command; feedback is printed): not the real library.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer) {
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer == null) throw new CommandSyntaxException("A player is required to run this command here");
        return getPlayer;
    }
    public ServerLevel getLevel() { return getPlayer != null ? getPlayer.level() : getServer.overworld(); }
    /**
     * This prints to standard output and ignores broadcastToOps, instead of messaging the source
     * and operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println("[feedback] " + message.get().getString());
    }
    public void sendFailure(Component message) { System.out.println("[failure] " + message.getString()); }
}

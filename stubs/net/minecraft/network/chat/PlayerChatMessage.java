// Stand-in for Minecraft (a player's chat message): not the real library.
package net.minecraft.network.chat;

public record PlayerChatMessage(String signedContent) {}

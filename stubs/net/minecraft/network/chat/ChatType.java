// Stand-in for Minecraft (chat message types): not the real library.
package net.minecraft.network.chat;

public final class ChatType {
    // the sender's name; the chat line reads "<name> text"
    public record Bound(Component name) {}
}

// Stand-in for Minecraft (chat text): not the real library.
package net.minecraft.network.chat;

public interface Component {
    String getString();
    static MutableComponent literal(String text) { return new MutableComponent(text); }
    // no language files here: the text of a translatable component is its key
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key); }
}

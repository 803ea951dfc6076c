// Stand-in for Minecraft (chat text with siblings and formatting): not the real library.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
    private Integer color;

    MutableComponent(String text) { this.text = text; }
    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent withStyle(ChatFormatting... f) {
        formats.addAll(List.of(f));
        return this;
    }
    public MutableComponent withColor(int rgb) {
        color = rgb;
        return this;
    }
    public Set<ChatFormatting> getFormats() { return formats; }
    public Integer getColor() { return color; }
    public List<Component> getSiblings() { return siblings; }
    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    @Override
    public String toString() { return getString(); }
}

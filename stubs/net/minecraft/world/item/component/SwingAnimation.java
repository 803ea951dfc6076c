// Stand-in for Minecraft (SwingAnimation component): not the real library.
package net.minecraft.world.item.component;

public record SwingAnimation(String type, int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation("whack", 6);
}

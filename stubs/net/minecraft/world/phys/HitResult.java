// Stand-in for Minecraft's HitResult: not the real library.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * The location is dropped here; the real HitResult keeps it for getLocation().
     */
    protected HitResult(Vec3 location) {}
}

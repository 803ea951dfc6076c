// Stand-in for Minecraft's NodeEvaluator (what a mob's path may pass): not the real library.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    private boolean canPassDoors = true, canOpenDoors;

    public void setCanPassDoors(boolean b) { canPassDoors = b; }
    public void setCanOpenDoors(boolean b) { canOpenDoors = b; }
    public boolean canPassDoors() { return canPassDoors; }
    public boolean canOpenDoors() { return canOpenDoors; }
}

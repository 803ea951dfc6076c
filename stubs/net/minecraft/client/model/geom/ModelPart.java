// Stand-in for Minecraft client (ModelPart: pose and children, no cubes drawn): not the real library.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final int cubes;
    private final Map<String, ModelPart> children;
    private PartPose initial = PartPose.ZERO;

    public ModelPart(int cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public int cubeCount() { return cubes; }

    public void setInitialPose(PartPose pose) {
        initial = pose;
        loadPose(pose);
    }

    public void loadPose(PartPose p) {
        x = p.x(); y = p.y(); z = p.z();
        xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot();
    }

    public void resetPose() {
        loadPose(initial);
        children.values().forEach(ModelPart::resetPose);
    }
}

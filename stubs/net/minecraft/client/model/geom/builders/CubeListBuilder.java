// Stand-in for Minecraft client (CubeListBuilder: boxes kept as numbers): not the real library.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** One entry a box: u, v, x, y, z, w, h, d, grow, mirror (0/1). */
    final List<float[]> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() { return mirror(true); }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation g) {
        boxes.add(new float[] {u, v, x, y, z, w, h, d, g.grow(), mirror ? 1 : 0});
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, int w, int h, int d) {
        return addBox(x, y, z, w, h, d);
    }
}

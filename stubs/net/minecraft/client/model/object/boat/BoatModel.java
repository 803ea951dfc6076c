// Stand-in for Minecraft client (BoatModel): not the real library.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class BoatModel {
    public static LayerDefinition createBoatModel() {
        MeshDefinition mesh = new MeshDefinition();
        // Parts get names only, with none of Minecraft's cubes.
        for (String part : new String[] {"bottom", "back", "front", "right", "left", "left_paddle", "right_paddle"})
            mesh.getRoot().addOrReplaceChild(part);
        return LayerDefinition.create(mesh, 128, 64);
    }
}

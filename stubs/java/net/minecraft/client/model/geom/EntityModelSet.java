// Stand-in for Minecraft's EntityModelSet: bakes model layers.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) { return new ModelPart(layer); } // bakeLayer
}

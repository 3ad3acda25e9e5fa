/*
 * Draws Scavenger NPCs as humanoids with one fixed skin. The constructor bakes a humanoid body
 * model with a 0.5 shadow size, then stacks armor, held-item and custom-head layers so that worn
 * gear, the carried gun and head items are drawn over the body. The texture method ignores the
 * entity and always returns the same scavenger texture.
 */
package com.prilatro.tachostiles.client.renderer;

import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.ScavengerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class ScavengerRenderer extends HumanoidMobRenderer<ScavengerEntity, HumanoidModel<ScavengerEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation(
            TaCZHostiles.MODID, "textures/entity/scavenger.png"
    );

    public ScavengerRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // The armor layer gets two extra humanoid models, each baked from its own layer location
        // and separate from the body model, along with an armor resource taken from the context.
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
        // Without this layer, whatever the NPC holds, including its gun, would not be drawn.
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        this.m_115326_(new CustomHeadLayer<>(this, context.m_174027_(), context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(ScavengerEntity entity) {
        return TEXTURE;
    }
}

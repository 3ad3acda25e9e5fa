/*
 * Draws Soldier NPCs with the same humanoid setup as the scavenger renderer; only the entity type
 * and the texture file differ. The constructor bakes the body model with a 0.5 shadow size, then
 * adds armor, held-item and custom-head layers on top. The texture lookup ignores the entity's
 * state and always returns soldier.png.
 */
package com.prilatro.tachostiles.client.renderer;

import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.SoldierEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class SoldierRenderer extends HumanoidMobRenderer<SoldierEntity, HumanoidModel<SoldierEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation(
            TaCZHostiles.MODID, "textures/entity/soldier.png"
    );

    public SoldierRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // The two extra humanoid models come from their own layer locations and are used only by
        // the armor layer, not by the body.
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
        // This layer is what makes the held gun visible in the soldier's hand.
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        this.m_115326_(new CustomHeadLayer<>(this, context.m_174027_(), context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(SoldierEntity entity) {
        return TEXTURE;
    }
}

// Stand-in for Minecraft's LivingEntityRenderer: a model and its render layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the model argument, whereas vanilla keeps it for getModel.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context, shadowRadius); }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); } // addLayer
}

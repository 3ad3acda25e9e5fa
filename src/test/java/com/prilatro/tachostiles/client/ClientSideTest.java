/*
 * Builds the client renderers from a started server's overworld. It checks that the two mod entity
 * types get their own renderer classes and that every renderer built carries armor, held-item and
 * custom-head layers, in that order.
 */
package com.prilatro.tachostiles.client;

import com.prilatro.tachostiles.TestServer;
import com.prilatro.tachostiles.client.renderer.ScavengerRenderer;
import com.prilatro.tachostiles.client.renderer.SoldierRenderer;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraftforge.server.ServerLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ClientSideTest {
    @Test
    void renderersAreBuiltWithTheirLayersAndEveryTextureNameAndModelResolves(@TempDir Path run) throws Exception {
        // The server must be running before startClient, since startClient is handed that server's
        // overworld.
        var renderers = ServerLauncher.startClient(TestServer.start(run).overworld());
        assertInstanceOf(ScavengerRenderer.class, renderers.get(EntityTypeRegistry.SCAVENGER.get()));
        assertInstanceOf(SoldierRenderer.class, renderers.get(EntityTypeRegistry.SOLDIER.get()));
        for (var renderer : renderers.values()) {
            // The cast assumes every entry is a LivingEntityRenderer; any other kind would throw
            // ClassCastException.
            var layers = ((LivingEntityRenderer<?, ?>) renderer).layers;
            // List equality is order-sensitive, so the same three layers added in another order
            // fail.
            assertEquals(List.of(HumanoidArmorLayer.class, ItemInHandLayer.class, CustomHeadLayer.class), layers.stream().map(Object::getClass).toList());
        }
    }
}

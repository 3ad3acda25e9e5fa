// Stand-in for Minecraft's CreativeModeTabs: the tab keys, and what the build events put in each.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only four tab keys exist here, where Minecraft's CreativeModeTabs has more, such as tools and
 * food; CONTENTS has no counterpart there.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = ResourceKey.of("building_blocks");
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.of("combat");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.of("ingredients");
    public static final ResourceKey<CreativeModeTab> f_256731_ = ResourceKey.of("spawn_eggs"); // SPAWN_EGGS
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(BUILDING_BLOCKS, COMBAT, INGREDIENTS, f_256731_);
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> CONTENTS = new LinkedHashMap<>();
}

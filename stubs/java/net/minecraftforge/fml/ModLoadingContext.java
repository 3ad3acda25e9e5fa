// Stand-in for Forge's ModLoadingContext: takes the configs the mod under construction registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public final List<ModConfig> configs = new ArrayList<>();
    public String activeModId = "";
    public static ModLoadingContext get() { return INSTANCE; }
    /**
     * Unlike Forge, which takes the mod id from the active mod container, this stub tags each
     * config with whatever activeModId holds.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, activeModId)); }
}

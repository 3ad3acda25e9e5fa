// Stand-in for Forge's FMLJavaModLoadingContext: gives the mod under construction its own mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final IEventBus modBus;
    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }
    public static FMLJavaModLoadingContext get() { return CURRENT.get(); }
    public static void set(FMLJavaModLoadingContext context) { CURRENT.set(context); }
    public IEventBus getModEventBus() { return modBus; }
}

// The host stand-in's start (what Forge and the dedicated server do, plainly): registries, mod loading, configs, the flat world with one player, and the 20-tick loop reading console commands.
package net.minecraftforge.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.item.AmmoBoxItem;
import com.tacz.guns.item.ModernKineticGunItem;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;


import javax.imageio.ImageIO;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

public class ServerLauncher {
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static boolean loaded;

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Paths.get("run"), args.length > 0 ? args[0] : "Player");
        ConcurrentLinkedQueue<String> typed = new ConcurrentLinkedQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) typed.add(line.trim());
            } catch (java.io.IOException ignored) {}
        });
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (server.isRunning()) {
            for (String line; (line = typed.poll()) != null; ) server.runCommand(line, server.consoleSource());
            if (!server.isRunning()) break;
            server.tickServer();
            // Ticks are due every 50 ms on a fixed schedule, so a slow tick makes the loop run
            // ticks back to back until it catches up. For example, a 200 ms tick leaves about
            // three following ticks to run without sleeping. The vanilla server instead skips
            // missed ticks once it is more than two seconds behind and logs that it cannot keep
            // up.
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        server.save();
        System.out.println("Stopping the server");
        System.exit(0);
    }

    /** Loads the game and the mods once, reads the configs from runDir/config, and starts a server whose world is runDir/world. */
    public static MinecraftServer start(Path runDir, String playerName) throws Exception {
        if (!loaded) { bootstrap(); loadMods(); loaded = true; }
        for (ModConfig config : ModLoadingContext.get().configs) config.spec().load(runDir.resolve("config").resolve(config.fileName()));
        MinecraftServer server = new MinecraftServer(runDir.resolve("world"));
        server.loadEntities();
        server.addPlayer(playerName);
        return server;
    }

    /** Vanilla's and the TaCZ stand-in's registry entries. */
    private static void bootstrap() {
        ForgeRegistries.ITEMS.register("minecraft:air", Items.f_41852_);
        ForgeRegistries.ITEMS.register("minecraft:gunpowder", Items.f_42403_);
        ForgeRegistries.ITEMS.register("tacz:modern_kinetic_gun", new ModernKineticGunItem());
        ForgeRegistries.ITEMS.register("tacz:ammo_box", new AmmoBoxItem());
        ForgeRegistries.ITEMS.register("tacz:ammo", new Item(new Item.Properties()));
        ForgeRegistries.ITEMS.register("tacz:attachment", new Item(new Item.Properties()));
        for (EntityType<?> type : List.of(EntityType.PLAYER, EntityType.ITEM, EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CREEPER, EntityType.SLIME))
            ForgeRegistries.ENTITY_TYPES.register("minecraft:" + type.name, type);
        DefaultAttributes.SUPPLIERS.put(EntityType.PLAYER, new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_)
                .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1).m_22266_(Attributes.f_22277_).m_22265_());
        // Vanilla gives zombies, skeletons, spiders and creepers attribute suppliers of their own,
        // such as a zombie's follow range of 35. Here all five types share the one supplier built
        // from Monster.
        for (EntityType<?> type : List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CREEPER, EntityType.SLIME))
            DefaultAttributes.SUPPLIERS.put(type, Monster.m_33035_().m_22265_());
        ModList.get().ids.addAll(List.of("minecraft", "forge", "tacz", "smartbrainlib"));
    }

    /** Every META-INF/mods.toml on the classpath: its @Mod classes built with their mod buses, subscribers registered, loading events posted. */
    private static void loadMods() throws Exception {
        ClassLoader loader = ServerLauncher.class.getClassLoader();
        Map<String, List<Class<?>>> modRoots = new LinkedHashMap<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml;
            try (var in = url.openStream()) { toml = new TomlParser().parse(new InputStreamReader(in)); }
            List<Class<?>> classes = classesOf(url, loader);
            for (Config mod : toml.<List<Config>>get("mods")) {
                String id = mod.get("modId");
                ModList.get().ids.add(id);
                modRoots.put(id, classes);
            }
        }
        for (var entry : modRoots.entrySet()) {
            String id = entry.getKey();
            Class<?> main = entry.getValue().stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("Mod '" + id + "' declared in mods.toml has no @Mod(\"" + id + "\") class beside it"));
            IEventBus modBus = new EventBus();
            MOD_BUSES.add(modBus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            ModLoadingContext.get().activeModId = id;
            main.getConstructor().newInstance();
            for (Class<?> c : entry.getValue()) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id)))
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        for (IEventBus bus : MOD_BUSES) {
            bus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        }
        for (IEventBus bus : MOD_BUSES) bus.post(new EntityAttributeCreationEvent());
        for (IEventBus bus : MOD_BUSES) bus.post(new SpawnPlacementRegisterEvent());
        for (var tab : CreativeModeTabs.ALL) {
            List<Item> entries = CreativeModeTabs.CONTENTS.computeIfAbsent(tab, k -> new ArrayList<>());
            for (IEventBus bus : MOD_BUSES) bus.post(new BuildCreativeModeTabContentsEvent(tab, entries));
        }
    }

    /** The classes in the same classpath folder as a mods.toml (mods load from class folders). */
    private static List<Class<?>> classesOf(URL modsToml, ClassLoader loader) throws Exception {
        List<String> names = new ArrayList<>();
        // Paths.get on the resource URI only works for a mods.toml in a class folder. One inside a
        // jar has a jar: URI with no default file system provider, so loading fails there, whereas
        // Forge loads mods from jars.
        Path root = Paths.get(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.contains("module-info") || n.contains("package-info")) continue;
            try { classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader)); }
            catch (LinkageError ignored) {}
        }
        return classes;
    }

    /**
     * The client side: each mod registers its renderers and each is built through its provider. The client check then
     * loads each renderer's texture as an image, and wants a lang entry and an item model for every entity type and
     * item of the namespaces that have renderers; it fails naming what is missing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<EntityType<?>, EntityRenderer<?>> startClient(ServerLevel level) throws java.io.IOException {
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        for (IEventBus bus : MOD_BUSES) bus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        List<String> missing = new ArrayList<>();
        Set<String> namespaces = new java.util.TreeSet<>();
        for (var entry : providers.entrySet()) {
            EntityRenderer renderer = ((EntityRendererProvider) entry.getValue()).create(context);
            renderers.put(entry.getKey(), renderer);
            ResourceLocation texture = renderer.m_5478_(entry.getKey().m_20615_(level));
            String path = "assets/" + texture.namespace() + "/" + texture.path();
            URL image = ServerLauncher.class.getClassLoader().getResource(path);
            if (image == null || ImageIO.read(image) == null) missing.add("texture " + path);
            namespaces.add(ForgeRegistries.ENTITY_TYPES.getKey(entry.getKey()).namespace());
        }
        for (String ns : namespaces) {
            URL langFile = ServerLauncher.class.getClassLoader().getResource("assets/" + ns + "/lang/en_us.json");
            JsonObject lang = langFile == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(langFile.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            ForgeRegistries.ENTITY_TYPES.entries().keySet().stream().filter(id -> id.namespace().equals(ns))
                    .filter(id -> !lang.has("entity." + ns + "." + id.path())).forEach(id -> missing.add("lang entity." + ns + "." + id.path()));
            for (ResourceLocation id : ForgeRegistries.ITEMS.entries().keySet()) {
                if (!id.namespace().equals(ns)) continue;
                if (!lang.has("item." + ns + "." + id.path())) missing.add("lang item." + ns + "." + id.path());
                String model = "assets/" + ns + "/models/item/" + id.path() + ".json";
                if (ServerLauncher.class.getClassLoader().getResource(model) == null) missing.add("item model " + model);
            }
        }
        if (!missing.isEmpty()) throw new IllegalStateException("Client check failed, missing: " + String.join(", ", missing));
        return renderers;
    }
}

// Stand-in for TaCZ's TimelessAPI: the guns and attachments of the gun pack file data/tacz/gunpack.toml, read on first use.
package com.tacz.guns.api;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.resources.ResourceLocation;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new LinkedHashMap<>();

    static {
        // Loads one fixed TOML file from the classpath once, when the class initializes; TaCZ
        // instead builds these indexes from the gun packs it loads.
        try (Reader reader = new InputStreamReader(TimelessAPI.class.getResourceAsStream("/data/tacz/gunpack.toml"), StandardCharsets.UTF_8)) {
            Config pack = new TomlParser().parse(reader);
            Config guns = pack.get("guns"), attachments = pack.get("attachments");
            for (Config.Entry e : guns.entrySet()) {
                Config g = e.getValue();
                List<AttachmentType> slots = g.<List<String>>get("slots").stream().map(AttachmentType::valueOf).toList();
                GUNS.put(new ResourceLocation(e.getKey()), new CommonGunIndex(new GunData(new ResourceLocation(g.<String>get("ammo")),
                        g.<Integer>get("magazine"), g.<Number>get("damage").floatValue(), g.<Integer>get("rpm"), g.<Boolean>get("bolt"), slots)));
            }
            for (Config.Entry e : attachments.entrySet()) {
                Config a = e.getValue();
                Set<ResourceLocation> fits = a.<List<String>>get("fits").stream().map(ResourceLocation::new).collect(Collectors.toSet());
                ATTACHMENTS.put(new ResourceLocation(e.getKey()), new CommonAttachmentIndex(AttachmentType.valueOf(a.get("type")), fits));
            }
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) { return Optional.ofNullable(GUNS.get(gunId)); }
    public static Set<Map.Entry<ResourceLocation, CommonAttachmentIndex>> getAllCommonAttachmentIndex() { return ATTACHMENTS.entrySet(); }
    public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation id) { return Optional.ofNullable(ATTACHMENTS.get(id)); }
}

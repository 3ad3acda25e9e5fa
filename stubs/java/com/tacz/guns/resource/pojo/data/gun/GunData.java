// Stand-in for TaCZ's GunData: a gun's ammo, magazine size, damage, fire rate, bolt action and attachment slots.
package com.tacz.guns.resource.pojo.data.gun;

import com.tacz.guns.api.item.attachment.AttachmentType;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public record GunData(ResourceLocation getAmmoId, int getAmmoAmount, float damage, int roundsPerMinute, boolean bolt, List<AttachmentType> getAllowAttachments) {}

// Stand-in for TaCZ's CommonAttachmentIndex: one attachment of the gun pack, its slot type and the guns it fits.
package com.tacz.guns.resource.index;

import com.tacz.guns.api.item.attachment.AttachmentType;
import net.minecraft.resources.ResourceLocation;

import java.util.Set;

public record CommonAttachmentIndex(AttachmentType getType, Set<ResourceLocation> fits) {}

// Stand-in for TaCZ's IGun: reads a gun stack's NBT (GunId, Attachment<TYPE> holding an item compound whose tag has AttachmentId).
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) { return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null; }

    default ResourceLocation getGunId(ItemStack gun) { return gun.m_41782_() ? ResourceLocation.m_135820_(gun.m_41783_().m_128461_("GunId")) : null; }

    /** The id of the attachment in the slot, or null when the slot is empty. */
    default ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) {
        if (!gun.m_41782_()) return null;
        CompoundTag attachment = gun.m_41783_().m_128469_("Attachment" + type.name()).m_128469_("tag");
        String id = attachment.m_128461_("AttachmentId");
        return id.isEmpty() ? null : ResourceLocation.m_135820_(id);
    }
}

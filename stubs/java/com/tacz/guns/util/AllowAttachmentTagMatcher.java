// Stand-in for TaCZ's AllowAttachmentTagMatcher: whether an attachment fits a gun, per the gun pack.
package com.tacz.guns.util;

import com.tacz.guns.api.TimelessAPI;
import net.minecraft.resources.ResourceLocation;

public class AllowAttachmentTagMatcher {
    public static boolean match(ResourceLocation gunId, ResourceLocation attachmentId) {
        return TimelessAPI.getCommonAttachmentIndex(attachmentId).map(a -> a.fits().contains(gunId)).orElse(false);
    }
}

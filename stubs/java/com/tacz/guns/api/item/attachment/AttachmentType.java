// Stand-in for TaCZ's AttachmentType: the attachment slots of a gun.
package com.tacz.guns.api.item.attachment;

public enum AttachmentType { NONE, SCOPE, MUZZLE, STOCK, GRIP, EXTENDED_MAG, AMMO }

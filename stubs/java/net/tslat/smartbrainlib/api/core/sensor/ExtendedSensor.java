// Stand-in for SmartBrainLib's ExtendedSensor (the mod lists none).
package net.tslat.smartbrainlib.api.core.sensor;

import net.minecraft.world.entity.LivingEntity;

public abstract class ExtendedSensor<E extends LivingEntity> {}

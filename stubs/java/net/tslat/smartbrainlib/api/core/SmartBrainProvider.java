// Stand-in for SmartBrainLib's SmartBrainProvider: the Brain.Provider that makes a SmartBrain for its owner.
package net.tslat.smartbrainlib.api.core;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.tslat.smartbrainlib.api.SmartBrainOwner;

public class SmartBrainProvider<E extends LivingEntity & SmartBrainOwner<E>> extends Brain.Provider<E> {
    private final E owner;
    public SmartBrainProvider(E owner) { this.owner = owner; }
    @Override public Brain<E> makeBrain() { return new SmartBrain<>(owner); }
}

// Stand-in for SmartBrainLib's FirstApplicableBehaviour: runs the first child that can start.
package net.tslat.smartbrainlib.api.core.behaviour;

import net.minecraft.world.entity.LivingEntity;

import java.util.List;

public class FirstApplicableBehaviour<E extends LivingEntity> extends GroupBehaviour<E> {
    @SafeVarargs
    public FirstApplicableBehaviour(ExtendedBehaviour<? super E>... children) { super(children); }
    @Override protected List<ExtendedBehaviour<? super E>> order(E entity) { return children; }
}

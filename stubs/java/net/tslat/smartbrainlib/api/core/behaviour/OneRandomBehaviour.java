// Stand-in for SmartBrainLib's OneRandomBehaviour: runs a random child among those that can start.
package net.tslat.smartbrainlib.api.core.behaviour;

import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.List;

public class OneRandomBehaviour<E extends LivingEntity> extends GroupBehaviour<E> {
    @SafeVarargs
    public OneRandomBehaviour(ExtendedBehaviour<? super E>... children) { super(children); }
    @Override protected List<ExtendedBehaviour<? super E>> order(E entity) {
        List<ExtendedBehaviour<? super E>> shuffled = new ArrayList<>(children);
        // Every child has equal odds here; SmartBrainLib weights this shuffle.
        for (int i = shuffled.size() - 1; i > 0; i--) shuffled.add(i, shuffled.remove(entity.m_217043_().m_188503_(i + 1)));
        return shuffled;
    }
}

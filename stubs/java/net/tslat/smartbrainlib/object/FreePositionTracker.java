// Stand-in for SmartBrainLib's FreePositionTracker: a fixed position to look at.
package net.tslat.smartbrainlib.object;

import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.phys.Vec3;

public record FreePositionTracker(Vec3 pos) implements PositionTracker {
    @Override public Vec3 m_7024_() { return pos; }
}

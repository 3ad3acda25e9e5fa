// Stand-in for Minecraft's PositionTracker: a position to look or walk at, fixed or following an entity.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface PositionTracker {
    Vec3 m_7024_(); // currentPosition
    default BlockPos m_6675_() { Vec3 p = m_7024_(); return BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_); } // currentBlockPosition

    static PositionTracker at(Vec3 pos) { return () -> pos; }
    static PositionTracker of(Entity entity) { return entity::m_146892_; }
}

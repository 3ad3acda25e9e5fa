// Stand-in for Minecraft's MoveControl: turns the mob toward its wanted position and walks there.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ, speedModifier;
    private boolean moving;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void m_6849_(double x, double y, double z, double speed) { wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; moving = true; } // setWantedPosition

    public void m_8126_() { // tick
        if (!moving) { mob.m_21564_(0); return; }
        moving = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.m_21564_(0); return; }
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90;
        float diff = Mth.wrapDegrees(yaw - mob.m_146908_());
        mob.m_146922_(mob.m_146908_() + Math.max(-90, Math.min(90, diff)));
        mob.m_5618_(mob.m_146908_());
        mob.m_7910_((float) (speedModifier * mob.m_21133_(Attributes.f_22279_)));
        // Fixed thresholds, while the real control compares the rise with the mob's step height
        // and the distance with its width.
        if (dy > 0.6 && dx * dx + dz * dz < 1.0) mob.m_21569_().m_24901_();
    }
}

// Stand-in for Minecraft's LookControl: turns head yaw and pitch toward a look-at point, head kept within m_8085_ of the body.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24946_(double x, double y, double z) { wanted = new Vec3(x, y, z); } // setLookAt

    private static float rotateTowards(float from, float to, float max) {
        return from + Math.max(-max, Math.min(max, Mth.wrapDegrees(to - from)));
    }

    public void m_8128_() { // tick
        if (wanted != null) {
            Vec3 eye = mob.m_146892_();
            double dx = wanted.f_82479_ - eye.f_82479_, dy = wanted.f_82480_ - eye.f_82480_, dz = wanted.f_82481_ - eye.f_82481_;
            float yaw = (float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90;
            float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI);
            mob.yHeadRot = rotateTowards(mob.yHeadRot, yaw, 10);
            mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, mob.m_8132_()));
            // The look target lasts one tick here, while the real control keeps it for a two-tick
            // cooldown.
            wanted = null;
        } else {
            mob.yHeadRot = rotateTowards(mob.yHeadRot, mob.yBodyRot, 10);
        }
        mob.yHeadRot = mob.yBodyRot + Math.max(-mob.m_8085_(), Math.min(mob.m_8085_(), Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot)));
    }
}

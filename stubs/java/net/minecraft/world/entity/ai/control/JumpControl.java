// Stand-in for Minecraft's JumpControl: one jump per request.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    private boolean jump;
    public JumpControl(Mob mob) { this.mob = mob; }
    public void m_24901_() { jump = true; } // jump
    public void tick() { mob.m_6862_(jump); jump = false; }
}

// Stand-in for Minecraft's HitResult: what a ray met.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }
    public final Vec3 location;
    protected HitResult(Vec3 location) { this.location = location; }
    public abstract Type m_6662_(); // getType
}

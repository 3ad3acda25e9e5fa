// Stand-in for Minecraft's ServerLevelAccessor: what finalizeSpawn is given.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}

// Stand-in for Minecraft's NodeEvaluator: holds the door flags a navigation was given.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    public boolean canOpenDoors, canPassDoors;
    public void m_77351_(boolean b) { canOpenDoors = b; } // setCanOpenDoors
    public void m_77355_(boolean b) { canPassDoors = b; } // setCanPassDoors
}

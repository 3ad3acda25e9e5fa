// Stand-in for Minecraft's Path: block nodes to follow in order, ending at a target.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target) { this.nodes = nodes; this.target = target; }
    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); } // isDone
    public int m_77399_() { return nextNodeIndex; } // getNextNodeIndex
    public int m_77398_() { return nodes.size(); } // getNodeCount
    public Node m_77375_(int i) { return nodes.get(i); } // getNode
    public void m_77374_() { nextNodeIndex++; } // advance
    public BlockPos m_77406_() { return target; } // getTarget
}

// Stand-in for Minecraft's PathNavigation: a straight line of block nodes at ground level to the target, ending before a closed fence gate, followed node by node.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;

import java.util.ArrayList;
import java.util.List;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Path path;
    private BlockPos targetPos;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public NodeEvaluator m_26575_() { return nodeEvaluator; } // getNodeEvaluator
    public Path m_26570_() { return path; } // getPath
    public BlockPos m_26567_() { return targetPos; } // getTargetPos
    public boolean m_26571_() { return path == null || path.m_77392_(); } // isDone
    public void m_26573_() { path = null; } // stop

    /** A straight line of cells from the mob to the target, each node at its column's ground level; a path never crosses a closed fence gate. */
    public Path m_7864_(BlockPos target, int accuracy) { // createPath
        List<Node> nodes = new ArrayList<>();
        BlockPos from = mob.m_20183_();
        int steps = Math.max(Math.abs(target.m_123341_() - from.m_123341_()), Math.abs(target.m_123343_() - from.m_123343_()));
        for (int i = 1; i <= steps; i++) {
            int x = from.m_123341_() + Math.round((target.m_123341_() - from.m_123341_()) * (float) i / steps);
            int z = from.m_123343_() + Math.round((target.m_123343_() - from.m_123343_()) * (float) i / steps);
            int y = level.groundY(x, z, from.m_123342_());
            BlockState state = level.m_8055_(new BlockPos(x, y, z));
            if (state.m_60734_() instanceof FenceGateBlock && !state.m_61143_(FenceGateBlock.f_53341_)) break;
            nodes.add(new Node(x, y, z));
        }
        return new Path(nodes, target);
    }

    public boolean m_26536_(Path path, double speed) { // moveTo(path)
        this.path = path;
        this.speedModifier = speed;
        if (path != null) targetPos = path.m_77406_();
        return path != null;
    }

    public void m_26569_() { if (targetPos != null) m_26536_(m_7864_(targetPos, 0), speedModifier); } // recomputePath

    public void tick() {
        if (m_26571_()) return;
        Node node = path.m_77375_(path.m_77399_());
        double dx = node.f_77271_ + 0.5 - mob.m_20185_(), dz = node.f_77273_ + 0.5 - mob.m_20189_();
        if (dx * dx + dz * dz < 0.25 && Math.abs(node.f_77272_ - mob.m_20186_()) < 1.0) {
            path.m_77374_();
            if (m_26571_()) return;
            node = path.m_77375_(path.m_77399_());
        }
        mob.m_21566_().m_6849_(node.f_77271_ + 0.5, node.f_77272_, node.f_77273_ + 0.5, speedModifier);
    }
}

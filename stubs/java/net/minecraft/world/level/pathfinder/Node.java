// Stand-in for Minecraft's path Node: one block of a path.
package net.minecraft.world.level.pathfinder;

public class Node {
    public final int f_77271_, f_77272_, f_77273_; // x y z
    public Node(int x, int y, int z) { f_77271_ = x; f_77272_ = y; f_77273_ = z; }
}

// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int x, y, z;
    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public enum Axis { Y }

    /** The face whose normal is closest to the given vector. */
    public static Direction m_122366_(double x, double y, double z) { // getNearest
        Direction best = NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.x + y * d.y + z * d.z;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }
}

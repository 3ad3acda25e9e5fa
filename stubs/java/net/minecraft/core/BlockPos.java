// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

/**
 * This class is Java-serializable and not Comparable, unlike vanilla's BlockPos.
 */
public class BlockPos implements java.io.Serializable {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public int m_123341_() { return x; } // getX
    public int m_123342_() { return y; } // getY
    public int m_123343_() { return z; } // getZ
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); } // offset
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); } // above
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); } // below
    public BlockPos m_121945_(Direction d) { return m_7918_(d.x, d.y, d.z); } // relative
    public MutableBlockPos m_122032_() { return new MutableBlockPos(x, y, z); } // mutable
    public BlockPos m_7949_() { return new BlockPos(x, y, z); } // immutable

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos m_122173_(Direction d) { x += d.x; y += d.y; z += d.z; return this; } // move
        public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; } // set
    }
}

// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float a) { return (float) Math.sin(a); } // sin
    public static float m_14089_(float a) { return (float) Math.cos(a); } // cos
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); } // atan2
    public static int floor(double d) { return (int) Math.floor(d); }
    public static float wrapDegrees(float d) { d %= 360; if (d >= 180) d -= 360; if (d < -180) d += 360; return d; }
}

// Stand-in for Minecraft's CompoundTag: named values (numbers, strings, UUIDs, tags); missing keys read as 0 / "" / empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String v) { values.put(key, v); } // putString
    public void m_128405_(String key, int v) { values.put(key, v); } // putInt
    public void m_128344_(String key, byte v) { values.put(key, v); } // putByte
    public void m_128347_(String key, double v) { values.put(key, v); } // putDouble
    public void putFloat(String key, float v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); } // putBoolean
    public void m_128362_(String key, UUID v) { values.put(key, v); } // putUUID
    /**
     * Returns the tag just stored, whereas vanilla returns the value it replaced, or null.
     */
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; } // put

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; } // getString
    public int m_128451_(String key) { return number(key).intValue(); } // getInt
    public byte getByte(String key) { return number(key).byteValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); } // getDouble
    public float getFloat(String key) { return number(key).floatValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; } // getBoolean
    public UUID m_128342_(String key) { return (UUID) values.get(key); } // getUUID
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; } // hasUUID
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); } // getCompound
    /**
     * Ignores the element type, whereas vanilla gives an empty list when the stored list holds
     * another type.
     */
    public ListTag m_128437_(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); } // getList
    public boolean m_128441_(String key) { return values.containsKey(key); } // contains
    public Set<String> m_128431_() { return values.keySet(); } // getAllKeys

    public CompoundTag m_6426_() { // copy
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag t ? t.m_6426_() : v instanceof ListTag l ? l.copy() : v));
        return copy;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints Java map text, not vanilla's SNBT.
     */
    @Override public String toString() { return values.toString(); }
}

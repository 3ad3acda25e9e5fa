// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute (no modifiers here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double base;
    public AttributeInstance(double base) { this.base = base; }
    public void m_22100_(double value) { base = value; } // setBaseValue
    public double m_22135_() { return base; } // getValue
}

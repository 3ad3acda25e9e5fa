// Stand-in for Minecraft's AttributeSupplier: the base attribute values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    public final Map<Attribute, Double> values;
    private AttributeSupplier(Map<Attribute, Double> values) { this.values = Map.copyOf(values); }

    /**
     * Instances hold only a base value, while real attribute instances also carry modifiers.
     */
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> map = new LinkedHashMap<>();
        values.forEach((a, v) -> map.put(a, new AttributeInstance(v)));
        return map;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; } // add
        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.defaultValue()); } // add (default)
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); } // build
    }
}

// Stand-in for Minecraft's MutableComponent: literal text with styles.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Set;

public class MutableComponent implements Component {
    private final String text;
    public final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);
    public MutableComponent(String text) { this.text = text; }
    @Override public String getString() { return text; }
    /**
     * Two colours both stay in this set, whereas Minecraft's style keeps only the last colour
     * given.
     */
    public MutableComponent m_130944_(ChatFormatting... formats) { styles.addAll(Set.of(formats)); return this; } // withStyle
    @Override public String toString() { return styles.isEmpty() ? text : styles + " " + text; }
}

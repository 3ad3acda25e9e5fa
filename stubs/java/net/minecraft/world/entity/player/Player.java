// Stand-in for Minecraft's Player: a named living entity with a game mode; it stands where it is put.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public abstract class Player extends LivingEntity {
    private final String name;
    public GameType gameMode = GameType.SURVIVAL;
    public final List<Component> messages = new ArrayList<>();

    /** An offline player: the UUID follows from the name, so it is the same on every start. */
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        m_20084_(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; } // isCreative
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; } // isSpectator
    public void m_213846_(Component message) { // sendSystemMessage
        messages.add(message);
        System.out.println("[to " + name + "] " + message.getString());
    }
    @Override protected void aiStep() {}
}

// Stand-in for TaCZ's IGunOperator: a living entity's gun handling (draw, aim, reload from its item handler, shoot along a ray, bolt), timed in game ticks.
package com.tacz.guns.api.entity;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * Tracks one entity's gun in game ticks: draw sets when the gun is ready, reload refills the
 * magazine once its timer runs out, and shoot tests an instant ray. Each entity gets one instance
 * from a weak map, whereas TaCZ mixes the interface into LivingEntity itself.
 */
public class IGunOperator {
    /**
     * These times are the same for every gun, whereas TaCZ reads the draw and reload times from
     * each gun's data.
     */
    public static final int DRAW_TICKS = 5, RELOAD_TICKS = 40;
    public static final double RANGE = 128;
    private static final Map<LivingEntity, IGunOperator> OPERATORS = new WeakHashMap<>();

    private final LivingEntity entity;
    private Supplier<ItemStack> gun = () -> ItemStack.f_41583_;
    private long drawnAt = Long.MAX_VALUE, reloadEnd = -1;
    private double nextShotAt;
    private int pending;
    private boolean aiming;

    private IGunOperator(LivingEntity entity) { this.entity = entity; }
    public static IGunOperator fromLivingEntity(LivingEntity entity) { return OPERATORS.computeIfAbsent(entity, IGunOperator::new); }

    private long now() { return entity.m_9236_().m_46467_(); }
    private GunData data(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        ResourceLocation id = gun == null ? null : gun.getGunId(stack);
        return id == null ? null : TimelessAPI.getCommonGunIndex(id).map(g -> g.getGunData()).orElse(null);
    }
    /** Finishes a reload whose time has come: the magazine is full. */
    private void update() {
        if (reloadEnd >= 0 && now() >= reloadEnd) {
            reloadEnd = -1;
            CompoundTag tag = gun.get().m_41784_();
            tag.m_128405_("GunCurrentAmmoCount", tag.m_128451_("GunCurrentAmmoCount") + pending);
        }
    }

    public void draw(Supplier<ItemStack> gun) { this.gun = gun; drawnAt = now() + DRAW_TICKS; reloadEnd = -1; }
    public void aim(boolean aiming) { this.aiming = aiming; }
    /**
     * This jumps straight between 0 and 1, whereas TaCZ's aiming progress eases in over the gun's
     * aim time.
     */
    public float getSynAimingProgress() { return aiming ? 1 : 0; }
    public long getSynDrawCoolDown() { return Math.max(0, drawnAt - now()); }
    public ReloadState getSynReloadState() {
        update();
        // Every reload reports EMPTY_RELOAD_FEEDING here, whereas TaCZ also has tactical and
        // finishing states.
        return reloadEnd < 0 ? new ReloadState(ReloadState.StateType.NOT_RELOADING) : new ReloadState(ReloadState.StateType.EMPTY_RELOAD_FEEDING);
    }

    /** Starts a reload when the magazine is not full and the entity's item handler holds a creative ammo box or the gun's ammo (which is used up). */
    public void reload() {
        update();
        ItemStack stack = gun.get();
        GunData data = data(stack);
        if (data == null || reloadEnd >= 0 || now() < drawnAt) return;
        int missing = data.getAmmoAmount() - stack.m_41784_().m_128451_("GunCurrentAmmoCount");
        IItemHandler handler = entity.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        if (missing <= 0 || handler == null) return;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack s = handler.getStackInSlot(i);
            boolean creative = s.m_41720_() instanceof IAmmoBox box && box.isCreative(s);
            if (creative || s.m_41782_() && s.m_41783_().m_128461_("AmmoId").equals(data.getAmmoId().toString())) {
                pending = creative ? missing : handler.extractItem(i, missing, false).m_41613_();
                reloadEnd = now() + RELOAD_TICKS;
                return;
            }
        }
    }

    /** Chambers a round from the magazine into an empty barrel. */
    public void bolt() {
        CompoundTag tag = gun.get().m_41784_();
        if (tag.m_128471_("HasBulletInBarrel") || tag.m_128451_("GunCurrentAmmoCount") <= 0) return;
        tag.m_128405_("GunCurrentAmmoCount", tag.m_128451_("GunCurrentAmmoCount") - 1);
        tag.m_128379_("HasBulletInBarrel", true);
    }

    public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw) {
        update();
        ItemStack stack = gun.get();
        GunData data = data(stack);
        if (data == null) return ShootResult.NOT_GUN;
        if (now() < drawnAt) return ShootResult.NOT_DRAW;
        if (reloadEnd >= 0) return ShootResult.IS_RELOADING;
        if (now() < nextShotAt) return ShootResult.COOL_DOWN;
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128471_("HasBulletInBarrel")) {
            if (tag.m_128451_("GunCurrentAmmoCount") <= 0) return ShootResult.NO_AMMO;
            if (data.bolt()) return ShootResult.NEED_BOLT;
            bolt();
        }
        tag.m_128379_("HasBulletInBarrel", false);
        if (!data.bolt()) bolt();
        nextShotAt = Math.max(nextShotAt, now()) + 1200.0 / data.roundsPerMinute();
        MinecraftForge.EVENT_BUS.post(new GunShootEvent(entity, stack));
        // The hit lands at once along the ray, whereas TaCZ spawns bullet entities that travel.
        LivingEntity hit = firstHit(pitch.get(), yaw.get());
        if (hit != null) {
            EntityHurtByGunEvent.Pre pre = new EntityHurtByGunEvent.Pre(hit, entity, data.damage());
            if (!MinecraftForge.EVENT_BUS.post(pre)) hit.m_6469_(new DamageSource(entity), pre.getBaseAmount());
        }
        return ShootResult.SUCCESS;
    }

    /** The nearest living entity the ray from the eyes meets before a block. */
    private LivingEntity firstHit(float pitch, float yaw) {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        Vec3 dir = new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
        Vec3 from = entity.m_146892_();
        Vec3 blockHit = entity.m_9236_().m_45547_(new ClipContext(from, from.m_82549_(dir.m_82490_(RANGE)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).location;
        double limit = Math.sqrt(blockHit.distanceToSqr(from));
        LivingEntity best = null;
        for (LivingEntity e : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(RANGE), e -> e != entity && e.m_6084_())) {
            AABB box = e.m_20191_();
            for (double t = 0; t < limit; t += 0.1) {
                if (box.contains(from.m_82549_(dir.m_82490_(t)))) { limit = t; best = e; break; }
            }
        }
        return best;
    }
}

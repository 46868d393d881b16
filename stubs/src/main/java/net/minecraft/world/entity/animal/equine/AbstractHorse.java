// Stand-in for Minecraft's horses, donkeys, mules, llamas and camels; taming makes the tamer its owner.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

public class AbstractHorse extends LivingEntity implements OwnableEntity {
    private EntityReference<LivingEntity> owner;

    public AbstractHorse(EntityType type, Level level) {
        super(type, level);
    }

    /**
     * Only records the owner; Minecraft also sets a tamed flag, which its isTamed reads instead.
     */
    public void tameWithName(LivingEntity tamer) {
        owner = EntityReference.of(tamer);
    }

    public boolean isTamed() {
        return owner != null;
    }

    @Override
    public EntityReference<LivingEntity> getOwnerReference() {
        return owner;
    }
}

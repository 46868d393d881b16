// Stand-in for Minecraft's tamable animal (wolf, cat, parrot); taming makes the tamer its owner.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private EntityReference<LivingEntity> owner;

    public TamableAnimal(EntityType type, Level level) {
        super(type, level);
    }

    public void tame(LivingEntity tamer) {
        owner = EntityReference.of(tamer);
    }

    public boolean isTame() {
        return owner != null;
    }

    @Override
    public EntityReference<LivingEntity> getOwnerReference() {
        return owner;
    }
}

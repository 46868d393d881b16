// Stand-in for Minecraft's entity types; names come from the stand-in minecraft lang file.
package net.minecraft.world.entity;

public record EntityType(String id) {
    public static final EntityType PLAYER = new EntityType("player");
    public static final EntityType WOLF = new EntityType("wolf");
    public static final EntityType CAT = new EntityType("cat");
    public static final EntityType HORSE = new EntityType("horse");

    public String getDescriptionId() {
        return "entity.minecraft." + id;
    }
}

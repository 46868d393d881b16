/*
 * Finds the current player's pets and keeps KNOWN_PETS, a map from entity UUID to that pet's
 * latest entry, which PetCache, region scan seeding and the screen also use. findOwnedPets
 * refreshes the map from live entities, removes pets that are dead or dying, and updates the
 * tracked pet. It then adds every remembered pet not seen live as an unloaded entry. All map
 * access locks the map itself, because the singleplayer scan runs on the server thread.
 */
package com.example.petfinder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.level.Level;

/**
 * Scans loaded entities for pets owned by the current player.
 */
public final class PetScanner {

    /**
     * Every read and write must lock on this map. An entry stays until clearCache, a death seen by
     * a scan, or replacement by a newer live entry.
     */
    static final Map<UUID, PetEntry> KNOWN_PETS = new HashMap<>();

    private PetScanner() {}

    public static List<PetEntry> findOwnedPets(Minecraft client) {
        if (client.player == null || client.level == null) {
            return List.of();
        }

        UUID playerId = client.player.getUUID();
        List<PetEntry> entries = new ArrayList<>();
        // Holds the UUIDs seen live in this call, so the cache merge below does not list the same
        // pet twice.
        Set<UUID> loadedThisScan = new HashSet<>();
        MinecraftServer server = client.getSingleplayerServer();

        // Singleplayer reads every server dimension directly, on the server thread that owns the
        // entities. Otherwise only entities the client has loaded for rendering are seen.
        if (server != null) {
            // executeBlocking waits for the task to finish, so entries and loadedThisScan are
            // complete before the cache merge reads them.
            server.executeBlocking(() -> {
                for (ServerLevel level : server.getAllLevels()) {
                    for (Entity entity : level.getAllEntities()) {
                        if (isOwnedPet(entity, playerId)) {
                            if (isDeadOrDying(entity)) {
                                removeDeadPet(entity);
                            }
                            else {
                                addLoadedEntry(entries, loadedThisScan, entity, level);
                            }
                        }
                    }
                }
            });
        }
        else {
            for (Entity entity : client.level.entitiesForRendering()) {
                if (isOwnedPet(entity, playerId)) {
                    if (isDeadOrDying(entity)) {
                        removeDeadPet(entity);
                    }
                    else {
                        addLoadedEntry(entries, loadedThisScan, entity, client.level);
                    }
                }
            }
        }

        synchronized (KNOWN_PETS) {
            for (PetEntry knownEntry : KNOWN_PETS.values()) {
                if (!loadedThisScan.contains(knownEntry.entityId())) {
                    // Cached pets are marked unloaded only in the returned list. The stored entry
                    // is unchanged, so a later live sighting still replaces it.
                    entries.add(knownEntry.withLoaded(false));
                }
            }
        }

        entries.sort(Comparator.comparing(PetEntry::dimensionName)
                .thenComparing(PetEntry::typeName)
                .thenComparing(PetEntry::displayName));
        return entries;
    }

    private static void addLoadedEntry(List<PetEntry> entries, Set<UUID> loadedThisScan, Entity entity, Level level) {
        PetEntry entry = toEntry(entity, level);
        synchronized (KNOWN_PETS) {
            // Uses put, not putIfAbsent, so a live sighting always replaces older cached or seeded
            // data for that pet.
            KNOWN_PETS.put(entity.getUUID(), entry);
        }
        // Keeps the tracked snapshot, and so the waypoint, on the pet's latest position.
        PetTracker.updateIfTracked(entry);
        loadedThisScan.add(entity.getUUID());
        entries.add(entry);
    }

    static void seedFromRegionScan(List<PetEntry> entries) {
        // Seeded entries go in with putIfAbsent, so they never replace live or cached ones. An
        // empty list skips taking the lock.
        if (entries.isEmpty()) {
            return;
        }

        synchronized (KNOWN_PETS) {
            for (PetEntry entry : entries) {
                PetScanner.KNOWN_PETS.putIfAbsent(entry.entityId(), entry);
            }
        }
    }

    static void clearCache() {
        synchronized (KNOWN_PETS) {
            KNOWN_PETS.clear();
        }
    }

    private static boolean isDeadOrDying(Entity entity) {
        return entity instanceof LivingEntity livingEntity && livingEntity.isDeadOrDying();
    }

    private static void removeDeadPet(Entity entity) {
        synchronized (KNOWN_PETS) {
            KNOWN_PETS.remove(entity.getUUID());
        }
        // A dead pet that was being tracked stops being tracked, so no waypoint keeps pointing at
        // it.
        if (PetTracker.isTracking(entity.getUUID())) {
            PetTracker.clear();
        }
    }

    private static boolean isOwnedPet(Entity entity, UUID playerId) {
        if (!(entity instanceof LivingEntity)) {
            return false;
        }

        // An owner match through OwnableEntity is enough on its own, with no tamed check. The
        // horse and tamable branches below require both the tamed flag and a matching owner.
        if (entity instanceof OwnableEntity ownable && ownerMatches(ownable.getOwnerReference(), playerId)) {
            return true;
        }

        if (entity instanceof AbstractHorse horse) {
            return horse.isTamed() && ownerMatches(horse.getOwnerReference(), playerId);
        }

        if (entity instanceof TamableAnimal animal) {
            return animal.isTame() && ownerMatches(animal.getOwnerReference(), playerId);
        }

        return false;
    }

    private static boolean ownerMatches(EntityReference<LivingEntity> ownerReference, UUID playerId) {
        // A missing owner reference never matches.
        return ownerReference != null && playerId.equals(ownerReference.getUUID());
    }

    private static PetEntry toEntry(Entity entity, Level level) {
        BlockPos pos = entity.blockPosition();
        // The type name is translated in the client's current language, so cached entries keep
        // whatever language was active when the pet was seen.
        String typeName = Component.translatable(entity.getType().getDescriptionId()).getString();
        // Falling back to the type name makes both names equal for unnamed pets, which primaryLine
        // uses to show the type only once.
        String displayName = entity.hasCustomName() && entity.getCustomName() != null
                ? entity.getCustomName().getString()
                : typeName;

        return new PetEntry(
                entity.getUUID(),
                displayName,
                typeName,
                pos.getX(),
                pos.getY(),
                pos.getZ(),
                formatDimension(level.dimension()),
                true
        );
    }

    private static String formatDimension(ResourceKey<Level> dimension) {
        if (dimension == Level.OVERWORLD) {
            return "Overworld";
        }
        if (dimension == Level.NETHER) {
            return "Nether";
        }
        if (dimension == Level.END) {
            return "End";
        }
        // Other dimensions use their full identifier string, which the screen's teleport passes to
        // "execute in" unchanged.
        return dimension.identifier().toString();
    }
}

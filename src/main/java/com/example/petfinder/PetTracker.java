/*
 * Holds at most one tracked pet as a static snapshot. Scans replace it with fresh entries for the
 * same UUID. It is cleared on join, on disconnect, by clicking the tracked row again, and when the
 * pet dies.
 */
package com.example.petfinder;

import java.util.Optional;
import java.util.UUID;

/**
 * Tracks one selected pet for on-screen waypoint rendering.
 */
public final class PetTracker {

    private static PetEntry trackedPet;

    private PetTracker() {
    }

    public static void track(PetEntry entry) {
        trackedPet = entry;
    }

    public static Optional<PetEntry> trackedPet() {
        return Optional.ofNullable(trackedPet);
    }

    public static boolean isTracking(UUID entityId) {
        return trackedPet != null && trackedPet.entityId().equals(entityId);
    }

    public static void updateIfTracked(PetEntry entry) {
        if (isTracking(entry.entityId())) {
            trackedPet = entry;
        }
    }

    public static void clear() {
        trackedPet = null;
    }
}

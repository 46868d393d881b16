/*
 * Holds one pet's snapshot (identity, both names, block position, dimension label, and whether a
 * live scan saw it) and formats the text shown in the list rows.
 */
package com.example.petfinder;

import java.util.UUID;

public record PetEntry(
        UUID entityId,
        String displayName,
        String typeName,
        int x,
        int y,
        int z,
        String dimensionName,
        boolean loaded
) {
    public String primaryLine() {
        // The two names match when the pet has no custom name, so the type is shown only once,
        // e.g. "Wolf | X: 10 Y: 64 Z: -5 | Overworld".
        if (displayName.equals(typeName)) {
            return "%s | X: %d Y: %d Z: %d | %s".formatted(typeName, x, y, z, dimensionName);
        }

        return "%s | %s | X: %d Y: %d Z: %d | %s".formatted(displayName, typeName, x, y, z, dimensionName);
    }

    public PetEntry withLoaded(boolean loaded) {
        return new PetEntry(entityId, displayName, typeName, x, y, z, dimensionName, loaded);
    }

    /** Returns a human-readable distance from the given position, e.g. "238 blocks" or "1.2k blocks". */
    public String formattedDistance(int playerX, int playerY, int playerZ) {
        double dist = Math.sqrt(Math.pow(x - playerX, 2) + Math.pow(y - playerY, 2) + Math.pow(z - playerZ, 2));
        if (dist >= 1000) {
            return String.format("%.1fk blocks", dist / 1000.0);
        }
        return String.format("%.0f blocks", dist);
    }
}

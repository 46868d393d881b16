/*
 * Searches a singleplayer world's saved entity region files on a background thread for tameable
 * animals owned by the local player, and hands each region's finds to
 * PetScanner.seedFromRegionScan. startScan launches one worker that visits the Overworld, Nether
 * and End entity folders in that order. Each matching region file is opened and its 32x32 chunks
 * are read as NBT; every compound in a chunk is then walked recursively, so matching entity tags
 * nested anywhere are found. The SCANNING flag and scanThread are shared with callers: cancelScan
 * interrupts the worker, which checks for the interrupt before each dimension, file and chunk.
 */
package com.example.petfinder;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.storage.LevelResource;

public final class RegionScanner {
    /**
     * Region file names carry the region coordinates, which may be negative; for example,
     * r.-1.2.mca gives -1 and 2.
     */
    private static final Pattern REGION_FILE = Pattern.compile("r\\.(-?\\d+)\\.(-?\\d+)\\.mca");
    private static final AtomicBoolean SCANNING = new AtomicBoolean(false);
    private static volatile Thread scanThread;

    private RegionScanner() {
    }

    public static boolean isScanning() {
        return SCANNING.get();
    }

    public static void startScan(Minecraft client) {
        // Any running scan is interrupted first, so only the newest worker is recorded in
        // scanThread. Without an integrated server or a player, nothing starts and the flag stays
        // cleared.
        cancelScan();
        LocalPlayer player = client.player;
        MinecraftServer server = client.getSingleplayerServer();
        if (player == null || server == null) {
            return;
        }

        UUID owner = player.getUUID();
        Path worldRoot = resolveWorldRoot(client, server);
        // The flag is set before the thread starts, so isScanning reports true as soon as this
        // call returns.
        SCANNING.set(true);
        scanThread = new Thread(() -> {
            try {
                scanDimension(worldRoot, "dimensions/minecraft/overworld/entities", "Overworld", owner);
                scanDimension(worldRoot, "dimensions/minecraft/the_nether/entities", "Nether", owner);
                scanDimension(worldRoot, "dimensions/minecraft/the_end/entities", "End", owner);
            } finally {
                // The flag is cleared however the worker exits, including on exceptions, unless a
                // newer scan has replaced this worker.
                if (scanThread == Thread.currentThread()) {
                    SCANNING.set(false);
                }
            }
        }, "PetFinder-RegionScanner");
        // The thread is a daemon, so an unfinished scan does not keep the JVM alive on exit.
        scanThread.setDaemon(true);
        scanThread.start();
    }

    private static Path resolveWorldRoot(Minecraft client, MinecraftServer server) {
        // The result is the parent of the path given for LevelResource.ROOT, made absolute and
        // normalized, so that the dimension sub-paths resolve against the world folder.
        return server.getWorldPath(LevelResource.ROOT).getParent().toAbsolutePath().normalize();
    }

    public static void cancelScan() {
        // The field is read once, so the interrupt goes to the thread that was current at that
        // moment even if the field changes afterward.
        Thread thread = scanThread;
        if (thread != null) {
            thread.interrupt();
        }
        scanThread = null;
        SCANNING.set(false);
    }

    private static void scanDimension(Path worldRoot, String subPath, String dimensionName, UUID owner) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        Path regionDir = worldRoot.resolve(subPath);
        // A missing folder is skipped, and a listing failure is caught below; either way, the
        // remaining dimensions are still scanned.
        if (!regionDir.toFile().isDirectory()) {
            return;
        }

        try (Stream<Path> paths = Files.list(regionDir)) {
            // The filter keeps only region files; scanRegionFile matches the name again to read
            // its coordinates.
            paths.filter(path -> REGION_FILE.matcher(path.getFileName().toString()).matches())
                    .forEach(path -> scanRegionFile(path, regionDir, dimensionName, owner));
        } catch (IOException ignored) {
        }
    }

    private static void scanRegionFile(Path regionPath, Path regionDir, String dimensionName, UUID owner) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        Matcher matcher = REGION_FILE.matcher(regionPath.getFileName().toString());
        if (!matcher.matches()) {
            return;
        }

        // Chunk coordinates are region*32 plus the local offset, so r.-1.2.mca covers chunk x from
        // -32 to -1 and z from 64 to 95.
        int regionX = Integer.parseInt(matcher.group(1));
        int regionZ = Integer.parseInt(matcher.group(2));
        RegionStorageInfo info = new RegionStorageInfo("petfinder", dimensionKey(dimensionName), "entities");
        try (RegionFile regionFile = new RegionFile(info, regionPath, regionDir, true)) {
            // found collects one region's pets and is passed to PetScanner once per file that
            // opens, even when empty, and with partial results if an interrupt stops the loop. A
            // file that fails to open is never passed on.
            List<PetEntry> found = new ArrayList<>();
            for (int localX = 0; localX < 32 && !Thread.currentThread().isInterrupted(); localX++) {
                for (int localZ = 0; localZ < 32 && !Thread.currentThread().isInterrupted(); localZ++) {
                    ChunkPos chunkPos = new ChunkPos(regionX * 32 + localX, regionZ * 32 + localZ);
                    if (!regionFile.doesChunkExist(chunkPos)) {
                        continue;
                    }
                    readChunk(regionFile, chunkPos)
                            .ifPresent(chunk -> findOwnedPetsInTag(chunk, owner, dimensionName, found));
                }
            }
            PetScanner.seedFromRegionScan(found);
        } catch (IOException ignored) {
        }
    }

    private static Optional<CompoundTag> readChunk(RegionFile regionFile, ChunkPos chunkPos) {
        // A null stream or a read failure yields empty, so one bad chunk does not stop the rest of
        // the region. The unlimited heap accounter places no size cap on the tag.
        try (DataInputStream input = regionFile.getChunkDataInputStream(chunkPos)) {
            if (input == null) {
                return Optional.empty();
            }
            return Optional.ofNullable(NbtIo.read(input, NbtAccounter.unlimitedHeap()));
        } catch (IOException ignored) {
            return Optional.empty();
        }
    }

    private static ResourceKey<Level> dimensionKey(String dimensionName) {
        return switch (dimensionName) {
            case "Nether" -> Level.NETHER;
            case "End" -> Level.END;
            // Any name other than Nether or End maps to the Overworld key.
            default -> Level.OVERWORLD;
        };
    }

    private static void findOwnedPetsInTag(Tag tag, UUID owner, String dimensionName, List<PetEntry> found) {
        // Every compound is tested, not only top-level entities, and the walk continues into its
        // children, so riders and other nested entity tags are also checked. Primitive tags end
        // the recursion.
        if (tag instanceof CompoundTag compound) {
            maybeAddPet(compound, owner, dimensionName, found);
            for (Tag child : compound.values()) {
                findOwnedPetsInTag(child, owner, dimensionName, found);
            }
        } else if (tag instanceof ListTag list) {
            for (Tag child : list) {
                findOwnedPetsInTag(child, owner, dimensionName, found);
            }
        }
    }

    private static void maybeAddPet(CompoundTag entity, UUID owner, String dimensionName, List<PetEntry> found) {
        Optional<String> id = entity.getString("id");
        if (id.isEmpty() || !isLikelyTameable(id.get())) {
            return;
        }

        // The owner comes from the first of the three keys that holds a four-int array. If none
        // does, ownerId stays null and the equals test below rejects the entity.
        UUID ownerId = readUuid(entity, "Owner")
                .or(() -> readUuid(entity, "OwnerUUID"))
                .or(() -> readUuid(entity, "owner"))
                .orElse(null);
        if (!owner.equals(ownerId)) {
            return;
        }

        // Health excludes an entity only when the key is present and the value is 0 or less; a
        // missing key passes.
        if (entity.contains("Health") && entity.getFloatOr("Health", 1.0F) <= 0.0F) {
            return;
        }

        // A missing UUID is replaced by a random one, so such a pet gets a different id on every
        // scan.
        UUID entityId = readUuid(entity, "UUID").orElseGet(UUID::randomUUID);
        int[] pos = readBlockPos(entity).orElse(null);
        if (pos == null) {
            return;
        }

        String typeName = typeName(id.get());
        // A CustomName, when present, replaces the type name as the display name after cleaning.
        String displayName = entity.getString("CustomName")
                .map(RegionScanner::cleanCustomName)
                .orElse(typeName);
        found.add(new PetEntry(entityId, displayName, typeName, pos[0], pos[1], pos[2], dimensionName, false));
    }

    // UUIDs are stored as four ints, most significant first.
    private static Optional<UUID> readUuid(CompoundTag tag, String key) {
        return tag.getIntArray(key).flatMap(values -> {
            if (values.length != 4) {
                return Optional.empty();
            }
            // Masking the low int prevents sign extension: values[1]=-1 must fill only the lower
            // 32 bits, not overwrite the high word taken from values[0].
            long most = ((long) values[0] << 32) | (values[1] & 0xffffffffL);
            long least = ((long) values[2] << 32) | (values[3] & 0xffffffffL);
            return Optional.of(new UUID(most, least));
        });
    }

    private static Optional<int[]> readBlockPos(CompoundTag entity) {
        ListTag pos = entity.getListOrEmpty("Pos");
        // Coordinates are floored to block positions, so -0.3 becomes -1, not 0. A list shorter
        // than three gives no position, and the entity is dropped.
        if (pos.size() >= 3) {
            return Optional.of(new int[]{
                    (int) Math.floor(pos.getDoubleOr(0, 0.0D)),
                    (int) Math.floor(pos.getDoubleOr(1, 0.0D)),
                    (int) Math.floor(pos.getDoubleOr(2, 0.0D))
            });
        }
        return Optional.empty();
    }

    private static boolean isLikelyTameable(String id) {
        // Only the part after the first colon is compared, so the namespace is ignored and a bare
        // id also matches.
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        return switch (path) {
            case "wolf", "cat", "horse", "donkey", "mule", "llama", "trader_llama", "parrot", "camel" -> true;
            default -> false;
        };
    }

    private static String typeName(String id) {
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        // Each underscore-separated word gets an upper-case first letter, so trader_llama becomes
        // Trader Llama.
        String[] words = path.split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return builder.toString();
    }

    private static String cleanCustomName(String rawName) {
        // Escaped quotes are unescaped first. Then {"text":"Rex"} yields Rex, taken from between
        // the quotes after the text key, while a plain "Rex" simply has its quotes stripped. If
        // the text value is empty or has no closing quote, the stripping path is used instead.
        String cleaned = rawName.replace("\\\"", "\"");
        if (cleaned.contains("\"text\":\"")) {
            int start = cleaned.indexOf("\"text\":\"") + 8;
            int end = cleaned.indexOf('"', start);
            if (end > start) {
                return cleaned.substring(start, end);
            }
        }
        return cleaned.replace("\"", "");
    }
}

/*
 * Builds entity region files byte by byte, in the game's NBT and region formats, under the world's
 * dimensions/minecraft folders. It checks that joining scans them on the thread named by
 * Play.SCAN_THREAD for the player's own live pets. awaitScan waits for that thread before rows are
 * read. The second test holds the scan on a named pipe to see it in progress and then cancelled by
 * leaving.
 */
package com.example.petfinder;

import static com.example.petfinder.Play.GAME;
import static com.example.petfinder.Play.awaitScan;
import static com.example.petfinder.Play.frame;
import static com.example.petfinder.Play.join;
import static com.example.petfinder.Play.openMenu;
import static com.example.petfinder.Play.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegionScannerTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        GAME.disconnect();
    }

    private interface Entities {
        void write(DataOutputStream out) throws IOException;
    }

    /** An entity chunk as the game saves it, with a tag of each type that the scanner does not read. */
    private static byte[] chunk(int count, Entities entities) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A root compound with an empty name; each tag is its type id, its name and its payload (1
        // byte, 2 short, 3 int, 4 long, 7 byte array, 12 long array).
        out.writeByte(10);
        out.writeUTF("");
        out.writeByte(1);
        out.writeUTF("b");
        out.writeByte(1);
        out.writeByte(2);
        out.writeUTF("s");
        out.writeShort(2);
        out.writeByte(3);
        out.writeUTF("DataVersion");
        out.writeInt(4325);
        out.writeByte(4);
        out.writeUTF("l");
        out.writeLong(4L);
        out.writeByte(7);
        out.writeUTF("ba");
        out.writeInt(2);
        out.write(new byte[2]);
        out.writeByte(12);
        out.writeUTF("la");
        out.writeInt(1);
        out.writeLong(12L);
        // A list (9) of compounds (10) with its length, followed by that many compounds, each
        // closed by its own end tag.
        out.writeByte(9);
        out.writeUTF("Entities");
        out.writeByte(10);
        out.writeInt(count);
        entities.write(out);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    private static void entity(DataOutputStream out, String id, UUID owner, String name, float health, double x, double y, double z)
            throws IOException {
        // Each entity holds a string id, UUID and Owner as int arrays, Pos as a list of three
        // doubles (6), Health as a float (5) and an optional CustomName string; the final 0 closes
        // it.
        out.writeByte(8);
        out.writeUTF("id");
        out.writeUTF(id);
        uuid(out, "UUID", UUID.randomUUID());
        uuid(out, "Owner", owner);
        out.writeByte(9);
        out.writeUTF("Pos");
        out.writeByte(6);
        out.writeInt(3);
        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(z);
        out.writeByte(5);
        out.writeUTF("Health");
        out.writeFloat(health);
        if (name != null) {
            out.writeByte(8);
            out.writeUTF("CustomName");
            out.writeUTF(name);
        }
        out.writeByte(0);
    }

    private static void uuid(DataOutputStream out, String key, UUID uuid) throws IOException {
        out.writeByte(11);
        out.writeUTF(key);
        // An int array of four: the two longs give the same bytes as four big-endian ints, most
        // significant first.
        out.writeInt(4);
        out.writeLong(uuid.getMostSignificantBits());
        out.writeLong(uuid.getLeastSignificantBits());
    }

    /** A region file holding one chunk at the given index of its table, in sector 2. */
    private static Path region(Path file, int index, int compression, byte[] chunk) throws IOException {
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        // Compression 1 is gzip and 2 is zlib, which is the framing DeflaterOutputStream writes;
        // any other value writes the bytes raw, as 3 means in region files.
        try (OutputStream out = compression == 1 ? new GZIPOutputStream(compressed)
                : compression == 2 ? new DeflaterOutputStream(compressed) : compressed) {
            out.write(chunk);
        }
        byte[] data = compressed.toByteArray();
        // Sectors are 4096 bytes, and the 5 extra bytes are the length and the compression type.
        // For 300 bytes of data, (300 + 5 + 4095) / 4096 = 1 sector, giving a 12288-byte file.
        int sectors = (data.length + 5 + 4095) / 4096;
        ByteBuffer bytes = ByteBuffer.allocate((2 + sectors) * 4096);
        // The location entry holds the start sector in its top three bytes and the sector count in
        // its low byte; sector 2 follows the two header sectors.
        bytes.putInt(index * 4, 2 << 8 | sectors);
        bytes.position(8192);
        // The length counts the compression byte, hence the +1.
        bytes.putInt(data.length + 1).put((byte) compression).put(data);
        Files.createDirectories(file.getParent());
        return Files.write(file, bytes.array());
    }

    @Test
    void joiningFindsThePlayersPetsInTheSavedRegionFilesOfEachDimension() throws Exception {
        // The player exists before joining so that its UUID can be written as the owner.
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD));
        UUID me = player.getUUID();
        Path dimensions = world.resolve("dimensions/minecraft");
        // Only the wolf should be listed: the cat has another owner and the llama has zero health.
        Path overworld = region(dimensions.resolve("overworld/entities/r.0.0.mca"), 0, 1, chunk(3, out -> {
            entity(out, "minecraft:wolf", me, "{\"text\":\"Rex\"}", 20.0F, 10.7D, 64.0D, -3.2D);
            entity(out, "minecraft:cat", UUID.randomUUID(), null, 10.0F, 1.0D, 64.0D, 1.0D);
            entity(out, "minecraft:llama", me, null, 0.0F, 2.0D, 64.0D, 2.0D);
        }));
        // Index = x + z * 32 within the region, so 958 is chunk 30, 29 of r.-1.-1.
        region(dimensions.resolve("the_nether/entities/r.-1.-1.mca"), 30 + 29 * 32, 2,
                chunk(1, out -> entity(out, "minecraft:parrot", me, null, 6.0F, -20.5D, 70.0D, -40.1D)));
        region(dimensions.resolve("the_end/entities/r.0.0.mca"), 33, 3,
                chunk(1, out -> entity(out, "minecraft:donkey", me, null, 15.0F, 1.2D, 60.0D, 2.9D)));
        // 8200 bytes keeps the header but only 8 bytes of the chunk, and r.x.0.mca has an
        // unreadable name and content; both must be skipped without stopping the scan.
        Files.write(overworld.resolveSibling("r.1.0.mca"), Arrays.copyOf(Files.readAllBytes(overworld), 8200));
        Files.writeString(overworld.resolveSibling("r.x.0.mca"), "not a region file");

        GAME.join(player, new MinecraftServer(world));
        awaitScan();
        openMenu();
        // Positions round down, so 10.7 and -3.2 become 10 and -4, and -20.5 and -40.1 become -21
        // and -41; the JSON CustomName shows as its text, Rex.
        assertEquals(List.of(
                "Donkey | X: 1 Y: 60 Z: 2 | End",
                "Parrot | X: -21 Y: 70 Z: -41 | Nether",
                "Rex | Wolf | X: 10 Y: 64 Z: -4 | Overworld"), rows());
        // None of the three pets is a loaded entity, so all three rows say Unloaded.
        assertEquals(3, Collections.frequency(frame(), "Unloaded | Click to track"));
    }

    @Test
    void theScreenShowsScanningUntilLeavingCancelsTheScan() throws Exception {
        // A named pipe holds the scan at its first region file until the test lets it go.
        Path pipe = world.resolve("dimensions/minecraft/overworld/entities/r.0.0.mca");
        Files.createDirectories(pipe.getParent());
        // mkfifo must exist and succeed, and reading the pipe blocks until a writer opens it.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.toString()).start().waitFor());
        // Waits out any scan left from an earlier test so that the only scan thread is this one.
        awaitScan();
        join(new MinecraftServer(world), Level.OVERWORLD);
        openMenu();
        assertTrue(frame().contains("Scanning..."));

        GAME.disconnect();
        // isScanning turns false as soon as the world is left, while the thread is still blocked
        // on the pipe.
        assertFalse(RegionScanner.isScanning());
        // Opening the pipe for writing lets the blocked open go on, and closing it gives end of
        // file; the final awaitScan waits for the thread to end.
        new RandomAccessFile(pipe.toFile(), "rw").close();
        awaitScan();
    }
}

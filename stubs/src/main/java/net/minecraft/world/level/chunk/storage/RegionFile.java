// Stand-in for Minecraft's region file reader. The file starts with 1024 big-endian ints, one per chunk
// at (x & 31) + (z & 31) * 32: the 4 KiB sector offset shifted left 8, or'd with the sector count, 0 for no
// chunk. At a chunk's offset: its length (counting the next byte), the compression (1 gzip, 2 zlib,
// 3 none), then the data.
package net.minecraft.world.level.chunk.storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.world.level.ChunkPos;

public class RegionFile implements AutoCloseable {
    private static final int SECTOR_BYTES = 4096;
    private final Path path;
    private final ByteBuffer data;

    public RegionFile(RegionStorageInfo info, Path path, Path directory, boolean sync) throws IOException {
        this.path = path;
        this.data = ByteBuffer.wrap(Files.readAllBytes(path));
    }

    private int location(ChunkPos pos) {
        int index = ((pos.x() & 31) + (pos.z() & 31) * 32) * 4;
        return index + 4 <= data.limit() ? data.getInt(index) : 0;
    }

    public boolean doesChunkExist(ChunkPos pos) {
        return location(pos) != 0;
    }

    public DataInputStream getChunkDataInputStream(ChunkPos pos) throws IOException {
        int location = location(pos);
        if (location == 0) {
            return null;
        }
        int start = (location >>> 8) * SECTOR_BYTES;
        int length = start + 5 <= data.limit() ? data.getInt(start) : -1;
        if (length < 1 || start + 4 + length > data.limit()) {
            throw new EOFException("Chunk " + pos + " of " + path + " is cut short");
        }
        InputStream raw = new ByteArrayInputStream(data.array(), start + 5, length - 1);
        return new DataInputStream(switch (data.get(start + 4)) {
            case 1 -> new GZIPInputStream(raw);
            case 2 -> new InflaterInputStream(raw);
            case 3 -> raw;
            default -> throw new IOException("Unknown compression of chunk " + pos + " in " + path);
        });
    }

    @Override
    public void close() {
    }
}

// Stand-in for Minecraft's integrated server: the world folder and its Overworld, Nether and End.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dimension, new ServerLevel(dimension));
        }
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** The game runs the task on its server thread and waits; the stand-in has no server thread, so it runs here. */
    public void executeBlocking(Runnable task) {
        task.run();
    }

    /** The game gives the world folder with the resource's id appended, so ROOT is "<world>/.". */
    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id());
    }
}

// Stand-in for Minecraft 1.21.1: file and naming helpers.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {
    }

    /** Keeps the current file as the backup, then moves the latest file into its place. */
    public static void safeReplaceFile(Path current, Path latest, Path oldBackup) {
        try {
            if (Files.exists(current)) {
                Files.move(current, oldBackup, StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(latest, current, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static String makeDescriptionId(String type, ResourceLocation id) {
        return type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}

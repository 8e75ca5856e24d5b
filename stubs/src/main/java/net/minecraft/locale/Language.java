// Stand-in for Minecraft 1.21.1: English text read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() throws IOException, URISyntaxException {
        for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            List<Path> namespaces;
            try (Stream<Path> list = Files.list(Path.of(assets.toURI()))) {
                namespaces = list.toList();
            }
            for (Path namespace : namespaces) {
                Path file = namespace.resolve("lang/en_us.json");
                if (Files.isRegularFile(file)) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        }
    }

    /**
     * Built on the first call here, whereas Minecraft fills its instance as soon as the class
     * loads.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (IOException | URISyntaxException exception) {
                throw new UncheckedIOException(new IOException(exception));
            }
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }
}

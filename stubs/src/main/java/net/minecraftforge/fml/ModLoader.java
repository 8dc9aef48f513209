// Stand-in for Forge's loader: loads one mod from its jar or classes folder, with a mod bus and a Forge bus.
package net.minecraftforge.fml;

import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModLoader {
    public static final Bus MOD_BUS = new Bus(), FORGE_BUS = new Bus();

    public static class Bus {
        private final List<Method> listeners = new ArrayList<>();

        private void register(Class<?> subscriber) {
            for (Method method : subscriber.getDeclaredMethods()) {
                // Listeners run in the order getDeclaredMethods returns, which Java does not
                // specify, with none of the priorities Forge's bus sorts by.
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    listeners.add(method);
                }
            }
        }

        public void post(Event event) throws ReflectiveOperationException {
            for (Method listener : listeners) {
                if (listener.getParameterTypes()[0].isInstance(event)) {
                    listener.invoke(null, event);
                }
            }
        }
    }

    public static void load(Path mod, Path gameDirectory) throws Exception {
        Path root = Files.isDirectory(mod) ? mod : FileSystems.newFileSystem(mod).getPath("/");
        String modId;
        try (Reader modsToml = Files.newBufferedReader(root.resolve("META-INF/mods.toml"))) {
            List<Config> mods = new TomlParser().parse(modsToml).get("mods");
            modId = mods.get(0).get("modId");
        }

        ClassLoader classLoader = new URLClassLoader(new URL[] { mod.toUri().toURL() }, ModLoader.class.getClassLoader());
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                Class<?> type = Class.forName(name, false, classLoader);
                Mod modMark = type.getAnnotation(Mod.class);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (modMark != null && modMark.value().equals(modId)) {
                    modClass = type;
                }
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : FORGE_BUS).register(type);
                }
            }
        }
        modClass.getDeclaredConstructor().newInstance();

        for (Map.Entry<ModConfig.Type, ForgeConfigSpec> config : ModLoadingContext.get().configs.entrySet()) {
            Path file = gameDirectory.resolve("config/" + modId + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml");
            boolean absent = Files.notExists(file);
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig fileConfig = CommentedFileConfig.of(file)) {
                fileConfig.load();
                config.getValue().setConfig(fileConfig);
                if (absent) {
                    fileConfig.save();
                }
            }
            // Posts a plain ModConfigEvent holding no config, where Forge posts
            // ModConfigEvent.Loading carrying the loaded config.
            MOD_BUS.post(new ModConfigEvent());
        }
        MOD_BUS.post(new RegisterKeyMappingsEvent());
    }
}

// The stand-in's mod loader: reads META-INF/mods.toml, finds the @Mod class and the @Mod.EventBusSubscriber
// classes by reading class files with ASM (a mixin class must never be loaded), constructs the mod, registers
// the subscribers on the MOD or FORGE bus (the host is a client with an integrated server, so CLIENT-only ones
// too), loads the registered configs from config/<file>, then fires common and client setup.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Loader {
    private static final Logger LOGGER = LoggerFactory.getLogger("Loader");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** What the class files say: the mod ids of @Mod classes and the bus of each subscriber. */
    private static final Map<String, String> modClasses = new HashMap<>();
    private static final Map<String, String> subscribers = new HashMap<>();

    public static void load(Path gameDir) throws Exception {
        URL modsToml = ClassLoader.getSystemResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config mods;
        try (InputStream in = modsToml.openStream()) {
            mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Path modRoot = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(modRoot)) {
            files.filter(file -> file.toString().endsWith(".class")).forEach(Loader::scan);
        }

        standin.EventBus modBus = new standin.EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        for (Config mod : mods.<List<Config>>get("mods")) {
            String modId = mod.get("modId");
            String modClass = modClasses.entrySet().stream().filter(e -> e.getValue().equals(modId)).map(Map.Entry::getKey)
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
            LOGGER.info("Loading mod {} ({})", modId, modClass);
            Class.forName(modClass).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        }
        for (Map.Entry<String, String> subscriber : subscribers.entrySet()) {
            Class<?> type = Class.forName(subscriber.getKey());
            (subscriber.getValue().equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        context.getConfigs().forEach((file, spec) -> spec.load(gameDir.resolve("config").resolve(file)));
        // One Loading event covers all configs here; Forge fires one per config, carrying that
        // config, and loads SERVER configs only when a world starts.
        modBus.post(new ModConfigEvent.Loading());
        // Both setup events run here in turn on the calling thread; Forge dispatches them to mods
        // in parallel on worker threads, where main-thread work needs enqueueWork.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    private static void scan(Path classFile) {
        try {
            new ClassReader(Files.readAllBytes(classFile)).accept(new ClassVisitor(Opcodes.ASM9) {
                private String name;

                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    this.name = name.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(SUBSCRIBER)) subscribers.put(name, "FORGE");
                    if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if (descriptor.equals(MOD) && key.equals("value")) modClasses.put(name, (String) value);
                        }

                        @Override
                        public void visitEnum(String key, String enumDescriptor, String value) {
                            if (key.equals("bus")) subscribers.put(name, value);
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

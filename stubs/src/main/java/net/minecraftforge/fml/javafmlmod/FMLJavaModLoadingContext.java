// Stand-in for Forge's FMLJavaModLoadingContext: the mod's event bus and the configs it registers.
package net.minecraftforge.fml.javafmlmod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus;
    private final Map<String, ForgeConfigSpec> configs = new LinkedHashMap<>();

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public IEventBus getModEventBus() { return modEventBus; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // The type is ignored; in Forge it decides when and where the config is loaded.
        configs.put(fileName, spec);
    }

    public Map<String, ForgeConfigSpec> getConfigs() { return configs; }
}

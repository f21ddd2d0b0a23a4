/*
 * Mod entry point: its constructor wires up listeners and registers the RP config as a common
 * config stored in selrovan-rp.toml. Network packets are registered during common setup, the
 * instance listens on the Forge bus for server start, and a nested class handles client-only
 * setup.
 */
package org.selrovan;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.selrovan.network.PacketHandler;
import org.slf4j.Logger;

/**
 * SelroVan Roleplay Mod
 * Character management, immersive RP chat, and player interactions
 */
@Mod(Selrovan.MODID)
public class Selrovan {
    public static final String MODID = "selrovan";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The mod bus from this context receives lifecycle events such as common setup. The instance
     * is registered separately on the general Forge bus so that onServerStarting fires.
     */
    public Selrovan(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        
        modEventBus.addListener(this::commonSetup);

        // Register for Forge events
        MinecraftForge.EVENT_BUS.register(this);

        // Register RP config
        context.registerConfig(ModConfig.Type.COMMON, RPConfig.SPEC, "selrovan-rp.toml");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Runs during common setup, so packet registration happens on both client and server
        // distributions.
        PacketHandler.register();
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("SelroVan RP Mod - Server Starting");
    }

    /**
     * Limited to the client distribution, so this class and its client-only references are not
     * loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("SelroVan RP Mod - Client Setup");
            LOGGER.info("Player: {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }
    }
}

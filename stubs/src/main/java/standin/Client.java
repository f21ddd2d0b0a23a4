// The stand-in's local client: mirrors each server player of the local player's level (position, rotation,
// pose, sneaking, player vehicle) as vanilla tracking would, firing EntityJoinLevelEvent as each is added;
// draws frames and the open screen as text.
package standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Client {
    private static final int FULL_BRIGHT = 0xF000F0;
    public final Minecraft minecraft;
    private final PlayerRenderer renderer = new PlayerRenderer();
    private final Map<ServerPlayer, AbstractClientPlayer> copies = new IdentityHashMap<>();

    public Client(String name) {
        this.minecraft = new Minecraft(new User(name));
    }

    public void sync(Server server) {
        ServerPlayer local = server.m_6846_().getPlayerByName(minecraft.m_91094_().m_92546_());
        if (local == null) {
            minecraft.f_91073_ = null;
            minecraft.f_91074_ = null;
            return;
        }
        if (minecraft.f_91073_ == null || !minecraft.f_91073_.m_46472_().equals(local.m_9236_().m_46472_())) {
            minecraft.f_91073_ = new ClientLevel(local.m_9236_().m_46472_());
            copies.clear();
        }
        ClientLevel level = minecraft.f_91073_;
        // Every player of the level is mirrored whatever the distance, while vanilla shows only
        // players within tracking range.
        List<ServerPlayer> tracked = local.m_284548_().m_6907_();
        copies.keySet().removeIf(player -> {
            boolean gone = !tracked.contains(player);
            if (gone) level.removeEntity(copies.get(player));
            return gone;
        });
        for (ServerPlayer player : tracked) {
            AbstractClientPlayer copy = copies.get(player);
            if (copy == null) {
                copy = player == local
                        ? new LocalPlayer(level, player.getGameProfile(), new ClientPacketListener(command -> server.runCommand(local, command)))
                        : new AbstractClientPlayer(level, player.getGameProfile());
                // Cancelling the event does not stop the add here; in Forge a cancelled
                // EntityJoinLevelEvent keeps the entity out of the client level.
                MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(copy, level));
                level.addEntity(copy);
                copies.put(player, copy);
            }
            if (copy instanceof LocalPlayer localCopy) minecraft.f_91074_ = localCopy;
            copy.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            copy.setRot(player.m_146908_(), player.m_146909_());
            copy.f_20883_ = player.f_20883_;
            copy.f_19797_ = player.f_19797_;
            copy.m_20124_(player.getPose());
            copy.setShiftKeyDown(player.m_6144_());
        }
        for (ServerPlayer player : tracked) {
            Entity copy = copies.get(player);
            Entity vehicle = player.m_20202_() instanceof ServerPlayer carrier ? copies.get(carrier) : null;
            if (vehicle == null) copy.m_8127_();
            else if (copy.m_20202_() != vehicle) copy.m_7998_(vehicle, true);
        }
    }

    public void tick(Server server) {
        sync(server);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: for each player, the model reset, RenderPlayerEvent.Pre, setupRotations, setupAnim, RenderPlayerEvent.Post. */
    public List<String> render() {
        List<String> lines = new ArrayList<>();
        if (minecraft.f_91073_ == null) return List.of("no level");
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        for (AbstractClientPlayer player : minecraft.f_91073_.m_6907_()) {
            model.root().resetPose();
            PoseStack poseStack = new PoseStack();
            MultiBufferSource buffers = new MultiBufferSource();
            if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, renderer, poseStack, buffers, FULL_BRIGHT))) continue;
            poseStack.m_85836_();
            float ageInTicks = player.f_19797_;
            // A partial tick of zero and no limb swing are passed, so the walking animation never
            // shows; vanilla passes the frame's partial tick and walk animation values.
            renderer.setupRotations(player, poseStack, ageInTicks, player.f_20883_, 0.0F);
            model.setupAnim(player, 0.0F, 0.0F, ageInTicks, player.m_146908_() - player.f_20883_, player.m_146909_());
            // Only setupRotations has moved the pose at this point; vanilla also flips it, scales
            // it by 0.9375 and shifts it down by 1.501 before the model draws.
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            Vector3f angles = pose.getEulerAnglesXYZ(new Vector3f());
            Vector3f offset = pose.getTranslation(new Vector3f());
            lines.add(String.format("%s %s turned (%.1f, %.1f, %.1f) moved (%.2f, %.2f, %.2f)", player.getGameProfile().getName(),
                    player.getPose(), Math.toDegrees(angles.x), Math.toDegrees(angles.y), Math.toDegrees(angles.z), offset.x, offset.y, offset.z));
            StringBuilder parts = new StringBuilder(" ");
            for (String name : PlayerModel.PARTS) {
                ModelPart part = model.root().m_171324_(name);
                parts.append(String.format(" %s(%.2f, %.2f, %.2f)", name, part.f_104203_, part.f_104204_, part.f_104205_));
            }
            lines.add(parts.toString());
            poseStack.m_85849_();
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, renderer, poseStack, buffers, FULL_BRIGHT));
            buffers.drawn.forEach(text -> lines.add("  draws " + text));
        }
        return lines;
    }

    public List<String> screen() {
        Screen screen = minecraft.screen;
        if (screen == null) return List.of("no screen");
        List<String> lines = new ArrayList<>();
        lines.add("screen: " + screen.getTitle().getString());
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        graphics.drawn.forEach(text -> lines.add("  text " + text));
        for (AbstractWidget widget : screen.getWidgets()) {
            lines.add(widget instanceof EditBox box ? "  field " + widget.getLabel() + ": " + box.m_94155_() : "  button [" + widget.getLabel() + "]");
        }
        return lines;
    }

    public void click(String label) {
        widget(label, Button.class).onPress();
    }

    public void type(String label, String text) {
        widget(label, EditBox.class).m_94144_(text);
    }

    private <T extends AbstractWidget> T widget(String label, Class<T> type) {
        if (minecraft.screen == null) throw new IllegalArgumentException("No screen is open");
        return minecraft.screen.getWidgets().stream().filter(type::isInstance).map(type::cast)
                .filter(widget -> widget.getLabel().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No " + type.getSimpleName() + " labelled " + label));
    }
}

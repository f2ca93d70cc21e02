// Stand-in for Minecraft's SubmitNodeCollector: keeps each custom-geometry submission with the vertices its callback gave, as x y z u v.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    public final List<Submission> submitted = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer geometry) {
        List<float[]> vertices = new ArrayList<>();
        geometry.render(poseStack.last(), new VertexConsumer() {
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                vertices.add(new float[] {x, y, z, 0, 0});
                return this;
            }

            public VertexConsumer setUv(float u, float v) {
                vertices.get(vertices.size() - 1)[3] = u;
                vertices.get(vertices.size() - 1)[4] = v;
                return this;
            }

            // Color, overlay, light and normal are discarded, so a submission holds only position
            // and UV. The pose is passed on but never applied to the coordinates.
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            public VertexConsumer setOverlay(int overlay) {
                return this;
            }

            public VertexConsumer setLight(int light) {
                return this;
            }

            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        });
        submitted.add(new Submission(renderType, vertices));
    }

    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertices);
    }

    public record Submission(RenderType renderType, List<float[]> vertices) {
    }
}

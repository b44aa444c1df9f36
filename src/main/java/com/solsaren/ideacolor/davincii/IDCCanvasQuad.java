package com.solsaren.ideacolor.davincii;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The textured quad the canvas renderer draws each frame: the colour-mask code of each palette
 * slot, the shader text, the quad's vertex buffer and draw call, and the same per-pixel colouring
 * on the CPU (used when a painting is saved).
 * The quad covers the whole atlas and is placed with the mapping that
 * IDCGLCanvasSurfaceView.transformPointInCanvasViewToAtlas inverts for touches.
 */
class IDCCanvasQuad
{
    /** Number of palette slots a colour mask can tell apart. */
    static final int NUMBER_OF_SLOTS = 5;

    /**
     * Colour-mask code of each palette slot: opaque and far apart, so that they survive PNG files
     * and premultiplied bitmaps exactly. The template colour-mask drawables use the same colours.
     */
    private static final int[] COLOR_MASK_CODES = {
            0xFFFF0000,     // slot 0: red
            0xFF00FF00,     // slot 1: green
            0xFF0000FF,     // slot 2: blue
            0xFFFFFF00,     // slot 3: yellow
            0xFFFF00FF      // slot 4: magenta
    };

    /** Repeats of the normal (loft) texture across the atlas. */
    static final float NORMAL_REPEAT = 4.0f;

    /**
     * The colour-mask code of a palette slot; past the fifth slot there is none and the pixel stays
     * unpainted (transparent).
     */
    static int getColorMaskAtIndex(int index)
    {
        // Covers the -1 that slotOfMaskColor gives for an unpainted pixel, which maps to
        // transparent.
        if (index < 0 || index >= NUMBER_OF_SLOTS)
            return Color.TRANSPARENT;
        return COLOR_MASK_CODES[index];
    }

    /**
     * The slot a colour-mask pixel belongs to: -1 for an unpainted (mostly transparent) pixel,
     * otherwise the slot whose code is nearest.
     */
    static int slotOfMaskColor(int color)
    {
        // Alpha below 128 counts as unpainted, matching the shader's mask.a > 0.5.
        if (Color.alpha(color) < 128)
            return -1;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < NUMBER_OF_SLOTS; i++)
        {
            int code = COLOR_MASK_CODES[i];
            int dr = Color.red(code) - Color.red(color);
            int dg = Color.green(code) - Color.green(color);
            int db = Color.blue(code) - Color.blue(color);
            // The squared distance is at most 3 * 255² = 195075, far from int overflow. Comparing
            // squares picks the same slot as comparing distances.
            int distance = dr * dr + dg * dg + db * db;
            // Strict less-than means a tie keeps the lower slot.
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = i;
            }
        }
        // Every opaque enough pixel gets a slot, however far it is from all codes.
        return best;
    }

    // ---- Shaders -------------------------------------------------------------------------------

    /**
     * aPosition is a point of the atlas, normalised by the atlas width (0..1 on both axes, y down);
     * it is placed on screen by zoom and pan exactly as the view maps touches back to the atlas.
     */
    static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "uniform float uZoom;\n" +
            "uniform vec2 uOffset;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    vTexCoord = aPosition;\n" +
            "    gl_Position = vec4(2.0 * uZoom * (aPosition.x - 0.5) + 2.0 * uOffset.x,\n" +
            "                       2.0 * uZoom * (0.5 - aPosition.y) - 2.0 * uOffset.y, 0.0, 1.0);\n" +
            "}\n";

    /**
     * Keep in step with shadePixel, which does the same on the CPU.
     */
    static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uSource;\n" +
            "uniform sampler2D uColorMask;\n" +
            "uniform sampler2D uSelection;\n" +
            "uniform sampler2D uNormal;\n" +
            "uniform vec3 uMaskCode[5];\n" +
            "uniform vec3 uAreaColor[5];\n" +
            "uniform float uBrightness[5];\n" +
            "uniform float uNormalFactor[5];\n" +
            "uniform vec3 uSelectionColor;\n" +
            "uniform float uSelectionThreshold;\n" +
            "uniform float uNormalRepeat;\n" +
            "vec3 paint(vec3 src, vec3 colour, float brightness, float normalFactor) {\n" +
            "    // soft light of the paint colour with the source's luminance: the colour itself on\n" +
            "    // mid grey, lighter where the picture is lit, darker in its shadows\n" +
            "    float luma = dot(src, vec3(0.299, 0.587, 0.114));\n" +
            "    vec3 c = luma < 0.5 ? 2.0 * colour * luma + colour * colour * (1.0 - 2.0 * luma)\n" +
            "                        : 2.0 * colour * (1.0 - luma) + sqrt(colour) * (2.0 * luma - 1.0);\n" +
            "    float n = texture2D(uNormal, vTexCoord * uNormalRepeat).r;\n" +
            "    c = clamp(c * (1.0 + normalFactor * (n - 0.5) * 0.4), 0.0, 1.0);\n" +
            "    float b = clamp(brightness / 100.0, -1.0, 1.0) * 0.6;\n" +
            "    if (b > 0.0) c = c + (1.0 - c) * b; else c = c * (1.0 + b);\n" +
            "    return c;\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 src = texture2D(uSource, vTexCoord);\n" +
            "    vec4 mask = texture2D(uColorMask, vTexCoord);\n" +
            "    vec3 result = src.rgb;\n" +
            "    if (mask.a > 0.5) {\n" +
            "        for (int i = 0; i < 5; i++) {\n" +
            "            if (distance(mask.rgb, uMaskCode[i]) < 0.1)\n" +
            "                result = paint(src.rgb, uAreaColor[i], uBrightness[i], uNormalFactor[i]);\n" +
            "        }\n" +
            "    }\n" +
            "    if (uSelectionThreshold > 0.0) {\n" +
            "        vec4 sel = texture2D(uSelection, vTexCoord);\n" +
            "        if (sel.g < 0.998 && sel.g * 255.0 <= uSelectionThreshold + 0.5) {\n" +
            "            // pen, roller pen and wand leave blue in the selection, the erasers do not\n" +
            "            result = sel.b > 0.5 ? paint(src.rgb, uSelectionColor, 0.0, 0.0) : src.rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(result, src.a);\n" +
            "}\n";

    /**
     * CPU twin of the fragment shader's paint(): the source pixel recoloured with an area colour,
     * its normal texel weighted by the slot's factor, and the slot's brightness (-101..100, 0 =
     * unchanged).
     */
    static int shadePixel(int source, int areaColor, float brightness, float normalFactor, int normalTexel)
    {
        // Rec. 601 luma scaled to 0..1. Example: grey 128 gives 128 / 255 ≈ 0.502.
        float luma = (0.299f * Color.red(source) + 0.587f * Color.green(source) + 0.114f * Color.blue(source)) / 255f;
        // A red value of 128 is almost flat. With factor 1 a texel moves the colour by up to ±20%:
        // 255 gives 1 + 0.5 * 0.4 = 1.2.
        float normal = 1.0f + normalFactor * (Color.red(normalTexel) / 255f - 0.5f) * 0.4f;
        // Brightness is clamped to ±100, so b lies in -0.6..0.6. The lowest bar value, -101, gives
        // the same -0.6 as -100.
        float b = Math.max(-1f, Math.min(1f, brightness / 100f)) * 0.6f;
        float[] c = {Color.red(areaColor) / 255f, Color.green(areaColor) / 255f, Color.blue(areaColor) / 255f};
        for (int i = 0; i < 3; i++)
        {
            // On mid grey (luma 0.5) both branches give the paint colour itself: 2c * 0.5 + c² * 0
            // = c.
            float soft = luma < 0.5f ? 2 * c[i] * luma + c[i] * c[i] * (1 - 2 * luma)
                    : 2 * c[i] * (1 - luma) + (float) Math.sqrt(c[i]) * (2 * luma - 1);
            // Clamped to 0..1 after the loft factor, as in the shader.
            float v = clamp01(clamp01(soft) * normal);
            // A positive b moves towards white, a negative one scales towards black. Example: v =
            // 0.5 gives 0.8 at b = 0.6 and 0.2 at b = -0.6.
            c[i] = b > 0 ? v + (1 - v) * b : v * (1 + b);
        }
        // Alpha is kept from the source, as gl_FragColor keeps src.a.
        return Color.argb(Color.alpha(source), Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
    }

    private static float clamp01(float v)
    {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    // ---- GL side (GL thread only) ----------------------------------------------------------------

    private IDCGLShaderProgram mProgram;
    private FloatBuffer mVertices;

    private int mPositionHandle;
    private int mZoomHandle;
    private int mOffsetHandle;
    private int mSourceHandle;
    private int mColorMaskHandle;
    private int mSelectionHandle;
    private int mNormalHandle;
    private int mMaskCodeHandle;
    private int mAreaColorHandle;
    private int mBrightnessHandle;
    private int mNormalFactorHandle;
    private int mSelectionColorHandle;
    private int mSelectionThresholdHandle;
    private int mNormalRepeatHandle;

    /**
     * Builds the program and the vertex buffer; needs a current GL context and is repeated after
     * the context is lost.
     */
    void setup()
    {
        // Needs a current GL context; the handles below belong to this program only.
        mProgram = IDCGLShaderProgram.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int program = mProgram.getProgramHandle();

        // two triangles covering the atlas, in atlas-normalised coordinates
        float[] quad = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};
        // Four bytes per float. The buffer is direct and in native order because GL reads it as a
        // client-side vertex array.
        mVertices = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put, so GL reads from the first vertex.
        mVertices.put(quad).position(0);

        mPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mZoomHandle = GLES20.glGetUniformLocation(program, "uZoom");
        mOffsetHandle = GLES20.glGetUniformLocation(program, "uOffset");
        mSourceHandle = GLES20.glGetUniformLocation(program, "uSource");
        mColorMaskHandle = GLES20.glGetUniformLocation(program, "uColorMask");
        mSelectionHandle = GLES20.glGetUniformLocation(program, "uSelection");
        mNormalHandle = GLES20.glGetUniformLocation(program, "uNormal");
        mMaskCodeHandle = GLES20.glGetUniformLocation(program, "uMaskCode");
        mAreaColorHandle = GLES20.glGetUniformLocation(program, "uAreaColor");
        mBrightnessHandle = GLES20.glGetUniformLocation(program, "uBrightness");
        mNormalFactorHandle = GLES20.glGetUniformLocation(program, "uNormalFactor");
        mSelectionColorHandle = GLES20.glGetUniformLocation(program, "uSelectionColor");
        mSelectionThresholdHandle = GLES20.glGetUniformLocation(program, "uSelectionThreshold");
        mNormalRepeatHandle = GLES20.glGetUniformLocation(program, "uNormalRepeat");
    }

    /**
     * Draws the atlas with the given textures (source, colour mask, selection, normal), zoom, pan
     * and slot parameters. selectionThreshold is in selection channel units; 0 or less hides the
     * selection preview.
     */
    void draw(int[] textures, float zoom, float offsetX, float offsetY,
              int[] areaColors, float[] brightness, float[] normalFactors,
              int selectionColor, float selectionThreshold)
    {
        GLES20.glUseProgram(mProgram.getProgramHandle());

        // The order of the sampler handles must match textures[]: source, colour mask, selection,
        // normal. Entry i is bound to texture unit i.
        int[] samplers = {mSourceHandle, mColorMaskHandle, mSelectionHandle, mNormalHandle};
        for (int i = 0; i < 4; i++)
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(samplers[i], i);
        }

        // The shader takes these as vec3 arrays: three floats per slot, alpha dropped.
        float[] codes = new float[NUMBER_OF_SLOTS * 3];
        float[] colors = new float[NUMBER_OF_SLOTS * 3];
        for (int i = 0; i < NUMBER_OF_SLOTS; i++)
        {
            putRGB(codes, i, COLOR_MASK_CODES[i]);
            putRGB(colors, i, areaColors[i]);
        }
        float[] selection = new float[3];
        putRGB(selection, 0, selectionColor);

        // Vertex mapping example: at zoom 1 and no pan, atlas (0, 0) lands at clip (-1, 1), top
        // left, and (1, 1) at (1, -1). The y axis is flipped because the atlas runs down and clip
        // space runs up.
        GLES20.glUniform1f(mZoomHandle, zoom);
        GLES20.glUniform2f(mOffsetHandle, offsetX, offsetY);
        // The count of 5 must equal the shader's array sizes. areaColors, brightness and
        // normalFactors each need at least 5 entries.
        GLES20.glUniform3fv(mMaskCodeHandle, NUMBER_OF_SLOTS, codes, 0);
        GLES20.glUniform3fv(mAreaColorHandle, NUMBER_OF_SLOTS, colors, 0);
        GLES20.glUniform1fv(mBrightnessHandle, NUMBER_OF_SLOTS, brightness, 0);
        GLES20.glUniform1fv(mNormalFactorHandle, NUMBER_OF_SLOTS, normalFactors, 0);
        GLES20.glUniform3fv(mSelectionColorHandle, 1, selection, 0);
        // Channel units 0..255. The shader compares green * 255 with threshold + 0.5 and skips
        // green 255, the cleared value, as isSelected does.
        GLES20.glUniform1f(mSelectionThresholdHandle, selectionThreshold);
        GLES20.glUniform1f(mNormalRepeatHandle, NORMAL_REPEAT);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        // The strip order (0,0), (0,1), (1,0), (1,1) makes two triangles that cover the whole
        // atlas.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so the attribute array stays enabled only for this draw call.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    private static void putRGB(float[] target, int index, int color)
    {
        target[index * 3] = Color.red(color) / 255f;
        target[index * 3 + 1] = Color.green(color) / 255f;
        target[index * 3 + 2] = Color.blue(color) / 255f;
    }
}

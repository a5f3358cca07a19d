/*
 * Declares the module's Meteor settings in three GUI groups and exposes plain getters over them.
 * Color toggles form an array indexed by dye number, and enabledColors copies them into the flag
 * array that CarpetIndex.snapshotMissing expects. Settings whose change alters which tracers exist
 * call the replaceable onRenderInvalidate hook. Two boolean settings act as one-shot buttons that
 * rewrite every color toggle at once.
 */
package dev.tracer.settings;

import dev.tracer.util.CarpetColors;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * All module settings live here, grouped for the GUI:
 *   - sgColors: a toggle per carpet color, bulk show/hide buttons, auto/custom color
 *   - sgRendering: distance, line width, opacity, tracer cap, depth test
 *   - sgAdvanced: performance budget
 */
public class CarpetTracerSettings {

    private final SettingGroup sgColors;
    private final SettingGroup sgRendering;
    private final SettingGroup sgAdvanced;

    // --- Color toggles (one per carpet color) ---
    public final Setting<Boolean>[] colorToggles;
    public Setting<Boolean> showAllColors;   // button: turn every color tracer ON
    public Setting<Boolean> hideAllColors;   // button: turn every color tracer OFF

    // --- Rendering ---
    public final Setting<Boolean> autoColors;
    public final Setting<SettingColor> customColor;
    public final Setting<Integer> distance;   // max XZ distance to draw, in blocks
    public final Setting<Double> lineWidth;   // line thickness
    public final Setting<Integer> opacity;    // 0..255
    public final Setting<Integer> maxTracers; // safety cap
    public final Setting<Boolean> depthTest;

    // --- Performance ---
    public final Setting<Integer> verifyPerTick; // ghost blocks verified in-world per tick

    /** Hook set by the module so GUI edits force an immediate tracer refresh. */
    public Runnable onRenderInvalidate = () -> {};

    /**
     * Needed because the array of generic Setting<Boolean> is created with a raw type.
     */
    @SuppressWarnings("unchecked")
    public CarpetTracerSettings(Module module) {
        sgColors = module.settings.createGroup("Couleurs");
        sgRendering = module.settings.createGroup("Rendu");
        sgAdvanced = module.settings.createGroup("Performance");

        // There is one toggle per dye, so colorToggles[d] answers for dye d, and colorEnabled,
        // enabledColors and the snapshot flag array all share that indexing.
        colorToggles = new Setting[CarpetColors.count()];
        for (int i = 0; i < colorToggles.length; i++) {
            // Every toggle defaults to on and runs onRenderInvalidate when changed. The lambda
            // reads the field when it fires, so a hook assigned after construction is the one
            // called.
            colorToggles[i] = sgColors.add(new BoolSetting.Builder()
                .name("couleur-" + CarpetColors.NAMES[i].toLowerCase())
                .description("Afficher les tracers vers les tapis " + CarpetColors.NAMES[i] + ".")
                .defaultValue(true)
                .onChanged(v -> onRenderInvalidate.run())
                .build()
            );
        }

        // Button-style bulk toggles: when set ON they flip every color toggle and
        // immediately reset themselves OFF, acting as one-shot actions.
        showAllColors = sgColors.add(new BoolSetting.Builder()
            .name("afficher-toutes-les-couleurs")
            .description("Bouton : active tous les tracers de couleur (se remet automatiquement sur off).")
            .defaultValue(false)
            .onChanged(value -> {
                // The set calls fire each toggle's own listener, so the hook runs once per color.
                // The following set(false) re-enters this listener with false, which this check
                // ignores, leaving the button off again.
                if (value) {
                    for (Setting<Boolean> s : colorToggles) s.set(true);
                    showAllColors.set(false);
                }
            })
            .build()
        );

        hideAllColors = sgColors.add(new BoolSetting.Builder()
            .name("masquer-toutes-les-couleurs")
            .description("Bouton : désactive tous les tracers de couleur (se remet automatiquement sur off).")
            .defaultValue(false)
            .onChanged(value -> {
                // Mirrors the show-all button: it clears every toggle, then resets itself to off
                // the same way.
                if (value) {
                    for (Setting<Boolean> s : colorToggles) s.set(false);
                    hideAllColors.set(false);
                }
            })
            .build()
        );

        autoColors = sgColors.add(new BoolSetting.Builder()
            .name("couleurs-automatiques")
            .description("Chaque tracer prend la couleur de son tapis.")
            .defaultValue(true)
            .onChanged(v -> onRenderInvalidate.run())
            .build()
        );

        // Shown in the GUI only while automatic colors are off, the only case in which the
        // renderer uses it. Its alpha plays no part, since tracer alpha comes from opacity.
        customColor = sgColors.add(new ColorSetting.Builder()
            .name("couleur-personnalisee")
            .description("Couleur unique des tracers quand les couleurs automatiques sont désactivées.")
            .defaultValue(new SettingColor(255, 255, 255, 200))
            .visible(() -> !autoColors.get())
            .onChanged(v -> onRenderInvalidate.run())
            .build()
        );

        // Bounded to 8..1024 blocks, so its square (at most 1,048,576) fits the int radiusSq taken
        // by CarpetIndex.snapshotMissing.
        distance = sgRendering.add(new IntSetting.Builder()
            .name("distance-max")
            .description("Distance horizontale (XZ) maximale des tapis tracés, en blocs.")
            .defaultValue(128)
            .min(8).max(1024).sliderMax(512)
            .onChanged(v -> onRenderInvalidate.run())
            .build()
        );

        // Has no change listener because the renderer reads this value every frame, rounding it to
        // between 1 and 8 drawn lines.
        lineWidth = sgRendering.add(new DoubleSetting.Builder()
            .name("epaisseur-ligne")
            .description("Épaisseur des lignes des tracers.")
            .defaultValue(1.0)
            .min(0.5).max(8.0).sliderMin(0.5).sliderMax(8.0)
            .build()
        );

        opacity = sgRendering.add(new IntSetting.Builder()
            .name("opacite")
            .description("Opacité des tracers (0 = invisible, 255 = opaque).")
            .defaultValue(180)
            .min(0).max(255).sliderMax(255)
            .onChanged(v -> onRenderInvalidate.run())
            .build()
        );

        maxTracers = sgRendering.add(new IntSetting.Builder()
            .name("max-tracers")
            .description("Nombre maximal de tracers dessinés par frame (protection performances).")
            .defaultValue(5000)
            .min(100).max(20000).sliderMax(20000)
            .onChanged(v -> onRenderInvalidate.run())
            .build()
        );

        // Also has no listener, because the renderer picks the depth-tested or plain renderer anew
        // each frame.
        depthTest = sgRendering.add(new BoolSetting.Builder()
            .name("respecter-profondeur")
            .description("Les blocs occultent les tracers. Sinon ils traversent tout (comme les Tracers de Meteor).")
            .defaultValue(false)
            .build()
        );

        verifyPerTick = sgAdvanced.add(new IntSetting.Builder()
            .name("verification-par-tic")
            .description("Nombre de blocs fantômes vérifiés dans le monde à chaque tic (avancé).")
            .defaultValue(2048)
            .min(128).max(32768).sliderMax(16384)
            .build()
        );
    }

    /**
     * The dye must lie in 0..CarpetColors.count()-1, otherwise the array access throws.
     */
    public boolean colorEnabled(int dye) {
        return colorToggles[dye].get();
    }

    /**
     * Builds a new array on every call, a snapshot of the toggles at that moment that later GUI
     * edits do not change.
     */
    public boolean[] enabledColors() {
        boolean[] out = new boolean[CarpetColors.count()];
        for (int i = 0; i < out.length; i++) out[i] = colorToggles[i].get();
        return out;
    }

    public int maxDistance() { return distance.get(); }

    public double lineWidth() { return lineWidth.get(); }

    public int opacity() { return opacity.get(); }

    public boolean autoColors() { return autoColors.get(); }

    public SettingColor customColor() { return customColor.get(); }

    public boolean depthTest() { return depthTest.get(); }

    public int maxTracers() { return maxTracers.get(); }

    public int verifyPerTick() { return verifyPerTick.get(); }
}

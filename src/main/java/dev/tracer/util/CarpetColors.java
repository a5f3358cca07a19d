/*
 * Maps wool carpet blocks to their dye number and gives each dye a name and an RGB color. Dye
 * numbers follow Minecraft's DyeColor ids, so every per-dye array in the addon shares one indexing.
 */
package dev.tracer.util;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WoolCarpetBlock;

/** Teintes des tapis, dans l'ordre des identifiants de DyeColor. */
public final class CarpetColors {
    private CarpetColors() {}

    /** Noms français des teintes, sans espace : ils servent aussi à former les noms des réglages. */
    public static final String[] NAMES = {
        "blanc", "orange", "magenta", "bleu-clair", "jaune", "vert-clair", "rose", "gris",
        "gris-clair", "cyan", "violet", "bleu", "marron", "vert", "rouge", "noir"
    };

    /** Couleur 0xRRGGBB de chaque teinte. */
    private static final int[] RGB = {
        0xF9FFFE, 0xF9801D, 0xC74EBD, 0x3AB3DA, 0xFED83D, 0x80C71F, 0xF38BAA, 0x474F52,
        0x9D9D97, 0x169C9C, 0x8932B8, 0x3C44AA, 0x835432, 0x5E7C16, 0xB02E26, 0x1D1D21
    };

    public static int count() {
        return NAMES.length;
    }

    /** Dye id of a wool carpet block, or -1 for any other block. */
    public static int dyeOf(Block block) {
        return block instanceof WoolCarpetBlock carpet ? carpet.getColor().getId() : -1;
    }

    public static int rgb(int dye) {
        return RGB[dye];
    }
}

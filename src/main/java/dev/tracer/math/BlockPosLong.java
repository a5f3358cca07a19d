/*
 * Packs block coordinates into one long and chunk coordinates into another, and unpacks them
 * again, using 21-bit two's-complement fields that are recovered by sign extension.
 */
package dev.tracer.math;

/**
 * Encodage / décodage empaqueté de coordonnées entières en long, sans allocation.
 *
 * Chaque axe utilise 21 bits ; le bit de poids fort du long reste inutilisé.
 * Plage : -1 048 576 à 1 048 575 sur chaque axe.
 */
public final class BlockPosLong {
    private BlockPosLong() {}

    /**
     * Masking keeps the low 21 bits, so values outside the documented range wrap into it: 1 048
     * 576 packs the same as -1 048 576.
     */
    private static final long MASK_21 = 0x1FFFFFL;

    /**
     * Empaquette les coordonnées X, Y, Z de bloc en un seul long.
     * x occupe les bits 42-62, y les bits 21-41, z les bits 0-20.
     */
    public static long pack(int x, int y, int z) {
        // For example, pack(-1, 0, 5) puts 0x1FFFFF in bits 42-62, zero in the y field and 5 in
        // bits 0-20, and x then reads back as -1.
        return ((x & MASK_21) << 42)
             | ((y & MASK_21) << 21)
             | (z & MASK_21);
    }

    /** Extrait le X (avec extension de signe) d'une clé empaquetée. */
    public static int x(long key) {
        return signExtend((int) ((key >>> 42) & MASK_21));
    }

    /** Extrait le Y (avec extension de signe) d'une clé empaquetée. */
    public static int y(long key) {
        return signExtend((int) ((key >>> 21) & MASK_21));
    }

    /** Extrait le Z (avec extension de signe) d'une clé empaquetée. */
    public static int z(long key) {
        return signExtend((int) (key & MASK_21));
    }

    /**
     * Empaquette une position de chunk (cx, cz en unités de chunk) en un long.
     * cx occupe les bits 32-52, cz les bits 0-20.
     */
    public static long packChunk(int cx, int cz) {
        // Chunk keys use a different layout from block keys, so the two kinds of key must not be
        // mixed.
        return ((cx & MASK_21) << 32) | (cz & MASK_21);
    }

    /** Extrait le X de chunk (avec extension de signe) d'une clé empaquetée de chunk. */
    public static int chunkX(long chunkKey) {
        return signExtend((int) ((chunkKey >>> 32) & MASK_21));
    }

    /** Extrait le Z de chunk (avec extension de signe) d'une clé empaquetée de chunk. */
    public static int chunkZ(long chunkKey) {
        return signExtend((int) (chunkKey & MASK_21));
    }

    private static int signExtend(int v) {
        // Shifting left by 11 moves the field's top bit into the int sign bit, and the arithmetic
        // right shift copies it back down: 0x1FFFFF becomes -1, while 0x0FFFFF stays 1 048 575.
        return (v << 11) >> 11;
    }
}

/* Stand-in for Minecraft's wool carpet block, of one dye. */
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

public class WoolCarpetBlock extends Block {
    private final DyeColor color;

    public WoolCarpetBlock(DyeColor color) {
        this.color = color;
    }

    public DyeColor getColor() {
        return color;
    }
}

/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.item;

import net.minecraft.core.block.Blocks;
import net.minecraft.core.item.block.ItemBlock;

public class ItemStack {
    public int itemID;

    public ItemStack(int itemID) {
        this.itemID = itemID;
    }

    // Ids inside the block table are blocks; those above it are plain items.
    public Item getItem() {
        return itemID < Blocks.lightEmission.length ? new ItemBlock() : new Item();
    }
}

/*
 * Lets the manager ask the renderer to redraw a block box.
 */
package selbenix.dynamicprojector;

public interface IRenderGlobal {
    void bta_dynamic_projector$markDirtyDynamicLight(int x1, int y1, int z1, int x2, int y2, int z2);
}

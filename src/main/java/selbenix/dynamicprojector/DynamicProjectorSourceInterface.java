/*
 * Contract an entity mixes in to become a light source: a level, a centre and a change check.
 */
package selbenix.dynamicprojector;

public interface DynamicProjectorSourceInterface {
    double bta_dynamic_projector$calculateDynamicLightLevel();
    double bta_dynamic_projector$getX();
    double bta_dynamic_projector$getY();
    double bta_dynamic_projector$getZ();

    boolean bta_dynamic_projector$shouldRefreshLight();
}

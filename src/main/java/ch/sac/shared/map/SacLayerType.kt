/*
 * Lists eighteen map layer kinds as enum constants; their ordinals follow declaration order, so
 * inserting one shifts the ordinal of every later constant.
 */
package ch.sac.shared.map

enum class SacLayerType {
        SAC_DESTINATIONS,
        SAC_ROUTEN,
        WANDERWEGE,
        GESPERRTE_WANDERWEGE,
        SCHUTZBESTIMMUNGEN,
        ZUSTANDSWARNUNGEN,
        GESTEINSZONENKARTE,
        OV_HALTESTELLEN,
        HERDENSCHUTZHUNDE,
        SCHIESSANZEIGEN,
        WILDTIERSCHUTZGEBIETE,
        WILDRUHEZONEN,
        HANGNEIGUNG,
        SCHNEEHOEHE,
        SKITOURENGURU,
        SKITOURENGURU_AVALANCHE_TERRAIN,
        SWISSTOPO_SKITOUREN,
        ZALLARIX;
}

/*
 * Four server region constants; the annotation silences spell-check warnings on names.
 */
package app.share.model;

@SuppressWarnings("SpellCheckingInspection")
public enum ServerRegion {
    OMNI_CN,

    XG,

    OMNI_EN,

    SG,
}

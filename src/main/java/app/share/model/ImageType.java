/*
 * Image source kinds for ShareParam.imageType: none, network, local, screenshot.
 */
package app.share.model;

public enum ImageType {
    NO,
    NETWORK,
    LOCAL,
    SCREENSHOT;
}

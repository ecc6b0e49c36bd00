/*
 * Declares two product kind constants, INAPP and SUBS.
 */
package app.share.model;

public enum ProductType {
    INAPP,

    SUBS
}

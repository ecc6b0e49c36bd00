/*
 * The two SKU kinds, INAPP and SUBS, held by Product.skuType.
 */
package app.model;

public enum SkuType {
    INAPP,
    SUBS
}

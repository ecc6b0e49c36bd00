/*
 * Three trade kinds, PURCHASE, CONSUME and NOTIFY, in declared order.
 */
package app.share.model;

/**
 * Trade type
 */
public enum TradeType {
    PURCHASE,
    CONSUME,
    NOTIFY
}

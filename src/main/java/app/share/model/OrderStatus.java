/*
 * Eleven constants; ordinal and compareTo follow declaration order, OPEN first, CLOSED last.
 */
package app.share.model;

/**
 * Order status codes
 */
public enum OrderStatus {

    OPEN,

    PAYING,

    PURCHASED,

    CONFIRMING,

    CONFIRMED,

    DELIVERING,

    DELIVERED,

    COMPLETE,

    PENDING,

    CANCELLED,

    CLOSED
}

/*
 * Three placements with no attached data; ordinals follow declaration order: BOTTOM 0, TOP 1, NONE
 * 2.
 */
package app.browser.params;

/**
 * 标题栏样式（上下隐藏）
 */
public enum ToolbarLocation {
    BOTTOM,
    TOP,
    NONE,
}

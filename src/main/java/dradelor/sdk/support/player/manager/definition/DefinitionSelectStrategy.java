/*
 * The constants carry no data; whatever switches on them decides the behaviour, so a new constant
 * needs that switch updated.
 */
package dradelor.sdk.support.player.manager.definition;

/**
 * How DefinitionSelector picks a definition from those on offer.
 */
public enum DefinitionSelectStrategy {
    LOWEST_DEF,
    HIGHEST_DEF,
    MEDIUM_DEF,
    SPECIFIED_HIGHEST_DEF,
    SPECIFIED_LOWEST_DEF,
    SPECIFIED_HIGHER_DEF,
    SPECIFIED_LOWER_DEF
}

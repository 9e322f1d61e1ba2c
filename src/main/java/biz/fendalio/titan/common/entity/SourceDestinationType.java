/*
 * Three constants mark a point as source, destination, or neither.
 */
package biz.fendalio.titan.common.entity;

public enum SourceDestinationType {
    SOURCE,
    NONE,
    DESTINATION
}

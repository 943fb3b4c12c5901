package model;

/**
 * A date picker's marker that marks no day.
 */
public class EmptyMarker {
}

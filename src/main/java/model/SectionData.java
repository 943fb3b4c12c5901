package model;

/**
 * The data of one section in a SearchResultsController's table.
 */
public class SectionData {
}

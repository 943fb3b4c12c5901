package app.calendar.ui;

import java.util.LinkedList;

/**
 * Positions of list rows waiting to be redrawn.
 */
public final class PendingRefreshQueue extends LinkedList<Integer> {
}

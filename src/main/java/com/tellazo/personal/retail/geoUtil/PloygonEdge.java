/*
 * Holds two Points as a directed edge from start to end; the constructor sets both once and
 * nothing changes them later.
 */
package com.tellazo.personal.retail.geoUtil;

/**
 * An edge of a Polygon, from one vertex to the next.
 */
public class PloygonEdge {
    private Point start;
    private Point end;

    public PloygonEdge(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }
}

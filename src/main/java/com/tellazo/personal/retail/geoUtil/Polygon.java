/*
 * Stores a polygon as an ordered vertex list plus the closed ring of edges built from it, which
 * Point.insidePloygon walks.
 */
package com.tellazo.personal.retail.geoUtil;

import java.util.ArrayList;
import java.util.List;

public class Polygon{
    /**
     * vertex(顶点)的集合
     */
    private List<Point> vertexs;

    /**
     * edges（边）的集合
     */
    private List<PloygonEdge> edges;

    public Polygon (List<Point> pList) {
        this.vertexs = pList;
        initEdge(vertexs);
    }

    /**
     * vertex(顶点)的集合
     * @param points 按照x - y循环的坐标
     */
    public Polygon (double[] points) {
        vertexs = new ArrayList<Point>();

        // Reads x,y pairs, stepping two per pass through the extra i++, so {1,2,3,4,5,6} gives
        // (1,2),(3,4),(5,6). An odd length reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0 ;i< points.length;i++){
            Point p = new Point(points[i], points[i + 1]);
            i++;
            vertexs.add(p);
        }

        initEdge(vertexs);
    }

    /**
     * vertex(顶点)的集合
     * @param points 按照x - y循环的坐标
     */
    public Polygon (String[] points) {
        vertexs = new ArrayList<Point>();

        for(int i=0 ;i< points.length;i++){
            Point p = new Point(points[i], points[i + 1]);
            i++;
            vertexs.add(p);
        }

        initEdge(vertexs);
    }

    /**
     * 初始化边
     * @param pList vertexs
     */
    private void initEdge (List<Point> pList) {
        edges = new ArrayList<PloygonEdge>();
        // Joins each vertex to the next and the last back to the first. Three vertices give three
        // edges, one vertex gives a single edge to itself, and an empty list gives none.
        for (int i = 0; i < vertexs.size(); i++) {
            if (i + 1 < vertexs.size()) {
                PloygonEdge pe = new PloygonEdge(vertexs.get(i), vertexs.get(i + 1));
                edges.add(pe);
            } else {
                PloygonEdge pe = new PloygonEdge(vertexs.get(i), vertexs.get(0));
                edges.add(pe);
            }
        }
    }

    public List<Point> getVertexs () {
        return this.vertexs;
    }

    public void setVertexs(List<Point> pList) {
        // Only the vertex list is replaced; the edges keep what the constructor built until
        // setEdges is called.
        this.vertexs = pList;
    }

    public List<PloygonEdge> getEdges () {
        return  this.edges;
    }

    public void setEdges(List<PloygonEdge> edges) {
        this.edges = edges;
    }

}
